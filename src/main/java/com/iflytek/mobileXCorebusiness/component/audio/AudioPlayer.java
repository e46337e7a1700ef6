/*
 * Adapts the mobilex player to this package's state listener. Playback calls pass straight
 * through, and listener events are translated into this package's form.
 */
package com.iflytek.mobileXCorebusiness.component.audio;

import com.iflytek.mobilex.AudioCode;

/**
 * 播放一个音频文件，状态在空闲(0)和播放中(2)之间切换；播完或出错时回到空闲。
 * 由 mobilex 的播放器完成，这里只把它的监听转成本包的 OnStateChangedListener（出错的一方总是播放器）。
 */
public class AudioPlayer {

    private final com.iflytek.mobilex.audioPlayer.AudioPlayer mPlayer = new com.iflytek.mobilex.audioPlayer.AudioPlayer();

    public void setOnStateChangedListener(final OnStateChangedListener listener) {
        // A null listener clears the player's listener instead of wrapping null.
        mPlayer.setOnStateChangedListener(listener == null ? null : new com.iflytek.mobilex.OnStateChangedListener() {
            @Override
            public void onStateChanged(int oldState, int newState) {
                // The old state is dropped and only the new one is forwarded.
                listener.onStateChanged(newState);
            }

            @Override
            public void onError(int fromState, int errorCode) {
                // fromState is replaced by AudioCode.PLAYING_STATE; the error code passes through
                // unchanged.
                listener.onError(AudioCode.PLAYING_STATE, errorCode);
            }
        });
    }

    public void startPlayback(String path) {
        mPlayer.startPlayback(path);
    }

    public void stopPlayback() {
        mPlayer.stopPlayback();
    }
}
