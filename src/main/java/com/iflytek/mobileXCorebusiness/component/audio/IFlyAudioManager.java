/*
 * Wraps one AudioRecorder and one AudioPlayer behind a lazily created singleton and turns their
 * state reports into caller callbacks. Both report to one shared MyOnStateChangedListener, which
 * compares each new state with the stored mCurrentState to decide whether a recording finished or
 * failed, or a playback ended, and then stores the new state. Starting a recording or a playback
 * first calls stop(), so only one of them runs at a time. Recording needs a Context, taken from
 * BaseApplication.iafContext at construction or later from init().
 */
package com.iflytek.mobileXCorebusiness.component.audio;

import android.content.Context;

import com.iflytek.android.framework.base.BaseApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public class IFlyAudioManager {

	/**
	 * volatile lets the double-checked locking in getInstance() hand other threads a fully built
	 * instance; release() sets it back to null so the next getInstance() builds a new manager.
	 */
	private static volatile IFlyAudioManager sInstance = null;
	// 0: idle / stopped, 1: recording, 2: playing
	private int mCurrentState = 0;
	private AudioRecorder mRecorder = null;
	private AudioPlayer mPlayer = null;
	private OnStateChangedListener mStateChangedListener = null;
	private AudioRecorderListener mAudioRecorderListener = null;
	private AudioPlayerListener mAudioPlayerListener = null;
	private Context mContext = null;

	public static final int CANCEL_ERROR = 4;
	public static final int CONTENT_ERROR = 5;

	public interface AudioRecorderListener {
		void onRecordFailed(int error);

		void onRecordFinished(float voiceLength, String filePath);

		void onStartRecord();
	}

	public interface AudioPlayerListener {
		void onPlayFailed(int error);

		void onPlayFinished();
	}

	private IFlyAudioManager() {
		mRecorder = new AudioRecorder();
		mPlayer = new AudioPlayer();
		// The listener reaches the manager only through a WeakReference, so the recorder and
		// player holding it do not by themselves keep the manager reachable.
		mStateChangedListener = new MyOnStateChangedListener(this);
		mRecorder.setOnStateChangedListener(mStateChangedListener);
		mPlayer.setOnStateChangedListener(mStateChangedListener);
		mContext = BaseApplication.iafContext;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public static IFlyAudioManager getInstance() {
		if (sInstance == null) {
			synchronized (IFlyAudioManager.class) {
				if (sInstance == null) {
					sInstance = new IFlyAudioManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Listeners are cleared before stop(), so any state change reported while stopping reaches no
	 * caller callback.
	 */
	public void release() {
		clearAllListener();
		stop();
		mStateChangedListener = null;
		mContext = null;
		sInstance = null;
	}

	public void clearAllListener() {
		clearAudioPlayerListener();
		clearAudioRecorderListener();
	}

	public void setAudioRecorderListener(AudioRecorderListener audioListener) {
		mAudioRecorderListener = audioListener;
	}

	public void clearAudioRecorderListener() {
		mAudioRecorderListener = null;
	}

	public void clearAudioPlayerListener() {
		mAudioPlayerListener = null;
	}

	/**
	 * Scales the peak amplitude against 32768 in integer arithmetic into 1-based steps: for
	 * maxLevel 7, amplitude 0 gives 1 and 16384 gives 7*16384/32768+1 = 4.
	 */
	public int getVoiceLevel(int maxLevel) {
		if (mRecorder == null) {
			return 1;
		}
		int amp = mRecorder.getMaxAmplitude();
		return maxLevel * amp / 32768 + 1;
	}

	private String defaultFileName() {
		return "voice-" + UUID.randomUUID().toString() + ".amr";
	}

	public String startRecording(String fileName) {
		// The argument is a prefix joined with no separator, so "/data/rec/" becomes
		// "/data/rec/voice-<uuid>.amr".
		String defaultFileName = fileName + defaultFileName();
		// output format 3 (AMR_NB), audio encoder 1 (AMR_NB)
		return startRecording(3, 1, defaultFileName);
	}

	public String startRecording(int outputFormat, int audioEncoder,
			String fileName) {
		// Throws when no Context is set; otherwise it stops any playback or recording before
		// delegating and returns the recorder's result.
		if (mContext == null) {
			throw new IllegalStateException(
					"Context is NULL, your custom Application extends com.iflytek.android.framework.base.BaseApplication is suggested, or you can call init(context) before this method. (将应用中的自定义Application继承com.iflytek.android.framework.base.BaseApplication, 或者先调用init(context)方法)");
		}
		stop();
		return mRecorder.startRecording(outputFormat, audioEncoder, fileName,
				mContext);
	}

	public void stopRecording() {
		if (mRecorder != null) {
			mRecorder.stopRecording(true);
		}
	}

	public void cancelRecording() {
		mRecorder.delete();
	}

	public void startPlayback(String filePath,
			AudioPlayerListener audioPlayerListener) {
		stop();
		mAudioPlayerListener = audioPlayerListener;
		mPlayer.startPlayback(filePath);
	}

	public boolean isPlaying() {
		return 2 == mCurrentState ? true : false;
	}

	public void stopPlayback() {
		if (mPlayer != null) {
			mPlayer.stopPlayback();
		}
	}

	public void stop() {
		stopPlayback();
		stopRecording();
	}

	public float voiceLength() {
		// Divides the recorder's value by 1000, so 1500 becomes 1.5; onStateChanged compares this
		// result with 0.5.
		return mRecorder.voiceLength() / 1000.0F;
	}

	private static class MyOnStateChangedListener implements
			OnStateChangedListener {

		private WeakReference<IFlyAudioManager> mAudioRef = null;

		public MyOnStateChangedListener(IFlyAudioManager avManager) {
			mAudioRef = new WeakReference<IFlyAudioManager>(avManager);
		}

		@Override
		public void onStateChanged(int state) {

			IFlyAudioManager avManager = mAudioRef.get();
			if (avManager == null) {
				return;
			}

			// The state before this change picks the callback: a drop to 0 from 1 ends a
			// recording, and a drop to 0 from 2 ends a playback.
			int orginalState = avManager.mCurrentState;
			switch (state) {
			case 1:
				if (avManager.mAudioRecorderListener != null) {
					avManager.mAudioRecorderListener.onStartRecord();
				}
				break;
			case 0:
				if (orginalState == 1
						&& avManager.mAudioRecorderListener != null) {
					File tmp = avManager.mRecorder.voiceFile();
					if (tmp != null && tmp.exists()) {
						float length = avManager.voiceLength();
						// Success needs a non-empty file and a voiceLength() of at least 0.5;
						// otherwise CONTENT_ERROR, and a missing file gives CANCEL_ERROR. These
						// breaks only leave the switch, so mCurrentState is still updated below.
						if (0 != tmp.length() && length >= 0.5) {
							avManager.mAudioRecorderListener.onRecordFinished(
									length, tmp.getAbsolutePath());
						} else {
							// ERROR CASE
							avManager.mAudioRecorderListener
									.onRecordFailed(CONTENT_ERROR);
							break;
						}
					} else {
						// ERROR Case
						avManager.mAudioRecorderListener
								.onRecordFailed(CANCEL_ERROR);
						break;
					}
				} else if (orginalState == 2
						&& avManager.mAudioPlayerListener != null) {
					avManager.mAudioPlayerListener.onPlayFinished();
				}
				break;
			default:
				// do nothing
				break;
			}

			avManager.mCurrentState = state;
		}

		@Override
		public void onError(int openState, int errorCode) {

			IFlyAudioManager avManager = mAudioRef.get();
			if (avManager == null) {
				return;
			}

			// openState names the failing side; other values and absent listeners are ignored, and
			// mCurrentState is left as it was.
			if (openState == 1
					&& avManager.mAudioRecorderListener != null) {
				avManager.mAudioRecorderListener.onRecordFailed(errorCode);
			} else if (openState == 2
					&& avManager.mAudioPlayerListener != null) {
				avManager.mAudioPlayerListener.onPlayFailed(errorCode);
			}
		}
	}

}
