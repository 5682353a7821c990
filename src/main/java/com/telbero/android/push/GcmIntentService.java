/*
 * Handles incoming Google Cloud Messaging intents on a background worker and turns each data
 * message carrying a "telbero" id into a system notification. onHandleIntent sorts the message by
 * type, recomputes whether the device counts as a tablet and fetches the notification manager into
 * fields, and only then calls sendNotificationTest, which reads both fields. Calling
 * sendNotificationTest before those fields are set would hit a null manager. The notification
 * opens the tablet or smartphone main activity with the id as an extra, which
 * SGActivityMain.checkPushMessage picks up. Whatever the message type, the intent is then passed
 * to GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app10810.R;
import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

public class GcmIntentService extends IntentService implements ActivityHost {
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    protected String logTag = getClass().getSimpleName();
    private NotificationManager notificationManager;
    /**
     * Recomputed for each data message in onHandleIntent and read in sendNotificationTest to pick
     * which activity the notification opens.
     */
    private boolean isTablet;

    public GcmIntentService() {
        // IntentService uses this name for its worker thread.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final Bundle bundle = intent.getExtras();
        final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        final String messageType = gcm.getMessageType(intent);

        // An empty extras bundle skips all handling, but the wakeful intent is still completed
        // below.
        if (!bundle.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.e(this.logTag, "PushMessageType : Error");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // deleted messages are ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Masking keeps only the size bits of screenLayout, so an XLARGE screen passes the
                // LARGE-or-bigger test below and a NORMAL one fails.
                final int screenConfiguration = getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK;

                // All three must hold: a large or bigger screen, Honeycomb or newer, and the
                // isTabletApp resource set to true. This is the same test SGStartupPage uses, so
                // the notification targets the activity enabled there.
                isTablet = screenConfiguration >= Configuration.SCREENLAYOUT_SIZE_LARGE &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                        getResources().getBoolean(R.bool.isTabletApp);

                this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                // The "telbero" value is both the notification tag and, through its hash, the id
                // and request code. Without it nothing is posted.
                String notificationId = bundle.getString("telbero");

                if (notificationId != null) {
                    String title = bundle.getString("title");
                    String text = bundle.getString("text");

                    // Title and text may be null if the message lacks them; they are passed on
                    // unchanged.
                    sendNotificationTest(notificationId, title, text);
                } else {
                    Log.w(this.logTag, "can not perform sendNotificationTest() => notificationId is null.");
                }
            }
        }

        // Placed outside every branch, so error, deleted and unrecognised message types reach this
        // call too.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Requires notificationManager and isTablet to have been set by onHandleIntent, and a non-null
     * notificationId, since its hashCode is taken twice.
     */
    protected void sendNotificationTest(final String notificationId, final String title, final String message) {
        Class<?> targetActivityClass;

        final Bundle extras = new Bundle();

        extras.putString("telbero", notificationId);

        new StringBuilder("building notification with notificationId: ").append(notificationId);

        if (this.isTablet) {
            targetActivityClass = SGActivityTablet.class;
        } else {
            targetActivityClass = SGActivitySmartphone.class;
        }

        Intent intent = new Intent(this, targetActivityClass);
        intent.putExtras(extras);
        // With CLEAR_TOP and SINGLE_TOP, a target activity already at the top receives onNewIntent
        // rather than a new instance; SGActivityMain handles that by rereading the push id.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code is the id's hash, so different ids get separate PendingIntents. For a
        // repeated id, UPDATE_CURRENT replaces the extras of the existing one, and ONE_SHOT lets
        // it fire only once.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, notificationId.hashCode(), intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder nBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.telbero_icon));

        // API level 19 and below get the app icon as the small icon; newer levels get
        // push_shopping_cart_icon.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            nBuilder.setSmallIcon(R.drawable.telbero_icon);
        } else {
            nBuilder.setSmallIcon(R.drawable.push_shopping_cart_icon);
        }

        nBuilder.setContentIntent(pendingIntent);

        // Tag is the id and notification id is its hash, so a second message with the same
        // "telbero" value replaces the shown notification rather than adding another.
        this.notificationManager.notify(notificationId, notificationId.hashCode(), nBuilder.build());
    }
}
