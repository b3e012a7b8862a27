package com.fentaza.dmdemo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dmdemo.ui.activity.DMMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a phone, for the start command and the tests: launches the manifest's launcher
 * activity, runs the main looper in step with the clock, starts the activities the app asks for
 * (handing each one's result back to its caller),
 * and plays steps (tap:id, text:id=value, back, wait:ms, shot:file.png) the way a person would.
 */
public class AppHost {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final StringBuilder log = new StringBuilder();
    /** Who started an activity for a result, and with which request code: its answer goes there. */
    private final Map<Activity, Pair<Activity, Integer>> callers = new HashMap<>();
    private int toastsSeen;
    private Object permissionsAnswered;
    /** What the person answers to a permission dialog; false keeps each permission as it is. */
    public boolean grantPermissions = true;

    /** Starts the stand-in server (stubs/server) unless one already answers on this machine. */
    public static void ensureServer() throws Exception {
        try (Socket ignored = new Socket("127.0.0.1", 80)) {
            return;
        } catch (Exception notRunning) {
            startServer(80, "default");
        }
    }

    /** Starts a stand-in on {@code port} with stubs/data/config_{@code config}.json and waits until it answers. */
    public static Process startServer(int port, String config) throws Exception {
        Process p = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "" + port, "--config", config)
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server-" + port + ".log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return p;
            } catch (Exception e) {
                // not up yet
            }
        }
        throw new IllegalStateException("stub server did not start on " + port);
    }

    public static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Points the app at a stand-in on {@code port} and skips the config file (saved date is newer). */
    public void useServer(int port) {
        DMConfig.HTTP_URL = "http://api.dm.example:" + port + "/api/";
        DMConfig.WS_URL = "ws://ws.dm.example:" + port + "/ws";
        DMConfig.CHECK_CONFIG_URL = "http://config.dm.example:" + port + "/checkConfig";
        SpUtils.getInstance().setConfigDate(Long.MAX_VALUE);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches what the launcher icon launches, then runs the looper for {@code ms}. */
    public AppHost launch(long ms) {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(intent, -1);
        pump(ms);
        return this;
    }

    /** Launches the app and waits (30 s at most) for the main screen. */
    public AppHost launchMain() {
        launch(0);
        waitFor("main screen", 30000, () -> activity() instanceof DMMainActivity);
        return this;
    }

    /** Runs the looper until {@code ok}; after {@code ms} fails with {@code what} and the screen. */
    public void waitFor(String what, long ms, BooleanSupplier ok) {
        long end = System.currentTimeMillis() + ms;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(what + "\n" + screen());
            pump(200);
        }
    }

    /** Ends every activity this host started, the top one first. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isDestroyed()) continue;
            if (i == stack.size() - 1) stack.get(i).pause().stop();
            stack.get(i).destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        try {
            ComponentName cn = intent.getComponent();
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            if (!stack.isEmpty()) top().pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            if (requestCode >= 0 && !stack.isEmpty()) callers.put(c.get(), Pair.create(activity(), requestCode));
            if (!stack.isEmpty()) stack.get(stack.size() - 1).stop();
            stack.add(c);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs the main looper for {@code ms} of real and simulated time, starting and ending activities. */
    public void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            answerPermissions();
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                // every start is logged twice, the second time with its request code (-1 for none)
                ShadowActivity.IntentForResult r = stack.isEmpty() ? null : shadowOf(activity()).getNextStartedActivityForResult();
                if (next.getComponent() != null) start(next, r != null && r.intent == next ? r.requestCode : -1);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    if (!c.get().isDestroyed()) c.pause().stop().destroy();
                    stack.remove(i);
                    if (wasTop && !stack.isEmpty()) top().restart();
                    deliverResult(c.get());
                    if (wasTop && !stack.isEmpty()) top().resume();
                }
            }
        } while (System.currentTimeMillis() < end);
    }

    /** An ended activity's result goes to its caller, if that is still there (before it resumes). */
    private void deliverResult(Activity ended) {
        Pair<Activity, Integer> caller = callers.remove(ended);
        if (caller == null || caller.first.isFinishing() || caller.first.isDestroyed()) return;
        shadowOf(caller.first).callOnActivityResult(caller.second, shadowOf(ended).getResultCode(), shadowOf(ended).getResultIntent());
    }

    private void answerPermissions() {
        if (stack.isEmpty()) return;
        ShadowActivity.PermissionsRequest req = shadowOf(activity()).getLastRequestedPermission();
        if (req == null || req == permissionsAnswered) return;
        permissionsAnswered = req;
        int[] results = new int[req.requestedPermissions.length];
        if (grantPermissions) {
            shadowOf(app()).grantPermissions(req.requestedPermissions);
        }
        for (int i = 0; i < results.length; i++) {
            results[i] = app().checkSelfPermission(req.requestedPermissions[i]);
        }
        activity().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public View find(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        View v = dialog() != null ? dialog().findViewById(id) : null;
        if (v == null && activity() != null) v = activity().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + screenName());
        return v;
    }

    /** The view itself, or the first input box inside it (e.g. a SubAddView's). */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    public String screenName() {
        return activity() == null ? "(none)" : activity().getClass().getSimpleName();
    }

    /** Plays one step, runs the looper a little, and returns what the screen shows. */
    public String step(String step) throws Exception {
        if (step.startsWith("tap:")) {
            find(step.substring(4)).performClick();
        } else if (step.startsWith("text:")) {
            String[] kv = step.substring(5).split("=", 2);
            editText(find(kv[0])).setText(kv.length > 1 ? kv[1] : "");
        } else if (step.equals("back")) {
            if (dialog() != null) {
                dialog().onBackPressed();
            } else {
                activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (step.startsWith("wait:")) {
            pump(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("shot:")) {
            View root = (dialog() != null ? dialog().getWindow() : activity().getWindow()).getDecorView();
            Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream(step.substring(5))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        pump(500);
        return screen();
    }

    /** The top activity, new toasts, an open dialog's texts and the visible texts of the screen. */
    public String screen() {
        StringBuilder sb = new StringBuilder("screen: ").append(screenName()).append('\n');
        List<android.widget.Toast> toasts = shadowOf(app()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (dialog() != null) {
            sb.append("dialog:");
            texts(dialog().getWindow().getDecorView(), sb);
            sb.append('\n');
        }
        if (activity() != null) {
            sb.append("texts:");
            texts(activity().getWindow().getDecorView(), sb);
            sb.append('\n');
        }
        log.append(sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) sb.append(" [").append(t.toString().trim().replace('\n', ' ')).append(']');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }
}
