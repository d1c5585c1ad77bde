// Stand-in for CameraKit's CameraView (com.wonderkiln:camerakit, not on Maven Central): a plain view with no camera behind it.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

/**
 * Plain stand-in for the camera preview: it keeps the settings, shows a dark area while started,
 * and a capture ends on stopVideo by handing the requested file to the callback (no camera, so
 * nothing is recorded into it).
 */
public class CameraView extends FrameLayout {
    private int facing;
    private int videoQuality;
    private boolean lockVideoAspectRatio;
    private boolean started;
    private File captureFile;
    private CameraKitEventCallback<CameraKitVideo> captureCallback;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        started = true;
        setBackgroundColor(Color.BLACK);
    }

    public void stop() {
        started = false;
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setLockVideoAspectRatio(boolean lock) {
        lockVideoAspectRatio = lock;
    }

    public void captureVideo(File file, CameraKitEventCallback<CameraKitVideo> callback) {
        captureFile = file;
        captureCallback = callback;
    }

    public void stopVideo() {
        CameraKitEventCallback<CameraKitVideo> callback = captureCallback;
        File file = captureFile;
        captureCallback = null;
        captureFile = null;
        if (callback != null) {
            callback.callback(new CameraKitVideo(file));
        }
    }
}
