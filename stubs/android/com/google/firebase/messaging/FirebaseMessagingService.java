// Stand-in for Firebase's push receiving service. The real Firebase artifacts are not served by
// any registry here, so this small class replaces it. No pushes arrive from a server; an Intent
// started at this service is delivered as a push instead (its extras become the message).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message received; does nothing itself. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                onMessageReceived(RemoteMessage.fromIntent(intent));
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
