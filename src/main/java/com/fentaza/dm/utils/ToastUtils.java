/*
 * Shows short toasts from any thread: init must run first to store the context and a main-thread
 * handler, and calls made before it are silently ignored.
 */
package com.fentaza.dm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示，任意线程可调用
 */
public class ToastUtils {
    private static Context context;
    private static Handler handler;

    public static void init(Context ctx) {
        context = ctx;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void showShort(final String msg) {
        if (context == null || msg == null) {
            return;
        }
        Runnable show = () -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        // Off the main thread the toast is posted to the main looper instead of being created on
        // the calling thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            handler.post(show);
        }
    }

    public static void showShort(int resId) {
        if (context != null) {
            showShort(context.getString(resId));
        }
    }

    public static void showDataError() {
        showShort("数据异常，请稍后重试");
    }
}
