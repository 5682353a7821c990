package com.telbero.android.lib.controller;

import android.os.Build;
import android.util.Log;

import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.controller.network.JsonRequestSender;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashMap;
import java.util.Map;

public final class CrashReporter implements ActivityHost, UncaughtExceptionHandler {

  private static String CRASH_URL = "https://api.crashlog.example/applog/crash";
  private UncaughtExceptionHandler defaultHandler;
  private String tag = getClass().getSimpleName();

  /**
   * Installs itself as the process-wide handler. The previous handler is kept so it still runs
   * after the report.
   */
  public CrashReporter() {
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable throwable) {
    if (throwable != null) {
      String errorClass = throwable.getClass().getSimpleName();
      String errorDescription = throwable.getMessage();
      new StringBuilder("call uncaughtException: ").append(errorClass);

      PrintWriter writer;
      String errorStack;
      StringWriter stringWriter = new StringWriter();
      writer = new PrintWriter(stringWriter);
      throwable.printStackTrace(writer);
      errorStack = stringWriter.toString();
      writer.close();
      Log.e(this.tag, errorStack);

      // The stack trace is always logged, but reports are posted only when AppConfig.debug is
      // false. deviceId is included only when it is known.
      if (!AppConfig.debug) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("errorClass", errorClass);
        m.put("errorDescription", errorDescription);

        m.put("apiPath", AppConfig.serverScript);
        m.put("appIdentifier", AppConfig.appIdentifier);
        m.put("appVersion", AppConfig.appVersionName);
        m.put("codebase", AppConfig.codeBase);
        m.put("libVersion", "1.2");
        m.put("interfaceType", SGActivityAbstract.getDeviceType());
        m.put("timestamp", SGActivityAbstract.currentTimeSeconds());
        m.put("platform", "android");
        m.put("osVersion", android.os.Build.VERSION.RELEASE);

        if (AppConfig.deviceId != null) {
          m.put("deviceId", AppConfig.deviceId);
        }

        m.put("deviceName", android.os.Build.MODEL);
        m.put("deviceManufacturer", android.os.Build.MANUFACTURER);

        JsonRequestSender.send(CRASH_URL, JsonRequestSender.toJson(m), errorStack);
      }

    }

    // Chaining to the previous handler lets its handling still run. The identity check keeps this
    // instance from calling itself.
    if (this.defaultHandler != null && this.defaultHandler != this) {
      this.defaultHandler.uncaughtException(thread, throwable);
    }
  }
}
