/*
 * Installs itself as the JVM default uncaught-exception handler when constructed, remembering the
 * handler it replaced. On a crash it logs the stack trace. Outside debug builds it also posts a
 * report of error, app and device details, with the stack trace, to a fixed crash endpoint through
 * JsonRequestSender. Afterwards it passes the exception on to the previous handler, if there was
 * one.
 */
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
   * Each construction replaces the global handler. A second reporter chains in front of the first,
   * because the first becomes its defaultHandler.
   */
  public CrashReporter() {
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable throwable) {
    // A null throwable skips logging and reporting but is still passed to the previous handler.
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

      // Reports are sent only when AppConfig.debug is false; debug builds only log.
      if (!AppConfig.debug) {
        Map<String, String> report = new HashMap<String, String>();
        report.put("errorClass", errorClass);
        report.put("errorDescription", errorDescription);

        report.put("apiPath", AppConfig.serverScript);
        report.put("appIdentifier", AppConfig.appIdentifier);
        report.put("appVersion", AppConfig.appVersionName);
        report.put("codebase", AppConfig.codeBase);
        report.put("libVersion", "1.2");
        report.put("interfaceType", SGActivityAbstract.getDeviceType());
        report.put("timestamp", SGActivityAbstract.currentTimeSeconds());
        report.put("platform", "android");
        report.put("osVersion", android.os.Build.VERSION.RELEASE);

        // The device id is included only once it is set, for example after
        // CommandSender.sendAppStart copied a cached id into AppConfig.
        if (AppConfig.deviceId != null) {
          report.put("deviceId", AppConfig.deviceId);
        }

        report.put("deviceName", android.os.Build.MODEL);
        report.put("deviceManufacturer", android.os.Build.MANUFACTURER);

        // Runs on the crashing thread before the previous handler gets control.
        JsonRequestSender.send(CRASH_URL, JsonRequestSender.toJson(report), errorStack);
      }

    }

    // The != this check stops the reporter calling itself when it was already the default handler
    // at construction, which would recurse without end.
    if (this.defaultHandler != null && this.defaultHandler != this) {
      this.defaultHandler.uncaughtException(thread, throwable);
    }
  }
}
