package com.iflytek.mobilex.volley;

/** No connection could be opened to the server. */
public class NoConnectionError extends NetworkError {

    public NoConnectionError(String message, Throwable cause) {
        super(message, cause);
    }
}
