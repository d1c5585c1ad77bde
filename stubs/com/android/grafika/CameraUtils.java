// Stand-in for the camera helper of the Grafika-based live camera (Grafika's CameraUtils).
package com.android.grafika;

import android.hardware.Camera;

import java.util.List;

/**
 * Camera helpers: whether a camera (any, back, front) exists, choosing a preview size and a
 * fixed preview frame rate.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {

    private static boolean hasCamera(Integer facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (facing == null || info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    /** Whether the device has any camera. */
    public static boolean hasCamera() {
        return hasCamera(null);
    }

    /** Whether the device has a back camera. */
    public static boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** Whether the device has a front camera. */
    public static boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** Sets the preview size: the exact size when supported, else the preferred size for video. */
    public static void choosePreviewSize(Camera.Parameters parms, int width, int height) {
        List<Camera.Size> sizes = parms.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width == width && size.height == height) {
                    parms.setPreviewSize(width, height);
                    return;
                }
            }
        }
        Camera.Size preferred = parms.getPreferredPreviewSizeForVideo();
        if (preferred != null) {
            parms.setPreviewSize(preferred.width, preferred.height);
        }
    }

    /**
     * Fixes the preview frame rate (in thousandths of a frame per second) at the desired one when a
     * range allows exactly that, and returns the rate in use.
     */
    public static int chooseFixedPreviewFps(Camera.Parameters parms, int desiredThousandFps) {
        List<int[]> ranges = parms.getSupportedPreviewFpsRange();
        if (ranges != null) {
            for (int[] range : ranges) {
                if (range[0] == range[1] && range[0] == desiredThousandFps) {
                    parms.setPreviewFpsRange(range[0], range[1]);
                    return range[0];
                }
            }
        }
        int[] current = new int[2];
        parms.getPreviewFpsRange(current);
        return current[0] == current[1] ? current[0] : current[1];
    }
}
