/*
 * Tests for the Mine tab, virtual account sign-in and registration, saved login names, password
 * reset and change, and the settings pages. Each test gets its own AppHost from the instance
 * field. setUp puts back the DMConfig URLs captured when the class loaded, so a test that pointed
 * the app at another server leaves no trace in the next. tearDown closes the host, drops the login
 * manager's callback and closes the quote websocket. The two tests that change a server password
 * run against a second server process held in static fields, so the accounts on the shared server
 * stay as they are.
 */
package com.fentaza.dmdemo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.http.DMHttpService;
import com.fentaza.dm.http.bean.AccountProperties;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.websocket.QuoteClient;
import com.fentaza.dmdemo.ui.activity.DMAssetsActivity;
import com.fentaza.dmdemo.ui.activity.DMCloseSettingsActivity;
import com.fentaza.dmdemo.ui.activity.DMContractUs;
import com.fentaza.dmdemo.ui.activity.DMLoginActivity;
import com.fentaza.dmdemo.ui.activity.DMMainActivity;
import com.fentaza.dmdemo.ui.activity.DMPrivacyActivity;
import com.fentaza.dmdemo.ui.activity.DMSettingsActivity;
import com.fentaza.dmdemo.ui.activity.DMUserAgreementActivity;
import com.fentaza.dmdemo.ui.activity.DMWebPageActivity;
import com.fentaza.dmdemo.utils.PasswdStength;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab, virtual accounts and settings. Jobs that change a server password use a
 * stand-in of their own on a free port, so the shared one's accounts stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Read once at class initialization, before any test can redirect the app, and used by setUp
     * to restore the defaults.
     */
    private static final String HTTP = DMConfig.HTTP_URL, WS = DMConfig.WS_URL, CHECK = DMConfig.CHECK_CONFIG_URL;
    /**
     * Static so the process and its port outlive a single test instance. ownPort 0 means no port
     * has been picked yet.
     */
    private static Process own;
    private static int ownPort;
    /**
     * JUnit makes a new instance per test method, so each test starts with a fresh host.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.ensureServer();
        DMConfig.HTTP_URL = HTTP;
        DMConfig.WS_URL = WS;
        DMConfig.CHECK_CONFIG_URL = CHECK;
        // Resets the colour mode because the settings test switches it.
        DMConfig.COLOR_STATUS = 1;
    }

    @After
    public void tearDown() {
        // Closes the host first, then removes the login callback and the websocket, which could
        // otherwise keep acting on a closed screen.
        host.close();
        DMLoginManager.getInstance().removeCallBack();
        QuoteClient.getInstance().closeWs();
    }

    /** Points the app at a stand-in of this test's own, started once (again after a test stops it). */
    private void useOwnServer() throws Exception {
        // The port is picked once, so the server's log file name stays the same across tests. The
        // process is started again if a test destroyed it.
        if (ownPort == 0) ownPort = AppHost.freePort();
        if (own == null || !own.isAlive()) own = AppHost.startServer(ownPort, "default");
        host.useServer(ownPort);
    }

    /** Launches the app, waits for the main screen and opens the Mine tab. */
    private void openMine() throws Exception {
        host.launchMain().step("tap:ll_tabbar_mine");
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private boolean shown(String id) {
        return host.find(id).isShown();
    }

    private void waitToast(String text) {
        // Toasts are read from the host's log as "toast: <text>" lines, so a toast shown at any
        // time during the test matches.
        host.waitFor("toast " + text, 5000, () -> host.screen() != null && host.log.indexOf("toast: " + text) >= 0);
    }

    private void step(String... steps) throws Exception {
        // Runs the steps in order and stops at the first one that throws.
        for (String s : steps) host.step(s);
    }

    @Test
    public void mineTabShowsZonesRowsAssetsContactAndSettings() throws Exception {
        openMine();
        assertTrue(shown("ll_guest_zone"));
        SpUtils.getInstance().setCurNumb("13900000001");
        // Setting the current number and posting the "virtual_login" event switches the tab to the
        // virtual zone without going through the login screen.
        RxBus.getInstance().post("virtual_login", "13900000001");
        host.pump(300);
        assertTrue(shown("ll_virtual_zone") && !shown("ll_guest_zone"));
        assertEquals("13900000001", text("tv_virtual_numb"));
        ViewGroup rows = (ViewGroup) host.find("recycler_list");
        // One row is expected per entry of the manager's mine data list.
        assertEquals(DMLoginManager.getInstance().getMineDataList().size(), rows.getChildCount());
        // The first row should open the web page screen with that entry's URL in the "webUrl"
        // extra.
        rows.getChildAt(0).performClick();
        host.pump(500);
        assertTrue(host.activity() instanceof DMWebPageActivity);
        assertEquals(DMLoginManager.getInstance().getMineDataList().get(0).getUrl(),
                host.activity().getIntent().getStringExtra("webUrl"));
        step("back", "tap:rl_assets");
        assertTrue(host.screen().contains("可用保证金") && host.activity() instanceof DMAssetsActivity);
        step("back", "tap:ll_4");
        assertTrue(host.activity() instanceof DMContractUs);
        // Deposit while signed out should only toast and stay on the Mine tab.
        step("back", "tap:tv_deposit");
        waitToast("请先登录");
        step("tap:ll_5");
        assertTrue(host.activity() instanceof DMSettingsActivity);
    }

    @Test
    public void loginWarnsOnEmptyNameToastsWrongPasswordThenShowsNumber() throws Exception {
        openMine();
        // Stores the account on the device, so the sign-in below is checked against this local
        // password.
        SpUtils.getInstance().saveOrUpdateVirtualAcc("13900000001", "abc12345");
        step("tap:tv_go_login", "tap:btn_login");
        // An empty name shows a dialog rather than a toast. Tapping tv_positive dismisses it
        // before the fields are filled.
        assertTrue(host.screen().contains("dialog: [提示] [请输入手机号码或邮箱]"));
        step("tap:tv_positive", "text:et_phone=13900000001", "text:et_passwd=abc99999", "tap:btn_login");
        waitToast("密码错误，请重新输入！");
        step("text:et_passwd=abc12345", "tap:btn_login");
        host.waitFor("back on Mine", 5000, () -> host.activity() instanceof DMMainActivity);
        assertEquals("13900000001", text("tv_virtual_numb"));
    }

    @Test
    public void loginNamesAreFilteredPickedAndDeleted() throws Exception {
        openMine();
        // Sets the current name "13800" and the saved list. Typing "138" should offer names that
        // contain it: "13800" and "2138" are shown, "999" is left out, and "138" itself, which
        // equals the typed text, is left out too.
        SpUtils.getInstance().setLoginList("13800", "", new ArrayList<>(Arrays.asList("138", "2138", "999")));
        SpUtils.getInstance().setListPassword("13800", "p13800a");
        step("tap:tv_go_login", "text:et_phone=138");
        PopupWindow pop = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ViewGroup list = (ViewGroup) pop.getContentView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("13800", "2138"), names);
        // Deleting "2138" from the popup removes it from storage. The stored list then reads the
        // current name first, followed by the remaining saved names.
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        assertEquals(Arrays.asList("13800", "138", "999"), SpUtils.getInstance().getLoginList());
        // Picking a name fills both the phone and the password saved for that name, and closes the
        // popup.
        list.getChildAt(0).performClick();
        host.pump(300);
        assertFalse(pop.isShowing());
        assertEquals("13800", text("et_phone"));
        assertEquals("p13800a", text("et_passwd"));
    }

    @Test
    public void registerSignsInAndRefusesAnExistingNumber() throws Exception {
        openMine();
        step("tap:tv_go_register", "text:et_phone=13900000001", "text:et_passwd=abc12345",
                "text:et_repeat_password=abc12345", "tap:btn_commit");
        host.waitFor("back on Mine", 5000, () -> host.activity() instanceof DMMainActivity);
        assertEquals("13900000001", text("tv_virtual_numb"));
        // Registration saves the password in the local virtual account map under the number.
        assertEquals("abc12345", SpUtils.getInstance().getVirtualAcc1().get("13900000001"));
        step("tap:tv_go_register", "text:et_phone=13900000001", "text:et_passwd=abc99999",
                "text:et_repeat_password=abc99999", "tap:btn_commit");
        waitToast("账户已存在，请直接登录");
        // A second registration with the same number is refused and must not overwrite the stored
        // password.
        assertEquals("abc12345", SpUtils.getInstance().getVirtualAcc1().get("13900000001"));
    }

    @Test
    public void forgotPasswordResetsWithTheIssuedCode() throws Exception {
        // The reset changes a password on the server, so it runs against this class's own server.
        useOwnServer();
        openMine();
        step("tap:tv_go_login", "tap:tv_go_password", "text:et_real_phone=13900000002", "tap:tv_get_verify_code");
        waitToast("验证码已发送");
        // After sending, the code button shows a countdown that ends in "s".
        assertTrue(text("tv_get_verify_code").endsWith("s"));
        File log = new File("target/stub-server-" + ownPort + ".log");
        Matcher m = Pattern.compile("verify code for 13900000002: (\\d{6})").matcher(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
        String code = null;
        while (m.find()) code = m.group(1);
        step("text:et_real_verify_code=" + code, "tap:btn_next_step");
        host.waitFor("step 2", 5000, () -> shown("ll_step2"));
        step("text:et_new_password=abc12345", "text:et_repeat_password=abc12345", "tap:btn_confirm");
        host.waitFor("success panel", 5000, () -> shown("ll_success"));
    }

    /** Logs in over HTTP as the start screen does; true when the server accepts the password. */
    private boolean httpLogin(String password) {
        // The reference stays null until a callback runs, so the wait can tell "no answer yet"
        // from a refusal.
        AtomicReference<Boolean> ok = new AtomicReference<>();
        DMHttpService.getAccountProperties("demo001", password, "demo", new HttpCallBack<AccountProperties>() {
            @Override
            public void onSuccess(AccountProperties data) {
                ok.set(true);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ok.set(false);
            }
        });
        host.waitFor("login answer", 10000, () -> ok.get() != null);
        return ok.get();
    }

    @Test
    public void changePasswordLetsOnlyTheNewOneLogIn() throws Exception {
        useOwnServer();
        // A saved login of type "demo" makes launch sign in to the server as that account, which
        // the assertion on accountType confirms.
        SpUtils.getInstance().setLoginName("demo001");
        SpUtils.getInstance().setLoginPassword("demo001", "123456a");
        SpUtils.getInstance().setLoginType("demo001", "demo");
        SpUtils.getInstance().setCurNumb("13900000001");
        openMine();
        assertEquals("demo", DMLoginManager.getInstance().accountType);
        step("tap:ll_5", "tap:ll_update_password", "text:et_old_password=123456a", "text:et_new_password=123456b",
                "text:et_repeat_password=123456b", "tap:btn_commit");
        host.waitFor("login screen", 5000, () -> host.activity() instanceof DMLoginActivity);
        waitToast("密码修改成功");
        // Only the new password may sign in afterwards.
        assertFalse(httpLogin("123456a"));
        assertTrue(httpLogin("123456b"));
        // Stops the server, since it now holds the changed password. The next useOwnServer then
        // starts a new process.
        own.destroy();
    }

    @Test
    public void settingsChangeColourShowPagesAndSignOut() throws Exception {
        SpUtils.getInstance().setCurNumb("13900000001");
        openMine();
        // Opens the colour settings and picks the first item, which the assertions expect to be
        // colour type 2.
        step("tap:ll_5", "tap:ll_change_color", "tap:tv_item");
        assertEquals("红涨绿跌", text("tv_color_status"));
        assertEquals(2, SpUtils.getInstance().getColorType());
        // Picking the "close all" option stores close type 1 and stays on the close settings
        // screen.
        step("tap:ll_close_setting", "tap:rb_close_all");
        assertTrue(host.activity() instanceof DMCloseSettingsActivity);
        assertEquals(1, SpUtils.getInstance().getCloseType());
        step("back", "tap:ll_privacy");
        assertTrue(host.activity() instanceof DMPrivacyActivity && text("tv_privacy").length() > 100);
        assertEquals("隐私政策", text("tv_title"));
        step("back", "tap:ll_user_agreement");
        assertTrue(host.activity() instanceof DMUserAgreementActivity && text("tv_agreement").length() > 100);
        step("back", "tap:ll_clear_cache", "tap:tv_positive");
        waitToast("清除缓存成功！");
        // Signing out and confirming clears the current number to "" and brings back the guest
        // zone.
        step("tap:tv_sign_out", "tap:tv_action");
        host.waitFor("back on Mine", 5000, () -> host.activity() instanceof DMMainActivity);
        assertTrue(shown("ll_guest_zone") && !shown("ll_virtual_zone"));
        assertEquals("", SpUtils.getInstance().getCurNumb());
    }

    @Test
    public void passwordRulesAndStrengthLevels() {
        // The cases accept passwords of 6 to 16 characters that mix letters with digits or
        // symbols. They refuse 5 or 17 characters, letters only, digits only, a space and a CJK
        // character.
        for (String ok : new String[]{"abc123", "A1f7C8v4E5h8X5n1", "a1!@#$"}) assertTrue(ok, PasswdStength.isPassword(ok));
        for (String bad : new String[]{"abc12", "A1f7C8v4E5h8X5n1i", "abcdef", "123456", "abc 123", "abc12中"}) {
            assertFalse(bad, PasswdStength.isPassword(bad));
        }
        // The level grows with the kinds of characters used: 2 for letters plus digits, 3 with a
        // symbol. A 3-character string with all three kinds still rates 1, as does digits only.
        assertEquals(1, PasswdStength.getPasswordLevel("a1!"));
        assertEquals(1, PasswdStength.getPasswordLevel("123456"));
        assertEquals(2, PasswdStength.getPasswordLevel("abc123"));
        assertEquals(3, PasswdStength.getPasswordLevel("abc12#"));
    }
}
