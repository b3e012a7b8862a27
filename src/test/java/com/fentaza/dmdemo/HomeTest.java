/*
 * Drives the app inside Robolectric through AppHost, starting every test from a launched main
 * screen that already shows quote prices and CFTC percentages. Each test taps views by id name,
 * pumps the main looper, and checks texts, selection, visible fragments and started intents. start
 * must run first, because it sets host and waits for the loaded data. Some tests reach private
 * parts of DMHomeFragment by reflection, an anonymous HTTP callback and updatePrice, and feed them
 * hand-made data. One test changes the static DMConfig.COLOR_STATUS and restores it in finally, so
 * later tests see the saved value.
 */
package com.fentaza.dmdemo;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.websocket.QuoteClient;
import com.fentaza.dm.websocket.bean.QuotePrice;
import com.fentaza.dmdemo.ui.activity.DMLoginActivity;
import com.fentaza.dmdemo.ui.activity.DMMainActivity;
import com.fentaza.dmdemo.ui.activity.DMSymbolDetailActivity;
import com.fentaza.dmdemo.ui.activity.DMWebPageActivity;
import com.fentaza.dmdemo.ui.fragment.DMHomeFragment;
import com.fentaza.dmdemo.ui.fragment.DMWebFragment;
import com.fentaza.dmdemo.ui.mj03.DataStatisticsActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs and the home tab, started as a visitor from the launcher. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class HomeTest {
    /**
     * Suffixes that build the view ids ll_tabbar_, tv_tabbar_ and iv_tabbar_. The order is the
     * order the first test taps them, and the length is the fragment count expected after
     * recreation.
     */
    private static final String[] TABS = {"quote", "news", "video", "mine", "home"};
    private AppHost host;

    @Before
    public void start() throws Exception {
        AppHost.ensureServer();
        host = new AppHost().launch(3000);
        // Polls up to 120 times at 250 ms each, about 30 s. It stops once the main screen is on
        // top, the second price holds a decimal point and the first CFTC percentage ends in %, so
        // no test starts before quotes and CFTC data arrive. If the loop runs out, the assertion
        // below fails with the current screen as its message.
        for (int i = 0; i < 120 && !(host.activity() instanceof DMMainActivity && text("tv_price_2").contains(".")
                && text("tv_percent_1").endsWith("%")); i++) {
            host.pump(250);
        }
        assertTrue(host.screen(), host.activity() instanceof DMMainActivity);
    }

    private String text(String id) {
        // Finds the view by its id name through host.find and reads its text. A ClassCastException
        // here means that id names a view that is not a TextView.
        return ((TextView) host.find(id)).getText().toString();
    }

    private DMMainActivity main() {
        return (DMMainActivity) host.activity();
    }

    @Test
    public void eachTabShowsItsPageSelectedAndBackAsksFirst() throws Exception {
        for (String tab : TABS) {
            host.step("tap:ll_tabbar_" + tab);
            for (String other : TABS) {
                // After each tap, the tapped tab's text and icon must be selected and all four
                // others must not be, so a tab left selected by an earlier tap fails here.
                assertEquals(tab + "/" + other, tab.equals(other), host.find("tv_tabbar_" + other).isSelected());
                assertEquals(tab + "/" + other, tab.equals(other), host.find("iv_tabbar_" + other).isSelected());
            }
        }
        host.step("tap:ll_tabbar_quote");
        // On the quote tab the web fragment is shown and the home fragment is hidden.
        assertTrue(main().mDMWebFragment instanceof DMWebFragment && main().mDMWebFragment.isVisible());
        assertFalse(main().homeFragment.isVisible());
        WebView quote = main().mDMWebFragment.getView().findViewById(R.id.webview);
        assertEquals("http://news.example/zb/index", quote.getUrl());
        // Back on the main screen must not leave at once. The exit prompt is accepted either in
        // the rendered screen or as a toast in the host's log.
        assertTrue(host.step("back"), host.screen().contains("再按一次退出程序") || host.log.toString().contains("toast: 再按一次退出程序"));
    }

    @Test
    public void recreatedMainScreenKeepsOnePagePerTab() throws Exception {
        host.step("tap:ll_tabbar_news");
        // Recreating while on the news tab restores fragments from the manager. Exactly five
        // fragments must exist afterwards, so a restore that adds pages again fails the count.
        host.top().recreate();
        host.pump(1000);
        assertEquals(TABS.length, main().getSupportFragmentManager().getFragments().size());
        for (String tab : TABS) {
            host.step("tap:ll_tabbar_" + tab);
            List<String> shown = new ArrayList<>();
            for (Fragment page : main().getSupportFragmentManager().getFragments()) {
                if (page.isVisible()) shown.add(page.getTag());
            }
            // Only the tapped tab's page may be visible. The quote tab's fragment carries the tag
            // market, and every other tab's fragment carries the tab's own name.
            assertEquals(Collections.singletonList(tab.equals("quote") ? "market" : tab), shown);
        }
    }

    private String banner() {
        // Child 1 of banner_ads is read as a bar whose child 0 is the title and whose child 1 is a
        // position such as 2/6. The two are joined with | so one string checks both.
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) host.find("banner_ads")).getChildAt(1);
        return ((TextView) bar.getChildAt(0)).getText() + "|" + ((TextView) bar.getChildAt(1)).getText();
    }

    @Test
    public void bannerShowsTitlesTurnsAndOpensItsPage() throws Exception {
        // bannerMax 6 in the stand-in's config: its two banners and the first four built-in ones
        String[] titles = {"开户送好礼", "新手学堂", "", "", "一招教你看懂MACD！", "黄金望连涨，警惕美元“买入”信号"};
        String[] opens = {"DMWebPageActivity", "DMWebPageActivity", "VideoPlayActivity", "VideoPlayActivity", null, "NewsDisplayActivity"};
        String shown = banner();
        // Reads the current position from the text between | and /, so the test does not depend on
        // which page shows first. For example, a text ending in 2/6 gives index 1.
        int page = Integer.parseInt(shown.substring(shown.indexOf('|') + 1, shown.indexOf('/'))) - 1;
        assertEquals(titles[page] + "|" + (page + 1) + "/6", shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000)); // the banner's delay
        // One 3000 ms idle advances exactly one page, and % 6 wraps, so from page 6 (index 5) the
        // next is index 0.
        int next = (page + 1) % 6;
        assertEquals(titles[next] + "|" + (next + 1) + "/6", banner());
        host.find("banner_ads").performClick();
        Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
        // Compares only the simple class name of the started activity. A null entry in opens means
        // a click on that page starts no activity.
        assertEquals(opens[next], started == null ? null : started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The first two pages pass a title in the mTitle extra, and for the first page it differs
        // from the banner text.
        if (next < 2) assertEquals(next == 0 ? "开户活动" : "新手学堂", started.getStringExtra("mTitle"));
    }

    @Test
    public void quotesChangeWithThePushes() throws Exception {
        String before = text("tv_price_1") + text("tv_price_2") + text("tv_price_3");
        // Polls up to 40 times at 250 ms each, about 10 s, until a push changes any of the three
        // prices.
        for (int i = 0; i < 40 && before.equals(text("tv_price_1") + text("tv_price_2") + text("tv_price_3")); i++) {
            host.pump(250);
        }
        assertNotEquals(before, text("tv_price_1") + text("tv_price_2") + text("tv_price_3"));
        // The change text is the absolute change and then the percentage, each with two decimals
        // and an optional sign, separated by one space.
        assertTrue(text("tv_change_2"), text("tv_change_2").matches("[+-]?\\d+\\.\\d{2} [+-]?\\d+\\.\\d{2}%"));
    }

    @Test
    public void cftcBarsAndTickerShowAndTheTickerOpensNews() throws Exception {
        // 黄金 78342 short / 265431 long = 22.79% short: truncated, not rounded
        assertEquals("22%", text("tv_percent_1"));
        // Each long figure is 100 minus the short one, 100 − 22 = 78, because the long share
        // 77.21% would truncate to 77.
        assertEquals("78%", text("tv_percent_2"));
        assertEquals("62%", text("tv_percent_3"));
        assertEquals("38%", text("tv_percent_4"));
        assertTrue(text("tv_real_date_time").startsWith("数据更新时间："));
        // tip_view is a TextSwitcher, so the line shown is its current child.
        TextView tip = (TextView) ((android.widget.TextSwitcher) host.find("tip_view")).getCurrentView();
        assertTrue(tip.getText().toString().startsWith("【"));
        // Tapping the ticker does not open a new screen; it switches to the news tab and selects
        // that tab.
        host.step("tap:tip_view");
        assertTrue(main().newsAllFragment.isVisible());
        assertTrue(host.find("tv_tabbar_news").isSelected());
    }

    @Test
    public void slotTwoOpensGoldDetailWhoseBuySendsAVisitorToLogin() throws Exception {
        String screen = host.step("tap:ll_symbol_2");
        assertTrue(screen, host.activity() instanceof DMSymbolDetailActivity);
        // Slot two is gold: the detail activity gets SYMBOL_XAUUSD as its symbolId extra.
        assertEquals(DMHomeFragment.SYMBOL_XAUUSD, host.activity().getIntent().getLongExtra("symbolId", 0));
        assertTrue(screen, screen.contains("XAUUSD"));
        for (int i = 0; i < 40 && screen.equals(host.screen()); i++) {
            host.pump(250); // until a push changes the price
        }
        // A changed rendering shows that the detail page follows live pushes.
        assertNotEquals(screen, host.screen());
        screen = host.step("tap:tv_buy");
        // A visitor tapping buy is sent to the login screen instead of placing an order.
        assertTrue(screen, host.activity() instanceof DMLoginActivity);
        // StatusBarUtil as the login screen calls it: its background colour, dark icons
        assertEquals(host.activity().getResources().getColor(R.color.bg_general), host.activity().getWindow().getStatusBarColor());
        assertTrue((host.activity().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void modulesOpenTheirPagesOrTheNewsTab() throws Exception {
        host.step("tap:tv_module_1");
        // Module one opens the web page screen with its own title and indicator URL. iv_back then
        // returns to the main screen.
        assertTrue(host.activity() instanceof DMWebPageActivity);
        assertEquals("指标学院", text("tv_title"));
        WebView page = host.activity().findViewById(R.id.webview);
        assertEquals("http://academy.indicators.example/zb/index", page.getUrl());
        host.step("tap:iv_back");
        assertTrue(host.activity() instanceof DMMainActivity);
        host.step("tap:tv_module_2");
        // Module two opens no activity and only switches the main screen to the news tab.
        assertTrue(main().newsAllFragment.isVisible());
    }

    @Test
    public void dataStatisticsListsTheCftcRowsAndExplains() throws Exception {
        host.step("tap:rl_real_time_data");
        // Gives the statistics screen 1.5 s to load before its two lists are counted, five rows
        // each.
        host.pump(1500);
        assertTrue(host.activity() instanceof DataStatisticsActivity);
        assertEquals(5, ((RecyclerView) host.find("recycler_percent")).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) host.find("recycler_volume")).getAdapter().getItemCount());
        String screen = host.step("tap:tv_cftc_explain");
        // The CFTC explanation appears as a dialog holding the 我知道了 button.
        assertTrue(screen, screen.contains("dialog:") && screen.contains("我知道了"));
    }

    @Test
    public void homePageLinksOpenTheWebPageAndPdfOpensAViewer() throws Exception {
        WebView web = main().homeFragment.getView().findViewById(R.id.webview);
        assertEquals("http://www.ucaimi.com/wiki/", web.getUrl());
        // A loaded resource ending in an upper-case .PDF still starts an ACTION_VIEW intent
        // carrying that URL.
        web.getWebViewClient().onLoadResource(web, "http://web.dm.example/r.PDF");
        Intent pdf = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("http://web.dm.example/r.PDF", pdf.getDataString());
        // With checkActivities(true), starting an activity no app handles raises an error, so this
        // part checks that the app stays on the main screen.
        shadowOf(AppHost.app()).checkActivities(true); // a phone with no PDF viewer
        web.getWebViewClient().onLoadResource(web, "http://web.dm.example/r.pdf");
        assertTrue(host.activity() instanceof DMMainActivity);
        // shouldOverrideUrlLoading returns true for an ordinary link and opens the link in
        // DMWebPageActivity instead of the home web view.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "http://web.dm.example/a"));
        host.pump(500);
        assertTrue(host.activity() instanceof DMWebPageActivity);
    }

    @Test
    public void cftcSplitIsTruncatedAndZeroOverZeroIsAllLong() throws Exception {
        HttpCallBack<String> cftc = null;
        // Tries DMHomeFragment$1, $2 and so on until it finds the anonymous HttpCallBack declared
        // in getRealTimeData. Class.forName throws if the numbering runs out before a match. The
        // first constructor takes the enclosing fragment, so the callback writes into the live
        // home fragment's views.
        for (int i = 1; cftc == null; i++) {
            Class<?> c = Class.forName(DMHomeFragment.class.getName() + "$" + i, true, DMHomeFragment.class.getClassLoader());
            if (HttpCallBack.class.isAssignableFrom(c) && "getRealTimeData".equals(c.getEnclosingMethod().getName())) {
                Constructor<?> k = c.getDeclaredConstructors()[0];
                k.setAccessible(true);
                cftc = (HttpCallBack<String>) k.newInstance(main().homeFragment);
            }
        }
        // Gold with long 2 and short 1 shows short 1/3 = 33.3%, truncated to 33, and long 67.
        // Dollar with 0 and 0 shows 0% short and 100% long instead of dividing by zero.
        cftc.onSuccess("{\"value\":[{\"cftc_name\":\"黄金\",\"net_long\":2,\"net_short\":1},"
                + "{\"cftc_name\":\"美元\",\"net_long\":0,\"net_short\":0}]}");
        host.pump(100);
        assertEquals("33%|67%|0%|100%", text("tv_percent_1") + "|" + text("tv_percent_2") + "|" + text("tv_percent_3") + "|" + text("tv_percent_4"));
    }

    @Test
    public void tickColourFollowsThePreviousTickAndChangeColourFollowsYesterday() throws Exception {
        // Closing the socket and waiting 300 ms keeps pushes from overwriting the hand-set
        // QuotePrice during the checks.
        QuoteClient.getInstance().closeWs(); // no pushes from here on
        Thread.sleep(300);
        // updatePrice is private and takes a symbol id. It reads the price from
        // DMManager.quotePriceList, so the test's QuotePrice is placed there under the gold id.
        Method update = DMHomeFragment.class.getDeclaredMethod("updatePrice", long.class);
        update.setAccessible(true);
        QuotePrice q = new QuotePrice();
        q.setYesterday_price(2400);
        q.setCur_price(2350);
        DMManager.getInstance().quotePriceList.put(DMHomeFragment.SYMBOL_XAUUSD, q);
        TextView price = (TextView) host.find("tv_price_2");
        TextView change = (TextView) host.find("tv_change_2");
        int saved = DMConfig.COLOR_STATUS;
        try {
            DMConfig.COLOR_STATUS = 2; // red rise, green fall
            update.invoke(main().homeFragment, DMHomeFragment.SYMBOL_XAUUSD);
            // The first call at 2350 sets the previous tick, so 2351 counts as up by one. Against
            // yesterday's 2400 the change is 2351 − 2400 = −49.00, and −49 / 2400 = −2.04%.
            q.setCur_price(2351);
            update.invoke(main().homeFragment, DMHomeFragment.SYMBOL_XAUUSD);
            assertEquals("2351.00", price.getText().toString());
            assertEquals(0xFFE94F4F, price.getCurrentTextColor()); // up on the last tick: red
            assertEquals("-49.00 -2.04%", change.getText().toString());
            assertEquals(0xFF1DB36B, change.getCurrentTextColor()); // below yesterday: green
            // 2350.5 is below the previous tick of 2351, so the price takes the fall colour, which
            // is green under COLOR_STATUS 2.
            q.setCur_price(2350.5);
            update.invoke(main().homeFragment, DMHomeFragment.SYMBOL_XAUUSD);
            assertEquals(0xFF1DB36B, price.getCurrentTextColor());
            DMConfig.COLOR_STATUS = 1; // green rise, red fall
            // With COLOR_STATUS 1 the colours swap. 2401 is up on 2350.5 and above yesterday by
            // 1.00, and 1 / 2400 = 0.04%, so the price and the change are both green.
            q.setCur_price(2401);
            update.invoke(main().homeFragment, DMHomeFragment.SYMBOL_XAUUSD);
            assertEquals(0xFF1DB36B, price.getCurrentTextColor());
            assertEquals("+1.00 +0.04%", change.getText().toString());
            assertEquals(0xFF1DB36B, change.getCurrentTextColor());
        } finally {
            DMConfig.COLOR_STATUS = saved;
        }
    }
}
