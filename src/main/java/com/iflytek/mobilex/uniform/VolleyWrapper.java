/*
 * Wraps one shared OkHttpClient and turns each call's outcome into exactly one listener callback.
 * It passes either the body text or a VolleyError subclass chosen from the kind of failure. init
 * creates the client and the main-looper handler once. send derives a client with per-call
 * timeouts and enqueues the request. deliver then either posts the callback to the main looper or
 * runs it on the OkHttp callback thread.
 */
package com.iflytek.mobilex.uniform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.iflytek.mobilex.volley.NetworkError;
import com.iflytek.mobilex.volley.NoConnectionError;
import com.iflytek.mobilex.volley.ServerError;
import com.iflytek.mobilex.volley.TimeoutError;
import com.iflytek.mobilex.volley.VolleyError;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The shared HTTP client of the server calls; answers and errors go to an IResponseListener. */
public class VolleyWrapper {

    private static OkHttpClient client;
    /**
     * Package-private so ServerAPI can post upload progress on the same main-looper handler.
     */
    static Handler mainHandler;

    public interface IResponseListener {
        void onResponse(String response);

        void onError(VolleyError error);
    }

    /**
     * Synchronized so concurrent first calls create only one client and one handler. The context
     * is not read.
     */
    public static synchronized void init(Context context) {
        if (client == null) {
            client = new OkHttpClient();
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /** Sends the request; the listener is called on the main looper when onMain, else on the HTTP thread. */
    static void send(Request request, int timeoutMs, final IResponseListener listener, final boolean onMain) {
        // Makes sure the client and handler exist even when the app never called init.
        init(null);
        // Start of the timing that ends up in a VolleyError's network time.
        final long start = SystemClock.elapsedRealtime();
        // newBuilder shares the base client's connection pool and dispatcher, so per-call timeouts
        // do not open a separate pool.
        client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                VolleyError error;
                // Timeouts map to TimeoutError; refused connections, unknown hosts and unreachable
                // hosts map to NoConnectionError. Any other IOException becomes a NetworkError.
                if (e instanceof SocketTimeoutException) {
                    error = new TimeoutError(e.getMessage(), e);
                } else if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof NoRouteToHostException) {
                    error = new NoConnectionError(e.getMessage(), e);
                } else {
                    error = new NetworkError(e.getMessage(), e);
                }
                deliver(null, error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the error path.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        deliver(body.string(), null);
                    } else {
                        // A non-2xx status such as 404 is reported as a ServerError "HTTP 404",
                        // and its body is discarded.
                        deliver(null, new ServerError("HTTP " + response.code(), null));
                    }
                } catch (IOException e) {
                    // A failure while reading the body goes through the same error mapping as a
                    // failed call.
                    onFailure(call, e);
                }
            }

            private void deliver(final String answer, final VolleyError error) {
                if (error != null) {
                    // Only errors record the elapsed time; successful answers carry no timing.
                    error.setNetworkTimeMs(SystemClock.elapsedRealtime() - start);
                }
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onResponse(answer);
                        } else {
                            listener.onError(error);
                        }
                    }
                };
                if (onMain) {
                    mainHandler.post(r);
                } else {
                    // Runs right away on the OkHttp callback thread, so a listener used this way
                    // must not touch the UI.
                    r.run();
                }
            }
        });
    }
}
