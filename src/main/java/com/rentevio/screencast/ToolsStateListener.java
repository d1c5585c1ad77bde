/*
 * Combines the brush, drawing board, glass, Miracast and spot callbacks into one listener type.
 */
package com.rentevio.screencast;

public interface ToolsStateListener extends BrushStateListener,
        DrawingBoardStateListener,
        GlassStateListener,
        MiracastStateListener,
        SpotStateListener{
}
