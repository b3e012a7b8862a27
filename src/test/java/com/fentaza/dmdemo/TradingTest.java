/*
 * Robolectric tests that drive the demo app end to end against a live server, both through its
 * screens and by calling its adapters directly. AppHost.ensureServer and SharedPreferences seeding
 * come first, so that the launched app logs in by itself. Each test then runs on a main screen
 * that already holds an XAUUSD quote and a connected quote socket. Screen flows go through
 * host.step commands and host.waitFor polls, and results are read back from the intent extras of
 * the result screens and from the DMManager, DMPositionManager and DMPendingManager singletons
 * that the socket keeps filled. Adapter tests build PositionAdapter, PendingAdapter and
 * ChooseAdapter on the running DMMainActivity and bind rows into fresh holders through bind.
 */
package com.fentaza.dmdemo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.manager.DMPendingManager;
import com.fentaza.dm.manager.DMPositionManager;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.websocket.QuoteClient;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.LastPrice;
import com.fentaza.dm.websocket.bean.OrderAdd;
import com.fentaza.dm.websocket.bean.Position;
import com.fentaza.dm.websocket.bean.QuotePrice;
import com.fentaza.dm.websocket.bean.RealtimePrice;
import com.fentaza.dm.websocket.bean.SymbolOrder;
import com.fentaza.dm.websocket.bean.SymbolPosition;
import com.fentaza.dm.websocket.bean.UptrendResp;
import com.fentaza.dmdemo.ui.activity.DMMainActivity;
import com.fentaza.dmdemo.ui.activity.DMOrderActivity;
import com.fentaza.dmdemo.ui.adapter.ChooseAdapter;
import com.fentaza.dmdemo.ui.adapter.PendingAdapter;
import com.fentaza.dmdemo.ui.adapter.PositionAdapter;
import com.fentaza.dmdemo.ui.view.EasyMinuteChartView;
import com.fentaza.dmdemo.ui.view.SubAddView;
import com.fentaza.dmdemo.ui.view.SubAddViewTakeStop;
import com.github.tifezh.kchartlib.chart.entity.MinuteLineEntity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Trading from a saved login (the start command's --saved-login) of demo008, an account of its own (the
 * server keeps one session per account). PositionAdapter,
 * PendingAdapter and ChooseAdapter are created with the DMMainActivity the app opened, as their casts ask.
 */
@RunWith(RobolectricTestRunner.class)
public class TradingTest {
    /**
     * Symbol id under which every quote, order, pending lookup and self-list check in this class
     * is made.
     */
    private static final long XAUUSD = 573004L;
    /**
     * App launched anew before each test; every tap, wait and screen read goes through it.
     */
    private AppHost host;

    @Before
    public void startWithSavedLogin() throws Exception {
        AppHost.ensureServer();
        // The preferences are written with commit(), synchronously, before launch so the app finds
        // them on start; the password and login-type keys carry the login name as a suffix.
        AppHost.app().getSharedPreferences("dm_Sp", Context.MODE_PRIVATE).edit().putString("loginName", "demo008")
                .putString("passwd_demo008", "123456a").putString("login_type_demo008", "demo").commit();
        host = new AppHost().launch(3000);
        // quote() is null until the first XAUUSD price arrives, and the tests call it right away,
        // so this wait must pass before any test body runs.
        host.waitFor("main screen with prices", 20000, () -> host.activity() instanceof DMMainActivity && quote() != null
                && QuoteClient.getInstance().status == QuoteClient.WsStatus.CONNECT_SUCCESS);
    }

    @Test
    public void orderScreenOpensMarketAndPendingResults() throws Exception {
        // Opens the order screen from the symbol row and picks the buy side.
        host.step("tap:ll_symbol_2");
        host.step("tap:tv_buy");
        ((SubAddView) host.find("sub_volume")).etNumb.setText("1");
        // A stop loss below the sell price is the side a buy accepts; the wrong-side test uses one
        // above the buy price. For example, a sell price of 1900.50 gives 1890.50.
        double stopLoss = quote().getSell_price() - 10;
        // takeStop types the price and pumps 300 ms so the view can react before commit.
        takeStop("stp_stop_loss", stopLoss);
        host.step("tap:btn_commit");
        host.waitFor("open result", 8000, () -> "DMResultOpenActivity".equals(host.screenName()));
        // The OrderAdd handed to the result screen as "orderAdd" carries the price that was
        // actually requested, and the screen must show that price.
        OrderAdd filled = (OrderAdd) host.activity().getIntent().getSerializableExtra("orderAdd");
        String screen = host.screen();
        // Each value is wrapped in brackets so that it must match a whole text of the screen dump,
        // not part of a longer number.
        assertTrue(screen, screen.contains("[" + NumbUtils.displayDouble(filled.getRequest_price(), 2) + "]")
                && screen.contains("[1手]") && screen.contains("[" + NumbUtils.displayDouble(stopLoss, 2) + "]"));
        // 1 lot x contract_size 100 = volume 100 on the server
        host.waitFor("position with stop loss", 5000, () -> positionWithStopLoss(stopLoss) != null);
        // With the contract size of 100, 1 lot is a server volume of 100.
        assertEquals(100, positionWithStopLoss(stopLoss).getVolume(), 1e-9);

        // Goes back to the order screen for a second order, this time a pending one.
        host.step("tap:btn_continue_open");
        host.step("tap:tv_buy");
        host.step("tap:tv_pending");
        // Buy limit placed 20 below the buy price, so it stays pending instead of filling.
        double price = quote().getBuy_price() - 20;
        ((SubAddView) host.find("sub_price")).etNumb.setText(NumbUtils.displayDouble(price, 2));
        // tv_week selects the validity that tv_date_validity must later show as "本周有效".
        host.step("tap:tv_week");
        host.step("tap:btn_commit");
        host.waitFor("order result", 8000, () -> "DMResultOrderActivity".equals(host.screenName()));
        assertEquals(NumbUtils.displayDouble(price, 2), text("tv_order_price"));
        // No volume was typed for this order, so the screen's default of 0.01 lots is expected.
        assertEquals("0.01手", text("tv_volume"));
        assertEquals("本周有效", text("tv_date_validity"));
        // The pending order id comes from the same "orderAdd" extra; the detail screen must
        // receive it.
        long orderId = ((OrderAdd) host.activity().getIntent().getSerializableExtra("orderAdd")).getId();
        host.step("tap:tv_detail");
        host.waitFor("pending detail", 5000, () -> "DMPendingDetailActivity".equals(host.screenName()));
        // getLongExtra falls back to 0, so the next line also requires orderId != 0; otherwise a
        // missing id would match the default.
        assertEquals(orderId, host.activity().getIntent().getLongExtra("order_id", 0));
        assertTrue(host.screen(), orderId != 0 && host.screen().contains("[" + orderId + "]"));
    }

    @Test
    public void stopLossOnTheWrongSideShowsItsEstimateAndIsRefused() throws Exception {
        host.step("tap:ll_symbol_2");
        host.step("tap:tv_buy");
        // A stop loss 10 above the buy price is on the wrong side for a buy.
        double stopLoss = quote().getBuy_price() + 10;
        SubAddViewTakeStop view = takeStop("stp_stop_loss", stopLoss);
        // The estimate stays visible for a wrong price, shown in the account currency (USD).
        TextView estimate = view.findViewById(R.id.tv_estimate);
        assertEquals(View.VISIBLE, estimate.getVisibility());
        assertTrue(estimate.getText().toString(), estimate.getText().toString().contains("USD"));
        host.step("tap:btn_commit");
        // String.valueOf turns "no toast yet" (null) into "null", so startsWith never throws while
        // polling.
        host.waitFor("stop loss toast", 5000,
                () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("止损价格设置错误"));
        // The refusal keeps the user on the order screen.
        assertTrue(host.activity() instanceof DMOrderActivity);
        // Asks the server for positions again and waits 1 s for the reply, so a wrongly opened
        // order would show up before the check.
        DMPositionManager.getInstance().getAccountPostions();
        host.pump(1000);
        assertNull(positionWithStopLoss(stopLoss));
    }

    @Test
    public void positionRowFollowsThePriceClosesHalfAndModifies() throws Exception {
        // A volume of 200 is 2 lots at contract size 100, which is the "2手" the row must show.
        Position position = openPosition(200);
        DMMainActivity main = (DMMainActivity) host.activity();
        PositionAdapter adapter = new PositionAdapter(main);
        ArrayList<SymbolPosition> list = new ArrayList<>();
        for (Position p : DMPositionManager.getInstance().positions) {
            // Only the new position goes into the adapter, so row 0 is always that position.
            if (p.getId() == position.getId()) list.add(new SymbolPosition(p, DMManager.getInstance().getGroupSymbolBySymbolId(p.getSymbol())));
        }
        adapter.updatePostions(list);
        View row = bind(adapter, main, 0);
        assertEquals("2手", ((TextView) row.findViewById(R.id.tv_volume)).getText().toString());
        String profit = ((TextView) row.findViewById(R.id.tv_profit_loss)).getText().toString();
        // Each poll binds a new holder, so the profit is recomputed from the latest quote until it
        // differs from the first text.
        host.waitFor("profit change", 10000,
                () -> !profit.equals(((TextView) bind(adapter, main, 0).findViewById(R.id.tv_profit_loss)).getText().toString()));

        row = bind(adapter, main, 0);
        // tv_stop_pl opens the modify dialog; child 2 of ll_content is its stop-loss field, so
        // this depends on the dialog's layout order.
        row.findViewById(R.id.tv_stop_pl).performClick();
        // 15 below the sell price, again on the valid side for a buy.
        double stopLoss = quote().getSell_price() - 15;
        ((SubAddViewTakeStop) ((android.view.ViewGroup) host.dialog().findViewById(R.id.ll_content)).getChildAt(2))
                .subAddView.etNumb.setText(NumbUtils.displayDouble(stopLoss, 2));
        host.step("tap:tv_positive");
        host.waitFor("position with stop loss", 5000, () -> positionWithStopLoss(stopLoss) != null);

        // The row bound before the modification is reused; its close button still refers to the
        // same position.
        row.findViewById(R.id.tv_close).performClick();
        host.pump(300);
        String dialog = host.screen();
        // The close range runs from 0.01 up to the whole volume, 200 / 100 = 2.00 lots.
        assertTrue(dialog, dialog.contains("[0.01 ~ 2.00手]"));
        ((SubAddView) ((android.view.ViewGroup) host.dialog().findViewById(R.id.ll_content)).getChildAt(0)).etNumb.setText("1");
        host.step("tap:tv_positive");
        host.waitFor("close result", 8000, () -> "DMResultCloseActivity".equals(host.screenName()));
        assertTrue(host.screen(), host.screen().contains("[1手]"));
        // The result screen opens on top of main, which must stay alive because the adapter holds
        // it.
        assertFalse(main.isFinishing());
        host.step("tap:tv_detail");
        host.waitFor("deal detail", 5000, () -> "DMDealDetailActivity".equals(host.screenName()));

        SpUtils.getInstance().setCloseType(1); // closes the whole rest at once, in hands
        host.step("back");
        // The list is rebuilt from the current positions so the row carries the remaining 1 lot,
        // not the stale 2.
        list.clear();
        for (Position p : DMPositionManager.getInstance().positions) {
            if (p.getId() == position.getId()) list.add(new SymbolPosition(p, DMManager.getInstance().getGroupSymbolBySymbolId(p.getSymbol())));
        }
        adapter.updatePostions(list);
        // With close type 1 there is no volume dialog: the click goes straight to the result
        // screen.
        bind(adapter, main, 0).findViewById(R.id.tv_close).performClick();
        host.waitFor("whole close result", 8000, () -> "DMResultCloseActivity".equals(host.screenName()));
        assertTrue(host.screen(), host.screen().contains("[1手]"));
    }

    @Test
    public void pendingRowCancelsAndModifies() throws Exception {
        // Two orders at different prices, because placePending finds its order by price alone.
        long first = placePending(quote().getBuy_price() - 30);
        long second = placePending(quote().getBuy_price() - 40);
        DMMainActivity main = (DMMainActivity) host.activity();
        PendingAdapter adapter = new PendingAdapter(main);
        ArrayList<SymbolOrder> list = new ArrayList<>();
        list.add(DMPendingManager.getInstance().getOrderById(first));
        list.add(DMPendingManager.getInstance().getOrderById(second));
        adapter.updatePostions(list);

        bind(adapter, main, 0).findViewById(R.id.tv_cancel).performClick();
        host.pump(300);
        // The cancel confirmation is accepted through tv_negative; the wait below shows that this
        // deletes the order.
        host.step("tap:tv_negative");
        host.waitFor("pending deleted", 5000, () -> DMPendingManager.getInstance().getOrderById(first) == null);

        // Row 1 still holds the second order, since the adapter's list is not refreshed after the
        // cancel.
        bind(adapter, main, 1).findViewById(R.id.tv_update).performClick();
        host.waitFor("update pending screen", 3000, () -> "DMUpdatePendingActivity".equals(host.screenName()));
        // Rounding through displayDouble and parsing back makes the exact == comparison below
        // match the two-decimal value the server stores, e.g. 1899.987 becomes 1899.99.
        double price = Double.parseDouble(NumbUtils.displayDouble(quote().getBuy_price() - 25, 2));
        ((SubAddView) host.find("sub_price")).etNumb.setText(NumbUtils.displayDouble(price, 2));
        host.step("tap:btn_commit");
        // Passes only once the update screen has closed back to main and the order shows the new
        // price.
        host.waitFor("pending updated", 5000, () -> host.activity() == main
                && DMPendingManager.getInstance().getOrderById(second).getOrder().getRequest_price() == price);
        // With a null list, a price tick must not fail and the adapter must report no rows.
        adapter.updatePostions(null);
        RealtimePrice tick = new RealtimePrice();
        tick.setSym(XAUUSD);
        adapter.updateRealTimePrice(tick);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void selfListSortsDrawsMinuteChartAndSearchesSymbols() throws Exception {
        DMMainActivity main = (DMMainActivity) host.activity();
        ChooseAdapter adapter = chooseAdapter(main);
        // The adapter has two more items than symbols; index rows, right after the symbols, is the
        // one that opens search.
        int rows = adapter.getItemCount() - 2;
        // At least three symbol rows, so comparing first and last after a sort says something.
        assertTrue(rows > 2);
        adapter.sortType = ChooseAdapter.SORT_BY_RISE;
        adapter.updateSort();
        // Rising sort puts the largest change percent first; falling sort (below) puts the
        // smallest first.
        assertTrue(percent(adapter, main, 0) >= percent(adapter, main, rows - 1));
        adapter.sortType = ChooseAdapter.SORT_BY_FALL;
        adapter.updateSort();
        assertTrue(percent(adapter, main, 0) <= percent(adapter, main, rows - 1));
        // rfShowType is read when binding, so no re-sort is needed before checking for the "点"
        // suffix.
        adapter.rfShowType = ChooseAdapter.SHOW_POINT;
        assertTrue(((TextView) bind(adapter, main, 0).findViewById(R.id.tv_change_amount)).getText().toString().endsWith("点"));

        View row = bind(adapter, main, 0);
        // The thumbnail toggles the row's minute chart, which has data once the server's reply is
        // drawn.
        row.findViewById(R.id.iv_chart_thumb).performClick();
        EasyMinuteChartView chart = row.findViewById(R.id.minute_chart);
        host.waitFor("chart data", 5000, () -> chart.hasData);

        bind(adapter, main, rows).performClick();
        host.waitFor("search screen", 3000, () -> "DMSearchActivity".equals(host.screenName()));
        host.step("text:et_search=xau");
        assertTrue(host.screen(), host.screen().contains("[黄金  XAUUSD]"));
        // XAUUSD is toggled in and back out of the self symbols, so the account ends as it began.
        boolean was = selfHas();
        host.step("tap:tv_content");
        host.waitFor("self symbols changed", 5000, () -> selfHas() != was);
        host.step("tap:tv_content");
        host.waitFor("self symbols back", 5000, () -> selfHas() == was);
    }

    @Test
    public void minuteChartShowsItsOwnRowsRepliesAndSurvivesListChanges() throws Exception {
        DMMainActivity main = (DMMainActivity) host.activity();
        ChooseAdapter adapter = chooseAdapter(main);
        // Replies may be added from whatever thread RxBus posts on, so the list is synchronized.
        List<UptrendResp> replies = Collections.synchronizedList(new ArrayList<>());
        Disposable sub = RxBus.getInstance().register("Uptrend", UptrendResp.class).subscribe(replies::add);
        // A single holder serves rows 0 and 1, as a recycled view does in a RecyclerView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(main), adapter.getItemViewType(0));
        EasyMinuteChartView chart = holder.itemView.findViewById(R.id.minute_chart);
        for (int position = 0; position < 2; position++) { // the second time on the view recycled for row 1
            Disposable before = adapter.uptrendRxbus;
            adapter.bindViewHolder(holder, position);
            holder.itemView.findViewById(R.id.iv_chart_thumb).performClick();
            // Opening a chart must dispose of the previous row's uptrend subscription, so a late
            // reply for row 0 cannot draw on row 1.
            assertTrue(before == null || before.isDisposed());
            int reply = position;
            // Reply number position (0, then 1) belongs to the row just opened.
            host.waitFor("minutes of row " + position, 5000, () -> replies.size() > reply && chart.hasData);
            host.pump(300);
            Field data = EasyMinuteChartView.class.getDeclaredField("mData");
            data.setAccessible(true);
            // mData is private, so it is read by reflection; its first point must carry the first
            // close price. The 1e-3 delta covers the float price field.
            assertEquals(replies.get(position).getUptrends().get(0).getClose_price(),
                    ((List<MinuteLineEntity>) data.get(chart)).get(0).price, 1e-3);
        }
        String closed = "{\"code_id\":" + replies.get(1).getCode_id() + ",\"uptrends\":[]}"; // market closed
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add); // what a phone's main thread would crash on
        holder.itemView.findViewById(R.id.iv_chart_thumb).performClick(); // closes row 1's chart
        holder.itemView.findViewById(R.id.iv_chart_thumb).performClick(); // opens it again, answered first by:
        // The empty reply is posted for row 1's code_id, the chart that was just reopened.
        RxBus.getInstance().post("Uptrend", new Gson().fromJson(closed, UptrendResp.class));
        host.pump(300);
        // The handler is reset so it cannot leak into later tests.
        RxJavaPlugins.setErrorHandler(null);
        assertTrue(crashes.toString(), crashes.isEmpty());
        sub.dispose();
        ArrayList<GroupSymbol> one = new ArrayList<>();
        one.add(DMManager.getInstance().getGroupSymbolBySymbolId(XAUUSD));
        adapter.updateSymbols(one); // no prices yet, and row 1 is gone
        adapter.bindViewHolder(holder, 0);
        // Without a price for the single symbol the buy price shows "--".
        assertEquals("--", ((TextView) holder.itemView.findViewById(R.id.tv_buy_price)).getText().toString());
        holder.itemView.findViewById(R.id.iv_chart_thumb).performClick();
        // Clicking the thumbnail of row 0 makes it the shown chart.
        assertEquals(0, adapter.showChartIndex);
    }

    // ---- helpers

    /** A self list of the symbols with a quote and a close of yesterday, with their prices. */
    private static ChooseAdapter chooseAdapter(DMMainActivity main) {
        ArrayList<GroupSymbol> symbols = new ArrayList<>();
        ArrayList<LastPrice> prices = new ArrayList<>();
        for (GroupSymbol gs : DMManager.getInstance().getGroupSymbols()) {
            long id = gs.getId();
            QuotePrice q = DMManager.getInstance().quotePriceList.get(id);
            // Only symbols with a positive close of yesterday are kept.
            if (q == null || q.getYesterday_price() <= 0) continue;
            symbols.add(gs);
            // code_id, cur_price and yesterday_price are filled through Gson; buy and sell prices
            // through setters.
            LastPrice p = new com.google.gson.Gson().fromJson("{\"code_id\":" + id + ",\"cur_price\":" + q.getCur_price()
                    + ",\"yesterday_price\":" + q.getYesterday_price() + "}", LastPrice.class);
            p.setBuy_price(q.getBuy_price());
            p.setSell_price(q.getSell_price());
            prices.add(p);
        }
        ChooseAdapter adapter = new ChooseAdapter(main, symbols);
        adapter.updateQuotePrice(prices);
        return adapter;
    }

    private static boolean selfHas() {
        for (GroupSymbol gs : DMManager.getInstance().selfSymbols) {
            if (gs.getId() == XAUUSD) return true;
        }
        return false;
    }

    /** Sends an XAUUSD order through DMManager as the order screen does. */
    private static void send(int type, double price, double volume) {
        OrderAdd order = new OrderAdd();
        order.setSymbol(XAUUSD);
        // openPosition passes type 1 at the buy price and placePending passes type 2 below it;
        // both use direction 1 and expireType 1.
        order.setDirection(1);
        order.setOrder_type(type);
        order.setExpireType(1);
        order.setRequest_price(price);
        order.setRequest_volume(volume);
        DMManager.getInstance().sendOrder(order);
    }

    private Position openPosition(double volume) {
        ArrayList<Long> before = new ArrayList<>();
        // Ids from before the send let the wait tell the new position apart from earlier ones.
        for (Position p : DMPositionManager.getInstance().positions) before.add(p.getId());
        send(1, quote().getBuy_price(), volume);
        // One-element arrays let the lambda hand its result out, since a captured local must be
        // effectively final.
        Position[] found = new Position[1];
        host.waitFor("new position", 5000, () -> {
            for (Position p : DMPositionManager.getInstance().positions) {
                // A new id alone is not enough; the volume must also equal the request exactly.
                if (!before.contains(p.getId()) && p.getVolume() == volume) found[0] = p;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private long placePending(double price) {
        // Rounded to two decimals as the order screen shows it, so the == match below works.
        double rounded = Double.parseDouble(NumbUtils.displayDouble(price, 2));
        // Volume 1 is 0.01 lots at contract size 100.
        send(2, rounded, 1);
        long[] id = new long[1];
        host.waitFor("new pending order", 5000, () -> {
            for (SymbolOrder o : DMPendingManager.getInstance().orders) {
                // Matched by price only; if two orders share a price, the last one in the list
                // wins. id stays 0 until one is found.
                if (o.getOrder().getRequest_price() == rounded) id[0] = o.getOrder().getId();
            }
            return id[0] != 0;
        });
        return id[0];
    }

    private static QuotePrice quote() {
        // Null until the first quote for XAUUSD has arrived.
        return DMManager.getInstance().quotePriceList.get(XAUUSD);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private SubAddViewTakeStop takeStop(String id, double price) {
        SubAddViewTakeStop view = (SubAddViewTakeStop) host.find(id);
        view.subAddView.etNumb.setText(NumbUtils.displayDouble(price, 2));
        host.pump(300);
        return view;
    }

    private static Position positionWithStopLoss(double stopLoss) {
        for (Position p : DMPositionManager.getInstance().positions) {
            // The stop loss is rounded as it is typed, then compared with a tiny tolerance; the
            // first match is returned.
            if (Math.abs(p.getStop_loss() - Double.parseDouble(NumbUtils.displayDouble(stopLoss, 2))) < 1e-9) return p;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView.Adapter adapter, DMMainActivity main, int position) {
        // Each call binds a fresh holder, so rows never share views between checks.
        FrameLayout parent = new FrameLayout(main);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static double percent(ChooseAdapter adapter, DMMainActivity main, int position) {
        String text = ((TextView) bind(adapter, main, position).findViewById(R.id.tv_change_percent)).getText().toString();
        // Strips the sign and percent marks, e.g. "+1.25%" gives 1.25 and "-0.40%" gives -0.40.
        return Double.parseDouble(text.replace("%", "").replace("+", ""));
    }
}
