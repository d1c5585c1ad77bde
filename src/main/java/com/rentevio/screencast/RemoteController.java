/*
 * Single interface for the remote controller, joining slide, media player, recording and network
 * client control with connection, opening of media, listener registration, brush and glass and
 * spot tools, brush settings and casting. Callers shown here get it from
 * AppContext.getRemoteService and handle a null result.
 */
package com.rentevio.screencast;

import android.media.projection.MediaProjection;
import android.net.Uri;

import com.zenlatec.net.NetClient;

public interface RemoteController extends
        PptController,
        MediaPlayerController,
        RecordController,
        NetClient{
    //=================================== 共性者共性 ================================

    void setDeviceName(String id);

    /**
     * 连接到远端设备
     * @param address
     * @param port
     */
    void connect(String address, int port);

    void setAudioEnabled(boolean enable);

    /**
     * RemoteControlHelper.stopRemoteControl calls this after clearing its pending ready listener.
     */
    void disconnect();

    String getServerName();

    int getVolume();

    void setVolume(int volume);

    void openDocument(Uri uri);

    void openVideo(Uri uri);

    void openImage(Uri uri);

    void openAudio(Uri uri);

    /**
     * Each setter below takes a listener of the matching callback interface; ToolsStateListener
     * bundles the brush, drawing board, glass, Miracast and spot callbacks.
     */
    void setOnMiracastStateListener(MiracastStateListener listener);

    void setOnSpotStateListener(SpotStateListener listener);

    void setOnGlassStateListener(GlassStateListener listener);

    void setOnDrawingBoardStateListener(DrawingBoardStateListener listener);

    void setOnBrushStateListener(BrushStateListener listener);

    void setOnToolsStateListener(ToolsStateListener listener);

    void setOnClientStateListener(ClientStateListener listener);

    void setOnClientStateListener2(ClientStateListener listener);

    void setOnRemoteDeviceStateListener(RemoteDeviceStateListener listener);

    void setOnOperationModeChangedListener(OperationModeListener listener);

    void setOnForceStopMediaListener(ForceStopMediaListener listener);

    void setOnCustomAppStateChangedListener(CustomAppStateListener listener);

    boolean isConnected();

    /**
     * 获取远端设置的当前状态
     * @return
     */
    int getState();

    /**
     * 获取远端设备的连接端口号码
     * @return
     */
    int getPort();

    /**
     * 获取远端设备ID
     * @return
     */
    String getDeviceId();

    /**
     * 获取连向远端设备的客户端名称
     * @return
     */
    String getClientName();

    //=================================== 录制 ======================================

    /**
     * 是否正在录屏
     * @return
     */
    boolean isRecording();

    /**
     * Grouped with the recording queries; RecordController separately declares isRecordingPaused.
     */
    boolean isPaused();

    /**
     * 录制视频
     */
    void startRecording();

    /**
     * 停止录制
     */
    void stopRecording();

    //=================================== 画笔、聚光灯、放大镜 ==========================

    /**
     * 开启或关闭同屏互动
     */
    void startDrawing();

    /**
     *  关闭画笔
     */
    void stopDrawing();

    /**
     * 是否启用画笔标注
     * @return
     */
    boolean isDrawingEnabled();

    /**
     * 开启或关闭放大镜
     */
    void startGlass();

    /**
     * 开启或关闭聚光灯
     */
    void startSpot();

    /**
     * 获取画笔颜色
     * @return
     */
    int getBrushColor();

    /**
     * 获取画笔粗细
     * @return
     */
    int getBrushWidth();

    /**
     *  设置画笔颜色
     * @param color
     */
    void setBrushColor(int color);

    /**
     * 设置画笔粗细
     * @param width
     */
    void setBrushWidth(int width);

    /**
     * State queries matching startGlass and startSpot above.
     */
    boolean isGlassActive();

    boolean isSpotActive();

    /**
     * 是否正在投屏
     * @return
     */
    boolean isCasting();

    /**
     * 开启/关闭投屏
     */
    void toggleCasting();

    /**
     * Explicit start and stop beside toggleCasting; the tool window shown here uses only isCasting
     * and toggleCasting.
     */
    void startMiracast();

    void stopMiracast();

    /**
     * 工具窗口是否显示
     * @return
     */
    boolean isToolsVisible();

    /**
     * Both take a MediaProjection; RemoteControlHelper calls attachProjection before connect.
     */
    void setProjection(MediaProjection projection);

    void attachProjection(MediaProjection projection);

    String getServerAddress();

    boolean isMuted();

    /**
     * 投屏是否受限
     * @return
     */
    boolean isMiracastBlocked();

    void setHost(String address);

}
