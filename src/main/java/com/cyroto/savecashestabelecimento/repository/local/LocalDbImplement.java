package com.cyroto.savecashestabelecimento.repository.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Keeps one object per class on the device, as Gson JSON in SharedPreferences under the class's
 * name. Saving an object replaces the one stored before for its class.
 */
public class LocalDbImplement<T> {

    private static final String PREFERENCIAS = "savecash_local_db";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public LocalDbImplement(Context context) {
        Context aplicacao = context.getApplicationContext();
        this.preferences = (aplicacao != null ? aplicacao : context)
                .getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
    }

    /**
     * Written with commit(), so the object is on disk when this returns. A null object is
     * ignored.
     */
    public void save(T objeto) {
        if (objeto == null) {
            return;
        }
        preferences.edit()
                .putString(objeto.getClass().getName(), gson.toJson(objeto))
                .commit();
    }

    /**
     * The object stored for the class, or null when none is stored or it can no longer be read.
     */
    public T get(Class<T> clazz) {
        String json = preferences.getString(clazz.getName(), null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Log.d("LocalDbImplement", "get: ", e);
            return null;
        }
    }
}
