package com.iflytek.mobilex;

/**
 * Told of the state changes (AudioCode states) and errors (AudioCode errors) of the recorder and
 * the player.
 */
public interface OnStateChangedListener {

    void onStateChanged(int oldState, int newState);

    void onError(int fromState, int errorCode);
}
