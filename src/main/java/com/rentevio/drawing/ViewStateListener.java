/*
 * Told which view changed and whether undo and redo are currently possible.
 */
package com.rentevio.drawing;

/**
 * 画板状态监听器
 */
public interface ViewStateListener {

    void onViewStateChanged(DrawingView view, boolean canUndo, boolean canRedo);
}
