/*
 * Lists each RealTradeData.Value as its name, publish date, net short and net long counts. update
 * swaps in a new list and rebinds every row.
 */
package com.fentaza.dmdemo.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.http.bean.RealTradeData;
import com.fentaza.dmdemo.R;

import java.util.ArrayList;

public class StatisticsVolumedapter extends RecyclerView.Adapter<StatisticsVolumedapter.VolumeHolder> {

    private Activity mActivity;
    private ArrayList<RealTradeData.Value> volumeList = new ArrayList<>();
    String keyWord="";

    public StatisticsVolumedapter(Activity activity) {
        mActivity = activity;
    }

    public void update(ArrayList<RealTradeData.Value> list) {
        volumeList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VolumeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VolumeHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_statistics_volume, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VolumeHolder holder, int i) {
        RealTradeData.Value value = volumeList.get(i);
        holder.tvName.setText(value.getCftc_name());
        // Shows only the first ten characters of publish_time, e.g. the date part of a value that
        // starts yyyy-MM-dd. A shorter string throws StringIndexOutOfBoundsException.
        holder.tvDate.setText(value.getPublish_time().substring(0,10));
        // The net short count goes to tvSell and the net long count to tvBuy.
        holder.tvSell.setText(String.valueOf(value.getNet_short()));
        holder.tvBuy.setText(String.valueOf(value.getNet_long()));
    }

    @Override
    public int getItemCount() {
        // A null list set through update counts as empty.
        return volumeList == null ? 0 : volumeList.size();
    }

    class VolumeHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvSell;
        TextView tvBuy;
        TextView tvDate;

        public VolumeHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSell = itemView.findViewById(R.id.tv_sell);
            tvBuy = itemView.findViewById(R.id.tv_buy);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
