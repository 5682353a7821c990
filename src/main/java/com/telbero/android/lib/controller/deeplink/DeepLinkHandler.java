package com.telbero.android.lib.controller.deeplink;

import android.net.Uri;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.TextKey;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import java.util.List;
import java.util.Map;

/**
 * with the handleUri you can route a Uri into the Telbero page controller
 */
public final class DeepLinkHandler {
    
    /**
     * Static and incremented once per handled uri, starting at 1000, so every deep link opened in
     * this process gets its own request code.
     */
    private static int requestCode = 1000;

    /**
     * The tag to use for logging
     */
    public String tag = getClass().getSimpleName();

    public SGWebView webView;

    public List<Map<String, Object>> queuedEvents;

    public int flags;

    /**
     * Opens the given uri. Unless the scheme ends with "silent", a loading overlay is shown first.
     */
    public final void handleUri(Uri uri) {
        LocalLogger.verbose(tag, "handle uri : " + uri);
        // Schemes ending in "silent" skip the loading overlay. The page is opened either way.
        if (!uri.getScheme().endsWith("silent")) {
            SGInterjectionOverlay interjection = AppControllers.getCurrentActivity().getInterjectionOverlay();
            // With no overlay available, the page is still opened, just without loading text.
            if (interjection != null) {
                interjection.setInterjectionText(AppControllers.localeHelper.getLocalizedString(TextKey.deepLinkIsLoading));
                interjection.show();
            }
        }
        String url = uri.toString();
        AppControllers.commandSender.setDeepLink(url, requestCode++, null, false);
    }
}
