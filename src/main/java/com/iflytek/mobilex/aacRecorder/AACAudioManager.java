/*
 * Records AAC audio into a fresh UUID-named file under one directory, through a process-wide
 * singleton. prepareAudio creates the directory and file path, builds an AAC writer that is handed
 * this manager, and moves to RECORDING_STATE once the writer starts. setState and setError are
 * package-private, so they are reachable from that AAC instance, and they are the paths by which
 * state changes and errors reach the listener. isPrepared gates volume queries until recording has
 * started, and release or cancel end it, with cancel also deleting the file.
 */
package com.iflytek.mobilex.aacRecorder;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.AudioCode;
import com.iflytek.mobilex.OnStateChangedListener;
import com.iflytek.mobilex.utils.FileUtils;

import java.io.File;
import java.util.UUID;

public class AACAudioManager{

    private static final String TAG = AACAudioManager.class.getSimpleName();
    private AAC mAAC;
    private String mDir;
    private String mCurrentFilePath;
    private String RECORD_FORMAT = ".aac";

    private int mState = AudioCode.IDLE_STATE; //当前状态
    private OnStateChangedListener mStateChangeListener = null; //状态改变监听器

    //主要确保在初始化AAC完成之前，不能作其他操作.
    private boolean isPrepared;

    private static AACAudioManager mInstance; //AACAudioManager单例

    private AACAudioManager(String dir) {
        mDir = dir;

    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    public boolean isEmptyFile() {
        return FileUtils.isEmptyFile(mCurrentFilePath);
    }

    /**
     * 设置音频监听器.
     *
     * @param stateChangedListener
     */
    public void setOnStateChangedListener(OnStateChangedListener stateChangedListener) {
        mStateChangeListener = stateChangedListener;
    }

    /**
     * 得到   AACAudioManager  单例.
     *
     * @param dir 目标目录
     * @return
     */
    public static AACAudioManager getInstance(String dir) {
        // Double-checked locking creates the instance once; later calls return that first instance
        // and ignore their dir argument.
        if (mInstance == null) {
            synchronized (AACAudioManager.class) {
                if (mInstance == null) {
                    mInstance = new AACAudioManager(dir);
                }
            }
        }
        return mInstance;
    }

    /**
     * 准备 aac.
     */
    public void prepareAudio() {
        // Cleared first so that a failed directory or start step leaves getVoiceLevel returning 0.
        isPrepared = false;

        File dir = new File(mDir);

        boolean success = true; //表示创建目录是否成功
        if (!dir.exists()) {
            success = dir.mkdirs();
        }
        if (!success) {
          // With no listener set, setError is skipped, so on this path the state is not reset to
          // IDLE.
          if (mStateChangeListener != null) {
            setError(AudioCode.FILE_ACCESS_ERROR);
          }

          return;
        }

        //创建文件
        String fileName = generateFileName();
        File file = new File(dir, fileName);
        //文件的绝文路径
        mCurrentFilePath = file.getAbsolutePath();

        //创建aac录音；并且开始录音.
        mAAC = new AAC(mCurrentFilePath, this);
        // If start returns false, the state stays as it was, isPrepared stays false and no error
        // is reported here.
        boolean success1 = mAAC.start();
        if (success1){
          setState(AudioCode.RECORDING_STATE);
          isPrepared = true;
        }

    }

    /**
     * 设置状态.
     * @param state
     */
    void setState(int state){
        // Repeated states are ignored so the listener only hears real transitions.
        if (state == mState){
            return;
        }
        int oldState = mState;
        mState = state;
        if (mStateChangeListener != null){
            mStateChangeListener.onStateChanged(oldState,state);
        }
    }

    public int getCurrentState() {
        return mState;
    }

    //获取当前录音进度
    public long getCurrentPosition() {
        return mAAC.getCurrentPosition();
    }

    /**
     * 设置错误码.
     * @param error
     */
    void setError(int error){
        // The old state is captured before the reset to IDLE so that onError reports the state
        // recording was in when it failed.
        int oldState = mState;
        setState(AudioCode.IDLE_STATE);
        UnicLog.w(TAG, "error:" + error);
        if (mStateChangeListener != null){
          mStateChangeListener.onError(oldState, error);
        }
    }

    /**
     * 生成文件名.
     * @return
     */
    private String generateFileName(){
        return UUID.randomUUID().toString()+RECORD_FORMAT;
    }

    /**
     * 获取音量. (主要用于录音中动画效果实现音量图大小变换.)
     * @param maxLevel 最大数量
     * @return
     */
    public int getVoiceLevel(int maxLevel){

        // The volume is scaled so that 30 maps to maxLevel and is capped there; for example,
        // volume 15 with maxLevel 7 gives 3 (3.5 truncated), and volume 45 gives 7.
        if (isPrepared){
            //对于计算方式：建议参照aac类中  getVolume 方法注释.
            return (int)Math.min(mAAC.getVolume() / 30.0F * maxLevel,maxLevel);
        }
        return 0;
    }

    /**
     * 释放录音资源.
     */
    public void release(){
        // Stops recording and returns to IDLE, but leaves mAAC and the file path as they are.
        if (mAAC != null){
          mAAC.stop();
        }
        isPrepared = false;
    }

    /**
     * 关闭并删除录音文件.
     */
    public void cancel(){
        // Recording is stopped before the file is deleted; clearing the path makes a second cancel
        // skip deletion and leaves getCurrentFilePath returning null.
        release();
        if (mCurrentFilePath != null){
            File file = new File(mCurrentFilePath);
            file.delete();
            mCurrentFilePath = null;
        }
    }

}
