/*
 * Drives one AudioPlayer for the bridge and turns its asynchronous state changes into callback
 * results. Each request first moves the shared state, under STATE_LOCK, to a phase code (4000,
 * 5000 or 6000) and then calls the player. The player's listener later overwrites that state with
 * the player's own value and reports through handleSuccess or handleFailed only when a phase was
 * pending. The callback for a start or stop is kept in a field between the request and that
 * report. A PlayListener is attached only through listenPlaying and is stopped before any stop.
 */
package com.iflytek.mobilex.hybrid.audio.handler;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.OnStateChangedListener;
import com.iflytek.mobilex.audioPlayer.AudioPlayer;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.audio.IAudioHandler;
import com.iflytek.mobilex.hybrid.audio.listener.PlayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayHandler implements IAudioHandler {
    /**
     * The phase codes are far from the player's small state values (0, 2), so both can share
     * mCurrentState without clashing.
     */
    private final static int PREPARE_START_PLAY = 4000;
    private final static int PREPARE_STOP_PLAY = 5000;
    private final static int LISTEN_PLAYING = 6000;

    private final static String PARAM_DURATION = "duration";

    private static final String TAG = PlayHandler.class.getSimpleName();
    /**
     * Static, so every PlayHandler in the process reads and writes one state; it holds either a
     * player state or one of the phase codes above.
     */
    private static Integer mCurrentState = 0;
    private static final Object STATE_LOCK = new Object();

    private CallbackContext mStartPlayCallback;
    private CallbackContext mPlayDoneCallback;
    private AudioPlayer mAudioPlayer;
    private PlayListener mPlayHandler;
    private OnStateChangedListener mStateChangeListener = new OnStateChangedListener() {
        @Override
        public void onStateChanged(int oldState, int newState) {
            UnicLog.i(TAG, "onStateChange: FromState:" + oldState + "&ToState:" + newState);
            synchronized (STATE_LOCK) {
                // Only a pending start or stop produces a callback; changes during plain playing
                // or listening just update the state.
                switch (mCurrentState) {
                    case PREPARE_START_PLAY:
                    case PREPARE_STOP_PLAY:
                        handleSuccess(oldState, newState);
                        break;
                }
                // The player's new state replaces the phase, so a start that reaches 2 leaves the
                // handler in 2, ready for listenPlaying or stopPlay.
                mCurrentState = newState;
            }
        }

        @Override
        public void onError(int fromState, int errorCode) {
            UnicLog.i(TAG, "onError: FromState:" + fromState + "&Error:" + errorCode);
            // Failures are reported only while starting, in state 2 or to an attached listener.
            // An error during a pending stop sends nothing, and the state always falls back to idle.
            synchronized (STATE_LOCK) {
                switch (mCurrentState) {
                    case PREPARE_START_PLAY:
                    case 2:
                        handleFailed(fromState, errorCode);
                        break;
                    case 0:
                        // The player stops before it reports, so an error while listened to
                        // arrives in state 0.
                        if (mPlayHandler != null) {
                            mPlayHandler.setErrorCode(errorCode);
                        }
                        break;
                }
                mCurrentState = 0;
            }
        }
    };

    public PlayHandler(AudioPlayer player) {
        mAudioPlayer = player;
        mAudioPlayer.setOnStateChangedListener(mStateChangeListener);
    }

    @Override
    public int getState() {
        return mCurrentState;
    }

    public void stopPlay(CallbackContext callbackContext) {
        synchronized (STATE_LOCK) {
            // Stopping is allowed only in state 2 or while listened to; a repeated stop answers
            // 70014, and any other state answers 70015.
            if (mCurrentState != 2 && mCurrentState != LISTEN_PLAYING) {
                UnicLog.i(TAG, "STOP_PLAY_ERR_STATE:" + mCurrentState);
                int code;
                if (mCurrentState == PREPARE_STOP_PLAY) {
                    code = 70014;
                } else {
                    code = 70015;
                }
                callbackContext.result(code);
                return;
            }
            mCurrentState = PREPARE_STOP_PLAY;
        }
        if (mPlayHandler != null) {
            mPlayHandler.stopListenering();
        }
        // Stored before stopPlayback, since the player's change to 0 may be reported from inside
        // that call and handleSuccess reads this field.
        mPlayDoneCallback = callbackContext;
        mAudioPlayer.stopPlayback();
    }

    /**
     * 被动停止播放，全插不知道发生了什么
     */
    public void passiveStopPlay() {
        // Unlike stopPlay, this neither checks nor changes the state and stores no done callback,
        // so a change to 0 answers a caller only if a stop was already pending.
        if (mPlayHandler != null) {
            mPlayHandler.stopListenering();
        }
        mAudioPlayer.stopPlayback();
    }

    public void listenPlaying(CallbackContext callbackContext) {
        synchronized (STATE_LOCK) {
            // One listener per playback: a second call in LISTEN_PLAYING answers 70012, and any
            // state other than 2 answers 70013.
            if (mCurrentState != 2) {
                UnicLog.i(TAG, "LISTEN_PLAY_ERR_STATE:" + mCurrentState);
                int code;
                if (mCurrentState == LISTEN_PLAYING) {
                    code = 70012;
                } else {
                    code = 70013;
                }
                callbackContext.result(code);
                return;
            }
            mCurrentState = LISTEN_PLAYING;
        }
        // A new PlayListener replaces any earlier one; both stop paths reach it through this
        // field.
        mPlayHandler = new PlayListener(callbackContext, mAudioPlayer);
        mPlayHandler.startListenering();
    }

    /**
     * 开始播放，需要一路径参数
     *
     * {
     *  "filePath":"/sdcard/DCIM/timestamp.mp4"
     * }
     */
    public void startPlay(CallbackContext callbackContext, String rawArgs) throws JSONException {
        // Malformed rawArgs throws JSONException out to the caller before any state changes.
        JSONObject params = new JSONObject(rawArgs);
        // isNull is true both for a missing key and for a JSON null; either case answers 20004
        // naming the field.
        if (params.isNull("filePath")) {
            callbackContext.result(20004, new Object[]{"filePath"});
            return;
        }
        String filePath = params.getString("filePath");

        synchronized (STATE_LOCK) {
            if (mCurrentState != 0) {
                UnicLog.i(TAG, "START_PLAY_ERR_STATE:" + mCurrentState);
                // State 2 or LISTEN_PLAYING means the player is in use and answers 70011; state 1
                // answers 70010.
                switch (mCurrentState) {
                    case LISTEN_PLAYING:
                    case 2:
                        callbackContext.result(70011);
                        break;
                    case 1:
                        callbackContext.result(70010);
                        break;
                }
                return;
            }
            mCurrentState = PREPARE_START_PLAY;
        }
        // Set before startPlayback because handleSuccess and handleFailed read it when the player
        // reports.
        mStartPlayCallback = callbackContext;
        mAudioPlayer.startPlayback(filePath);
    }

    @Override
    public void handleSuccess(int fromState, int toState) {
        UnicLog.i(TAG, "PlaySuccess: FromState:" + fromState + "&ToState:" + toState);
        // Called only while a phase is pending: toState 2 completes a start and 0 completes a
        // stop.
        switch (toState) {
            case 2:
                // The duration is read once the player has reached 2 and is returned as
                // {"duration": value}.
                int duration = mAudioPlayer.getDuration();
                JSONObject returned = new JSONObject();
                try {
                    returned.put(PARAM_DURATION, duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mStartPlayCallback.success(returned.toString());
                // Cleared so that a later report cannot answer the same start twice.
                mStartPlayCallback = null;
                break;

            case 0:
                // Null unless stopPlay stored it; when set, it is answered once and then cleared.
                if (mPlayDoneCallback != null) {
                    mPlayDoneCallback.success();
                    mPlayDoneCallback = null;
                }
                break;
        }
    }

    @Override
    public void handleFailed(int fromState, int errorCode) {
        UnicLog.i(TAG, "Play Fail, fromState:" + fromState + ", errorCode:" + errorCode);
        // fromState 0 means the start failed: error 1 maps to 30001, 2 to 70009 and any other
        // value to 99999 with "play error"; fromState 2 hands the code to an attached listener
        // instead.
        switch (fromState) {
            case 0:
                switch (errorCode) {
                    case 1:
                        mStartPlayCallback.result(30001);
                        break;
                    case 2:
                        mStartPlayCallback.result(70009);
                        break;
                    default:
                        mStartPlayCallback.result(99999, new Object[]{"play error"});
                        break;
                }
                mStartPlayCallback = null;
                break;
            case 2:
                if (mPlayHandler != null) {
                    mPlayHandler.setErrorCode(errorCode);
                }
                break;
        }
    }
}
