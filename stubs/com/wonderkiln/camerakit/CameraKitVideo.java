// Stand-in for CameraKit's CameraKitVideo (com.wonderkiln:camerakit, not on Maven Central).
package com.wonderkiln.camerakit;

import java.io.File;

/** A finished video capture: the file it was recorded to. */
public class CameraKitVideo {
    private final File videoFile;

    public CameraKitVideo(File videoFile) {
        this.videoFile = videoFile;
    }

    public File getVideoFile() {
        return videoFile;
    }
}
