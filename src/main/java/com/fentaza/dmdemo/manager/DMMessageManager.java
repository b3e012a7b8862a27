/*
 * Keeps one shared instance that joins server notices, the unread mark and an in-app banner.
 * initMsgNotificaion subscribes once to "Notice" pushes and re-posts each as a
 * MsgNotificationInfo, dropping that subscription when the given lifecycle is destroyed; every
 * call also refreshes the unread mark. The mark is only a boolean posted on the bus, taken from
 * the HTTP total or forced off by resetUnReadMessageCount. notifyMessage draws a banner into the
 * activity's content view and tracks it in notifyView, so each new banner first removes the
 * previous one.
 */
package com.fentaza.dmdemo.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fentaza.dm.http.DMHttpService;
import com.fentaza.dm.http.bean.MessageTotal;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.websocket.bean.NotificationInfo;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.view.msgnotificationview.MsgNotificationInfo;
import com.fentaza.dmdemo.utils.LinkUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Unread-message mark and in-app notices: asks the unread total, posts "event_update_unread_icon",
 * turns websocket "Notice" pushes into "event_notification_incoming" and shows them on top.
 */
public class DMMessageManager {
    /**
     * Milliseconds a banner stays before notifyMessage's delayed removal takes it down.
     */
    public static final int NOTIFY_SHOW_TIME = 4000;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DMMessageManager mInstance;
    /**
     * Non-null while the "Notice" subscription is live; the null check in initMsgNotificaion uses
     * it so that only one subscription exists at a time.
     */
    private Disposable noticeDisposable;
    /**
     * Last banner added by notifyMessage, kept so the next call can remove it first.
     */
    private View notifyView;

    /**
     * synchronized, so two threads calling at once cannot both build an instance.
     */
    public static synchronized DMMessageManager getInstance() {
        if (mInstance == null) {
            mInstance = new DMMessageManager();
        }
        return mInstance;
    }

    public void initMsgNotificaion(Activity activity, LifecycleOwner lifecycleOwner) {
        // Only the first call, or the first call after the owning lifecycle was destroyed,
        // subscribes and adds a lifecycle observer; lifecycle owners passed in later calls do not
        // control disposal.
        if (noticeDisposable == null) {
            noticeDisposable = RxBus.getInstance().register("Notice", NotificationInfo.class)
                    .subscribe(new Consumer<NotificationInfo>() {
                        @Override
                        public void accept(NotificationInfo info) throws Exception {
                            // Listeners of "event_notification_incoming" receive a
                            // MsgNotificationInfo, never the raw websocket payload.
                            RxBus.getInstance().post("event_notification_incoming",
                                    new MsgNotificationInfo(info.getTitle(), info.getContent()));
                        }
                    });
            // The listener ends with the screen that started it.
            lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY && noticeDisposable != null) {
                        noticeDisposable.dispose();
                        // Clearing the field lets a later initMsgNotificaion call subscribe again.
                        noticeDisposable = null;
                    }
                }
            });
        }
        // Runs on every call, whether or not a subscription was just made.
        updateUnReadMessageInfo();
    }

    /**
     * Asks the unread total of every type ("" = all types); failures (e.g. a visitor) keep the mark.
     */
    public void updateUnReadMessageInfo() {
        DMHttpService.searchMessageTotal("", "", "NO", new HttpCallBack<MessageTotal>() {
            @Override
            public void onSuccess(MessageTotal data) {
                updateMessageInfo(data);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Turns the mark off at once without asking the server.
     */
    public void resetUnReadMessageCount() {
        RxBus.getInstance().post("event_update_unread_icon", false);
    }

    public void updateMessageInfo(MessageTotal data) {
        // Example: null data or a total of 0 posts false, and a total of 3 posts true; listeners
        // learn only whether unread messages exist, not how many.
        RxBus.getInstance().post("event_update_unread_icon", data != null && data.getTotal() > 0);
    }

    /**
     * Shows the notice at the top of the activity for a few seconds; a tap opens the message center.
     * Must run on the main thread.
     */
    public void notifyMessage(final Activity activity, MsgNotificationInfo info) {
        // Nothing is shown for a missing or finishing activity or a null notice.
        if (activity == null || activity.isFinishing() || info == null) {
            return;
        }
        final ViewGroup root = activity.findViewById(android.R.id.content);
        // Removes the previous banner from whatever parent holds it, which may be another
        // activity's content view, so only one banner from this method shows at a time.
        if (notifyView != null && notifyView.getParent() != null) {
            ((ViewGroup) notifyView.getParent()).removeView(notifyView);
        }
        // Inflated against root only for its layout params and not attached yet; it is added once
        // below, after its texts and click handler are set.
        final View view = LayoutInflater.from(activity).inflate(R.layout.view_msg_notification, root, false);
        ((TextView) view.findViewById(R.id.tv_notify_title)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.tv_notify_content)).setText(info.getContent());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping removes the banner before leaving for the message center.
                root.removeView(view);
                LinkUtils.linkToMsgCenterActivity(activity);
            }
        });
        root.addView(view);
        notifyView = view;
        // The runnable captures this view rather than reading notifyView, so an older timer never
        // removes a newer banner.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(view);
            }
        }, NOTIFY_SHOW_TIME);
    }
}
