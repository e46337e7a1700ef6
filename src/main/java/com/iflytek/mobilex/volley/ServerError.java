package com.iflytek.mobilex.volley;

/** The server answered with an HTTP error status. */
public class ServerError extends VolleyError {

    public ServerError(String message, Throwable cause) {
        super(message, cause);
    }
}
