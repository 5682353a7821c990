/*
 * Tests two NavigationUtils helpers. The first is the bundle a page's state is saved in, checked
 * by restoring an SGPageViewContainer from it on a test host activity. The second is parsing a
 * duration string with a fallback.
 */
package com.telbero.android.lib.util;

import static org.junit.Assert.assertEquals;

import com.telbero.android.lib.view.HostActivity;
import com.telbero.android.lib.view.custom.navigationstack.SGPageViewContainer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationUtilsTest {

    @Test
    public void pageBundleRestoresTheContainer() throws JSONException {
        // The container needs a real, set-up activity as its context, so a HostActivity is built
        // first.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        SGPageViewContainer page = new SGPageViewContainer(activity);
        // no extra params: the navigation bar params must still be read
        page.restoreState(NavigationUtils.createPageBundle("sgapi:/home", "tab1", "Home", "h1",
                new JSONObject("{\"color\":\"#fff\"}"), null, true));

        // The page source and the title come from the bundle's first and third arguments, and the
        // colour comes from the JSON navigation bar params.
        assertEquals("sgapi:/home", page.getPageSource());
        assertEquals("Home", page.getNavigationBarTitle());
        assertEquals("#fff", page.getNavigationBarParams().getString("color"));
    }

    @Test
    public void durationIsReadInMillisecondsElseTheDefault() {
        // A plain number is read as milliseconds. Null, text that is not a number, and a negative
        // value all give the default, 300 here.
        assertEquals(250L, NavigationUtils.parseDuration("250", 300L));
        assertEquals(300L, NavigationUtils.parseDuration(null, 300L));
        assertEquals(300L, NavigationUtils.parseDuration("slow", 300L));
        assertEquals(300L, NavigationUtils.parseDuration("-1", 300L));
    }
}
