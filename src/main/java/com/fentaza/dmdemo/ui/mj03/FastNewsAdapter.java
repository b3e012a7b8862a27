/*
 * Adapts a list of FastNews items to RecyclerView rows, each showing the body text and the publish
 * time. The list may be null, in which case the count is zero. update swaps in a new list
 * reference and redraws every row.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.http.bean.FastNews;
import com.fentaza.dmdemo.R;

import java.util.ArrayList;

public class FastNewsAdapter extends RecyclerView.Adapter<FastNewsAdapter.FastNewsHolder> {
    Activity mActivity;
    private ArrayList<FastNews> fastNews;

    public FastNewsAdapter(Activity activity, ArrayList<FastNews> news) {
        mActivity = activity;
        this.fastNews = news;
    }

    /**
     * The list is stored by reference, not copied, and all rows are rebound on the next layout.
     */
    public void update(ArrayList<FastNews> news) {
        this.fastNews = news;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FastNewsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FastNewsHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_fast_news, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FastNewsHolder fastNewsHolder, int i) {
        FastNews item = fastNews.get(i);
        // The first row hides vLine1 and every other row shows it. Both branches are needed
        // because holders are reused: a holder first bound at position 0 would otherwise keep the
        // line hidden at a later position.
        if (i == 0) {
            fastNewsHolder.vLine1.setVisibility(View.GONE);
        } else {
            fastNewsHolder.vLine1.setVisibility(View.VISIBLE);
        }
        fastNewsHolder.tvContent.setText(item.getBody());
        fastNewsHolder.tvTime.setText(item.getPublish_time());
    }

    @Override
    public int getItemCount() {
        return fastNews == null ? 0 : fastNews.size();
    }

    class FastNewsHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvTime;
        View vDot;
        View vLine1;

        public FastNewsHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            vDot = itemView.findViewById(R.id.v_dot);
            vLine1 = itemView.findViewById(R.id.v_line_1);

        }
    }
}
