/*
 * Checks that LocaleHelper prefers a cached translation in the locale saved under "prefs_locale",
 * and otherwise falls back to the app's string resource.
 */
package com.telbero.android.lib.util;

import static org.junit.Assert.assertEquals;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.RString;
import com.telbero.android.lib.TextKey;
import com.telbero.android.lib.core.cache.CacheManager;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    @Test
    public void cachedTranslationInTheSavedLocaleWinsOverTheResource() {
        // The saved locale "de" is the second argument the proxy below must receive for the
        // translation to be found.
        AppControllers.preferenceController.putString("prefs_locale", "de");
        // a cache that holds one translation: "confirm_ok" in German
        AppControllers.cacheManager = (CacheManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CacheManager.class}, (proxy, method, args) ->
                        "getTranslation".equals(method.getName())
                                && "confirm_ok".equals(args[0]) && "de".equals(args[1]) ? "Jawohl" : null);
        // Created only after the locale and the cache are set, so anything it reads from them sees
        // the test values.
        LocaleHelper helper = new LocaleHelper();

        // RString.confirm_ok is expected to be looked up under the key "confirm_ok", which is what
        // the proxy matches on.
        assertEquals("Jawohl", helper.getLocalizedString(RString.confirm_ok));
        // no translation: the string resource
        assertEquals("Opening link…", helper.getLocalizedString(TextKey.deepLinkIsLoading));
    }
}
