/*
 * Binds the Mine tab's RecyclerView to the UiComponent list from DMLoginManager. Each row shows a
 * component's name and, on tap, opens its URL in the web page screen with that name as title. The
 * adapter holds its own reference to the list and replaces it from an AdapterDataObserver whenever
 * notifyDataSetChanged fires, so later counts and binds read the fresh list. Only the full
 * onChanged notification rereads it; range notifications such as notifyItemInserted keep the old
 * reference.
 */
package com.fentaza.dmdemo.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.http.bean.UiComponent;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.utils.LinkUtils;

import java.util.List;

/**
 * Rows of the Mine tab: one per UiComponent of DMLoginManager.getMineDataList(), each opening its
 * URL in the web page. The list is read again on every notifyDataSetChanged.
 */
public class DMMineAdapter extends RecyclerView.Adapter<DMMineAdapter.MineHolder> {
    private final Activity activity;
    private List<UiComponent> list;

    public DMMineAdapter(Activity activity) {
        this.activity = activity;
        // Read once here as well, because the observer only fires on later changes.
        list = DMLoginManager.getInstance().getMineDataList();
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                list = DMLoginManager.getInstance().getMineDataList();
            }
        });
    }

    @NonNull
    @Override
    public MineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MineHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dm_mine, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MineHolder holder, int position) {
        final UiComponent item = list.get(position);
        holder.tvName.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured per bind, so a recycled row opens the component it was last
                // bound to.
                LinkUtils.linkToWebPageActivity(activity, item.getUrl(), item.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MineHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        MineHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_mine_item);
        }
    }
}
