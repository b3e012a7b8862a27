package com.fentaza.dm.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理，由DMApplication的生命周期回调维护
 */
public class AppActivities {
    private static final AppActivities singleton = new AppActivities();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppActivities getSingleton() {
        return singleton;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前(最上层)Activity，没有时返回null
     */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public synchronized void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    public static boolean isTopActivity(Activity activity) {
        return activity != null && activity == singleton.currentActivity();
    }
}
