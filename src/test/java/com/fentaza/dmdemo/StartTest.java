/*
 * Checks that launch shows the start screen. It also checks that, with only the camera permission
 * granted, the app posts the config check and the login to a server of its own exactly once each,
 * counted from that server's log.
 */
package com.fentaza.dmdemo;

import android.Manifest;

import com.fentaza.dmdemo.ui.activity.DMStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheStartScreen() {
        AppHost host = new AppHost().launch(0);
        assertTrue(host.activity() instanceof DMStartActivity);
        assertTrue(host.screen(), host.screen().contains("DM交易"));
    }

    @Test
    public void partlyGrantedPermissionsCheckTheConfigAndLogInOnce() throws Exception {
        int port = AppHost.freePort();
        Process server = AppHost.startServer(port, "default");
        AppHost host = new AppHost();
        host.useServer(port);
        // Grants nothing automatically and only CAMERA by hand, so the permissions are partly
        // granted.
        host.grantPermissions = false;
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        try {
            host.launchMain();
            host.pump(3000);
        } finally {
            // Stops the server process even when the launch throws.
            server.destroy();
        }
        String log = new String(Files.readAllBytes(Paths.get("target/stub-server-" + port + ".log")), StandardCharsets.UTF_8);
        // A limit of -1 keeps trailing empty pieces, so pieces minus one counts every match, even
        // one at the end. For example, "aXbX" splits into 3 pieces, giving 2 matches.
        assertEquals(1, log.split("POST /checkConfig", -1).length - 1);
        assertEquals(1, log.split("POST /api/user/login", -1).length - 1);
    }
}
