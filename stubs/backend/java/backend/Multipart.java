// Stand-in for the app's backend (NOT the real server): reads multipart/form-data bodies.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Splits a multipart body on the boundary named in its Content-Type (okhttp 3.12 has no reader). */
final class Multipart {
    static final class Part {
        final Map<String, String> headers; // lower-case names
        final String name;
        final String filename;
        final byte[] body;

        Part(Map<String, String> headers, String name, String filename, byte[] body) {
            this.headers = headers;
            this.name = name;
            this.filename = filename;
            this.body = body;
        }

        String contentType() {
            return headers.get("content-type");
        }
    }

    private Multipart() {
    }

    /** The boundary parameter of a multipart Content-Type, or null. */
    static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length()).trim();
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b.isEmpty() ? null : b;
            }
        }
        return null;
    }

    /** The parts of body; throws IllegalArgumentException when it is not well formed. */
    static List<Part> parse(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so string indexes are byte offsets.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        List<Part> parts = new ArrayList<>();
        int pos = s.indexOf(delimiter);
        if (pos < 0) {
            throw new IllegalArgumentException("boundary not found");
        }
        while (true) {
            int after = pos + delimiter.length();
            if (s.startsWith("--", after)) {
                break; // closing delimiter
            }
            int headersStart = s.indexOf("\r\n", after);
            if (headersStart < 0) {
                throw new IllegalArgumentException("truncated part");
            }
            headersStart += 2;
            int headersEnd = s.indexOf("\r\n\r\n", headersStart - 2);
            if (headersEnd < 0) {
                throw new IllegalArgumentException("part without header end");
            }
            int contentStart = headersEnd + 4;
            int next = s.indexOf("\r\n" + delimiter, contentStart);
            if (next < 0) {
                throw new IllegalArgumentException("part without closing boundary");
            }
            Map<String, String> headers = new LinkedHashMap<>();
            String headerBlock = headersEnd >= headersStart ? s.substring(headersStart, headersEnd) : "";
            for (String line : headerBlock.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                            new String(line.substring(colon + 1).trim().getBytes(StandardCharsets.ISO_8859_1),
                                    StandardCharsets.UTF_8));
                }
            }
            String disposition = headers.get("content-disposition");
            parts.add(new Part(headers, param(disposition, "name"), param(disposition, "filename"),
                    Arrays.copyOfRange(body, contentStart, next)));
            pos = next + 2;
        }
        return parts;
    }

    private static String param(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String p : header.split(";")) {
            String t = p.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = t.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }
}
