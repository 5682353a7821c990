package com.telbero.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telbero.android.app10810.R;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.view.SGActivitySmartphone;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The start as Android runs it: appStart reaches the server at the stored URL, and the
     * commands of the reply (stubs/server/commands/appStart.json) are performed.
     */
    @Test
    public void appStartReachesTheServerAndTheReplyIsPerformed() throws Exception {
        ApiServer server = new ApiServer(AppStart.SERVER_FOLDER, 0).start();
        try {
            AppConfig.deviceId = null;
            Activity main = AppStart.launch(server);

            assertTrue(main instanceof SGActivitySmartphone);
            List<String> received = server.received();
            assertTrue(received.toString(), !received.isEmpty() && received.get(0).contains("\"name\":\"appStart\""));
            // storeCacheString "did"
            assertEquals("device-1", AppConfig.deviceId);
            // openPage: the page from the server is shown
            StringBuilder views = new StringBuilder();
            AppStart.describe(main.getWindow().getDecorView(), "", views);
            assertTrue(views.toString(), views.toString().contains(server.url() + "home.html"));
            // hideSplashScreen
            assertEquals(View.GONE, main.findViewById(R.id.viewSplashScreen).getVisibility());
        } finally {
            server.stop();
        }
    }
}
