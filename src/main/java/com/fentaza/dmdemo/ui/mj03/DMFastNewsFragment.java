/*
 * Shows a vertical list of news flashes in a fragment. onCreateView inflates the layout, starts an
 * HTTP GET, and attaches a RecyclerView to a FastNewsAdapter. The adapter starts with no list, so
 * it shows no rows at first. When the request succeeds, the JSON body is parsed on the UI thread
 * into a FastNewsList, and its value replaces the adapter's list. A parse error or a failed
 * request leaves the list as it was.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.http.HttpUtils2;
import com.fentaza.dm.http.JsonErrorException;
import com.fentaza.dm.http.JsonUtils;
import com.fentaza.dm.http.bean.FastNews;
import com.fentaza.dm.http.bean.FastNewsList;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseFragment;

import java.util.ArrayList;

public class DMFastNewsFragment extends DMBaseFragment {
    Activity activity;
    ArrayList<FastNews> fastNews;
    FastNewsAdapter adapter;

    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_fast_news, container, false);
        activity = getActivity();
        // The request starts before the adapter exists. The adapter is only read inside the
        // Runnable posted on success, so it must be assigned by the time that Runnable runs.
        getFastNews();
        recyclerView = contentView.findViewById(R.id.rv_fast_news_news);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FastNewsAdapter(activity, fastNews);
        recyclerView.setAdapter(adapter);
        // With no item animator, the full refresh that update triggers redraws the rows without
        // animation.
        recyclerView.setItemAnimator(null);
        return contentView;
    }

    @Override
    public int getResourceID() {
        return R.layout.activity_fast_news;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }


    private void getFastNews() {
        // The query string is fixed, so every call fetches the same page.
        String url = "http://data.finfeed.example/kx?p=app&num=30&page=1";
        HttpUtils2.get(url, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FastNewsList fastNewsList = JsonUtils.fromJson(data, FastNewsList.class);
                            adapter.update(fastNewsList.getValue());
                        } catch (JsonErrorException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }
}
