package com.telbero.android.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletScratchTest {
    @Test
    public void tablet() throws Exception {
        ApiServer server = new ApiServer(AppStart.SERVER_FOLDER, 0).start();
        try {
            Activity main = AppStart.launch(server);
            StringBuilder views = new StringBuilder();
            AppStart.describe(main.getWindow().getDecorView(), "", views);
            System.out.println(main.getClass() + "\n" + views);
            assertTrue(main.getClass().getName().endsWith("Tablet"));
        } finally {
            server.stop();
        }
    }
}
