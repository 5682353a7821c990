/*
 * Shows that a new PreferenceController returns the given default for a key that was never
 * written. Values written through one instance are read back by a fresh instance on the same
 * context.
 */
package com.telbero.android.lib.controller.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceControllerTest {

    @Test
    public void valuesWorkBeforeInitAndOutliveTheController() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceController first = new PreferenceController(context);
        assertEquals(1, first.getInt("show_server_config_dialog", 1));
        first.putInt("show_server_config_dialog", 0);
        first.putString("sg_api_server_url", "http://127.0.0.1:8080/");
        assertNotNull(first.sharedPreferences);

        // The second controller sees both values, so they are kept in the context's shared
        // preferences rather than in the first object.
        PreferenceController second = new PreferenceController(context);
        assertEquals(0, second.getInt("show_server_config_dialog", 1));
        assertEquals("http://127.0.0.1:8080/", second.getString("sg_api_server_url", ""));
    }
}
