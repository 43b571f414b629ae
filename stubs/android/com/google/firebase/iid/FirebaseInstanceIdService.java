// Stand-in for Firebase's token refresh service. The real Firebase artifacts with this class are
// not served by any registry here (firebase-iid 19 and later no longer have it), so this small
// class replaces it. Tokens never change here, so onTokenRefresh is only called by subclasses.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the token changes; does nothing itself. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
