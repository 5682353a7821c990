/*
 * Checks the takeScreenshot command end to end. A page first registers for the event name "ss1",
 * then asks for a screenshot under that correlation identifier. The picture must come back to that
 * same page as a PNG data URL the size of the whole content view. The page's event helper is
 * replaced by one that records events, so the test sees exactly what would be dispatched into the
 * page.
 */
package com.telbero.android.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.webview.event.EventCallHelper;
import com.telbero.android.lib.model.SGEventData;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    @Test
    public void aScreenshotReachesThePageRegisteredForItsIdentifierAsAPngDataUrl() {
        SGActivityAbstract activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final List<SGEventData> pageEvents = new ArrayList<>();
        SGWebView page = new SGWebView(activity);
        // Overriding dispatchEvent captures events in pageEvents instead of sending them into the
        // page's JavaScript.
        page.eventCallHelper = new EventCallHelper(page) {
            @Override
            public void dispatchEvent(SGEventData event) {
                pageEvents.add(event);
            }
        };
        // Gson reads the lenient single-quoted JSON into a list of command maps, the form
        // performCommands takes. Registration comes first so that the screenshot has a page to go
        // to.
        List<Map<String, Object>> commands = new Gson().fromJson("[{name: 'registerWebViewEvents', params: "
                + "{eventNames: ['ss1']}}, {name: 'takeScreenshot', params: {corrIdentifier: 'ss1'}}]",
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        SGCommandHandler.getInstance().performCommands(commands, page);

        assertEquals(1, pageEvents.size());
        assertEquals("ss1", pageEvents.get(0).eventName);
        // The data URL is the first element of the event's data array.
        String url = pageEvents.get(0).data.optString(0);
        String prefix = "data:image/png;base64,";
        assertTrue(url.startsWith(prefix));
        byte[] png = Base64.decode(url.substring(prefix.length()), Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The decoded image must match the content view's width and height, so the screenshot
        // covers android.R.id.content and not just part of it.
        View screen = activity.findViewById(android.R.id.content);
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), image.getWidth() + "x" + image.getHeight());
    }
}
