/*
 * Exercises start-up, login and the quote websocket against local HTTP servers. It covers the
 * config check and its outcomes (a visitor login, the web shell on a switch URL, a net error after
 * retries), token expiry, socket reconnect counts, forced logout and heartbeats. setUp restores
 * the DMConfig URLs and app number from values captured when the class loads, and tearDown
 * disposes subscriptions, closes the host, drops the login callback and closes the socket, so
 * these statics start each test alike. RxBus events such as Login_suc, Login_Fail and net_changed
 * are gathered into synchronized lists and counted. Tests that log in an account use a separate
 * server process whose port sits in static fields.
 */
package com.fentaza.dmdemo;

import android.content.Intent;

import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.http.HttpUtils;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.websocket.QuoteClient;
import com.fentaza.dm.websocket.callback.WSInitCallback;
import com.fentaza.dmdemo.ui.activity.DMLoginActivity;
import com.fentaza.dmdemo.ui.activity.DMMainActivity;
import com.fentaza.dmdemo.ui.mj03.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Start-up, the login session and its ends. Jobs that log in an account or stop the server
 * use a stand-in of their own on a free port, so the shared one's sessions are left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {
    /**
     * Captured once at class load, before any test changes them, and written back in setUp because
     * several tests point the URLs at other ports.
     */
    private static final String HTTP = DMConfig.HTTP_URL, WS = DMConfig.WS_URL, CHECK = DMConfig.CHECK_CONFIG_URL;
    /**
     * Shared by all tests of the class: the process is restarted only after it has exited, and the
     * port is chosen once so a restarted process listens where the app already points.
     */
    private static Process own;
    private static int ownPort;
    /**
     * Subscriptions made by events(). They are disposed in tearDown so later posts do not fill an
     * earlier test's lists.
     */
    private final List<Disposable> subs = new ArrayList<>();
    private AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.ensureServer();
        DMConfig.HTTP_URL = HTTP;
        DMConfig.WS_URL = WS;
        DMConfig.CHECK_CONFIG_URL = CHECK;
        DMConfig.APP_NO = "dm03";
        // Clearing mjConfig and errCodeMap lets a test tell whether start-up loaded a config.
        DMManager.getInstance().mjConfig = null;
        HttpUtils.errCodeMap = null;
    }

    @After
    public void tearDown() {
        for (Disposable d : subs) d.dispose();
        host.close();
        DMLoginManager.getInstance().removeCallBack();
        QuoteClient.getInstance().closeWs();
    }

    /** Points the app at this test's own stand-in, started once (again after a test stops it). */
    private void useOwnServer() throws Exception {
        if (ownPort == 0) ownPort = AppHost.freePort();
        // The isAlive check restarts the process after the heartbeat test has destroyed it.
        if (own == null || !own.isAlive()) own = AppHost.startServer(ownPort, "default");
        host.useServer(ownPort);
    }

    private void savedLogin(String name, String password, String type) {
        SpUtils.getInstance().setLoginName(name);
        SpUtils.getInstance().setLoginPassword(name, password);
        SpUtils.getInstance().setLoginType(name, type);
    }

    /** An HTTP server on a free port that gives {@code answer[0]} to every request and counts them. */
    private HttpServer answering(String[] answer, AtomicInteger asked) throws Exception {
        // Port 0 lets the system choose a free loopback port, and tests read it back from
        // getAddress to build URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            asked.incrementAndGet();
            // answer is an array so a test can change the reply between requests; each request
            // reads answer[0] afresh.
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        return server;
    }

    private <T> List<T> events(String name, Class<T> cls) {
        // The list is synchronized because the subscriber adds to it while the test polls it.
        List<T> got = Collections.synchronizedList(new ArrayList<>());
        subs.add(RxBus.getInstance().register(name, cls).subscribe(got::add));
        return got;
    }

    private String accountType() {
        return DMLoginManager.getInstance().accountType;
    }

    @Test
    public void startWithNewerConfigAppliesItAndLogsInAsVisitor() {
        // Permissions are withheld for this launch, and the checks below still expect the config
        // to load and the visitor login to finish.
        host.grantPermissions = false;
        host.launchMain();
        assertTrue(HttpUtils.errCodeMap != null && !HttpUtils.errCodeMap.isEmpty());
        assertTrue(SpUtils.getInstance().getVirtualAcc1().containsKey("13800000000"));
        // The saved config date becomes the one served by the check, because it is newer than the
        // saved one.
        assertEquals(1700000000000L, SpUtils.getInstance().getConfigDate());
        assertNotNull(DMManager.getInstance().mjConfig);
        assertEquals("http://api.dm.example/api/", SpUtils.getInstance().getHttpUrl());
        assertEquals("visitor", accountType());
    }

    @Test
    public void configNotNewerLogsInAsVisitorWithFreshTokenAndLoginData() {
        // A saved date of Long.MAX_VALUE means no served config counts as newer, so mjConfig stays
        // null. The stale token must still be replaced and exactly one Login_suc posted.
        SpUtils.getInstance().setConfigDate(Long.MAX_VALUE);
        SpUtils.getInstance().setToken("stale");
        List<String> suc = events("Login_suc", String.class);
        host.launchMain();
        assertEquals(1, suc.size());
        assertNull(DMManager.getInstance().mjConfig);
        assertNotEquals("stale", SpUtils.getInstance().getToken());
        assertTrue(SpUtils.getInstance().getToken().length() > 0);
        assertNotNull(DMManager.getInstance().accountInfo);
        // Each of these symbol ids must resolve after the login data loads.
        for (long id : new long[]{573004, 573032, 573014}) {
            assertNotNull(DMManager.getInstance().getGroupSymbolBySymbolId(id));
        }
    }

    @Test
    public void rejectedConfigCheckOpensCachedSwitchUrl() {
        // An unknown app number makes the check reject start-up, so the app falls back to the
        // switch URL saved beforehand.
        DMConfig.APP_NO = "unknown";
        SpUtils.getInstance().setSwitchUrl("http://web.dm.example/switch?cached=1");
        host.launch(0);
        host.waitFor("web shell", 20000, () -> host.activity() instanceof MainActivity);
        assertEquals("http://web.dm.example/switch?cached=1", host.activity().getIntent().getStringExtra("url"));
    }

    @Test
    public void switchConfigOpensWebShellOnItsUrl() throws Exception {
        int switchPort = AppHost.freePort();
        // A second server in switch mode answers the check. Both the url extra and the saved
        // switch URL must then hold its switch address.
        AppHost.startServer(switchPort, "switch");
        DMConfig.CHECK_CONFIG_URL = "http://config.dm.example:" + switchPort + "/checkConfig";
        host.launch(0);
        host.waitFor("web shell", 20000, () -> host.activity() instanceof MainActivity);
        assertEquals("http://web.dm.example/switch", host.activity().getIntent().getStringExtra("url"));
        assertEquals("http://web.dm.example/switch", SpUtils.getInstance().getSwitchUrl());
    }

    @Test
    public void loginFailuresRetryAsVisitorThenShowNetError() throws Exception {
        int closed = AppHost.freePort();
        // Nothing is started on this port, so the config check and every login attempt fail to
        // connect. Four Login_Fail events come before the net_error toast.
        DMConfig.CHECK_CONFIG_URL = "http://config.dm.example:" + closed + "/checkConfig";
        DMConfig.HTTP_URL = "http://api.dm.example:" + closed + "/api/";
        List<String> fails = events("Login_Fail", String.class);
        host.launch(0);
        String netError = AppHost.app().getString(R.string.net_error);
        host.waitFor("net_error toast", 20000, () -> host.screen() != null && host.log.indexOf("toast: " + netError) >= 0);
        assertEquals(4, fails.size());
    }

    @Test
    public void loginAnswers401OnceMoreWithoutTokenAndLogsInWithoutTransConfig() throws Exception {
        String[] answer = {"{\"code\":\"401\",\"msg\":\"登录已过期\",\"data\":null}"};
        AtomicInteger asked = new AtomicInteger();
        // Every request gets the 401 body. Two counted requests means one more request is sent
        // after the 401, and then the server's message becomes the only failure event.
        HttpServer api = answering(answer, asked);
        DMConfig.HTTP_URL = "http://api.dm.example:" + api.getAddress().getPort() + "/api/";
        List<String> fails = events("Login_Fail", String.class);
        try {
            SpUtils.getInstance().setToken("stale");
            DMLoginManager.getInstance().login(AppHost.app(), "demo001", "123456a", "demo");
            host.waitFor("Login_Fail", 10000, () -> !fails.isEmpty());
            host.pump(1000);
            assertEquals(2, asked.get());
            assertEquals("[登录已过期]", fails.toString());
            // From here every request gets this body, the company info request included. Login
            // must still set accountNo to 80001, while the getCompanyInfoFail toast shows.
            answer[0] = "{\"code\":\"0\",\"data\":{\"authorization\":\"t1\",\"toKenCompanyInfoVo\":"
                    + "{\"accountType\":\"demo\",\"accountNo\":\"\",\"accountDemoNo\":\"80001\"}}}";
            DMLoginManager.getInstance().login(AppHost.app(), "demo001", "123456a", "demo");
            host.waitFor("demo account", 10000, () -> "80001".equals(DMLoginManager.getInstance().accountNo));
            assertTrue(ShadowToast.showedToast(AppHost.app().getString(R.string.getCompanyInfoFail)));
        } finally {
            api.stop(0);
        }
    }

    @Test
    public void handshakeAnsweredByPlainHttpReconnectsOnceEachTime() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // A plain HTTP reply fails every websocket handshake.
        HttpServer plain = answering(new String[]{"not a websocket"}, asked);
        DMConfig.WS_URL = "ws://api.dm.example:" + plain.getAddress().getPort() + "/";
        List<String> netChanged = events("net_changed", String.class);
        try {
            // With connectTimes reset, six requests arrive, the first attempt plus five
            // reconnects, and net_changed is posted once. Pumping 2 s more must add neither
            // attempts nor events.
            QuoteClient.getInstance().connectTimes = 0;
            QuoteClient.getInstance().init(AppHost.app(), new WSInitCallback() {
                @Override
                public void initSuccess() {
                }

                @Override
                public void initFailure(String errorMsg) {
                }
            });
            host.waitFor("net_changed after 5 tries", 20000, () -> !netChanged.isEmpty());
            host.pump(2000);
            assertEquals(1, netChanged.size());
            assertEquals(6, asked.get());
        } finally {
            plain.stop(0);
        }
    }

    @Test
    public void refusedWebsocketLoginPostsLoginFail() {
        List<String> fails = events("Login_Fail", String.class);
        // A demo account with a wrong password is set directly, and the socket login is sent once
        // init succeeds. The refusal message becomes the Login_Fail payload.
        DMLoginManager.getInstance().accountType = "demo";
        DMLoginManager.getInstance().accountNo = "80001";
        SpUtils.getInstance().setCurPasswd("wrong-password");
        QuoteClient.getInstance().init(AppHost.app(), new WSInitCallback() {
            @Override
            public void initSuccess() {
                DMLoginManager.getInstance().sendLogin();
            }

            @Override
            public void initFailure(String errorMsg) {
            }
        });
        host.waitFor("Login_Fail", 10000, () -> !fails.isEmpty());
        assertEquals("密码错误", fails.get(0));
    }

    @Test
    public void signOutLogsInAgainAsVisitor() throws Exception {
        useOwnServer();
        savedLogin("demo001", "123456a", "demo");
        host.launchMain();
        assertEquals("demo", accountType());
        host.step("tap:ll_tabbar_mine");
        // Sign-out asks for confirmation through tv_action, then logs in again as visitor and
        // stays on the main screen.
        host.step("tap:tv_sign_out");
        host.step("tap:tv_action");
        host.waitFor("visitor login", 20000, () -> "visitor".equals(accountType()));
        assertTrue(host.activity() instanceof DMMainActivity);
    }

    @Test
    public void secondLoginOfTheAccountForcesLogout() throws Exception {
        useOwnServer();
        savedLogin("demo001", "123456a", "demo");
        host.launchMain();
        assertEquals("demo", accountType());
        // A second socket logs the same account in. The app must show the forced logout dialog,
        // fall back to a visitor login, and open the login screen from tv_positive.
        WebSocket other = new OkHttpClient().newWebSocket(new Request.Builder().url(DMConfig.WS_URL).build(),
                new WebSocketListener() {
                });
        other.send("{\"msg_code\":\"login\",\"content\":{\"company_id\":1,\"login_name\":\"demo001\","
                + "\"password\":\"123456a\",\"user_type\":1}}");
        host.waitFor("force logout dialog", 20000, () -> host.dialog() != null);
        assertTrue(host.screen().contains("您的账号已在其他设备登录"));
        host.waitFor("demo visitor login", 20000, () -> "visitor".equals(accountType()));
        host.step("tap:tv_positive");
        host.waitFor("login screen", 10000, () -> host.activity() instanceof DMLoginActivity);
        other.close(1000, "");
    }

    @Test
    public void heartbeatKeepsSessionAndDroppedSocketReconnects() throws Exception {
        useOwnServer();
        List<String> suc = events("Login_suc", String.class);
        List<String> netChanged = events("net_changed", String.class);
        host.launchMain();
        // lastHeartTime is private. The wait passes once it moves more than 20 s past its value at
        // login, meaning a later heartbeat reply arrived. The lambda wraps the checked exception
        // because the condition cannot throw it.
        Field last = QuoteClient.class.getDeclaredField("lastHeartTime");
        last.setAccessible(true);
        long loggedIn = last.getLong(QuoteClient.getInstance());
        host.waitFor("pong after 25 s", 40000, () -> {
            try {
                return last.getLong(QuoteClient.getInstance()) > loggedIn + 20000;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // Killing the server drops the socket. After five reconnect attempts net_changed is posted
        // and connectTimes reads 5.
        own.destroy();
        own.waitFor();
        host.waitFor("net_changed after 5 tries", 30000, () -> !netChanged.isEmpty());
        assertEquals(5, QuoteClient.getInstance().connectTimes);
        // The server restarts on the same port, and a connectivity broadcast must lead to a second
        // Login_suc and the CONNECT_SUCCESS status.
        own = AppHost.startServer(ownPort, "default");
        AppHost.app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        host.waitFor("login again", 20000, () -> suc.size() == 2);
        assertEquals(QuoteClient.WsStatus.CONNECT_SUCCESS, QuoteClient.getInstance().status);
    }
}
