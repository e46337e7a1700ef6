package com.iflytek.mobilex.volley;

/** The server could not be reached or the connection broke. */
public class NetworkError extends VolleyError {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
