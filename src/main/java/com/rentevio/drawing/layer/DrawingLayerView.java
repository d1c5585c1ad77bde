/*
 * Contract for a view that draws the steps of one layer, tracks whether it accepts touch and is in
 * the middle of a touch, and can redraw a whole step list or clear itself.
 */
package com.rentevio.drawing.layer;

import com.rentevio.drawing.model.DrawingStep;

import java.util.List;

/**
 * DrawingView里显示一个图层的视图
 */
public interface DrawingLayerView {
    int getLayerHierarchy();

    /**
     * 图层是否接受触摸（笔记图层模式下）
     */
    boolean canHandle();

    void setCanHandle(boolean canHandle);

    boolean isHandling();

    void setHandling(boolean handling);

    /**
     * 最近画到本图层的步骤，没有时为null
     */
    DrawingStep getCurrentDrawingStep();

    /**
     * 画出（或继续画）一步
     */
    void drawStep(DrawingStep step);

    /**
     * 清空后依次画出这些步骤
     */
    void drawSteps(List<DrawingStep> steps);

    void clearLayer();
}
