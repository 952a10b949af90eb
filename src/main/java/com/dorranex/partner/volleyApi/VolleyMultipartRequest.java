/*
 * Sends a multipart/form-data body through Volley, assembled in memory on every getBody call. Text
 * parts come first, with null-valued entries skipped, then file parts, each group in its map's
 * iteration order, and the closing delimiter ends the body. The Content-Type header and every
 * delimiter use the same per-instance boundary, so the server can split the parts. The response is
 * passed on unparsed, with cache headers read from it.
 */
package com.dorranex.partner.volleyApi;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data request. Subclasses give the text fields through getParams() and the file
 * parts through getByteData(); the body is built from both when Volley asks for it, each part
 * separated by the request's boundary. The listener receives the raw network response.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private static final String TWO_HYPHENS = "--";
    /**
     * Multipart lines must end in CRLF, not a bare newline.
     */
    private static final String LINE_END = "\r\n";

    /**
     * Fixed when the instance is created, so the header and the body always agree; a clock reading
     * of 123 ms gives "volley-123".
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Nothing is cached: each call builds the body again from the current params and file
        // parts.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, which is handled by writing no text parts.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A field without a value is left out of the body.
                    if (entry.getValue() != null) {
                        writeTextPart(bos, entry.getKey(), entry.getValue());
                    }
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    writeFilePart(bos, entry.getKey(), entry.getValue());
                }
            }
            // Closing delimiter, e.g. "--volley-123--\r\n"; without it the server sees an
            // unfinished body.
            write(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // On failure the error is logged and the bytes written so far are returned.
            Log.e("VolleyMultipartRequest", "Building the body failed", e);
        }
        return bos.toByteArray();
    }

    /**
     * File parts keyed by form field name; none by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means no file parts; getBody checks for it.
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole NetworkResponse is the result, with status, headers and bytes left as
        // received.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // With no listener the response is dropped silently.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * For name "phone" and value "555" this writes "--volley-123", a Content-Disposition line with
     * name="phone", the text/plain type line, a blank line, then "555", each ending in CRLF.
     */
    private void writeTextPart(ByteArrayOutputStream bos, String name, String value) throws IOException {
        write(bos, TWO_HYPHENS + boundary + LINE_END);
        write(bos, "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END);
        write(bos, LINE_END);
        write(bos, value + LINE_END);
    }

    /**
     * A blank line separates the part's headers from its raw bytes; the trailing CRLF comes before
     * the next delimiter.
     */
    private void writeFilePart(ByteArrayOutputStream bos, String name, DataPart part) throws IOException {
        write(bos, TWO_HYPHENS + boundary + LINE_END);
        write(bos, "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END);
        // The Content-Type line is left out when the type is null or empty.
        if (part.getType() != null && !part.getType().isEmpty()) {
            write(bos, "Content-Type: " + part.getType() + LINE_END);
        }
        write(bos, LINE_END);
        // Null content gives a part with headers and no bytes.
        if (part.getContent() != null) {
            bos.write(part.getContent());
        }
        write(bos, LINE_END);
    }

    private void write(ByteArrayOutputStream bos, String text) throws IOException {
        // Headers and text values are all encoded as UTF-8.
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One file of a multipart body: the file name sent to the server, its bytes and its MIME type.
     */
    public static class DataPart {
        private final String fileName;
        /**
         * Stored as given, not copied, so changes to the array before sending change the body.
         */
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
