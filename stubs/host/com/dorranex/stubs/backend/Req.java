/*
 * Stand-in helper (host side, test scope) for the driver app's servers: one parsed request to the
 * backend stand-in (BackendServer), whatever its form (JSON POST body, multipart/form-data or GET
 * query), plus the small JSON helpers the stand-in answers with. Keys are read leniently, as the
 * app's request models are partly inferred: every camelCase key is also readable as snake_case.
 */
package com.dorranex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

final class Req {

    /** An error answer: the app's envelope {"error": text, "flag": int}. */
    static final class Fail extends RuntimeException {
        final int flag;

        Fail(int flag, String message) {
            super(message);
            this.flag = flag;
        }
    }

    /** A file part of a multipart request. */
    static final class Part {
        String fileName;
        String type;
        byte[] data;
    }

    final String path;
    final String host;
    final JsonObject body;
    final Map<String, Part> files = new HashMap<>();

    Req(String path, String host, JsonObject body) {
        this.path = path;
        this.host = host;
        this.body = body;
    }

    /** Builds a request from the raw exchange parts: query string, content type and body bytes. */
    static Req parse(String path, String host, String query, String contentType, byte[] raw) {
        Req r = new Req(path, host, new JsonObject());
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.body.addProperty(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
                }
            }
        }
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/form-data")) {
            r.parseMultipart(contentType, raw);
        } else if (raw.length > 0) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) r.body.add(e.getKey(), e.getValue());
            } else if (ct.startsWith("application/x-www-form-urlencoded")) {
                return parse(path, host, (query == null ? "" : query + "&") + text, null, new byte[0]);
            }
        }
        r.normalize();
        return r;
    }

    /** A request made of a JSON object alone (the admin calls and the Java admin methods). */
    static Req of(JsonObject body) {
        Req r = new Req("", "", body == null ? new JsonObject() : body.deepCopy());
        r.normalize();
        return r;
    }

    private void normalize() {
        for (String key : body.keySet().toArray(new String[0])) {
            String snake = key.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
            if (!body.has(snake)) body.add(snake, body.get(key));
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Splits a multipart body on its boundary: text parts become body keys, file parts go to files. */
    private void parseMultipart(String contentType, byte[] raw) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) throw new Fail(400, "Multipart request without a boundary");
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int next = indexOf(raw, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(raw, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    Part p = new Part();
                    p.fileName = fileName;
                    p.data = data;
                    p.type = "application/octet-stream";
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) p.type = line.substring(13).trim();
                    }
                    files.put(name, p);
                } else {
                    body.addProperty(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ reading values

    boolean has(String k) {
        return body.has(k) && !body.get(k).isJsonNull() && !(body.get(k).isJsonPrimitive() && body.get(k).getAsString().isEmpty());
    }

    String s(String k) {
        if (!body.has(k) || body.get(k).isJsonNull()) return null;
        JsonElement e = body.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first of the given keys that is present and not empty. */
    String any(String... keys) {
        for (String k : keys) if (has(k)) return s(k);
        return null;
    }

    long l(String k) {
        try {
            return has(k) ? (long) Double.parseDouble(s(k)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    int i(String k) {
        return (int) l(k);
    }

    double d(String k) {
        try {
            return has(k) ? Double.parseDouble(s(k)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean b(String k) {
        String v = s(k);
        return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
    }

    /** A nested object, given either as JSON or as a JSON string. */
    JsonObject obj(String k) {
        if (!has(k)) return null;
        JsonElement e = body.get(k);
        return e.isJsonObject() ? e.getAsJsonObject() : JsonParser.parseString(e.getAsString()).getAsJsonObject();
    }

    String need(String k, String what) {
        if (!has(k)) throw new Fail(102, what + " is required");
        return s(k);
    }

    // ------------------------------------------------------------------ building answers

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    /** Copies every entry of from into into; returns into. */
    static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
        return into;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }
}
