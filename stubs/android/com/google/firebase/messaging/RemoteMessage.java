// Stand-in for Firebase's push message class. The real Firebase artifacts are not served by any
// registry here, so this small class replaces it. It holds the sender and the data a push
// carries.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    /** The intent extra holding the sender; every other string extra is message data. */
    private static final String EXTRA_FROM = "from";

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    /** Reads "from" and the other string extras of an intent as a push message. */
    @SuppressWarnings("deprecation") // Bundle.get(String): the extras' types are not known ahead
    public static RemoteMessage fromIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        String from = null;
        Map<String, String> data = new LinkedHashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                if (EXTRA_FROM.equals(key)) {
                    from = (String) value;
                } else {
                    data.put(key, (String) value);
                }
            }
        }
        return new RemoteMessage(from, data);
    }

    public String getFrom() {
        return from;
    }

    /** The message data; never null. */
    public Map<String, String> getData() {
        return data;
    }
}
