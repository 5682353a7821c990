/*
 * Classifies URLs by scheme and strips a scheme prefix from a URL.
 */
package com.telbero.android.lib.util;

import android.net.Uri;

import com.telbero.android.lib.controller.logger.LocalLogger;

public final class SourceUtil {

  private static String logTag = "SGSourceUtil";

  /**
   * Only the sgapi scheme gives true. Null URLs, http, https, other schemes, or no scheme give
   * false; the no-scheme case also logs a warning.
   */
  public static boolean isApiUrl(String url) {
    boolean isApiUrl = false;

    if (url != null) {
      String scheme = Uri.parse(url).getScheme();
      if (scheme != null) {
        if (scheme.equals("http") || scheme.equals("https")) {
          isApiUrl = false;
        }
        else if (scheme.equals("sgapi")) {
          isApiUrl = true;
        }
      }
      else {
        LocalLogger.warning(logTag, "isApiUrl has no Scheme(): " + url);
      }
    }
    return isApiUrl;
  }

  /**
   * Removes the first "scheme:" occurrence, for example "sgapi:foo" becomes "foo". replaceFirst
   * treats this text as a regular expression.
   */
  public static String stripScheme(String url) {
    String scheme = Uri.parse(url).getScheme();
    return url.replaceFirst(scheme + ":", "");
  }

}
