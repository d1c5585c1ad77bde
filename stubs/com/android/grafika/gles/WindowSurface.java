// Stand-in for Grafika's WindowSurface (Google sample code, not a Maven artifact): plain, nothing is rendered.
package com.android.grafika.gles;

import android.view.Surface;

import java.io.File;
import java.io.IOException;

/**
 * Plain stand-in for an EGL window surface on a Surface: it takes the calls of a render pass, but
 * with no renderer there is no frame to save.
 */
public class WindowSurface {
    private final EglCore eglCore;
    private Surface surface;
    private final boolean releaseSurface;
    private long presentationTime;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    public void makeCurrent() {
    }

    public boolean swapBuffers() {
        return surface != null && !eglCore.isReleased();
    }

    public void setPresentationTime(long nsecs) {
        presentationTime = nsecs;
    }

    public void saveFrame(File file) throws IOException {
        throw new IOException("No rendered frame to save to " + file);
    }

    public void release() {
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
