/*
 * Shows every video in one vertical list, fetched from VIDEO_LIST_URL when the view is created.
 * The static loadVideos is also what the teaching screen uses for its per-category lists. It needs
 * the fragment only to check that it is still attached and to reach the UI thread.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.http.HttpUtils2;
import com.fentaza.dm.http.JsonUtils;
import com.fentaza.dm.http.bean.VideoShipin;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dmdemo.R;

/**
 * 视频页：全部视频（VideoShipin.mvlst）。
 */
public class VideoListShipinFragment extends Fragment {
    /**
     * Set in onCreateView and filled asynchronously by loadVideos.
     */
    VideoListAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        RecyclerView rv = view.findViewById(R.id.rv_video_list);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoListAdapter(getActivity());
        rv.setAdapter(adapter);
        loadVideos(this, adapter, DMConfig.VIDEO_LIST_URL);
        return view;
    }

    /**
     * 读取视频列表到 adapter。请求失败或数据无法解析时列表保持原样。
     */
    static void loadVideos(Fragment fragment, VideoListAdapter adapter, String url) {
        HttpUtils2.get(url, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    VideoShipin shipin = JsonUtils.fromJson(data, VideoShipin.class);
                    // A detached fragment has no activity, so the result is dropped instead of
                    // posted.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> adapter.update(shipin.getMvlst()));
                    }
                } catch (Exception e) {
                    // Parse errors are printed and swallowed, and the adapter keeps its previous
                    // list.
                    e.printStackTrace();
                }
            }

            // Request failures are ignored, with the same effect as a parse error.
            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }
}
