/*
 * Wraps an AACAudioManager recorder with the same phase-and-callback scheme as the playback
 * handler. Requests set a phase code (1000, 2000 or 3000) in the static state under STATE_LOCK and
 * then call the recorder. The recorder's listener replaces the phase with its own state and
 * reports through handleSuccess or handleFailed only while a start or stop is pending. A
 * successful stop answers with the recorder's current file path. An attached RecordListener is
 * stopped before any stop or release.
 */
package com.iflytek.mobilex.hybrid.audio.handler;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.OnStateChangedListener;
import com.iflytek.mobilex.aacRecorder.AACAudioManager;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.audio.IAudioHandler;
import com.iflytek.mobilex.hybrid.audio.listener.RecordListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordHandler implements IAudioHandler {
    private final static int PREPARE_START_RECORD = 1000;
    private final static int PREPARE_STOP_RECORD = 2000;
    private final static int LISTEN_RECORDING = 3000;

    private final static String PARAM_FILE_PATH = "filePath";

    private static final String TAG = RecordHandler.class.getSimpleName();
    /**
     * Shared by every RecordHandler and holds either a recorder state or a phase code; PluginAudio
     * reads it through getState to block playback.
     */
    private static Integer mCurrentState = 0;
    private static final Object STATE_LOCK = new Object();

    private CallbackContext mStartRecordCallback;
    private CallbackContext mRecordDoneCallback;
    private AACAudioManager mAudioManager;
    private RecordListener mRecordListener;
    private OnStateChangedListener mStateChangeListener = new OnStateChangedListener() {
        @Override
        public void onStateChanged(int oldState, int newState) {
            UnicLog.i(TAG, "onStateChange: FromState:" + oldState + "&ToState:" + newState);
            synchronized (STATE_LOCK) {
                // A change while merely recording or being listened to only updates the state.
                switch (mCurrentState) {
                    case PREPARE_START_RECORD:
                    case PREPARE_STOP_RECORD:
                        handleSuccess(oldState, newState);
                        break;
                }
                mCurrentState = newState;
            }
        }

        @Override
        public void onError(int fromState, int errorCode) {
            UnicLog.i(TAG, "onError: FromState:" + fromState + "&Error:" + errorCode);
            // Failures are reported only while starting, in state 1 or to an attached listener.
            // The state always falls back to idle.
            synchronized (STATE_LOCK) {
                switch (mCurrentState) {
                    case PREPARE_START_RECORD:
                    case 1:
                        handleFailed(fromState, errorCode);
                        break;
                    case 0:
                        // The recorder moves to idle before it reports, so an error while
                        // recording arrives in state 0.
                        if (fromState == 1) {
                            // Only errors leaving state 1 are passed on, and handleFailed then
                            // gives the code to an attached listener.
                            handleFailed(fromState, errorCode);
                        }
                        break;
                }
                mCurrentState = 0;
            }
        }
    };

    public RecordHandler(AACAudioManager audioManager) {
        mAudioManager = audioManager;
        mAudioManager.setOnStateChangedListener(mStateChangeListener);
    }

    @Override
    public int getState() {
        return mCurrentState;
    }

    /**
     * 开始录音
     */
    public void startRecord(CallbackContext callbackContext) {
        synchronized (STATE_LOCK) {
            // Any non-idle state, including a pending start or stop, answers 70003.
            if (mCurrentState != 0) {
                UnicLog.i(TAG, "START_RECORD_ERR_STATE:" + mCurrentState);
                callbackContext.result(70003);
                return;
            }
            mCurrentState = PREPARE_START_RECORD;
        }
        // Stored before prepareAudio, because the recorder's report of state 1 or of an error
        // reads it in handleSuccess or handleFailed.
        mStartRecordCallback = callbackContext;
        mAudioManager.prepareAudio();
    }

    public void listenRecording(CallbackContext callbackContext) {
        synchronized (STATE_LOCK) {
            // Listening needs state 1; a second listen answers 70006, and anything else answers
            // 70005.
            if (mCurrentState != 1) {
                UnicLog.i(TAG, "LISTEN_RECORD_ERR_STATE:" + mCurrentState);
                int code;
                if (mCurrentState == LISTEN_RECORDING) {
                    code = 70006;
                } else {
                    code = 70005;
                }
                callbackContext.result(code);
                return;
            }
            mCurrentState = LISTEN_RECORDING;
        }
        mRecordListener = new RecordListener(callbackContext, mAudioManager);
        mRecordListener.startListenering();
    }

    /**
     * 停止录音，需要返回文件路径，其他的不许。
     *
     * {
     *  "filePath":"/sdcard/DCIM/timestamp.mp4"
     * }
     */
    public void stopRecord(CallbackContext callbackContext) {
        synchronized (STATE_LOCK) {
            // Stopping needs state 1 or LISTEN_RECORDING; a repeated stop answers 70007, and any
            // other state answers 70008.
            if (mCurrentState != 1 && mCurrentState != LISTEN_RECORDING) {
                UnicLog.i(TAG, "STOP_RECORD_ERR_STATE:" + mCurrentState);
                int code;
                if (mCurrentState == PREPARE_STOP_RECORD) {
                    code = 70007;
                } else {
                    code = 70008;
                }
                callbackContext.result(code);
                return;
            }
            mCurrentState = PREPARE_STOP_RECORD;
        }
        if (mRecordListener != null) {
            mRecordListener.stopListenering();
        }
        // Stored before release, whose change to 0 is answered with the file path in
        // handleSuccess.
        mRecordDoneCallback = callbackContext;
        mAudioManager.release();
    }

    /**
     * Used on destroy and reset: there is no state check and no done callback is stored, so the
     * change to 0 answers a caller only if a stop was already pending.
     */
    public void passiveStopRecord() {
        if (mRecordListener != null) {
            mRecordListener.stopListenering();
        }
        mAudioManager.release();
    }

    @Override
    public void handleSuccess(int fromState, int toState) {
        UnicLog.i(TAG, "RecordSuccess: FromState:" + fromState + "&ToState:" + toState);
        switch (toState) {
            case 1:
                // toState 1 completes a start with an empty success.
                mStartRecordCallback.success();
                mStartRecordCallback = null;
                break;

            case 0:
                if (mRecordDoneCallback != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        // The path is read after the stop has completed, and the result looks like
                        // {"filePath": path}.
                        obj.put(PARAM_FILE_PATH, mAudioManager.getCurrentFilePath());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mRecordDoneCallback.success(obj.toString());
                    mRecordDoneCallback = null;
                }
                break;
        }
    }

    @Override
    public void handleFailed(int fromState, int errorCode) {
        UnicLog.i(TAG, "Record fail, fromState:" + fromState + ", errorCode:" + errorCode);
        switch (fromState) {
            case 0:
                // A failed start maps error 1 to 30001, 2 to 70004, 3 to 70003, 4 to 60001 and any
                // other value to 99999 with "record error".
                switch (errorCode) {
                    case 1:
                        mStartRecordCallback.result(30001);
                        break;
                    case 2:
                        mStartRecordCallback.result(70004);
                        break;
                    case 3:
                        mStartRecordCallback.result(70003);
                        break;
                    case 4:
                        mStartRecordCallback.result(60001);
                        break;
                    default:
                        mStartRecordCallback.result(99999, new Object[]{"record error"});
                        break;
                }
                // Cleared so that the same start is never answered twice.
                mStartRecordCallback = null;
                break;
            case 1:
                if (mRecordListener != null) {
                    // During recording the error is only handed to the listener; if no listener is
                    // attached, it is dropped.
                    mRecordListener.setErrorCode(errorCode);
                }
                break;
        }
    }
}
