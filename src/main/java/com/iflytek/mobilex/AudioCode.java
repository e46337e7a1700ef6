/*
 * Holds the integer error and state codes that the recorder and player report to their
 * OnStateChangedListener, plus a lookup that turns an error code into its constant name for logs.
 */
package com.iflytek.mobilex;

public class AudioCode {

  //没有错误
  public static final int NO_ERROR = 0;
  //文件不存在
  public static final int FILE_ACCESS_ERROR = 1;
  //内部错误
  public static final int INTERNAL_ERROR = 2;
  //录音失败
  public static final int IN_CALL_RECORD_ERROR = 3;
  //没有权限
  public static final int PERMISSION_ERROR = 4;


  /**
   * IDLE_STATE : 平闲状态
   * RECORDING_STATE : 录音状态
   * PLAYING_STATE : 播放状态
   */
  public static final int IDLE_STATE = 0; // 平闲状态
  public static final int RECORDING_STATE = 0x1; // 录音状态
  public static final int PLAYING_STATE = 0x2; // 播放状态

  /*
   * 获取错误码描述 * @param errorCode * @return
   */
  public static String getErrorString(int errorCode){
    switch (errorCode){
      case FILE_ACCESS_ERROR:
        return "FILE_ACCESS_ERROR";
      case INTERNAL_ERROR:
        return "INTERNAL_ERROR";
      case IN_CALL_RECORD_ERROR:
        return "IN_CALL_RECORD_ERROR";
      case PERMISSION_ERROR:
        return "PERMISSION_ERROR";
    }
    // NO_ERROR and any unlisted value both land here, so getErrorString(0) and getErrorString(99)
    // each return "UNKNOWN".
    return "UNKNOWN";
  }
}
