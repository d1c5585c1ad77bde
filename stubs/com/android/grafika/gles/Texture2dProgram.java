// Stand-in for Grafika's Texture2dProgram (Google sample code, not a Maven artifact): plain, no GL program.
package com.android.grafika.gles;

/** Plain stand-in for the shader program that draws a texture. */
public class Texture2dProgram {
    public enum ProgramType {
        TEXTURE_EXT
    }

    private final ProgramType programType;

    public Texture2dProgram(ProgramType programType) {
        this.programType = programType;
    }
}
