/*
 * Static helpers that read the device model, manufacturer, OS release and API level from Build.
 * Screen width, height (in pixels) and density come from the application context's display
 * metrics, read fresh on each call.
 */
package com.telbero.android.lib.util;

import android.content.Context;
import android.os.Build;
import android.os.Build.VERSION_CODES;

import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.common.ActivityHost;

public final class DeviceInfo implements ActivityHost {

  public static String getModel() {
    return Build.MODEL;
  }

  /**
   * True when the running API level is at least sdk. Example: sdk 11 on API 19 gives true.
   */
  public static boolean isSdkAtLeast(int sdk) {
    return Build.VERSION.SDK_INT >= sdk;
  }

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public static int getScreenWidth() {
    Context context = SGAbstractApplication.getContext();
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight() {
    Context context = SGAbstractApplication.getContext();
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getDensityDpi() {
    Context context = SGAbstractApplication.getContext();
    return context.getResources().getDisplayMetrics().densityDpi;
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public static boolean isHoneycombOrLater() {
    return isSdkAtLeast(VERSION_CODES.HONEYCOMB);
  }

  public static boolean isGingerbreadOrLater() {
    return isSdkAtLeast(VERSION_CODES.GINGERBREAD);
  }

}
