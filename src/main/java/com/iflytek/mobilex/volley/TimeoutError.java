package com.iflytek.mobilex.volley;

/** No answer within the timeout. */
public class TimeoutError extends VolleyError {

    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
