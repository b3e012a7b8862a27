/*
 * Lists the symbols given in the "MoreQuoteData" extra with live prices. initViews collects each
 * item's symbol and id, and initData subscribes both the last-price and the realtime-price feeds
 * for those ids. registerRxBus forwards every "LastPrice" list and "ProductRealTimePrice" event to
 * the ChooseAdapter unfiltered, leaving the matching of rows to it. onDestroy disposes the
 * adapter's own subscription.
 */
package com.fentaza.dmdemo.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.LastPrice;
import com.fentaza.dm.websocket.bean.QuoteItem;
import com.fentaza.dm.websocket.bean.RealtimePrice;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.adapter.ChooseAdapter;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 更多行情：Bundle "title" 与 "MoreQuoteData"(ArrayList&lt;QuoteItem&gt;)，用 ChooseAdapter 显示实时报价。
 */
public class DMQuoteMoreActivity extends DMBaseActivity {
    private ChooseAdapter adapter;
    private final ArrayList<Long> ids = new ArrayList<>();

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_quote_more;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViews() {
        super.initViews();
        // The title extra is cast to String, and a missing one gives a null title.
        setTitle((String) getIntent().getSerializableExtra("title"));
        ArrayList<QuoteItem> items = (ArrayList<QuoteItem>) getIntent().getSerializableExtra("MoreQuoteData");
        ArrayList<GroupSymbol> symbols = new ArrayList<>();
        // Without the extra the adapter starts empty and ids stays empty.
        if (items != null) {
            for (QuoteItem item : items) {
                symbols.add(item.getGroupSymbol());
                // ids keeps the same order as the adapter's symbols and is what initData
                // subscribes with.
                ids.add(item.getGroupSymbol().getId());
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseAdapter(this, symbols);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Nothing is subscribed for an empty list.
        if (ids.isEmpty()) return;
        DMManager.getInstance().subscribeLastPrice(ids);
        DMManager.getInstance().subscribeRealtimePrice(ids);
    }

    @Override
    public void registerRxBus() {
        // Events are not filtered by symbol here: every update is passed on, and the adapter
        // decides what it shows.
        bindSubscription(RxBus.getInstance().register("LastPrice", ArrayList.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void accept(ArrayList list) throws Exception {
                        adapter.updateQuotePrice((ArrayList<LastPrice>) list);
                    }
                }));
        bindSubscription(RxBus.getInstance().register("ProductRealTimePrice", RealtimePrice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RealtimePrice>() {
                    @Override
                    public void accept(RealtimePrice price) throws Exception {
                        adapter.updateRealtimePrice(price);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // The adapter's uptrendRxbus is not added with bindSubscription, so it is disposed here,
        // before super.onDestroy.
        if (adapter != null && adapter.uptrendRxbus != null) adapter.uptrendRxbus.dispose();
        super.onDestroy();
    }
}
