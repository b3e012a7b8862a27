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

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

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
 * Issue 4: start-up, the login session and its ends. Jobs that log in an account or stop the server
 * use a stand-in of their own on a free port, so the shared one's sessions are left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {
    private static final String HTTP = DMConfig.HTTP_URL, WS = DMConfig.WS_URL, CHECK = DMConfig.CHECK_CONFIG_URL;
    private static Process own, ownSwitch;
    private static int ownPort, switchPort;
    private final List<Disposable> subs = new ArrayList<>();
    private AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.ensureServer();
        DMConfig.HTTP_URL = HTTP;
        DMConfig.WS_URL = WS;
        DMConfig.CHECK_CONFIG_URL = CHECK;
        DMConfig.APP_NO = "dm03";
        DMManager.getInstance().mjConfig = null;
        HttpUtils.errCodeMap = null;
    }

    @After
    public void tearDown() {
        for (Disposable d : subs) d.dispose();
        for (int i = host.stack.size() - 1; i >= 0; i--) {
            if (host.stack.get(i).get().isDestroyed()) continue;
            if (i == host.stack.size() - 1) host.stack.get(i).pause().stop();
            host.stack.get(i).destroy();
        }
        DMLoginManager.getInstance().removeCallBack();
        QuoteClient.getInstance().closeWs();
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Starts (again) a stand-in of this test's own on {@code port} with the config {@code name}. */
    private static Process startServer(Process p, int port, String name) throws Exception {
        if (p != null && p.isAlive()) return p;
        ProcessBuilder b = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "" + port, "--config", name)
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server-" + port + ".log"));
        p = b.start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return p;
            } catch (Exception e) {
                // not up yet
            }
        }
        throw new IllegalStateException("own stand-in did not start");
    }

    /** Points the app at this test's own stand-in and skips the config file (saved date is newer). */
    private void useOwnServer() throws Exception {
        if (ownPort == 0) ownPort = freePort();
        own = startServer(own, ownPort, "default");
        DMConfig.HTTP_URL = "http://api.dm.example:" + ownPort + "/api/";
        DMConfig.WS_URL = "ws://ws.dm.example:" + ownPort + "/ws";
        DMConfig.CHECK_CONFIG_URL = "http://config.dm.example:" + ownPort + "/checkConfig";
        SpUtils.getInstance().setConfigDate(Long.MAX_VALUE);
    }

    private void savedLogin(String name, String password, String type) {
        SpUtils.getInstance().setLoginName(name);
        SpUtils.getInstance().setLoginPassword(name, password);
        SpUtils.getInstance().setLoginType(name, type);
    }

    private <T> List<T> events(String name, Class<T> cls) {
        List<T> got = Collections.synchronizedList(new ArrayList<>());
        subs.add(RxBus.getInstance().register(name, cls).subscribe(got::add));
        return got;
    }

    private void waitFor(String what, long ms, BooleanSupplier ok) {
        long end = System.currentTimeMillis() + ms;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(what + "\n" + host.screen());
            host.pump(200);
        }
    }

    private void waitForMain() {
        waitFor("main screen", 30000, () -> host.activity() instanceof DMMainActivity);
    }

    private String accountType() {
        return DMLoginManager.getInstance().accountType;
    }

    @Test
    public void startWithNewerConfigAppliesItAndLogsInAsVisitor() {
        host.grantPermissions = false;
        host.launch(0);
        waitForMain();
        assertTrue(HttpUtils.errCodeMap != null && !HttpUtils.errCodeMap.isEmpty());
        assertTrue(SpUtils.getInstance().getVirtualAcc1().containsKey("13800000000"));
        assertEquals(1700000000000L, SpUtils.getInstance().getConfigDate());
        assertNotNull(DMManager.getInstance().mjConfig);
        assertEquals("http://api.dm.example/api/", SpUtils.getInstance().getHttpUrl());
        assertEquals("visitor", accountType());
    }

    @Test
    public void configNotNewerLogsInAsVisitorWithFreshTokenAndLoginData() {
        SpUtils.getInstance().setConfigDate(Long.MAX_VALUE);
        SpUtils.getInstance().setToken("stale");
        List<String> suc = events("Login_suc", String.class);
        host.launch(0);
        waitForMain();
        assertEquals(1, suc.size());
        assertNull(DMManager.getInstance().mjConfig);
        assertNotEquals("stale", SpUtils.getInstance().getToken());
        assertTrue(SpUtils.getInstance().getToken().length() > 0);
        assertNotNull(DMManager.getInstance().accountInfo);
        for (long id : new long[]{573004, 573032, 573014}) {
            assertNotNull(DMManager.getInstance().getGroupSymbolBySymbolId(id));
        }
    }

    @Test
    public void rejectedConfigCheckOpensCachedSwitchUrl() {
        DMConfig.APP_NO = "unknown";
        SpUtils.getInstance().setSwitchUrl("http://web.dm.example/switch?cached=1");
        host.launch(0);
        waitFor("web shell", 20000, () -> host.activity() instanceof MainActivity);
        assertEquals("http://web.dm.example/switch?cached=1", host.activity().getIntent().getStringExtra("url"));
    }

    @Test
    public void switchConfigOpensWebShellOnItsUrl() throws Exception {
        if (switchPort == 0) switchPort = freePort();
        ownSwitch = startServer(ownSwitch, switchPort, "switch");
        DMConfig.CHECK_CONFIG_URL = "http://config.dm.example:" + switchPort + "/checkConfig";
        host.launch(0);
        waitFor("web shell", 20000, () -> host.activity() instanceof MainActivity);
        assertEquals("http://web.dm.example/switch", host.activity().getIntent().getStringExtra("url"));
        assertEquals("http://web.dm.example/switch", SpUtils.getInstance().getSwitchUrl());
    }

    @Test
    public void loginFailuresRetryAsVisitorThenShowNetError() throws Exception {
        int closed = freePort();
        DMConfig.CHECK_CONFIG_URL = "http://config.dm.example:" + closed + "/checkConfig";
        DMConfig.HTTP_URL = "http://api.dm.example:" + closed + "/api/";
        List<String> fails = events("Login_Fail", String.class);
        host.launch(0);
        String netError = AppHost.app().getString(R.string.net_error);
        waitFor("net_error toast", 20000, () -> host.screen() != null && host.log.indexOf("toast: " + netError) >= 0);
        assertEquals(4, fails.size());
    }

    @Test
    public void refusedWebsocketLoginPostsLoginFail() {
        List<String> fails = events("Login_Fail", String.class);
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
        waitFor("Login_Fail", 10000, () -> !fails.isEmpty());
        assertEquals("密码错误", fails.get(0));
    }

    @Test
    public void signOutLogsInAgainAsVisitor() throws Exception {
        useOwnServer();
        savedLogin("demo001", "123456a", "demo");
        host.launch(0);
        waitForMain();
        assertEquals("demo", accountType());
        host.step("tap:ll_tabbar_mine");
        host.step("tap:tv_sign_out");
        host.step("tap:tv_action");
        waitFor("visitor login", 20000, () -> "visitor".equals(accountType()));
        assertTrue(host.activity() instanceof DMMainActivity);
    }

    @Test
    public void secondLoginOfTheAccountForcesLogout() throws Exception {
        useOwnServer();
        savedLogin("demo001", "123456a", "demo");
        host.launch(0);
        waitForMain();
        assertEquals("demo", accountType());
        WebSocket other = new OkHttpClient().newWebSocket(new Request.Builder().url(DMConfig.WS_URL).build(),
                new WebSocketListener() {
                });
        other.send("{\"msg_code\":\"login\",\"content\":{\"company_id\":1,\"login_name\":\"demo001\","
                + "\"password\":\"123456a\",\"user_type\":1}}");
        waitFor("force logout dialog", 20000, () -> host.dialog() != null);
        assertTrue(host.screen().contains("您的账号已在其他设备登录"));
        waitFor("demo visitor login", 20000, () -> "visitor".equals(accountType()));
        host.step("tap:tv_positive");
        waitFor("login screen", 10000, () -> host.activity() instanceof DMLoginActivity);
        other.close(1000, "");
    }

    @Test
    public void heartbeatKeepsSessionAndDroppedSocketReconnects() throws Exception {
        useOwnServer();
        List<String> suc = events("Login_suc", String.class);
        List<String> netChanged = events("net_changed", String.class);
        host.launch(0);
        waitForMain();
        Field last = QuoteClient.class.getDeclaredField("lastHeartTime");
        last.setAccessible(true);
        long loggedIn = last.getLong(QuoteClient.getInstance());
        waitFor("pong after 25 s", 40000, () -> {
            try {
                return last.getLong(QuoteClient.getInstance()) > loggedIn + 20000;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        own.destroy();
        own.waitFor();
        waitFor("net_changed after 5 tries", 30000, () -> !netChanged.isEmpty());
        assertEquals(5, QuoteClient.getInstance().connectTimes);
        own = startServer(own, ownPort, "default");
        AppHost.app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor("login again", 20000, () -> suc.size() == 2);
        assertEquals(QuoteClient.WsStatus.CONNECT_SUCCESS, QuoteClient.getInstance().status);
    }
}
