/*
 * Drives a paged message list and per-category unread counts for a message-center view through
 * DMHttpService. start enables loading, resets to page 1 and sends two requests: the type list,
 * whose success stores the types and then fetches unread totals to fill the menu, and the first
 * page of messages. totalMessageTypes holds a local "total" entry followed by the server types,
 * and the codes after it form the comma list used as the category filter when no single type is
 * chosen. loadMore asks for the next page; marking a message read calls the server, then reloads
 * types and counts.
 */
package com.fentaza.dmdemo.ui.presenter;

import com.fentaza.dm.http.DMHttpService;
import com.fentaza.dm.http.bean.MessageInfo;
import com.fentaza.dm.http.bean.MessageTotal;
import com.fentaza.dm.http.bean.MessageType;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dmdemo.manager.DMMessageManager;
import com.fentaza.dmdemo.ui.base.BasePresenterParent;
import com.fentaza.dmdemo.ui.base.BaseView;
import com.fentaza.dmdemo.ui.contract.DMMessageCenterContract;
import com.fentaza.dmdemo.utils.MsgTimeUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;

public class DMMessageCenterPresenter extends BasePresenterParent implements
        DMMessageCenterContract.Presenter {

    private final DMMessageCenterContract.View mView;
    private MessageType default_type = null;
    private MessageType current_type = null;
    private int current_page_no = 0;
    private final int MAX_MESSAGE_SIZE = 20;
    /**
     * Index 0 is default_type once setTotalMessageTypes has run; server types follow it.
     */
    private ArrayList<MessageType> totalMessageTypes = new ArrayList<>();

    public DMMessageCenterPresenter(BaseView view, LifecycleProvider lifecycleProvider) {
        super(view, lifecycleProvider);
        // The cast throws ClassCastException unless the view implements the contract's View;
        // default_type exists before setPresenter, so the view can already use this presenter.
        mView = (DMMessageCenterContract.View) view;
        default_type = new MessageType("total", "全部消息");
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.enableListLoad(true);
        current_page_no = 1;
        getMessageTypeList();
        getMessageList();
    }

    /**
     * The last matching code wins; an unknown code leaves current_type unchanged, so the next list
     * request keeps the previous category.
     */
    public void setCurrentMsgType(String type) {
        for (MessageType type_info : totalMessageTypes) {
            if (type_info.getCode().equals(type)) {
                current_type = type_info;
            }
        }
    }

    public void loadMore() {
        // The page number only grows here; new items are appended through InstertMsgItem, not
        // replacing earlier ones.
        current_page_no += 1;
        getMessageList();
    }

    private void getMessageList() {
        String category_code = "";
        // An unset or "total" type is replaced by default_type and the request covers every server
        // category; for types [total, a, b] the filter is "a,b".
        if (current_type == null
                || current_type.getCode().equals("total")) {
            current_type = default_type;
            category_code = getTotalMessageTypesString();
        } else {
            category_code = current_type.getCode();
        }

        DMHttpService.getMessageDetailByPage(
                current_page_no,
                MAX_MESSAGE_SIZE,
                category_code,
                "",
                "",
                new HttpCallBack<MessageInfo>() {
                    @Override
                    public void onSuccess(MessageInfo data) {
                        // An empty page turns off further loading and skips the all-loaded flag;
                        // otherwise each item's content is rewritten by MsgTimeUtils before
                        // insertion.
                        if (data.getData().size() == 0) {
                           mView.enableListLoad(false);
                            return;
                        }
                        for (MessageInfo.DataBean msg : data.getData()) {
                            mView.InstertMsgItem(parseingTime(msg));
                        }

                        // For example page 3 of 3 reports that everything is loaded.
                        if (data.getPage_no() >= data.getPage_total()) {
                            mView.showAllLoadMessage(true);
                        } else {
                            mView.showAllLoadMessage(false);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        mView.showToast(errorMsg);
                    }
                }
        );
    }

    private MessageInfo.DataBean parseingTime(MessageInfo.DataBean msg) {
        msg.setContent(MsgTimeUtils.parseingTime(msg.getContent()));
        return msg;
    }

    private void getMessageTypeList() {
        DMHttpService.getMessageTypeList(new HttpCallBack<ArrayList<MessageType>>() {
            @Override
            public void onSuccess(ArrayList<MessageType> data) {

                setTotalMessageTypes(data);
                getMessageCount(false);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mView.showToast(errorMsg);
            }
        });
    }

    private void getMessageCount(final boolean read_status) {
        String status = read_status ? "YES" : "NO";
        DMHttpService.searchMessageTotal(
                getTotalMessageTypesString(),
                "",
                status,
                new HttpCallBack<MessageTotal>() {
                    @Override
                    public void onSuccess(MessageTotal data) {
                        // Only unread totals (status "NO") are pushed to DMMessageManager; every
                        // call in this class passes false.
                        if (!read_status) {
                            DMMessageManager.getInstance().updateMessageInfo(data);
                        }

                        mView.InitMessageMenuItem();
                        mView.updateTitleName(current_type.getName(), data.getTotal());
                        // 补全字段数据
                        for (MessageType type : getTotalMessageTypes()) {
                            int count = 0;
                            // Types missing from the map count as 0, and the local "total" entry
                            // takes the overall total instead of a map value.
                            if (data.getType_total_map() != null) {
                                if (data.getType_total_map().containsKey(type.getCode())) {
                                    count = data.getType_total_map().get(type.getCode());
                                }
                            }
                            if (type.getCode().equals("total")) {
                                count = data.getTotal();
                            }
                            mView.updateMessageMenuItem(type.getCode(), type.getName(), count);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Only a 401 code reaches the user; other failures here are silent.
                        if (errorCode.equalsIgnoreCase("401")) {
                            mView.showToast(errorMsg);
                        }
                    }
                });
    }

    // 将消息类别拼接为字符串接口接口使用
    public String getTotalMessageTypesString() {
        if (totalMessageTypes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Starts at 1 to skip the local "total" entry; with only that entry the result is empty.
        for (int i = 1; i < totalMessageTypes.size(); i++) {
            builder.append(totalMessageTypes.get(i).getCode());
            if (i < totalMessageTypes.size()-1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public void setTotalMessageTypes(ArrayList<MessageType> data) {
        // Clearing first keeps repeated loads, such as the one after marking a message read, from
        // duplicating entries.
        totalMessageTypes.clear();
        totalMessageTypes.add(default_type);
        totalMessageTypes.addAll(data);
    }

    public ArrayList<MessageType> getTotalMessageTypes() {
        return totalMessageTypes;
    }

    @Override
    public void updateReadStatus(final int index, final MessageInfo.DataBean bean) {
        // Already-read messages send no request.
        if (bean.getStatus().equals("YES")) {
            return;
        }
        DMHttpService.updateMessageSign(String.valueOf(bean.getId()), "", new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The local status changes only if the server returns true, but types, counts and
                // the row at index are refreshed either way.
                if ( data ) {
                    bean.setStatus("YES");
                }
                getMessageTypeList();
                mView.updateMsgReadStatus(index, bean);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
               mView.showToast(errorMsg);
            }
        });
    }

    @Override
    public void updateAllReadStatus()
    {
        // Both ids are empty here; on success only the view's onRefresh runs, and counts are not
        // refetched by this method.
        DMHttpService.updateMessageSign("", "", new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
               mView.onRefresh();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mView.showToast(errorMsg);
            }
        });
    }

}
