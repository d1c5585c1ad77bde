package com.rentevio.screencast;

/**
 * Recording session control. State changes are reported through RecordStateListener.
 */
public interface RecordController {
    /**
     * 是否正在录屏
     * @return
     */
    boolean isRecordingActive();

    boolean isRecordingPaused();

    /**
     * 已录屏时长
     * @return
     */
    long getRecordDuration();

    /**
     * 录制视频
     */
    void startRecordingSession();

    /**
     * 停止录制
     */
    void stopRecordingSession();

    /**
     * 打开电脑的摄像头
     */
    void openPCCamera();

    /**
     * 录制音频
     * @param record
     */
    void setRecordAudio(boolean record);

    void resetRecording();

    /**
     * 设置录屏状态监听器
     * @param listener
     */
    void setOnRecordStateListener(RecordStateListener listener);
}
