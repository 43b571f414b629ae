// Stand-in for the app's backend (NOT the real server): small lenient readers for request JSON.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Lenient getters: numbers and strings are read interchangeably; absent or null gives null. */
final class Json {
    private Json() {
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k);
    }

    static String str(JsonObject o, String k) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                // 4.0 -> "4"; other numbers as written
                double d = p.getAsDouble();
                if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                    return Long.toString((long) d);
                }
            }
            return p.getAsString();
        }
        return e.toString();
    }

    /** An integer from a number or numeric string; null when absent or not a number. */
    static Integer integer(JsonObject o, String k) {
        String s = str(o, k);
        if (s == null) {
            return null;
        }
        try {
            double d = Double.parseDouble(s.trim());
            if (d != Math.rint(d)) {
                return null;
            }
            return (int) d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int integer(JsonObject o, String k, int def) {
        Integer v = integer(o, k);
        return v == null ? def : v;
    }

    static Double dbl(JsonObject o, String k) {
        String s = str(o, k);
        if (s == null) {
            return null;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JsonObject obj(JsonObject o, String k) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
