package com.iflytek.mobileXCorebusiness.component.audio;

/**
 * 录音器、播放器的状态监听
 */
public interface OnStateChangedListener {

    /**
     * @param state 0 空闲，1 录音中，2 播放中
     */
    void onStateChanged(int state);

    /**
     * @param openState 出错的一方：1 录音器，2 播放器
     * @param errorCode 1 文件不可用，2 内部错误，3 录音设备不可用
     */
    void onError(int openState, int errorCode);
}
