// Stand-in for Grafika's FullFrameRect (Google sample code, not a Maven artifact): plain, nothing is drawn.
package com.android.grafika.gles;

/** Plain stand-in for a full-viewport rectangle drawn with a texture program. */
public class FullFrameRect {
    private static int nextTextureId = 1;
    private Texture2dProgram program;

    public FullFrameRect(Texture2dProgram program) {
        this.program = program;
    }

    /** A new texture name for the camera frames. */
    public int createTextureObject() {
        synchronized (FullFrameRect.class) {
            return nextTextureId++;
        }
    }

    public void drawFrame(int textureId, float[] texMatrix) {
    }

    public void release(boolean doEglCleanup) {
        program = null;
    }
}
