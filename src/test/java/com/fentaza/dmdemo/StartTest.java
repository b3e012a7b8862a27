package com.fentaza.dmdemo;

import com.fentaza.dmdemo.ui.activity.DMStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheStartScreen() {
        AppHost host = new AppHost().launch(0);
        assertTrue(host.activity() instanceof DMStartActivity);
        assertTrue(host.screen(), host.screen().contains("DM交易"));
    }
}
