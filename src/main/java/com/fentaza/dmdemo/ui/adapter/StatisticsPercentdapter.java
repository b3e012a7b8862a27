/*
 * Shows, for each RealTradeData.Value, its net short and net long counts as two whole-number
 * percentages and a progress bar. update swaps in a new list and rebinds every row.
 */
package com.fentaza.dmdemo.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.http.bean.RealTradeData;
import com.fentaza.dmdemo.R;

import java.util.ArrayList;

public class StatisticsPercentdapter extends RecyclerView.Adapter<StatisticsPercentdapter.VolumeHolder> {

    private Activity mActivity;
    private ArrayList<RealTradeData.Value> volumeList = new ArrayList<>();

    public StatisticsPercentdapter(Activity activity) {
        mActivity = activity;
    }

    public void update(ArrayList<RealTradeData.Value> list) {
        volumeList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VolumeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VolumeHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_statistics_percent, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VolumeHolder holder, int i) {
        RealTradeData.Value value = volumeList.get(i);
        // The short share is truncated by the int cast, e.g. short 1 and long 2 give 33.3 → 33, so
        // long shows 67. If both are zero the division yields NaN, which casts to 0, so the row
        // shows 0% short and 100% long.
        int percent1 = (int) ((double) value.getNet_short() / (value.getNet_long() + value.getNet_short()) * 100);
        int percent2 = 100 - percent1;
        holder.tvName.setText(value.getCftc_name());
        // percent2, the long share, goes to tvLongPercent, while percent1, the short share, goes to
        // tvShortPercent and the progress bar. The two always add up to 100.
        holder.tvLongPercent.setText(String.valueOf(percent2) + "%");
        holder.tvShortPercent.setText(String.valueOf(percent1) + "%");
        holder.progress.setProgress(percent1);
    }

    @Override
    public int getItemCount() {
        return volumeList == null ? 0 : volumeList.size();
    }

    /**
     * tv_percent_1 holds the short share and tv_percent_2 the long share.
     */
    class VolumeHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ProgressBar progress;
        TextView tvShortPercent;
        TextView tvLongPercent;

        public VolumeHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            progress = itemView.findViewById(R.id.progress_percent);
            tvShortPercent = itemView.findViewById(R.id.tv_percent_1);
            tvLongPercent = itemView.findViewById(R.id.tv_percent_2);
        }
    }
}
