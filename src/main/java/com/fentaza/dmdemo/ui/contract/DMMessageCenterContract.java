/*
 * Pairs the message center's view and presenter interfaces: the view receives message items, load
 * state, menu entries, titles with counts and read-state changes, while the presenter is started
 * and handles marking one message or all messages read.
 */
package com.fentaza.dmdemo.ui.contract;

import com.fentaza.dm.http.bean.MessageInfo;
import com.fentaza.dmdemo.ui.base.BaseView;

/**
 * Message center: what DMMessageCenterPresenter asks of its screen, and what the screen asks of it.
 */
public interface DMMessageCenterContract {

    interface View extends BaseView {
        void setPresenter(Presenter presenter);

        void enableListLoad(boolean enable);

        /**
         * Called once per message, so the view builds its list one item at a time.
         */
        void InstertMsgItem(MessageInfo.DataBean msg);

        void showAllLoadMessage(boolean allLoaded);

        void showToast(String msg);

        void InitMessageMenuItem();

        void updateTitleName(String name, int total);

        void updateMessageMenuItem(String code, String name, int count);

        void updateMsgReadStatus(int index, MessageInfo.DataBean msg);

        void onRefresh();
    }

    interface Presenter {
        void start();

        /**
         * The index and message are passed together so a single row's read state can be updated.
         */
        void updateReadStatus(int index, MessageInfo.DataBean msg);

        void updateAllReadStatus();
    }
}
