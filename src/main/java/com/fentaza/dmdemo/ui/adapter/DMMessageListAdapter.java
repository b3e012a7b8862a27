/*
 * Shows a list of messages followed by one footer row, and passes row clicks to the listener given
 * at construction. msg_info fills positions 0 to size-1, and getItemViewType gives the footer type
 * to the position equal to size, so onCreateViewHolder and onBindViewHolder pick MsgItemHolder or
 * MsgFooterHolder from that. Callers append, clear or replace messages and toggle the footer flag,
 * and each of these calls notifies RecyclerView so the affected rows are rebound.
 */
package com.fentaza.dmdemo.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tifezh.kchartlib.utils.DateUtil;
import com.fentaza.dm.http.bean.MessageInfo;
import com.fentaza.dmdemo.R;

import java.util.ArrayList;
import java.util.List;

public class DMMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnMsgInfoClickListener mlistener;
    private final int TYPE_NORMAL = 0;
    private final int TYPE_FOOTER = 1;
    /**
     * Called from a message row's click with that row's bean; a null listener means clicks do
     * nothing.
     */
    public interface OnMsgInfoClickListener{
        void OnRedirectEventClick(View view,MessageInfo.DataBean dataBean);
    }
    public DMMessageListAdapter(OnMsgInfoClickListener listener) {
        mlistener = listener;
    }

    /**
     * Backs every row except the last; the footer has no entry here.
     */
    private List<MessageInfo.DataBean> msg_info = new ArrayList<>();
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if(viewType==TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_msg_center_item_footer, parent, false);
            return new MsgFooterHolder(view);
        }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_msg_center_item, parent, false);
            return new MsgItemHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The two checks are exclusive by holder type, so a footer holder never reads msg_info,
        // whose index would be out of range at the footer position.
        if(holder instanceof MsgItemHolder)
        ((MsgItemHolder) holder).setData(msg_info.get(position));
        if(holder instanceof MsgFooterHolder)((MsgFooterHolder) holder).setDisplay(show_footer_view);
    }
    @Override
    public int getItemViewType(int position) {
        // Because getItemCount is size+1, only the last position reaches this branch; with 3
        // messages, position 3 is the footer.
        if(position>=msg_info.size())return TYPE_FOOTER;
        return TYPE_NORMAL;
    }

    // one extra row for the footer
    @Override
    public int getItemCount() {
        return msg_info.size()+1;
    }

    public void instertMsgItem(MessageInfo.DataBean msg){
        msg_info.add(msg);
        // The new item takes index size-1, and the footer moves down by one.
        notifyItemInserted(msg_info.size() - 1);
    }
    /**
     * The footer row stays after clearing, so the count drops to 1, not 0.
     */
    public void removeAll(){
        msg_info.clear();
        notifyDataSetChanged();
    }

    public void updateMsgReadStatus(int position, MessageInfo.DataBean data){
        // position must be in 0 to size-1, since set throws on any other index, the footer
        // included.
        msg_info.set(position,data);
        notifyItemChanged(position);
    }

    /**
     * The footer row always exists; this flag only decides whether it is visible, and starts
     * hidden.
     */
    private boolean show_footer_view = false;
    public void showAllLoadHolderView(boolean display){
        show_footer_view = display;
        // Rebinds every row, not only the footer, so the footer holder picks up the new flag.
        notifyDataSetChanged();
    }

    class MsgItemHolder extends RecyclerView.ViewHolder{
        private final TextView tv_msg_type;
        private final TextView tv_msg_depiction;
        private final TextView tv_msg_time;
        private final TextView tv_msg_more;
        public MsgItemHolder(@NonNull View itemView) {
            super(itemView);
            tv_msg_type = itemView.findViewById(R.id.tv_msg_type);
            tv_msg_depiction = itemView.findViewById(R.id.tv_msg_depiction);
            tv_msg_time = itemView.findViewById(R.id.tv_msg_time);
            tv_msg_more = itemView.findViewById(R.id.tv_msg_more);
        }

        public void setData(MessageInfo.DataBean dataBean){
            tv_msg_type.setText(dataBean.getTitle());
            tv_msg_depiction.setText(dataBean.getContent());
            // create_date is parsed as a long before formatting, so a non-numeric value throws
            // here.
            tv_msg_time.setText(DateUtil.longTimeFormat2.format(Long.valueOf(dataBean.getCreate_date())));
            // INVISIBLE keeps the label's space, so rows line up whether or not they have a
            // redirect.
            if(TextUtils.isEmpty(dataBean.getRedirect_type())||dataBean.getRedirect_type().equals("0"))tv_msg_more.setVisibility(View.INVISIBLE);else tv_msg_more.setVisibility(View.VISIBLE);
            // A new listener on each bind ties a recycled row to its current bean, not the one it
            // showed before.
            itemView.setOnClickListener(new RedirectClickListener(dataBean));
            // Status "YES" gives the hint colour and any other value gives black, applied to three
            // of the four text views.
            int txt_color_res = dataBean.getStatus().equals("YES")?itemView.getContext().getResources().getColor(R.color.font_hint):itemView.getContext().getResources().getColor(R.color.font_black);
            tv_msg_type.setTextColor(txt_color_res);
            tv_msg_depiction.setTextColor(txt_color_res);
            tv_msg_more.setTextColor(txt_color_res);
        }

        private class RedirectClickListener implements View.OnClickListener{
            private MessageInfo.DataBean bean;
            public RedirectClickListener(MessageInfo.DataBean dataBean){
                bean = dataBean;
            }
            @Override
            public void onClick(View v) {
                if(mlistener!=null)mlistener.OnRedirectEventClick(v,bean);
            }
        }
    }
     class MsgFooterHolder extends RecyclerView.ViewHolder{
        private final View footer;
        public MsgFooterHolder(@NonNull View itemView) {
            super(itemView);
            footer = itemView;
        }

         public void setDisplay(boolean display){
             // GONE takes the footer out of the layout, so a hidden footer adds no height.
             if(display)footer.setVisibility(View.VISIBLE);else footer.setVisibility(View.GONE);
         }
    }
}
