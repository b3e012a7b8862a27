/*
 * Runs the app under Robolectric as one command-line session. It can store a saved login in the
 * "dm_Sp" preferences, launches with an optional start delay, prints the screen, and then prints
 * the result of each step.
 */
package com.fentaza.dmdemo;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's entry (./run): the phone's part only. Steps come from -Dsteps (one per line),
 * a saved login from -DsavedLogin=NAME/PASSWORD/TYPE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class RunApp {
    @Test
    public void run() throws Exception {
        String saved = System.getProperty("savedLogin", "");
        if (!saved.isEmpty()) {
            // The value must have all three parts; fewer parts makes the array access below throw.
            String[] s = saved.split("/");
            AppHost.app().getSharedPreferences("dm_Sp", Context.MODE_PRIVATE).edit()
                    .putString("loginName", s[0]).putString("passwd_" + s[0], s[1])
                    .putString("login_type_" + s[0], s[2]).commit();
        }
        // Long.getLong reads the "startMs" system property, defaulting to 0.
        AppHost host = new AppHost().launch(Long.getLong("startMs", 0));
        System.out.println(host.screen());
        for (String step : System.getProperty("steps", "").split("\n")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("> " + step.trim());
            System.out.println(host.step(step.trim()));
        }
    }
}
