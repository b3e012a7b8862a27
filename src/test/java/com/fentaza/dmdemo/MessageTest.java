/*
 * Robolectric tests that drive the app through AppHost against the server that the @BeforeClass
 * hook makes sure is running. The tests cover the unread mark on the main screen, a notice pushed
 * by the server, marking messages read, paging and filtering the message list, the update dialog's
 * download and install hand-off, and the device id. The helpers center, list, rows and scrollToEnd
 * all find the message list by its view id on whatever activity is current. So they only work once
 * center has brought the message center to the front.
 */
package com.fentaza.dmdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaza.dm.utils.DeviceIdUtils;
import com.fentaza.dmdemo.manager.DMMessageManager;
import com.fentaza.dmdemo.ui.activity.DMMainActivity;
import com.fentaza.dmdemo.ui.activity.DMMessageCenterActivity;
import com.fentaza.dmdemo.ui.presenter.DMMessageCenterPresenter;
import com.fentaza.dmdemo.ui.view.UpdateDialog;
import com.fentaza.dmdemo.utils.LinkUtils;
import com.okhttplib.OkHttpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message center, unread mark and in-app notices (visitor start); update dialog; device id. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Runs once before any test in the class, so every test here can talk to the server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.ensureServer();
    }

    /**
     * Opens the message center from the current activity, then waits up to 15 s for two things:
     * the message center must be in front, and its list must have laid out more than one child
     * view.
     */
    private static DMMessageCenterActivity center(AppHost host) {
        LinkUtils.linkToMsgCenterActivity(host.activity());
        host.waitFor("message center", 15000,
                () -> host.activity() instanceof DMMessageCenterActivity && list(host).getChildCount() > 1);
        return (DMMessageCenterActivity) host.activity();
    }

    private static RecyclerView list(AppHost host) {
        return (RecyclerView) host.find("recycler_msg");
    }

    private static int rows(AppHost host) {
        // The adapter holds one trailing item after the messages, the one that shows the
        // end-of-list text, so it is left out of the count. For example, 21 adapter items means 20
        // message rows.
        return list(host).getAdapter().getItemCount() - 1;
    }

    private static void scrollToEnd(AppHost host) {
        // Jumping to the top first means the jump to the last index below always moves the list,
        // even when it already sits at the end.
        list(host).scrollToPosition(0);
        host.pump(200);
        list(host).scrollToPosition(rows(host));
        // The long pump gives the load-more request and its reply time to arrive before the caller
        // checks the rows.
        host.pump(1000);
    }

    @Test
    public void unreadMarkFollowsTheUnreadTotal() {
        AppHost host = new AppHost().launchMain();
        View mark = host.find("tv_unread_msg");
        // The mark starts visible because the server reports unread messages. Resetting the count
        // must hide it as INVISIBLE, not GONE, and fetching the unread info again must bring it
        // back.
        host.waitFor("unread mark shown", 15000, () -> mark.getVisibility() == View.VISIBLE);
        DMMessageManager.getInstance().resetUnReadMessageCount();
        host.waitFor("unread mark hidden", 15000, () -> mark.getVisibility() == View.INVISIBLE);
        DMMessageManager.getInstance().updateUnReadMessageInfo();
        host.waitFor("unread mark shown", 15000, () -> mark.getVisibility() == View.VISIBLE);
    }

    @Test
    public void noticeFromTheServerShowsAndOpensTheMessageCenter() throws Exception {
        AppHost host = new AppHost().launchMain();
        host.pump(6000); // the manager listens from 5 s after the main screen opens
        // The nanoTime suffix makes the title unique, so the wait below can't be satisfied by a
        // notice from an earlier run.
        String title = "测试通知" + System.nanoTime();
        // Posts the notice through the server's admin endpoint. The try-with-resources closes the
        // response body.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("http://ws.dm.example/admin/notice")
                .post(new FormBody.Builder().add("title", title).add("content", "消息中心测试").build()).build()).execute()) {
            assertTrue(r.isSuccessful());
        }
        host.waitFor("notice", 15000, () -> host.screen().contains(title));
        host.step("tap:ll_msg_notification");
        // The per-type counts add up to the total: 8 + 7 + 7 = 22.
        host.waitFor("counts", 15000, () -> host.screen().contains("全部消息(22)") && host.screen().contains("交易提醒(8)"));
        assertTrue(host.screen().contains("系统消息(7)") && host.screen().contains("活动通知(7)"));
        assertTrue(host.activity() instanceof DMMessageCenterActivity);
    }

    @Test
    public void tapMarksOneReadAndAllReadClearsTheMark() throws Exception {
        AppHost host = new AppHost().launchMain();
        center(host);
        host.waitFor("22 unread", 15000, () -> host.screen().contains("全部消息(22)"));
        // Reading one system message should take the total from 22 to 21 and the system count from
        // 7 to 6.
        list(host).getChildAt(0).performClick(); // the newest: a system message
        host.waitFor("one read", 15000, () -> host.screen().contains("全部消息(21)") && host.screen().contains("系统消息(6)"));
        host.step("tap:tv_all_read");
        // Marking all read sets the total to 0 but leaves the first page of 20 rows in the list.
        host.waitFor("all read", 15000, () -> host.screen().contains("全部消息(0)") && rows(host) == 20);
        host.step("back");
        View mark = host.find("tv_unread_msg");
        host.waitFor("main screen without mark", 15000,
                () -> host.activity() instanceof DMMainActivity && mark.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
        AppHost host = new AppHost().launchMain();
        DMMessageCenterActivity center = center(host);
        // A one-element array lets the anonymous presenter below count calls, since a captured
        // local must be effectively final.
        final int[] loads = {0};
        new DMMessageCenterPresenter(center, center) { // becomes the screen's presenter
            @Override
            public void loadMore() {
                loads[0]++;
                super.loadMore();
            }
        };
        // Reloads the first page through the counting presenter. The check that follows shows a
        // refresh does not go through loadMore.
        center.onRefresh();
        host.waitFor("first page", 15000, () -> rows(host) == 20);
        assertEquals(0, loads[0]);
        // The first scroll to the end fetches the second page, which adds 2 rows for 22 in all.
        // The second scroll shows the end-of-list text, and the third must not ask for another
        // page, so loadMore stays at one call.
        scrollToEnd(host);
        host.waitFor("last page", 15000, () -> rows(host) == 22);
        scrollToEnd(host);
        assertTrue(host.screen(), host.screen().contains("没有更多消息了"));
        scrollToEnd(host);
        assertEquals(1, loads[0]);
        assertEquals(22, rows(host));
    }

    @Test
    public void typeMenuFiltersTheList() {
        AppHost host = new AppHost().launchMain();
        center(host);
        host.waitFor("trade count", 15000, () -> host.screen().contains("交易提醒(8)"));
        ViewGroup types = (ViewGroup) host.find("ll_msg_types");
        // Clicks the child of the type menu whose tag is "trade". The list should then hold
        // exactly the 8 trade messages and no system message.
        for (int i = 0; i < types.getChildCount(); i++) {
            if ("trade".equals(types.getChildAt(i).getTag())) types.getChildAt(i).performClick();
        }
        host.waitFor("trade messages", 15000, () -> rows(host) == 8 && host.screen().contains("保证金提醒"));
        assertFalse(host.screen().contains("系统维护通知"));
    }

    @Test
    public void updateDialogDownloadsWithProgressAndInstalls() {
        // UpdateDialog reads the package from the phone's external storage (/storage/emulated/0)
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(OkHttpUtil.DOWNLOAD_DIR).getParent());
        // A fresh file name each run keeps an earlier download from passing the size check below,
        // which expects 262144 bytes.
        String name = "dm_" + System.nanoTime() + ".apk";
        File apk = new File(OkHttpUtil.DOWNLOAD_DIR, name);
        // A bare Activity hosts the dialog, so only UpdateDialog is under test, not the app's
        // screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Lets the package-install permission check pass, so the dialog goes on to start the
        // install intent.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        UpdateDialog dialog = new UpdateDialog.Builder(activity).setContent("发现新版本")
                .setDownloadUrl("http://api.dm.example/update/" + name).build();
        dialog.show();
        final List<String> progress = new ArrayList<>();
        ((TextView) dialog.findViewById(R.id.tv_meng)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                progress.add(s.toString());
            }
        });
        dialog.download();
        View install = dialog.findViewById(R.id.tv_install);
        // Polls at most 100 times. Each pass advances the main looper 100 ms to deliver posted
        // progress updates and sleeps 100 ms of real time for the download thread, so it waits
        // about 10 s before giving up. An interrupt ends the wait early.
        for (int i = 0; i < 100 && install.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        try {
            assertEquals(View.VISIBLE, install.getVisibility());
            assertEquals(256 * 1024, apk.length());
            assertTrue(progress.toString(), progress.size() > 2 && progress.contains("已下载100%"));
            // After the download, the dialog should have started an ACTION_VIEW intent for an APK,
            // pointing at the file through a content URI.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/vnd.android.package-archive", intent.getType());
            assertEquals("content://com.setl.hsx.fileprovider/download/" + name, intent.getData().toString());
        } finally {
            // Deletes the file even when an assertion fails, so downloads don't pile up in the
            // shared directory.
            apk.delete();
        }
    }

    @Test
    public void loginKeepsTheDeviceIdItReports() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        AppHost host = new AppHost().launchMain();
        SharedPreferences sp = AppHost.app().getSharedPreferences("Cva_sp", Context.MODE_PRIVATE);
        // The id is written to the "Cva_sp" preferences some time after launch, so the test polls
        // for a non-empty value.
        host.waitFor("device id", 15000, () -> !sp.getString("cva_device_id", "").isEmpty());
        String id = sp.getString("cva_device_id", "");
        assertEquals(id, DeviceIdUtils.getDeviceId(AppHost.app()));
        // commit writes synchronously, so the next call is sure to see empty preferences and must
        // recover the same id elsewhere.
        sp.edit().clear().commit(); // the copy in the file stays
        assertEquals(id, DeviceIdUtils.getDeviceId(AppHost.app()));
    }
}
