/*
 * Receives Firebase push messages and turns each one into a system notification. onMessageReceived
 * logs the sender and any data payload, then passes the "title" and "body" data values to
 * buildNotification. buildNotification builds a notification that opens SplashActivity when
 * tapped. On Android 8.0 (SDK 26) and later it also creates or updates a channel before posting.
 * Every message is posted under one fixed notification id.
 */
package com.cyroto.savecashestabelecimento.repository.network.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cyroto.savecashestabelecimento.R;
import com.cyroto.savecashestabelecimento.view.ui.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    public static final String TAG = "PUSH";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "onMessageReceived: Mensagem recebida de: " + remoteMessage.getFrom());

        // The branch only changes what is logged; a notification is built in both cases.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "onMessageReceived: Dados adicionais recebidos: " + remoteMessage.getData());

        } else {
            Log.d(TAG, "onMessageReceived: Não contém dados adicionais na mensagem.");
        }

        // Title and body come from the data map, not from a notification payload. When a key is
        // absent, Map.get returns null, and a notification is still posted with that text missing.
        buildNotification(
                remoteMessage.getData().get("title"),
                remoteMessage.getData().get("body")
        );
    }

    private void buildNotification(String title, String body) {

        Intent intent = new Intent(this, SplashActivity.class);
        // Tapping starts SplashActivity in a fresh task and clears any activities already in that
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                0);

        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher);

        // The vibration array alternates off and on durations in milliseconds, as in the Android
        // vibration API. Before Android 8.0 the builder's own sound, vibration and defaults apply;
        // from SDK 26 on, the channel's settings govern instead.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "savecashestabelecimento")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(icon)
                .setContentTitle(title)
                .setContentText(body)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Para criar um canal, no SDK 26 ou maior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "001";

            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    "Notificações SaveCash Estabelecimento",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // On SDK 26 and later this replaces the "savecashestabelecimento" channel given to the
            // builder with "001", so the notification goes to the channel created next.
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

            // This runs on every message. Creating a channel whose ID already exists updates its
            // name, but user-changed settings such as importance are kept.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Id 0 is fixed, so a new push replaces the previous notification if it is still showing,
        // rather than stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
