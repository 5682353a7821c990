/*
 * Base for the tablet and smartphone main activities; it reads what the launch intent carries: a
 * push notification id set by GcmIntentService and a deep link set by SGStartupPage.
 * checkPushMessage forwards each new id once to the command sender, using a static last-id field
 * shared by all instances, so reopening the same id is ignored. handleDeepLink hands the parsed
 * URI to the deep link handler. Subclasses call both from onCreate, and onNewIntent repeats them
 * after swapping in the new intent. resetCacheAndSetVersion runs either at the end of subclass
 * setup or when the server config dialog is confirmed.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.AppControllers;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.CommandSender;
import com.telbero.android.lib.core.cache.sql.SqlWebCacheEngine;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialogListener;

public class SGActivityMain extends SGActivityAbstract implements ServerConfigDialogListener {
    /**
     * Static, so it outlives a single activity instance and is shared between the tablet and
     * smartphone subclasses; it is null until the first push id is handled and is reset only when
     * the process ends.
     */
    private static String lastNotificationId = null;

    /**
     * checks if theres a push notification to display.
     */
    protected final boolean checkPushMessage() {
        // Becomes true only when a new id is forwarded; the callers here ignore the result.
        boolean showsPushNotificationInterjection = false;
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            final String notificationIdMessage = extras.getString("telbero");

            if (notificationIdMessage != null) {

                // An id equal to the last one handled is skipped. For example, a recreated
                // activity whose getIntent() still holds the same extras does not forward the push
                // a second time.
                if (lastNotificationId != null && notificationIdMessage.equals(lastNotificationId)) {
                    new StringBuilder("checkPushMessage => notification with id: ").append(notificationIdMessage).append(
                            " was already opened.");

                } else {
                    if (AppConfig.debug) {
                        Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationIdMessage,
                                Toast.LENGTH_LONG).show();
                    }

                    new StringBuilder("checkPushMessage => open push notification with notificationId: ").append(notificationIdMessage);

                    // Recorded before forwarding, so any later intent with this id in the same
                    // process takes the skip branch above.
                    lastNotificationId = notificationIdMessage;
                    AppControllers.commandSender.setPushNotification(notificationIdMessage);
                    showsPushNotificationInterjection = true;
                }

            } else {
                // Reached when extras exist without a "telbero" entry, so the logged id is always
                // null.
                Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationIdMessage);
            }
        }

        return showsPushNotificationInterjection;
    }

    /**
     * forwards a deep link handed over by the startup page
     */
    protected final void handleDeepLink() {
        Intent startIntent = getIntent();
        if (startIntent != null) {
            String deepLinkUri = startIntent.getStringExtra("deepLinkUri");
            if (deepLinkUri != null) {
                Uri uri = Uri.parse(deepLinkUri);
                if (uri != null) {
                    // The extra stays in the intent, so a recreation that calls this again with
                    // the same intent hands the same URI over once more.
                    controllerFactory.deepLinkHandler.handleUri(uri);
                }
            }
        }
    }

    /**
     * removes the old web cache database and passes on the app version
     */
    protected final void resetCacheAndSetVersion() {

        // Runs only while the old cache database file exists; once it is deleted, later calls skip
        // this block.
        if (SGAbstractApplication.getContext().getDatabasePath("telbero_sql_based_web_cache_engine.db").exists()) {
            Log.w("SG", "db0");
            new SqlWebCacheEngine();
            SGAbstractApplication.getContext().deleteDatabase("telbero_sql_based_web_cache_engine.db");
        }

        // Runs on every call, whether or not the old database was present.
        AppControllers.keyController.init();

        String appVersion = null;

        // If the package lookup fails, appVersion stays null and null is what gets passed on.
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        CommandSender.runInBackground(appVersion);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        new StringBuilder("call onNewIntent with intent: ").append(intent);

        super.onNewIntent(intent);

        // Must come before the two checks, because both read getIntent(); without it they would
        // see the original launch intent.
        setIntent(intent);
        checkPushMessage();
        handleDeepLink();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /*
     * Public server config interface
     */
    @Override
    public final void onConfigConfirmed() {
        // Confirming resumes the startup chain that a subclass onCreate skipped when it returned
        // early to show the dialog.
        resetCacheAndSetVersion();
    }

    @Override
    public final void onConfigCancelled() {
        // Cancelling leaves through a back press, and resetCacheAndSetVersion is never run.
        onBackPressed();
    }
}
