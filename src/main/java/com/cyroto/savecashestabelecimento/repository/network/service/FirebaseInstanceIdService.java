/*
 * Logs the current Firebase instance ID token under the PUSH tag each time the token is refreshed,
 * after the superclass handling has run.
 */
package com.cyroto.savecashestabelecimento.repository.network.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseInstanceIdService extends com.google.firebase.iid.FirebaseInstanceIdService {

    public static final String TAG = "PUSH";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        Log.d(TAG, "onTokenRefresh: Token atual: " + FirebaseInstanceId.getInstance().getToken());
    }

}
