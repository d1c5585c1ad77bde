/*
 * Renders the base drawing layer: steps are drawn into an offscreen ARGB bitmap the size of the
 * view, and onDraw copies that bitmap to the screen. The steps list keeps the history so the
 * bitmap can be rebuilt when the size changes. drawStep renders one step incrementally, and
 * drawSteps replaces the history and replays full strokes. Before the first layout the canvas is
 * null, so rendering is skipped, but the steps are kept and replayed in onSizeChanged.
 */
package com.rentevio.drawing.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.rentevio.drawing.model.DrawingStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 主画布（hierarchy 0）：笔划画进与视图同大的位图，橡皮擦从位图上擦除
 */
public class DrawingLayerBaseView extends View implements DrawingLayerView {

    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private DrawingStep currentStep;
    private boolean canHandle;
    private boolean handling;
    /**
     * History replayed into each new bitmap. Clear steps are kept too, so a replay reproduces
     * earlier wipes.
     */
    private final List<DrawingStep> steps = new ArrayList<>();

    public DrawingLayerBaseView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height is skipped because Bitmap.createBitmap rejects it. Otherwise a
        // fresh bitmap replaces the old one, and every step is redrawn with full paths.
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            for (DrawingStep step : steps) {
                render(step, false);
            }
        }
    }

    @Override
    public int getLayerHierarchy() {
        return 0;
    }

    @Override
    public boolean canHandle() {
        return canHandle;
    }

    @Override
    public void setCanHandle(boolean canHandle) {
        this.canHandle = canHandle;
    }

    @Override
    public boolean isHandling() {
        return handling;
    }

    @Override
    public void setHandling(boolean handling) {
        this.handling = handling;
    }

    @Override
    public DrawingStep getCurrentDrawingStep() {
        return currentStep;
    }

    @Override
    public void drawStep(DrawingStep step) {
        // Passing the same step object again re-renders it without adding a second copy to the
        // history.
        if (!steps.contains(step)) {
            steps.add(step);
        }
        currentStep = step;
        render(step, true);
        invalidate();
    }

    @Override
    public void drawSteps(List<DrawingStep> list) {
        clearLayer();
        for (DrawingStep step : list) {
            // Unlike drawStep, this does not check for duplicates. currentStep ends as the last
            // element, and an empty list leaves the layer cleared with currentStep null.
            steps.add(step);
            currentStep = step;
            render(step, false);
        }
        invalidate();
    }

    /**
     * incremental selects drawIncremental over a full draw. Step types other than Clear and Draw,
     * and Draw steps with a null brush, draw nothing.
     */
    private void render(DrawingStep step, boolean incremental) {
        if (bitmapCanvas == null) {
            return;
        }
        if (step.getType() == DrawingStep.StepType.Clear) {
            // CLEAR mode resets every pixel to transparent, wiping all strokes drawn so far.
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else if (step.getType() == DrawingStep.StepType.Draw && step.getBrush() != null) {
            if (incremental) {
                step.getBrush().drawIncremental(bitmapCanvas, step.getPath(), false);
            } else {
                step.getBrush().draw(bitmapCanvas, step.getPath(), false);
            }
        }
    }

    @Override
    public void clearLayer() {
        // Emptying the history also stops a later resize from restoring the cleared strokes.
        steps.clear();
        currentStep = null;
        if (bitmapCanvas != null) {
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
