/*
 * Records microphone audio to one file with MediaRecorder, tracking timing and an idle or
 * recording state. The state is reported to a listener only when it changes. startRecording first
 * stops any earlier recording, keeping its file, then builds, prepares and starts a fresh
 * recorder. If any step fails, the recorder is released and an error code is reported instead of a
 * state change. stopRecording and delete end the session and may remove the file.
 */
package com.iflytek.mobileXCorebusiness.component.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * 用 MediaRecorder 录音到文件，状态在空闲(0)和录音中(1)之间切换
 */
public class AudioRecorder {

    public static final int IDLE_STATE = 0;
    public static final int RECORDING_STATE = 1;

    /**
     * Error codes passed to onError, always together with RECORDING_STATE.
     */
    public static final int FILE_ACCESS_ERROR = 1;
    public static final int INTERNAL_ERROR = 2;
    public static final int IN_CALL_RECORD_ERROR = 3;

    /**
     * Non-null only during a session. Every path that ends a session or fails to start one
     * releases the recorder and sets this to null.
     */
    private MediaRecorder mRecorder;
    /**
     * Set before prepare, so after a failed prepare or start it still names the new file.
     */
    private File mSampleFile;
    private long mStartTime;
    private long mStopTime;
    private int mState = IDLE_STATE;
    private OnStateChangedListener mOnStateChangedListener;

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    public int getMaxAmplitude() {
        // Returns 0 when not recording.
        return mRecorder == null ? 0 : mRecorder.getMaxAmplitude();
    }

    /**
     * 开始录音
     *
     * @param outputFormat MediaRecorder.OutputFormat 的值
     * @param audioEncoder MediaRecorder.AudioEncoder 的值
     * @param fileName     绝对路径，或应用文件目录下的相对路径
     * @return 录音文件的绝对路径，失败时为 null
     */
    public String startRecording(int outputFormat, int audioEncoder, String fileName, Context context) {
        // Ends any recording in progress but keeps its file; does nothing when idle.
        stopRecording(true);
        File file = new File(fileName);
        if (!file.isAbsolute()) {
            // Relative names resolve under the app's files folder; for example, "rec/a.amr"
            // becomes filesDir/rec/a.amr.
            file = new File(context.getFilesDir(), fileName);
        }
        File parent = file.getParentFile();
        // Fails only when the folder is missing and cannot be created.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            setError(FILE_ACCESS_ERROR);
            return null;
        }
        mSampleFile = file;
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs the source, format, encoder and output path set in this order
            // before prepare. A wrong order throws IllegalStateException, which the
            // RuntimeException branch reports as INTERNAL_ERROR.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(outputFormat);
            mRecorder.setAudioEncoder(audioEncoder);
            mRecorder.setOutputFile(file.getAbsolutePath());
            mRecorder.prepare();
        } catch (IOException e) {
            // An IOException from setup or prepare maps to FILE_ACCESS_ERROR; any other runtime
            // failure maps to INTERNAL_ERROR.
            releaseRecorder();
            setError(FILE_ACCESS_ERROR);
            return null;
        } catch (RuntimeException e) {
            releaseRecorder();
            setError(INTERNAL_ERROR);
            return null;
        }
        try {
            mRecorder.start();
        } catch (RuntimeException e) {
            // 麦克风被占用（如通话中）
            releaseRecorder();
            setError(IN_CALL_RECORD_ERROR);
            return null;
        }
        // Timing restarts here. Clearing mStopTime makes voiceLength count up to the current time
        // until the recording stops.
        mStartTime = SystemClock.elapsedRealtime();
        mStopTime = 0;
        setState(RECORDING_STATE);
        return file.getAbsolutePath();
    }

    /**
     * 停止录音
     *
     * @param keepFile false 时删除录音文件
     */
    public void stopRecording(boolean keepFile) {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 没有录到有效数据
            keepFile = false;
        }
        // Released even when stop threw, so a recorder is never reused.
        releaseRecorder();
        // The stop time is recorded even when stop failed.
        mStopTime = SystemClock.elapsedRealtime();
        if (!keepFile && mSampleFile != null) {
            mSampleFile.delete();
        }
        // Reports idle after a real stop; a call with no recorder returned earlier and reports
        // nothing.
        setState(IDLE_STATE);
    }

    /**
     * 取消录音并删除文件
     */
    public void delete() {
        // While recording, this stops and deletes together; when idle, it removes the last file if
        // there is one.
        if (mRecorder != null) {
            stopRecording(false);
        } else if (mSampleFile != null) {
            mSampleFile.delete();
        }
    }

    /**
     * 录音时长，毫秒
     */
    public long voiceLength() {
        // Returns 0 before any recording has started.
        if (mStartTime == 0) {
            return 0;
        }
        // For example, a recording started at 5000 ms and stopped at 8200 ms gives 3200. While
        // recording, the value grows with the clock.
        long end = mStopTime != 0 ? mStopTime : SystemClock.elapsedRealtime();
        return end - mStartTime;
    }

    public File voiceFile() {
        return mSampleFile;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // reset and then release free the native recorder, and clearing the field makes later
            // calls see no session.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void setState(int state) {
        // Only real changes reach the listener; for example, an idle report when the state is
        // already idle is dropped.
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
            // Errors always report RECORDING_STATE, whatever the current state is.
            mOnStateChangedListener.onError(RECORDING_STATE, error);
        }
    }
}
