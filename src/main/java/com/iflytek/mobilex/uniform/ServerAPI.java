/*
 * Thin facade over NewServiceApi and VolleyWrapper. Every request is built from a RequestData by
 * taking the URL from api.getUrl and the body from api.canshu. It is then handed to
 * VolleyWrapper.send, which calls back either on the main looper or on the HTTP thread. The
 * blocking path pairs syncHttpPost with getSyncResponse through a RequestFuture, and uploads wrap
 * a multipart body so its bytes can be counted for progress. Any call made before init reaches a
 * NewServiceApi that init has not configured.
 */
package com.iflytek.mobilex.uniform;

import android.content.Context;

import com.iflytek.hfcredit.service.NewServiceApi;
import com.iflytek.mobilex.uniform.domain.RequestData;
import com.iflytek.mobilex.uniform.domain.ResponseData;
import com.iflytek.mobilex.utils.JsonUtil;
import com.iflytek.mobilex.volley.VolleyError;
import com.iflytek.mobilex.volley.toolbox.RequestFuture;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Calls to the server. The base URL, the encryption switch and the k/d form come from NewServiceApi,
 * which init sets up.
 */
public class ServerAPI {

    /**
     * Created eagerly, and ServerAPI keeps no fields of its own, so all configuration lives in
     * NewServiceApi.
     */
    private static final ServerAPI instance = new ServerAPI();
    /**
     * The content type of the plain form posts built in formPost.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    public static ServerAPI getInstance() {
        return instance;
    }

    public void init(Context context, String baseUrl, boolean encryptEnabled) {
        NewServiceApi.getInstance().init(context, baseUrl, encryptEnabled);
    }

    /**
     * The same as the overload above, but it also passes the mock switch through.
     */
    public void init(Context context, String baseUrl, boolean encryptEnabled, boolean mockEnabled) {
        NewServiceApi.getInstance().init(context, baseUrl, encryptEnabled, mockEnabled);
    }

    /** Posts the request; the listener gets the answer text or the error on the main looper. */
    public void httpPost(RequestData data, int timeoutMs, VolleyWrapper.IResponseListener listener) {
        // A 30 000 ms timeout here gives 30 s each for connect, read and write.
        VolleyWrapper.send(formPost(data), timeoutMs, listener, true);
    }

    /** The answer, or null when it is not a ResponseData JSON. */
    public ResponseData parseResponse(String response) {
        // Returns the parsed answer as is, so callers still check isSuccess for the server's own
        // status.
        return JsonUtil.fromJson(response, ResponseData.class);
    }

    public RequestFuture syncHttpPost(RequestData data) {
        final RequestFuture<String> future = new RequestFuture<>();
        // Delivers off the main looper: a caller blocking in future.get on the main thread would
        // otherwise wait for a post that cannot run until get returns.
        VolleyWrapper.send(formPost(data), 30 * 1000, new VolleyWrapper.IResponseListener() {
            @Override
            public void onResponse(String response) {
                future.onResponse(response);
            }

            @Override
            public void onError(VolleyError error) {
                future.onErrorResponse(error);
            }
        }, false);
        return future;
    }

    /** The answer of a syncHttpPost, or null when it fails or does not come within the seconds. */
    public ResponseData getSyncResponse(RequestFuture future, int seconds) {
        try {
            // The cast matches the String future built in syncHttpPost. Timeout, interruption, a
            // transport error and bad JSON all end in the null below.
            return parseResponse((String) future.get(seconds, TimeUnit.SECONDS));
        } catch (Exception e) {
            return null;
        }
    }

    /** Posts the k/d form and the files (part name = map key) as multipart; progress goes 0..1. */
    public void httpUpload(RequestData data, Map<String, List<File>> files, VolleyWrapper.IResponseListener listener,
                           final IProgressListener progressListener) {
        NewServiceApi api = NewServiceApi.getInstance();
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            // Turns the urlencoded form string back into separate multipart fields. For example,
            // "k=a%2Bb&d=x" becomes the field k with "a+b" and the field d with "x".
            for (String pair : api.canshu(data).split("&")) {
                int eq = pair.indexOf('=');
                // Skips pieces with no '=' or an empty name, such as a trailing "&".
                if (eq > 0) {
                    mb.addFormDataPart(URLDecoder.decode(pair.substring(0, eq), "utf-8"), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, List<File>> entry : files.entrySet()) {
            // One part per file, so a key mapped to three files sends three parts with the same
            // name.
            for (File file : entry.getValue()) {
                mb.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        final MultipartBody body = mb.build();
        // Delegates type and length to the real body and only wraps writeTo to count the bytes
        // that pass through.
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Read once per write, so every progress value uses the same denominator.
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // Example: 250 of 1000 bytes gives 0.25. An unknown length (-1) or an
                        // empty body reports 1.
                        final double progress = total > 0 ? (double) written / total : 1;
                        // Posted to the main looper because write runs on the HTTP thread.
                        // mainHandler already exists at this point, because send calls init before
                        // the body is written.
                        VolleyWrapper.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onProgress(progress);
                            }
                        });
                    }
                });
                body.writeTo(counting);
                // Without this flush, the bytes still held in the Okio buffer would never reach
                // the real sink or the progress count.
                counting.flush();
            }
        };
        // Uploads get 60 s per phase, twice the plain post's timeout.
        VolleyWrapper.send(new Request.Builder().url(api.getUrl(data)).post(counted).build(), 60 * 1000, listener, true);
    }

    private Request formPost(RequestData data) {
        NewServiceApi api = NewServiceApi.getInstance();
        // The URL and the form come from NewServiceApi, so both depend on what init configured.
        return new Request.Builder().url(api.getUrl(data)).post(RequestBody.create(FORM, api.canshu(data))).build();
    }
}
