package com.iflytek.mobilex.volley;

/** A failed request; networkTimeMs is how long it ran. */
public class VolleyError extends Exception {

    private long networkTimeMs;

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    public void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }
}
