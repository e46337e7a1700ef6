package com.iflytek.mobilex.hybrid.audio;

/**
 * A recorder or player seen by PluginAudio: its state (0 = idle) and the answers to its changes.
 */
public interface IAudioHandler {

    int getState();

    void handleSuccess(int fromState, int toState);

    void handleFailed(int fromState, int errorCode);
}
