/*
 * Shows news items, each with an image, title and time, and opens a detail page for the clicked
 * item's id. updateNews swaps in a whole list and rebinds all rows; each bind loads the image
 * through Glide with the activity.
 */
package com.fentaza.dmdemo.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fentaza.dm.http.bean.NewsData;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.utils.LinkUtils;

import java.util.ArrayList;

//新闻
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {


    private Activity mActivity;
    /**
     * Replaced, not copied, by updateNews, so the caller's list is what the rows read.
     */
    private ArrayList<NewsData.Value> data=new ArrayList<>();
    public NewsAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * A null list is accepted, since getItemCount then reports zero rows.
     */
    public void updateNews(ArrayList<NewsData.Value> news){
        data=news;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NewsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NewsHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_news, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsHolder newsHolder, int i) {
        NewsData.Value value = data.get(i);
        // Glide bound to the activity ties the load to that activity's lifecycle.
        Glide.with(mActivity).load(value.getImgurl()).into(newsHolder.ivImg);
        newsHolder.tvNewsTime.setText(value.getCreated());
        newsHolder.tvNewsTitle.setText(value.getTitle());

        // value is captured per bind, so a recycled row opens the item it now shows.
        newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkUtils.linkToNewsDetailActivity(mActivity,value.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    class NewsHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvNewsTitle;
        TextView tvNewsTime;
        public NewsHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_news_img);
            tvNewsTitle = itemView.findViewById(R.id.tv_news_title);
            tvNewsTime = itemView.findViewById(R.id.tv_news_time);
        }


    }

}
