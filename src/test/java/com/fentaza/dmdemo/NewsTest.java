/*
 * Robolectric tests of the news and video tabs, the article and player screens, and the banner,
 * run from a normal launch against the server that ensureServer provides. Waits match on text in
 * the host's screen dump. The feed tests point a DMConfig URL field at a failing or odd feed, call
 * the fragment's loader again, and restore the field in a finally block so later tests get the
 * usual feed.
 */
package com.fentaza.dmdemo;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.common.DMConfig;
import com.fentaza.dmdemo.ui.activity.DMMainActivity;
import com.fentaza.dmdemo.ui.mj03.NewsDisplayActivity;
import com.fentaza.dmdemo.ui.mj03.VideoPlayActivity;
import com.fentaza.dmdemo.utils.LinkUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** News and video tabs, played from the launcher against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Runs once before any test in the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.ensureServer();
    }

    /** Waits (30 s at most) until the screen shows {@code text}; returns the screen. */
    private static String waitFor(AppHost host, String text) {
        host.waitFor(text, 30000, () -> host.screen().contains(text));
        return host.screen();
    }

    private static int rows(AppHost host, String id) {
        // Counts every adapter item; unlike the message list, there is no trailing item to drop
        // here.
        return ((RecyclerView) host.find(id)).getAdapter().getItemCount();
    }

    @Test
    public void newsTabListsArticlesAndFastNewsAndOpensAnArticle() throws Exception {
        AppHost host = new AppHost().launchMain();
        host.step("tap:ll_tabbar_news");
        waitFor(host, "美联储官员：年内或维持宽松政策不变");
        assertTrue(host.screen().contains("2020-12-04 16:20"));
        host.step("tap:tv_news_tab_fast");
        String s = waitFor(host, "2020-12-04 16:45:10");
        assertTrue(s, s.contains("【美国11月非农就业人口】公布值24.5万，预期46.9万。"));
        host.step("tap:tv_news_tab_list");
        // Opens the first article in the list, whose body should then load on the article screen.
        host.step("tap:ll_news_item");
        s = waitFor(host, "多位美联储官员表示");
        assertTrue(s, host.activity() instanceof NewsDisplayActivity);
        assertTrue(s, s.contains("美联储官员：年内或维持宽松政策不变") && s.contains("来源：DM交易"));
        // A null dialog means the loading dialog was closed once the article arrived.
        assertNull(host.dialog());
    }

    @Test
    public void emptyIdClosesThePageAndUnknownIdToastsTheServerMessage() throws Exception {
        AppHost host = new AppHost().launchMain();
        // An empty id must close the article screen at once, leaving the main screen in front.
        LinkUtils.linkToNewsDetailActivity(host.activity(), "");
        host.pump(1000);
        assertTrue(host.screen(), host.activity() instanceof DMMainActivity);
        LinkUtils.linkToNewsDetailActivity(host.activity(), "0");
        // Polls at most 40 × 250 ms = 10 s for the not-found toast. The extra pump afterwards
        // gives the loading dialog time to close.
        for (int i = 0; i < 40 && !host.log.toString().contains("toast: 文章不存在或已删除"); i++) host.pump(250);
        host.pump(500);
        String s = host.screen();
        assertTrue(s, host.log.toString().contains("toast: 文章不存在或已删除"));
        assertTrue(s, host.activity() instanceof NewsDisplayActivity);
        assertNull("loading dialog left open: " + s, host.dialog());
    }

    @Test
    public void failedOrMalformedNewsFeedLeavesTheListAndANullListIsEmpty() throws Exception {
        AppHost host = new AppHost().launchMain();
        host.step("tap:ll_tabbar_news");
        waitFor(host, "美联储官员：年内或维持宽松政策不变");
        int before = rows(host, "rv_news_list");
        String url = DMConfig.NEWS_LIST_URL;
        DMMainActivity main = (DMMainActivity) host.activity();
        try {
            // Neither an unreachable feed nor a non-JSON body may clear or change the list already
            // shown.
            DMConfig.NEWS_LIST_URL = "http://data.finfeed.example/no_such_feed";
            main.newsAllFragment.initData();
            host.pump(1500);
            DMConfig.NEWS_LIST_URL = "http://data.finfeed.example/not_json.png";
            main.newsAllFragment.initData();
            host.pump(1500);
            assertEquals(before, rows(host, "rv_news_list"));
            assertTrue(host.screen().contains("美联储官员：年内或维持宽松政策不变"));
            // a well-formed answer without "value"
            DMConfig.NEWS_LIST_URL = "http://data.finfeed.example/video_types";
            main.newsAllFragment.initData();
            host.pump(1500);
            // Such an answer empties the list: 0 rows.
            assertEquals(0, rows(host, "rv_news_list"));
        } finally {
            // Restored even when an assertion fails.
            DMConfig.NEWS_LIST_URL = url;
        }
    }

    @Test
    public void videoTabShowsBothPagesAndAVideoOpensThePlayer() throws Exception {
        AppHost host = new AppHost().launchMain();
        host.step("tap:ll_tabbar_video");
        String s = waitFor(host, "一分钟看懂非农数据");
        // The first video page's tab is selected by default.
        assertTrue(host.find("tv_position_tab_hold").isSelected());
        assertTrue(s, s.contains("财经快讯") && s.contains("MACD战法专辑"));
        // a category shows its videos
        ((RecyclerView) host.find("rv_video_types")).getChildAt(1).performClick();
        waitFor(host, "MACD背离");
        assertFalse(host.screen().contains("一分钟看懂非农数据"));
        // a failed video feed leaves the list as it was
        String url = DMConfig.VIDEO_LIST_URL;
        try {
            DMConfig.VIDEO_LIST_URL = "http://data.finfeed.example/no_such_feed?";
            ((RecyclerView) host.find("rv_video_types")).getChildAt(2).performClick();
            host.pump(1500);
            // After the failed request, the category's old videos are still listed.
            assertTrue(host.screen().contains("MACD背离"));
        } finally {
            DMConfig.VIDEO_LIST_URL = url;
        }
        host.step("tap:tv_position_tab_closed");
        s = waitFor(host, "《走近科创，你我同行》");
        assertTrue(host.find("tv_position_tab_closed").isSelected());
        assertFalse(host.find("tv_position_tab_hold").isSelected());
        host.step("tap:tv_position_tab_hold");
        host.step("tap:ll_video_item");
        s = waitFor(host, "MACD称为异同移动平均线");
        assertTrue(s, host.activity() instanceof VideoPlayActivity);
    }

    @Test
    public void bannerBuiltInItemsOpenThePlayerAndAnArticle() throws Exception {
        AppHost host = new AppHost().launchMain();
        // The banner advances by itself, so the test waits for the third of six items before
        // tapping.
        waitFor(host, "[3/6]");
        host.step("tap:banner_ads");
        String s = waitFor(host, "《走近科创，你我同行》");
        assertTrue(s, host.activity() instanceof VideoPlayActivity);
        host.step("back");
        // Then it waits for the sixth item, which should open an article instead of the player.
        waitFor(host, "[6/6]");
        host.step("tap:banner_ads");
        s = waitFor(host, "美元指数跌至两年半低位");
        assertTrue(s, host.activity() instanceof NewsDisplayActivity);
    }
}
