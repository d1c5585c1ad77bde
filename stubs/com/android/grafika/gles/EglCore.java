// Stand-in for Grafika's EglCore (Google sample code, not a Maven artifact): plain, no EGL display or context.
package com.android.grafika.gles;

import android.opengl.EGLContext;

/** Plain stand-in for the EGL display and context that the window surfaces belong to. */
public final class EglCore {
    private final int flags;
    private boolean released;

    public EglCore(EGLContext sharedContext, int flags) {
        this.flags = flags;
    }

    public void release() {
        released = true;
    }

    boolean isReleased() {
        return released;
    }
}
