package com.iflytek.mobileXCorebusiness.component.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 播放一个音频文件，状态在空闲(0)和播放中(2)之间切换；播完或出错时回到空闲
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final int IDLE_STATE = 0;
    public static final int PLAYING_STATE = 2;

    public static final int FILE_ACCESS_ERROR = 1;
    public static final int INTERNAL_ERROR = 2;

    private MediaPlayer mPlayer;
    private int mState = IDLE_STATE;
    private OnStateChangedListener mOnStateChangedListener;

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    @SuppressWarnings("deprecation")
    public void startPlayback(String path) {
        stopPlayback();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            setError(FILE_ACCESS_ERROR);
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(path);
            mPlayer.prepare();
        } catch (IOException e) {
            mPlayer.release();
            mPlayer = null;
            setError(FILE_ACCESS_ERROR);
            return;
        } catch (RuntimeException e) {
            mPlayer.release();
            mPlayer = null;
            setError(INTERNAL_ERROR);
            return;
        }
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.start();
        setState(PLAYING_STATE);
    }

    public void stopPlayback() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.stop();
        mPlayer.reset();
        mPlayer.release();
        mPlayer = null;
        setState(IDLE_STATE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlayback();
        setError(FILE_ACCESS_ERROR);
        return true;
    }

    private void setState(int state) {
        if (state == mState) {
            return;
        }
        mState = state;
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(state);
        }
    }

    private void setError(int error) {
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onError(PLAYING_STATE, error);
        }
    }
}
