/*
 * On construction, applies the saved language preference to the app resources' configuration,
 * defaulting to the device's language. getLocalizedString looks up a cached translation under the
 * key that strings holds for the resource id. If that translation is empty, it falls back to the
 * bundled resource string.
 */
package com.telbero.android.lib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;

import com.telbero.android.app.AppControllers;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.route.PreferenceController;

import java.util.Locale;

public final class LocaleHelper {

  private final SparseArray<String> strings = new StringKeyMap(this);
  private final PreferenceController prefs = AppControllers.preferenceController;
  private final Context context = SGAbstractApplication.getContext();

  public LocaleHelper() {
    Resources resources = context.getResources();

    Configuration config = resources.getConfiguration();
    // Built from a language code alone, so no country or region is set.
    config.locale = new Locale(savedLocale());
    resources.updateConfiguration(config, resources.getDisplayMetrics());
  }

  private String savedLocale() {
    return prefs.getString("prefs_locale", Locale.getDefault().getLanguage());
  }

  public final String getLocalizedString(int id) {
    // Read again on every call, so a changed preference applies without creating a new helper.
    String savedLocale = AppControllers.preferenceController.getString("prefs_locale",
        savedLocale());

    String localizedString =
        AppControllers.cacheManager.getTranslation(strings.get(id), savedLocale);

    if (TextUtils.isEmpty(localizedString)) {
      localizedString = context.getString(id);
    }

    return localizedString;
  }

}
