package com.fentaza.dm.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.utils.ToastUtils;

public class DMApplication extends Application {
    private static DMApplication instance;

    public static DMApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SpUtils.init(this);
        ToastUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppActivities.getSingleton().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppActivities.getSingleton().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
