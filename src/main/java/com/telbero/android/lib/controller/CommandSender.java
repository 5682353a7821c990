/*
 * Builds batches of server commands and hands each batch to the RequestQueue as an AppCommand with
 * a rising request number. sendAppStart must run first. Until it does, a push notification or deep
 * link is held and attached to the app-start batch; after it, they are sent at once. The other
 * send methods go through sendCommand. It either dispatches a one-command batch or, while
 * buffering is true, gathers commands for a CommandBufferTimer that flushes them together.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.os.CountDownTimer;

import com.google.android.gms.wallet.Address;
import com.telbero.android.app.AppControllers;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.background.BackgroundJob;
import com.telbero.android.lib.controller.listener.LocationReceiver;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.command.app.AppCommand;
import com.telbero.android.lib.core.command.app.queue.RequestQueue;
import com.telbero.android.lib.model.commands.server.SGCommandsJson;
import com.telbero.android.lib.model.commands.server.SGappStart;
import com.telbero.android.lib.model.commands.server.SGdataRequest;
import com.telbero.android.lib.model.commands.server.SGgetPage;
import com.telbero.android.lib.model.commands.server.SGgoogleWalletFullWalletResponse;
import com.telbero.android.lib.model.commands.server.SGgoogleWalletUpdate;
import com.telbero.android.lib.model.commands.server.SGopenDeepLink;
import com.telbero.android.lib.model.commands.server.SGopenPushNotification;
import com.telbero.android.lib.model.commands.server.SGsetLocation;
import com.telbero.android.lib.util.AppConfig;

import org.json.JSONObject;

public final class CommandSender implements LocationReceiver {

  /**
   * Static, so the numbering is shared by every CommandSender instance. Because dispatch
   * post-increments it, the first request gets id "1", and reset sets it back to 1.
   */
  private static int requestCounter = 1;
  private SGopenPushNotification pushNotification;
  private SGopenDeepLink deepLink;
  /**
   * Package-private so CommandBufferTimer can flush it and null it. Null means no batch is open.
   */
  SGCommandsJson bufferedCommands;
  /**
   * Null means no flush is pending. CommandBufferTimer nulls it after flushing.
   */
  CountDownTimer bufferTimer;
  protected String tag = getClass().getSimpleName();
  /**
   * When true, sendCommand collects commands instead of dispatching them one by one.
   */
  public boolean buffering = false;
  private boolean hasPushNotification = false;
  private boolean hasDeepLink = false;
  /**
   * Decides whether push notifications and deep links go out at once or wait for the app-start
   * batch.
   */
  private boolean appStarted = false;
  private RequestQueue dispatcher = RequestQueue.getInstance();

  void dispatch(SGCommandsJson sgCommands) {
    // Example: the first call sends id "1" and leaves the counter at 2.
    AppCommand command = new AppCommand(String.valueOf(requestCounter++), sgCommands);
    dispatcher.enqueue(command);
  }

  public static void runInBackground(String appVersion) {
    Context context = SGAbstractApplication.getContext();
    Thread background = new Thread(new BackgroundJob(context, appVersion));
    background.start();
  }

  @Override
  public final void reset() {
    requestCounter = 1;
    appStarted = false;
  }

  public final void setDeepLink(String data, int type, String url, boolean invokedOnStart) {
    deepLink = new SGopenDeepLink(data, type, url, invokedOnStart);
    // Before app start only the latest deep link is kept, because each call replaces the deepLink
    // field.
    if (appStarted) {
      LocalLogger.info(tag, "send openDeepLink directly. appstart sent already.");
      sendCommand(deepLink.toJsonObject());
    }
    else {
      LocalLogger.info(tag, "save openDeepLink for later: " + data);
      hasDeepLink = true;
    }
  }

  @Override
  public final void sendGoogleWalletUpdate(String email, Address billingAddress,
      Address shippingAddress, String[] shippingMethods, String shippingId) {
    SGgoogleWalletUpdate command = new SGgoogleWalletUpdate(email, billingAddress, shippingAddress,
        shippingMethods, shippingId);
    sendCommand(command.toJsonObject());
  }

  public final void sendAppStart(String appVersion, String advertisingId) {
    // Refreshed before the device-id lookup below, so the lookup sees current cache contents.
    AppControllers.cacheManager.refresh();

    // A cached device id, when present, replaces AppConfig.deviceId.
    CacheEntry entry = AppControllers.cacheManager.getEntry("did", "null");
    if (entry != null) {
      AppConfig.deviceId = entry.value;
    }

    SGCommandsJson sgCommands = new SGCommandsJson();
    SGappStart sgAppStart = new SGappStart(AppConfig.serverApiKey, AppConfig.appIdentifier,
        appVersion, AppConfig.codeBase, advertisingId);
    sgCommands.addSGCommand(sgAppStart.toJsonObject());

    // At most one held item is attached, and a push notification wins over a deep link. Example:
    // setDeepLink then setPushNotification before start sends only the push. Both flags are then
    // cleared, so the deep link is not sent.
    if (hasPushNotification || hasDeepLink) {
      LocalLogger.verbose(tag, "has intercept");
      if (hasPushNotification) {
        sgCommands.addSGCommand(pushNotification.toJsonObject());
      }
      else if (hasDeepLink) {
        sgCommands.addSGCommand(deepLink.toJsonObject());
      }
    }

    dispatch(sgCommands);
    // Set only after the batch is enqueued. From here on, push notifications and deep links are
    // sent directly, and clearing the flags stops them being attached to a later app start.
    appStarted = true;
    hasPushNotification = false;
    hasDeepLink = false;
  }

  @Override
  public final void sendGoogleWalletFullWallet(String googleTransactionId, String maskedNumber,
      int responseCode, int statusCode) {
    SGgoogleWalletFullWalletResponse command =
        new SGgoogleWalletFullWalletResponse(googleTransactionId, maskedNumber, responseCode,
            statusCode);
    sendCommand(command.toJsonObject());
  }

  public final void sendDataRequest(String binaryData, String url, String userAgent,
      String extrasUrl) {
    LocalLogger.info(tag, "postDataRequest for pageId: " + url);
    SGdataRequest dataRequest = new SGdataRequest(binaryData, url, userAgent, extrasUrl);
    sendCommand(dataRequest.toJsonObject());
  }

  public void sendCommand(JSONObject sgCommand) {
    if (!buffering) {
      SGCommandsJson sgCommands = new SGCommandsJson();
      sgCommands.addSGCommand(sgCommand);
      dispatch(sgCommands);
    }
    else {
      // A timer is started only when a new batch opens. Since onFinish nulls both fields, each
      // batch gets one timer. Example: with buffering on, three commands sent within 200 ms go out
      // as one batch of three.
      if (bufferedCommands == null) {
        bufferedCommands = new SGCommandsJson();

        if (bufferTimer == null) {
          bufferTimer = new CommandBufferTimer(this, 200L, 201L);
          bufferTimer.start();
        }
      }
      bufferedCommands.addSGCommand(sgCommand);
      LocalLogger.info(tag, "Add request to buffer: " + sgCommand);
    }
  }

  @Override
  public final void sendLocation(boolean isValid, double lat, double lng, float accuracy) {
    SGsetLocation location = new SGsetLocation(isValid, lat, lng, accuracy);
    sendCommand(location.toJsonObject());
  }

  public final void getPage(String url) {
    LocalLogger.verbose(tag, "getPage -> " + url, true);
    SGgetPage getPage = new SGgetPage(url);
    sendCommand(getPage.toJsonObject());
  }

  public final void setPushNotification(String payload) {
    // A null or whitespace-only payload is ignored: nothing is stored, sent or flagged.
    if (payload != null && payload.trim().length() > 0) {

      pushNotification = new SGopenPushNotification(payload);

      if (appStarted) {
        LocalLogger.info(tag, "postOpenPushNotification directly. appstart sent already");
        sendCommand(pushNotification.toJsonObject());
      }
      else {
        LocalLogger.info(tag, "save openPushNotification for appstart : " + payload);
        hasPushNotification = true;
      }
    }
  }
}
