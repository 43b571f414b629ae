// Stand-in for the Firebase SDK's init provider. The real Firebase artifacts are not served by
// any registry here, so this small class replaces it. It only captures the application context
// at process start so that FirebaseInstanceId can keep its token in SharedPreferences.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Started by the system before Application.onCreate (it is declared in the manifest). It keeps
 * the application context and serves no data.
 */
public class FirebaseInitProvider extends ContentProvider {

    private static volatile Context applicationContext;

    /** The application context captured at start-up, or null while no provider has started. */
    public static Context getApplicationContextOrNull() {
        return applicationContext;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
