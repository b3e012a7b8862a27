/*
 * Shows a horizontal row of video categories above a vertical video list. onCreateView starts the
 * category request, and on success the first category is selected. selectType records the chosen
 * id, redraws the row so the matching chip is highlighted, and loads that category's videos
 * through VideoListShipinFragment.loadVideos into the shared adapter. The fields types and curType
 * are the state that TypeAdapter reads on every bind.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.http.HttpUtils2;
import com.fentaza.dm.http.JsonUtils;
import com.fentaza.dm.http.bean.VideoJiaoxue;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dmdemo.R;

import java.util.ArrayList;

/**
 * 教学页：上方是分类（VideoJiaoxue.typelist），下方是选中分类的视频。
 */
public class VideoListJiaoxueFragment extends Fragment {
    /**
     * Null until the category request succeeds, and TypeAdapter shows no chips while it is null.
     */
    ArrayList<VideoJiaoxue.Typelist> types;
    /**
     * Id of the selected category, compared against each chip's type id. It is 0 until a category
     * is chosen.
     */
    int curType;
    RecyclerView rvTypes;
    VideoListAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        rvTypes = view.findViewById(R.id.rv_video_types);
        // Made visible in code rather than left to the layout's default.
        rvTypes.setVisibility(View.VISIBLE);
        rvTypes.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvTypes.setAdapter(new TypeAdapter());
        RecyclerView rv = view.findViewById(R.id.rv_video_list);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoListAdapter(getActivity());
        rv.setAdapter(adapter);
        getTypes();
        return view;
    }

    /**
     * 读取分类，默认选中第一个。请求失败或数据无法解析时保持原样。
     */
    private void getTypes() {
        HttpUtils2.get(DMConfig.VIDEO_TYPE_URL, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    VideoJiaoxue jiaoxue = JsonUtils.fromJson(data, VideoJiaoxue.class);
                    // Drops the result when the fragment is no longer attached to an activity.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            types = jiaoxue.getTypelist();
                            rvTypes.getAdapter().notifyDataSetChanged();
                            // A missing or empty list leaves the video list untouched. Example:
                            // category ids [3, 7] select 3, which loads VIDEO_LIST_URL +
                            // "&type=3".
                            if (types != null && types.size() > 0) {
                                selectType(types.get(0).getTypeid());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 选中分类并读取它的视频。
     */
    void selectType(int typeId) {
        curType = typeId;
        rvTypes.getAdapter().notifyDataSetChanged();
        // The id is joined to the URL with "&", so typeId 7 requests VIDEO_LIST_URL + "&type=7".
        // Each call, including a tap on the chip that is already selected, sends a new request.
        VideoListShipinFragment.loadVideos(this, adapter, DMConfig.VIDEO_LIST_URL + "&type=" + typeId);
    }

    class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The item layout's root is the TextView itself, which onBindViewHolder casts
            // directly. An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_video_type, viewGroup, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            VideoJiaoxue.Typelist type = types.get(i);
            TextView tv = (TextView) holder.itemView;
            tv.setText(type.getTypedes());
            // A chip is selected when its id equals curType, so the notify in selectType repaints
            // both the old choice and the new one.
            tv.setSelected(type.getTypeid() == curType);
            tv.setOnClickListener(v -> selectType(type.getTypeid()));
        }

        @Override
        public int getItemCount() {
            return types == null ? 0 : types.size();
        }
    }
}
