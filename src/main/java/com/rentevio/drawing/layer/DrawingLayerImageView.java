/*
 * Shows one stroke as a layer that can be moved and scaled. The latest Draw step with a brush is
 * kept as drawStep; its bounds, measured by drawing with a null canvas, become drawBounds and are
 * set as the layer's starting bounds. Every step, including later ones that only change the layer,
 * becomes currentStep, whose layer bounds and scale decide where onDraw paints the stroke. A grey
 * frame is drawn around the stroke while both handling and canHandle are true.
 */
package com.rentevio.drawing.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.rentevio.drawing.model.DrawingLayer;
import com.rentevio.drawing.model.DrawingStep;

import java.util.List;

/**
 * 笔记图层：一笔画成，之后可整体移动、缩放。位置取最近一步的图层位置与缩放。
 */
public class DrawingLayerImageView extends ImageView implements DrawingLayerView {

    private final int hierarchy;
    private DrawingStep drawStep;
    private DrawingStep currentStep;
    /**
     * Where the stroke was first drawn. onDraw shifts the stroke by the difference between the
     * current layer bounds and this rectangle.
     */
    private RectF drawBounds = new RectF();
    private boolean canHandle;
    private boolean handling;
    private final Paint framePaint = new Paint();

    public DrawingLayerImageView(Context context, int hierarchy) {
        super(context);
        this.hierarchy = hierarchy;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.GRAY);
        framePaint.setStrokeWidth(2);
    }

    @Override
    public int getLayerHierarchy() {
        return hierarchy;
    }

    @Override
    public boolean canHandle() {
        return canHandle;
    }

    @Override
    public void setCanHandle(boolean canHandle) {
        this.canHandle = canHandle;
        invalidate();
    }

    @Override
    public boolean isHandling() {
        return handling;
    }

    @Override
    public void setHandling(boolean handling) {
        this.handling = handling;
        invalidate();
    }

    @Override
    public DrawingStep getCurrentDrawingStep() {
        return currentStep;
    }

    @Override
    public void drawStep(DrawingStep step) {
        if (step.getType() == DrawingStep.StepType.Draw && step.getBrush() != null) {
            drawStep = step;
            // 笔划的范围就是图层的初始位置
            drawBounds = new RectF(step.getBrush().draw(null, step.getPath(), false));
            step.getLayer().setBounds(drawBounds);
        }
        // Steps that are not Draw steps with a brush only replace currentStep, so the stroke keeps
        // its path but follows that step's layer position.
        currentStep = step;
        invalidate();
    }

    @Override
    public void drawSteps(List<DrawingStep> steps) {
        // Replays in order, so drawStep ends as the last Draw step in the list and currentStep as
        // the last step of any kind.
        clearLayer();
        for (DrawingStep step : steps) {
            drawStep(step);
        }
    }

    @Override
    public void clearLayer() {
        drawStep = null;
        currentStep = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawStep == null || currentStep == null) {
            return;
        }
        DrawingLayer layer = currentStep.getLayer();
        RectF bounds = layer.getBounds();
        // A scale of zero or below is treated as 1.
        float scale = layer.getScale() > 0 ? layer.getScale() : 1;
        canvas.save();
        // Points are translated first and then scaled about the center of the current bounds.
        // Example: drawBounds (100,100,200,200), bounds (150,100,250,200), scale 2. Point
        // (100,100) moves to (150,100), then scales about (200,150) to (100,50).
        canvas.scale(scale, scale, bounds.centerX(), bounds.centerY());
        canvas.translate(bounds.left - drawBounds.left, bounds.top - drawBounds.top);
        drawStep.getBrush().draw(canvas, drawStep.getPath(), false);
        if (handling && canHandle) {
            // The frame is drawn at drawBounds inside the transformed canvas, so it lands around
            // the moved and scaled stroke.
            canvas.drawRect(drawBounds, framePaint);
        }
        canvas.restore();
    }
}
