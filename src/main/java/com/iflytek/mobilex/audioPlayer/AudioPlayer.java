/*
 * Plays one audio file at a time through a freshly created MediaPlayer and reports IDLE and
 * PLAYING transitions and error codes to an OnStateChangedListener. startPlayback always tears
 * down any current player first, checks the path, prepares synchronously and starts. Completion
 * and player errors both route back into stopPlayback, which releases the player and returns to
 * IDLE. Unlike setState, setError leaves the state unchanged.
 */
package com.iflytek.mobilex.audioPlayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.AudioCode;
import com.iflytek.mobilex.OnStateChangedListener;

import java.io.File;
import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

  private static final String TAG = AudioPlayer.class.getSimpleName();
  private MediaPlayer mPlayer = null; //播放器

  private int mState = AudioCode.IDLE_STATE; //当前状态
  private OnStateChangedListener mOnStateChangedListener = null; //状态改变监听器

  public AudioPlayer() {
  }

  /**
   * 设置错误码.
   *
   * @param error
   */
  private void setError(int error) {
    int _state = mState;
    UnicLog.w(TAG, "error:" + error);
    if (mOnStateChangedListener != null) {
      mOnStateChangedListener.onError(_state, error);
    }
  }

  /**
   * 设置音频监听器
   *
   * @param onStateChangedListener
   */
  public void setOnStateChangedListener(
      OnStateChangedListener onStateChangedListener) {
    mOnStateChangedListener = onStateChangedListener;
  }

  /**
   * 检查文件是否存在
   *
   * @param path 文件绝对路径
   * @return 文件存在返回true，否则返回false
   */
  private boolean checkFile(String path) {
    if (TextUtils.isEmpty(path)) {
      return false;
    }
    File file = new File(path);
    return file.isFile();
  }

  /**
   * 获取当前播放器状态
   *
   * @return
   */
  public int getCurrentState() {
    return mState;
  }

  /**
   * 获取音频文件总时长
   *
   * @return
   */
  public int getDuration() {
    // Returns 0 whenever no player exists: before the first playback, and after a stop, completion
    // or error.
    return mPlayer != null ? mPlayer.getDuration() : 0;
  }

  /**
   * 获取当前播放进度
   *
   * @return
   */
  public int getCurrentPosition() {
    return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
  }

  /**
   * 播放文件.
   *
   * @param path 文件绝对路径
   */
  @SuppressWarnings("deprecation")
  public void startPlayback(String path) {
    // Stopping first means a new call replaces any playing file, so the listener sees PLAYING go
    // to IDLE before the new PLAYING.
    stopPlayback();
    // checkFile rejects a null or empty path, a missing file and a directory; each is reported as
    // FILE_ACCESS_ERROR and no player is created.
    if (!checkFile(path)) {
      setError(AudioCode.FILE_ACCESS_ERROR);
      return;
    }
    mPlayer = new MediaPlayer();
    try {
      mPlayer.setOnPreparedListener(null);
      mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mPlayer.setDataSource(path);
      // prepare() blocks until the file is ready, so start() can follow right away. An IOException
      // maps to FILE_ACCESS_ERROR and an IllegalArgumentException to INTERNAL_ERROR, and in each
      // case the half-built player is released.
      mPlayer.prepare();
    } catch (IOException e) {
      UnicLog.e(TAG, e.getMessage(), e);
      e.printStackTrace();
      mPlayer.release();
      mPlayer = null;
      setError(AudioCode.FILE_ACCESS_ERROR);
      return;
    } catch (IllegalArgumentException e) {
      UnicLog.e(TAG, e.getMessage(), e);
      e.printStackTrace();
      mPlayer.release();
      mPlayer = null;
      setError(AudioCode.INTERNAL_ERROR);
      return;
    }

    mPlayer.setOnCompletionListener(this);
    mPlayer.setOnErrorListener(this);

    mPlayer.start();
    setState(AudioCode.PLAYING_STATE);
  }

  /**
   * 停止播放
   */
  public void stopPlayback() {
    if (mPlayer == null) { //stop() 和 release()都有可能被调用多次
      return;
    }
    // stop, reset and release run in this order, and the field is nulled so that later calls hit
    // the early return.
    mPlayer.stop();
    mPlayer.reset();
    mPlayer.release();
    mPlayer = null;
    setState(AudioCode.IDLE_STATE);
  }

  /**
   * 设置状态.
   *
   * @param state
   */
  private void setState(int state) {
    if (state == mState) {
      return;
    }

    int _state = mState;
    mState = state;
    if (mOnStateChangedListener != null) {
      mOnStateChangedListener.onStateChanged(_state, state);
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    stopPlayback();
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    UnicLog.w(TAG, "Play onError");
    // Because stopPlayback runs first, onError reports IDLE as the old state. Returning true marks
    // the error as handled, so MediaPlayer does not also call onCompletion.
    stopPlayback();
    setError(AudioCode.FILE_ACCESS_ERROR);
    return true;
  }
}
