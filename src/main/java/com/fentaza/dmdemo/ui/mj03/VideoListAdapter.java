/*
 * Binds a list of Mvlst items to video rows, each with a preview image loaded through Glide, a
 * title, a date and a tap that opens the play screen for that item. update replaces the whole list
 * and redraws every row, and a null list gives zero rows.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fentaza.dm.http.bean.Mvlst;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.utils.LinkUtils;

import java.util.ArrayList;

/**
 * 视频列表：预览图、标题、日期，点击打开播放页。null 列表视为空。
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {
    private Activity mActivity;
    private ArrayList<Mvlst> data;

    public VideoListAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, then redraws all rows.
     */
    public void update(ArrayList<Mvlst> list) {
        data = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VideoHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_video, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int i) {
        // Reached only when data is non-null, because getItemCount returns 0 while it is null.
        Mvlst item = data.get(i);
        Glide.with(mActivity).load(item.getVideoPreview()).into(holder.ivPreview);
        holder.tvTitle.setText(item.getVideoTitle());
        holder.tvDate.setText(item.getCreatedate());
        // The listener captures this row's item and is set again on each bind, so a recycled row
        // opens the item it currently shows.
        holder.itemView.setOnClickListener(v -> LinkUtils.linkToVideoPlayActivity(mActivity, item));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        ImageView ivPreview;
        TextView tvTitle;
        TextView tvDate;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_video_preview);
            tvTitle = itemView.findViewById(R.id.tv_video_title);
            tvDate = itemView.findViewById(R.id.tv_video_date);
        }
    }
}
