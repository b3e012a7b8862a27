/*
 * Builds the news screen with two tabs: a list filled from the news endpoint, and a child
 * DMFastNewsFragment that is shown or hidden in the same container. initViews wires the views,
 * adds the child fragment hidden and selects the list tab, and initData then fetches the list.
 * updateTab is the single place that switches the tab highlight, the list's visibility and the
 * child fragment, so the two tabs change together.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.http.HttpUtils2;
import com.fentaza.dm.http.JsonUtils;
import com.fentaza.dm.http.bean.NewsData;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.adapter.NewsAdapter;
import com.fentaza.dmdemo.ui.base.DMBaseFragment;

/**
 * 资讯页：两个标签，新闻列表（本页的列表）和快讯（DMFastNewsFragment）。
 */
public class NewsAllFragment extends DMBaseFragment {
    /**
     * Tab indices passed to updateTab. Only TAB_NEWS shows the list, and any value other than
     * TAB_FAST hides the fast-news fragment.
     */
    public static final int TAB_NEWS = 0;
    public static final int TAB_FAST = 1;
    TextView tvTabNews;
    TextView tvTabFast;
    RecyclerView rvNews;
    NewsAdapter adapter;
    /**
     * Created in initViews and kept so that updateTab shows and hides this same instance.
     */
    DMFastNewsFragment fastNewsFragment;

    @Override
    public int getResourceID() {
        return R.layout.fragment_news_all;
    }

    @Override
    public void initViews() {
        View view = getView();
        tvTabNews = view.findViewById(R.id.tv_news_tab_list);
        tvTabFast = view.findViewById(R.id.tv_news_tab_fast);
        rvNews = view.findViewById(R.id.rv_news_list);
        rvNews.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NewsAdapter(activity);
        rvNews.setAdapter(adapter);
        tvTabNews.setOnClickListener(v -> updateTab(TAB_NEWS));
        tvTabFast.setOnClickListener(v -> updateTab(TAB_FAST));
        fastNewsFragment = new DMFastNewsFragment();
        // Added already hidden under the tag fast_news, so it exists before updateTab first
        // toggles it. commitAllowingStateLoss lets the commit run even after state is saved, and
        // the change is then not kept across a restore.
        getChildFragmentManager().beginTransaction().add(R.id.fl_news_container, fastNewsFragment, "fast_news")
                .hide(fastNewsFragment).commitAllowingStateLoss();
        // Opens on the list tab, which also commits the hide transaction for the child fragment
        // once more.
        updateTab(TAB_NEWS);
    }

    /**
     * 切换标签：新闻列表显示时快讯隐藏，反之亦然。
     */
    public void updateTab(int curSel) {
        tvTabNews.setSelected(curSel == TAB_NEWS);
        tvTabFast.setSelected(curSel == TAB_FAST);
        rvNews.setVisibility(curSel == TAB_NEWS ? View.VISIBLE : View.GONE);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (curSel == TAB_FAST) {
            ft.show(fastNewsFragment);
        } else {
            ft.hide(fastNewsFragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initData() {
        getNews();
    }

    /**
     * 取第一页新闻。请求失败或数据无法解析时列表保持原样；value 为 null 时列表为空。
     */
    private void getNews() {
        HttpUtils2.get(DMConfig.NEWS_LIST_URL, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    // A parse failure lands in the catch below and is only printed, so the adapter
                    // keeps its current rows. The update is posted to the UI thread because it
                    // changes views.
                    NewsData newsData = JsonUtils.fromJson(data, NewsData.class);
                    activity.runOnUiThread(() -> adapter.updateNews(newsData.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the list stays as it was.
            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }
}
