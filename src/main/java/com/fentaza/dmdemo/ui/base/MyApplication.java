package com.fentaza.dmdemo.ui.base;

import com.fentaza.dm.base.DMApplication;

/**
 * The app's Application class. DMApplication does the set-up; APP_STATUS is set to 1 by
 * DMStartActivity once the app has gone through its start screen.
 */
public class MyApplication extends DMApplication {
    public static int APP_STATUS = 0;
}
