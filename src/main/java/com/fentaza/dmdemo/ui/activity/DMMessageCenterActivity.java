/*
 * Shows paged messages with a filter by type, driven by DMMessageCenterPresenter through the View
 * contract. The presenter adds the list one message at a time through InstertMsgItem, rebuilds the
 * type menu through InitMessageMenuItem and updateMessageMenuItem, and reports the end of data
 * with showAllLoadMessage, and every such call is re-posted to the main thread. msgs mirrors the
 * adapter's rows so that a tapped message's index can be found for updateMsgReadStatus. Three
 * flags gate paging: canLoad from the presenter, allLoaded once no pages remain, and loading while
 * a request is out. The activity is also its own RxLifecycle provider, feeding its Lifecycle
 * events into a subject.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.http.bean.MessageInfo;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.adapter.DMMessageListAdapter;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.ui.contract.DMMessageCenterContract;
import com.fentaza.dmdemo.ui.presenter.DMMessageCenterPresenter;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;

/**
 * Message center: a type menu with unread counts filters the list; scrolling to the end loads the
 * next page; a tap marks a message read. The presenter calls the View methods off the main thread.
 */
public class DMMessageCenterActivity extends DMBaseActivity implements DMMessageCenterContract.View,
        LifecycleProvider<Lifecycle.Event>, DMMessageListAdapter.OnMsgInfoClickListener {
    /**
     * Receives every Lifecycle event through the observer added in initViews; as a BehaviorSubject
     * it replays the latest event to each new subscriber.
     */
    private final BehaviorSubject<Lifecycle.Event> lifecycleSubject = BehaviorSubject.create();
    /**
     * Holds the same items in the same order as the adapter's rows; InstertMsgItem adds to both
     * and onRefresh clears both.
     */
    private final ArrayList<MessageInfo.DataBean> msgs = new ArrayList<>();
    private DMMessageCenterPresenter presenter;
    private DMMessageListAdapter adapter;
    private LinearLayout llTypes;
    /**
     * Type code of the active filter, which is highlighted in the menu; it starts as "total".
     */
    private String curCode = "total";
    /**
     * Set only through enableListLoad; the scroll listener pages only while it is true.
     */
    private boolean canLoad;
    /**
     * Set by showAllLoadMessage and reset by onRefresh; while true, scrolling asks for no more
     * pages.
     */
    private boolean allLoaded;
    /**
     * True while a request is out, so scrolling cannot start a second loadMore; showAllLoadMessage
     * and showToast clear it.
     */
    private boolean loading;

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_msg_center;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.lbl_msg_center));
        // Forwards each Lifecycle event into lifecycleSubject, which lifecycle() and both bind
        // methods watch.
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                lifecycleSubject.onNext(event);
            }
        });
        llTypes = findViewById(R.id.ll_msg_types);
        findViewById(R.id.tv_all_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the presenter to mark all messages read; the list changes only when
                // the presenter calls back.
                presenter.updateAllReadStatus();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_msg);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DMMessageListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // The last message in sight asks for the next page, one request at a time.
                if (canLoad && !allLoaded && !loading && msgs.size() > 0
                        && layoutManager.findLastVisibleItemPosition() >= msgs.size() - 1) {
                    // Set before loadMore so scroll events in the meantime are ignored. Example:
                    // with 20 messages, the last visible position reaching 19 triggers a load, and
                    // with none loaded, scrolling never does.
                    loading = true;
                    presenter.loadMore();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new DMMessageCenterPresenter(this, this);
        // Set before start so the scroll listener does not page during the first load.
        loading = true;
        presenter.start();
    }

    @Override
    public void OnRedirectEventClick(View view, MessageInfo.DataBean dataBean) {
        // indexOf matches by equals; a message not found in msgs gives -1, which
        // updateMsgReadStatus then ignores.
        presenter.updateReadStatus(msgs.indexOf(dataBean), dataBean);
    }

    @Override
    public void setPresenter(DMMessageCenterContract.Presenter presenter) {
        // The cast requires a DMMessageCenterPresenter; any other presenter type throws
        // ClassCastException.
        this.presenter = (DMMessageCenterPresenter) presenter;
    }

    @Override
    public void enableListLoad(final boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Written on the main thread, where the scroll listener reads it.
                canLoad = enable;
            }
        });
    }

    @Override
    public void InstertMsgItem(final MessageInfo.DataBean msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both lists grow together so their indexes stay aligned.
                msgs.add(msg);
                adapter.instertMsgItem(msg);
            }
        });
    }

    @Override
    public void showAllLoadMessage(final boolean all) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears loading on every reply, whether or not pages remain; all=true stops
                // paging and tells the adapter to show its all-loaded holder.
                allLoaded = all;
                loading = false;
                adapter.showAllLoadHolderView(all);
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A toast from the presenter also clears loading, so a later scroll can ask again.
                loading = false;
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    public void InitMessageMenuItem() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Empties the menu before the presenter adds each item again through
                // updateMessageMenuItem.
                llTypes.removeAllViews();
            }
        });
    }

    @Override
    public void updateTitleName(final String name, final int total) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: name "Messages" with total 5 gives the title "Messages(5)".
                setTitle(name + "(" + total + ")");
            }
        });
    }

    @Override
    public void updateMessageMenuItem(final String code, final String name, final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inflated against llTypes for layout params only, then added at the end of this
                // runnable.
                TextView item = (TextView) LayoutInflater.from(DMMessageCenterActivity.this)
                        .inflate(R.layout.item_msg_type_menu, llTypes, false);
                item.setText(name + "(" + count + ")");
                item.setTag(code);
                // Blue marks the item whose code equals curCode and all others are black; colors
                // are fixed when an item is built, so they change only when the presenter rebuilds
                // the menu.
                item.setTextColor(getResources().getColor(code.equals(curCode) ? R.color.font_blue : R.color.font_black));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the filter both here and in the presenter before the list is
                        // reloaded for it.
                        curCode = code;
                        presenter.setCurrentMsgType(code);
                        onRefresh();
                    }
                });
                llTypes.addView(item);
            }
        });
    }

    @Override
    public void updateMsgReadStatus(final int index, final MessageInfo.DataBean msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips a stale index, including -1 from indexOf, as well as one left behind after
                // onRefresh emptied msgs.
                if (index >= 0 && index < msgs.size()) {
                    adapter.updateMsgReadStatus(index, msg);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Empties the data and the rows, allows paging again, marks a request as out and
                // hides the end holder, then fetches the first page again.
                msgs.clear();
                adapter.removeAll();
                allLoaded = false;
                loading = true;
                adapter.showAllLoadHolderView(false);
                presenter.start();
            }
        });
    }

    @NonNull
    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        // hide() exposes the subject only as an Observable, so callers cannot push events into it.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        // Bound streams complete when the given event arrives.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Every stream bound this way ends at ON_DESTROY, whatever state it was bound in.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, Lifecycle.Event.ON_DESTROY);
    }
}
