/*
 * Callbacks that report a drawing's content matrix, layer count and color changes, history steps
 * being added, undone, redone or cleared, and full resets or refreshes.
 */
package com.rentevio.drawing;

import android.graphics.Matrix;

import com.rentevio.drawing.model.DrawingStep;

public interface DrawingCallback {

    void setMatrix(Matrix contentMatrix);

    void onLayerChanged(int count);

    void onColorChanged(int layer);

    void onStepAdded(DrawingStep item);

    void onStepUndone(DrawingStep item);

    void onStepRedone(DrawingStep item);

    void onStepCleared(DrawingStep item);

    void onReset();

    void onRefresh();

}
