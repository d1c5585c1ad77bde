/*
 * A drawing canvas that stacks a background image, a container of movable layer views, a base
 * drawing layer and an eraser icon, and turns the stroke callbacks it overrides from DrawingLayout
 * into DrawingStep objects held in DrawingData. A stroke runs through onStrokeDown, which picks
 * the handling layer, then onStrokeStart, which creates the step, then onStrokeMove and
 * onStrokeReason, or the erase hooks, which extend the step and then commit or discard it. Each
 * step is redrawn on the handling layer, reported to listeners, and logged in DrawingRecorder once
 * committed. Undo, redo and layout changes rebuild every view from drawingData's current steps
 * through resetLayers followed by rebuildLayers. Saving compresses the view's drawing cache on a
 * worker thread.
 */
package com.rentevio.drawing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rentevio.drawing.util.ColorParser;
import com.rentevio.drawing.brush.Brush;
import com.rentevio.drawing.brush.PenBrush;
import com.rentevio.drawing.layer.DrawingLayerBaseView;
import com.rentevio.drawing.layer.DrawingLayerImageView;
import com.rentevio.drawing.layer.DrawingLayerView;
import com.rentevio.drawing.model.DrawingData;
import com.rentevio.drawing.model.DrawingLayer;
import com.rentevio.drawing.model.DrawingStep;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DrawingView extends DrawingLayout {

    /**
     * Bottom child holding the image loaded by setImageURI, which rotate turns and scales.
     */
    private ImageView imageView;
    private ImageView eraserView;
    private FrameLayout layerContainer;
    /**
     * Drawing surface for hierarchy 0 steps, which rebuildLayers sends here; it is not kept in
     * layerViews, so loops over the layer list never touch it.
     */
    private DrawingLayerView baseLayer;
    /**
     * Created lazily by getLayerViews; holds one view per extra layer in the order added, matching
     * the children of layerContainer.
     */
    private List<DrawingLayerView> layerViews;
    /**
     * Target of drawStep calls; either baseLayer or the layer view whose hierarchy
     * setHandlingLayer last matched.
     */
    private DrawingLayerView handlingLayer;

    private ViewStateListener dataChangeListener;
    private DrawingCallback stateChangeListener;

    private Uri imageUri;
    /**
     * Width over height of the last loaded image, used by rotate to fit a quarter-turned image;
     * stays 0 until an image loads.
     */
    private float imageAspectRatio;
    private boolean markMode;
    private boolean layerEnabled;

    private Brush brush;
    /**
     * Step built by the current stroke; the move and end callbacks read it, so they rely on a
     * start callback having created it; onEraseEnd nulls it.
     */
    private DrawingStep currentStep;
    private DrawingData drawingData;
    private DrawingRecorder recorder;
    /**
     * While true, waitForLayout schedules nothing; set on save and cleared on restore or on a
     * positive size change.
     */
    private boolean restoring;
    /**
     * Lets only one saveDrawing run at a time; cleared on the worker thread once compression ends.
     */
    private boolean saving;
    private boolean autoSaveState;

    /**
     * Touch point and layer bounds captured when a Transform drag starts; onStrokeMove offsets
     * from these rather than from the previous point.
     */
    private float startX, startY;
    /**
     * Transform step for the pinch in progress; the first onScale call creates it and onScaleEnd
     * drops it.
     */
    private DrawingStep scaleStep;
    private RectF layerStartBounds;
    private RectF layerBounds;

    public DrawingView(Context context) {
        super(context);
        init(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setTransformEnabled(true); // 我们支持变换
        // Attribute defaults: boundary detection on, state auto-save off, eraser auto sizing off;
        // the array is recycled right after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawingView);
        clampEnabled = typedArray.getBoolean(R.styleable.DrawingView_boundary_detection, true);
        autoSaveState = typedArray.getBoolean(R.styleable.DrawingView_auto_save_state, false);
        touchSizeEnabled = typedArray.getBoolean(R.styleable.DrawingView_eraser_auto, false);
        typedArray.recycle();
        // 添加ImageView
        imageView = new ImageView(context); // 正中显示背景图
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Children are added bottom to top, so the image lies under the layer container, which
        // lies under the base layer, with the eraser icon added last on top.
        addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // 添加LayerContainer
        layerContainer = new FrameLayout(context);
        addView(layerContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // 添加主笔记层
        baseLayer = new DrawingLayerBaseView(context);
        addView((View) baseLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // 添加橡皮擦图标
        addView(getEraserView());

        setClipChildren(clampEnabled); // 如果开启了边界检测，就说明不要图层超出主画布
        // The base layer starts as the target; layerViews is still empty, so no layer view gets
        // flagged.
        setHandlingLayer(baseLayer.getLayerHierarchy());

        // 准备好绘图数据和绘图记录工具
        this.drawingData = new DrawingData();
        // Seeding the data with a valid Clear step gives the history a first entry; reset seeds it
        // the same way.
        this.drawingData.createStep().setType(DrawingStep.StepType.Clear).setValid(true);
        // The recorder is built around this drawingData instance, so whenever drawingData is
        // replaced the recorder is replaced with it.
        this.recorder = new DrawingRecorder(this.drawingData);

        // 默认画笔
        this.brush = new PenBrush(ColorParser.dpToPx(5), Color.RED);
    }

    /**
     * Creates the eraser icon on first use, hidden until eraseSegment shows it.
     */
    private View getEraserView() {
        if (this.eraserView == null) {
            this.eraserView = new ImageView(getContext());
            this.eraserView.setBackgroundResource(R.drawable.drawing_layer_eraser);
            this.eraserView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            this.eraserView.setVisibility(View.GONE);
        }
        return this.eraserView;
    }

    /**
     * Polls every 100 ms until the base layer has a nonzero size, then clears and rebuilds all
     * layers from drawingData; each retry schedules the next one, and nothing is scheduled while a
     * saved state awaits restore.
     */
    private void waitForLayout() {
        if (!restoring) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final View view = (View) baseLayer;
                    if (view.getWidth() > 0 && view.getHeight() > 0) {
                        resetLayers();
                        rebuildLayers(); // 布局初始化了，我们也伴随着初始化
                    } else {
                        waitForLayout();
                    }
                }
            }, 100);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped. Every other size change schedules a rebuild; a view that gets a
        // size again after a save was kept (not recreated), so the save no longer holds it back.
        if (w > 0 && h > 0) {
            restoring = false;
            waitForLayout();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // This flag stays set until onRestoreInstanceState or the next size change clears it, so
        // waitForLayout schedules nothing between saving and restoring.
        restoring = true;
        Parcelable state = super.onSaveInstanceState();
        if (autoSaveState) {
            state = new DrawingSavedState(state, recorder, drawingData, brush, imageUri, markMode, layerEnabled);
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a DrawingSavedState, written when autoSaveState is on, carries drawing data; any
        // other state goes straight to the superclass.
        if (state instanceof DrawingSavedState) {
            final DrawingSavedState restored = (DrawingSavedState) state;
            super.onRestoreInstanceState(restored.getSuperState());
            // Recorder and data are replaced together; no views are redrawn here, only by a later
            // reset and rebuild pass such as the one waitForLayout schedules.
            this.recorder = restored.getRecorder();
            this.drawingData = restored.getData();
            this.imageUri = restored.getImageUri();
            this.brush = restored.getBrush();
            this.setMarkeMode(restored.isEditable());
            this.setLayerEnabled(restored.isReadOnly());
            // Lets the data listener refresh undo and redo availability for the restored history.
            notifyDataChanged();
        } else {
            super.onRestoreInstanceState(state);
        }
        restoring = false;
    }

    @Override
    protected void onStrokeDown(float x, float y) {
        super.onStrokeDown(x, y);
        notifyUpdateStart();
        // 默认就是在主图层上绘图
        setHandlingLayer(baseLayer.getLayerHierarchy());
        // 看一下有没有笔记图层包含了当前触摸者坐标点
        final List<DrawingLayerView> layers = getLayerViews();
        // Every layer view is checked without breaking, so where layers overlap, the last one in
        // list order that contains the point wins; hit-testing is skipped when drawing is
        // disabled.
        if (layers.size() > 0 && isDrawingEnabled()) {
            for (DrawingLayerView layer : layers) {
                if (layer.canHandle() && layer.getCurrentDrawingStep().getLayer().contains(x, y)) {
                    setHandlingLayer(layer.getLayerHierarchy()); // 如果有，而且还能处理触摸事件
                    setTransformEnabled(false);                  // 就可以停用全局的变换操作
                    setOperationMode(OperationMode.DRAW);        // 我们需要强制锁定为绘图模式
                }
            }
        }
    }

    @Override
    protected void applyPendingDrawingEnabled() {
        super.applyPendingDrawingEnabled();
        // 恢复全局变换支持
        setTransformEnabled(!markMode);
        // 放开对操作模式的锁定
        setOperationMode(OperationMode.AUTO);
        // Reaches the listener through its onReset method.
        notifyModeAuto();
    }

    @Override
    protected void onStrokeStart(float x, float y) {
        // The brush field is read here and again in the move and end hooks, which is why setBrush
        // refuses changes while touching.
        if (brush.isErase()) {
            eraseSegment(x, y, brush.getSize(), brush.getSize());
        } else {
            if (isLayerEnabled()) {
                if (getHandlingLayer().getLayerHierarchy() != 0) { // 修改笔记图层的内容
                    // The new Transform step gets a copy() of the current step's layer, and the
                    // drag edits that copy's bounds.
                    final DrawingLayer layer = getHandlingLayer().getCurrentDrawingStep().getLayer().copy();
                    currentStep = drawingData.createStepOnLayer(getHandlingLayer().getLayerHierarchy()).setType(DrawingStep.StepType.Transform).setLayer(layer);
                    final RectF bounds = layerStartBounds = layer.getBounds();
                    // A separate rect, so offsets never alter layerStartBounds and each move
                    // restarts from the start bounds.
                    layerBounds = new RectF(bounds);
                    this.startX = x;
                    this.startY = y;
                } else { // 创建一个笔记图层
                    currentStep = drawingData.createLayerStep().setType(DrawingStep.StepType.Draw).setBrush(brush.copy());
                    addLayerView(currentStep.getLayer().getHierarchy());
                    requestCancel();
                }
            } else {
                // Without layer mode every stroke goes through createStep and carries brush.copy()
                // rather than the shared brush field.
                currentStep = drawingData.createStep().setType(DrawingStep.StepType.Draw).setBrush(brush.copy());
            }
            // First track point; with the end point added in onStrokeReason, a stroke with no
            // moves has exactly two points.
            currentStep.getTrack().addPoint(x, y);
            // 同步新的笔划数据给显示
            setHandlingLayer(currentStep.getLayer().getHierarchy());
            getHandlingLayer().drawStep(currentStep);
            // 通知事件
            notifyStepAdded(currentStep);
        }
    }

    @Override
    protected void onStrokeMove(float x, float y) {
        // 记录新的笔划点
        if (brush.isErase()) {
            onEraseMove(x, y);
        } else {
            currentStep.getTrack().addPoint(x, y);
            if (currentStep.getType() == DrawingStep.StepType.Transform) {
                layerBounds.set(layerStartBounds);
                // The offset is measured from the start point and rounded: a start at (100,100)
                // and a touch at (130.6,95.2) shift the bounds by (31,-5) from layerStartBounds.
                layerBounds.offset(Math.round(x - startX), Math.round(y - startY));
                currentStep.getLayer().setBounds(layerBounds);
            }
            // 同步新的笔划数据给显示
            getHandlingLayer().drawStep(currentStep);
            // 通知事件
            notifyStepUpdated(currentStep);
        }
    }

    @Override
    protected void onStrokeReason(float x, float y, Reason reason) {
        if (brush.isErase()) {
            onEraseEnd(x, y);
        } else {
            // 记录结束笔划的点
            currentStep.getTrack().addPoint(x, y);
            // 笔划结束时如果笔划点少于三个，我们就直接丢弃掉这次生成的笔划
            if (currentStep.getTrack().getPoints().size() < 3 && (currentStep.getType() == DrawingStep.StepType.Transform || reason != Reason.Draw)) {
                // Down then up with no move gives 2 points; such a step is dropped if it is a
                // Transform, as with a tap on a layer, or if the stroke ended for a reason other
                // than Draw, while a two-point Draw ending with Reason.Draw is kept.
                drawingData.removeLastStep();
                if (currentStep.getType() == DrawingStep.StepType.Draw) {
                    removeLayerView(getHandlingLayer().getLayerHierarchy()); // 如果是绘图的话，直接清除新的笔记图层
                }
                // Redraws the handling layer from the steps still stored for its hierarchy, so the
                // display matches the data again.
                getHandlingLayer().drawSteps(collectLayerSteps(getHandlingLayer().getLayerHierarchy()));
            } else {
                // 标记这是一个有效的数据
                currentStep.setValid(true);
                // A committed layer view accepts touches only while layer mode is on.
                getHandlingLayer().setCanHandle(isLayerEnabled());
                getHandlingLayer().drawStep(currentStep);
                // 只有有效绘制操作才记录动作
                recorder.addDraw(currentStep);
            }
            // 数据发生了变化
            notifyDataChanged();
            // 通知步骤结束
            if (currentStep.isValid()) {
                // Endings reach the listener as onStepRedone and cancels as onStepCleared.
                notifyStepEnded(currentStep);
            } else {
                notifyStepCancelled(currentStep);
            }
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getHandlingLayer().getLayerHierarchy() != 0 && getHandlingLayer().getCurrentDrawingStep() != null) { // 修改笔记图层的内容
            // The first callback of a pinch only creates the valid Transform step from a copy of
            // the layer, turning a scale of -1 into 1 without applying the factor; later callbacks
            // multiply, so scale 1 with factors 1.1 then 0.9 becomes 1.1, then 0.99.
            if (scaleStep == null) {
                final DrawingLayer layer = getHandlingLayer().getCurrentDrawingStep().getLayer().copy();
                scaleStep = drawingData.createStepOnLayer(getHandlingLayer().getLayerHierarchy()).setType(DrawingStep.StepType.Transform).setLayer(layer).setValid(true);
                if (layer.getScale() == -1) {
                    layer.setScale(1);
                }
            } else {
                final float orgScale = scaleStep.getLayer().getScale();
                scaleStep.getLayer().setScale(orgScale * detector.getScaleFactor());
            }
            getHandlingLayer().drawStep(scaleStep);
        }
        // The superclass handler runs whether or not a layer was scaled.
        return super.onScale(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        // Clearing it makes the next pinch start a new Transform step.
        scaleStep = null;
    }

    @Override
    protected void eraseSegment(float x, float y, float widthDp, float heightDp) {
        // Takes the larger touch dimension, capped at dpToPx(144): a 30 by 20 touch gives a
        // 30-wide eraser.
        float width = Math.max(widthDp, heightDp);
        float max = ColorParser.dpToPx(144);
        width = Math.min(width, max);
        // Each erase gesture becomes a Draw step whose transparent brush is flagged as erase,
        // created through createStep like a plain stroke.
        currentStep = drawingData.createStep().setType(DrawingStep.StepType.Draw);
        currentStep.setBrush(new PenBrush(width, Color.TRANSPARENT).setErase(true));
        currentStep.getTrack().addPoint(x, y);
        // 同步新的笔划数据给显示
        setHandlingLayer(currentStep.getLayer().getHierarchy());
        getHandlingLayer().drawStep(currentStep);
        // 通知事件
        notifyStepAdded(currentStep);

        ViewGroup.LayoutParams lp = getEraserView().getLayoutParams();
        lp.width = Math.round(width);
        lp.height = Math.round(width);
        getEraserView().setLayoutParams(lp);
        // Centers the icon on the touch point but clamps left and top at 0: a 30-pixel icon at
        // x=10 lands at 0, since 10 - 15 is negative.
        getEraserView().setX(Math.max(x - lp.width / 2, 0));
        getEraserView().setY(Math.max(y - lp.height / 2, 0));
        getEraserView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onEraseMove(float x, float y) {
        currentStep.getTrack().addPoint(x, y);
        getHandlingLayer().drawStep(currentStep);
        // 通知事件
        notifyStepUpdated(currentStep);
        // Only moves the icon; its size stays as eraseSegment set it.
        ViewGroup.LayoutParams lp = getEraserView().getLayoutParams();
        getEraserView().setX(Math.max(x - lp.width / 2, 0));
        getEraserView().setY(Math.max(y - lp.height / 2, 0));
    }

    @Override
    protected void onEraseEnd(float x, float y) {
        currentStep.getTrack().addPoint(x, y);
        // 标记这是一个完整的步骤数据
        currentStep.setValid(true);
        // 发送最后一次状态数据刷新
        getHandlingLayer().drawStep(currentStep);
        // 数据已经改变了
        notifyDataChanged();
        notifyStepEnded(currentStep);
        getEraserView().setVisibility(View.GONE);
        // Logged as an erase action, after which currentStep is dropped because no later hook of
        // this stroke reads it.
        recorder.addErase(currentStep);
        currentStep = null;
    }

    /**
     * Layer views stack in layerContainer in creation order and are appended to the list in that
     * same order.
     */
    private DrawingLayerView addLayerView(int layerId) {
        final DrawingLayerImageView layerView = new DrawingLayerImageView(getContext(), layerId);
        layerContainer.addView(layerView);
        getLayerViews().add(layerView);
        return layerView;
    }

    private void removeLayerView(int layerId) {
        final List<DrawingLayerView> layers = getLayerViews();
        for (DrawingLayerView layer : layers) {
            if (layer.getLayerHierarchy() == layerId) {
                layerContainer.removeView((View) layer);
                // Breaking right after remove matters: continuing a for-each over the modified
                // ArrayList would throw ConcurrentModificationException.
                layers.remove(layer);
                break;
            }
        }
    }

    /**
     * Returns the live list, so edits by callers change this view's own state.
     */
    public List<DrawingLayerView> getLayerViews() {
        if (this.layerViews == null) {
            this.layerViews = new ArrayList<>();
        }
        return this.layerViews;
    }

    /**
     * Resets the target to baseLayer, then flags each layer view by whether its hierarchy matches;
     * if none matches, the base layer stays the target, and its own handling flag is not changed
     * here.
     */
    private void setHandlingLayer(int layerId) {
        handlingLayer = baseLayer;
        for (DrawingLayerView layer : getLayerViews()) {
            layer.setHandling(layer.getLayerHierarchy() == layerId);
            if (layer.isHandling()) {
                handlingLayer = layer;
            }
        }
    }

    private DrawingLayerView getHandlingLayer() {
        return handlingLayer;
    }

    /**
     * Keeps the order of drawingData's current steps, so a redraw replays them as they were drawn.
     */
    private List<DrawingStep> collectLayerSteps(int layerId) {
        final List<DrawingStep> items = new ArrayList<>();
        for (DrawingStep step : drawingData.getCurrentSteps()) {
            if (step.getLayer().getHierarchy() == layerId) {
                items.add(step);
            }
        }
        return items;
    }

    public void setMarkeMode(boolean value) {
        this.markMode = value;
        // applyPendingDrawingEnabled reapplies this same rule after a layer drag.
        setTransformEnabled(!markMode);
    }

    public boolean isLayerEnabled() {
        return layerEnabled;
    }

    /**
     * Clears every layer view's handling flag and lets layer views take touches only while
     * enabled; the handlingLayer field is left as it was.
     */
    public void setLayerEnabled(boolean value) {
        layerEnabled = value;
        for (DrawingLayerView layer : getLayerViews()) {
            layer.setHandling(false);
            layer.setCanHandle(value);
        }
    }

    public void setImageURI(Uri uri) {
        setImageURI(uri, imageView.getScaleType());
    }

    public void setImageURI(Uri uri, ImageView.ScaleType scaleType) {
        final Uri lastImageUri = this.imageUri;
        this.imageUri = uri;
        this.imageView.setScaleType(scaleType);
        // Rotation and scale are reset only when the URI changes or either URI is null; reloading
        // the same URI, as resetLayers does, keeps the rotation.
        if (uri == null || lastImageUri == null || !uri.equals(lastImageUri)) {
            this.imageView.setRotation(0);
            this.imageView.setScaleX(1);
            this.imageView.setScaleY(1);
        }
        if (uri != null) {
            final RequestOptions options = new RequestOptions().error(R.drawable.ic_load_image_error);
            Glide.with(getContext()).load(uri).apply(options).into(new DrawableImageViewTarget(imageView) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // After a failure, a tap on the image retries with whatever imageUri holds at
                    // that moment.
                    if (imageUri != null) {
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setImageURI(imageUri);
                            }
                        });
                    }
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                    // Stored for rotate; success also removes any retry tap handler.
                    imageAspectRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                    imageView.setOnClickListener(null);
                    imageView.setClickable(false);
                }
            });
        } else {
            this.imageView.setImageBitmap(null);
        }
    }

    public void rotate(float degrees) {
        float rotation = imageView.getRotation() + degrees;
        imageView.setRotation(rotation);
        // 将图片旋转到恰好充满屏幕
        if (Math.abs(rotation) % 180 == 90 && getWidth() > 0 && getHeight() > 0) {
            final float screenRatio = (float) getWidth() / getHeight();
            float scale = 1 / screenRatio;
            if (imageAspectRatio < screenRatio) {
                scale = 1 / imageAspectRatio;
            }
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
        } else {
            imageView.setScaleX(1);
            imageView.setScaleY(1);
        }
    }

    public Brush getBrush() {
        return brush;
    }

    public boolean setBrush(Brush brush) {
        // Returns false mid-stroke, because start, move and end each check brush.isErase and a
        // swap would send the stroke's end down the other branch.
        if (!isTouching()) {
            this.brush = brush;
            return true;
        }
        return false;
    }

    public void undo() {
        // History edits are ignored while touching; afterwards every view is rebuilt from
        // drawingData's current steps.
        if (!isTouching()) {
            drawingData.undo();
            resetLayers();
            rebuildLayers();
            notifyDataChanged();
            recorder.addUndo();
        }
    }

    public void redo() {
        if (!isTouching()) {
            drawingData.redo();
            resetLayers();
            rebuildLayers();
            notifyDataChanged();
            recorder.addRedo();
        }
    }

    public void clear() {
        if (!isTouching()) {
            // Appends a Clear step instead of dropping data, then clears the views without
            // rebuilding them.
            drawingData.createStep().setType(DrawingStep.StepType.Clear).setValid(true);
            resetLayers();
            notifyDataChanged();
            recorder.clear();
        }
    }

    public void reset() {
        if (!isTouching()) {
            // Data and recorder are replaced together and the image URI is cleared, so resetLayers
            // blanks the image view.
            this.drawingData = new DrawingData();
            this.drawingData.createStep().setType(DrawingStep.StepType.Clear).setValid(true);
            this.recorder = new DrawingRecorder(this.drawingData);
            this.imageUri = null;
            resetLayers();
            notifyDataChanged();
            resetTransform();
        }
    }

    public void saveToCache(final int quality, final FileCallback callback) {
        // The .jpg name makes saveDrawing choose JPEG; each file is named from System.nanoTime().
        final File file = new File(getContext().getCacheDir(), "drawings/" + System.nanoTime() + ".jpg");
        saveDrawing(file, quality, callback);
    }

    public void saveDrawing(final File file, final int quality, final FileCallback callback) {
        // A call made while a save is running returns without any callback.
        if (!saving) {
            saving = true;
            setDrawingCacheEnabled(true);
            buildDrawingCache();
            // The view's drawing cache is the bitmap saved; if it is missing or the folder can't
            // be created, the error is reported at once on the calling thread.
            final Bitmap bitmap = getDrawingCache();
            final File folder = file.getParentFile();
            if (bitmap == null || !(folder.exists() || folder.mkdirs())) {
                saving = false;
                setDrawingCacheEnabled(false);
                if (callback != null)
                    callback.onFileError();
            } else {
                // 开始转换文件
                new Thread() {
                    @Override
                    public void run() {
                        OutputStream out = null;
                        boolean result = false;
                        try {
                            out = new FileOutputStream(file);
                            // The format follows the extension: .png in any case gives PNG,
                            // anything else JPEG; PNG ignores quality.
                            result = bitmap.compress((file.getName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG), quality, out);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Outcomes are posted to the view's handler and the cache is disabled
                        // there, but only when getHandler() returns one.
                        final Handler handler = getHandler();
                        if (handler != null) {
                            if (result) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setDrawingCacheEnabled(false);
                                        if (callback != null)
                                            callback.onFileReady(file);
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setDrawingCacheEnabled(false);
                                        if (callback != null)
                                            callback.onFileError();
                                    }
                                });
                            }
                        }
                        // Cleared on the worker thread after the outcome is posted.
                        saving = false;
                    }
                }.start();
            }
        }
    }

    public DrawingView setOnDrawingDataListener(ViewStateListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
        return this;
    }

    public void notifyDataChanged() {
        if (this.dataChangeListener != null) {
            // Sends the current undo and redo availability to the data listener.
            this.dataChangeListener.onViewStateChanged(this, drawingData.canUndo(), drawingData.canRedo());
        }
    }

    /**
     * Removes every layer view, clears the base layer, reloads the image and retargets the base
     * layer; callers that want the drawing back call rebuildLayers next.
     */
    private void resetLayers() {
        if (layerViews != null && layerViews.size() > 0) {
            layerContainer.removeAllViews();
            layerViews.clear();
        }
        baseLayer.clearLayer();
        setImageURI(imageUri);
        setHandlingLayer(baseLayer.getLayerHierarchy());
    }

    private void rebuildLayers() {
        // Steps are bucketed by hierarchy in a list grown with empty buckets: steps A, B, C with
        // hierarchies 0, 2, 0 give buckets [A, C], [], [B], and bucket 1 is skipped.
        final List<DrawingStep> steps = drawingData.getCurrentSteps();
        final List<List<DrawingStep>> layers = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            final DrawingStep step = steps.get(i);
            while (layers.size() <= step.getLayer().getHierarchy()) {
                layers.add(new ArrayList<DrawingStep>());
            }
            layers.get(step.getLayer().getHierarchy()).add(step);
        }
        for (int i = 0; i < layers.size(); i++) {
            final List<DrawingStep> layer = layers.get(i);
            if (layer.size() == 0) {
                continue;
            }
            if (i == 0) {
                baseLayer.drawSteps(layer);
            } else {
                // A layer view is recreated only when its bucket starts with a Draw step, as
                // createLayerStep in onStrokeStart produces; the rest of the bucket, such as
                // Transform steps, is replayed on it by drawSteps.
                final DrawingStep step = layer.get(0);
                if (step.getType() == DrawingStep.StepType.Draw) {
                    final DrawingLayerView layerView = addLayerView(step.getLayer().getHierarchy());
                    layerView.drawSteps(layer);
                    layerView.setCanHandle(isLayerEnabled());
                }
            }
        }
    }

    /**
     * Returns null until the view is measured; color stays 0 unless the background is a
     * ColorDrawable, and a missing image is passed as the string "null" by String.valueOf.
     */
    public byte[] getCompactTrackData() {
        final int width = getWidth();
        final int height = getHeight();
        if (width > 0 && height > 0) {
            int color = 0;
            final Drawable background = getBackground();
            if (background != null && background instanceof ColorDrawable) {
                color = ((ColorDrawable) background).getColor();
            }
            return recorder.toJson(width, height, color, String.valueOf(imageUri));
        }
        return null;
    }

    public void setOnDrawingStateListener(DrawingCallback stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Each notify helper forwards to one listener method and does nothing without a listener; the
     * method names differ, so notifyLayerSelected calls onColorChanged and notifyStepUpdated calls
     * onStepUndone.
     */
    private void notifyUpdateStart() {
        if (stateChangeListener != null)
            stateChangeListener.onRefresh();
    }

    private void notifyLayerChanged(int viewId) {
        if (stateChangeListener != null)
            stateChangeListener.onLayerChanged(viewId);
    }

    private void notifyLayerSelected(int viewId) {
        if (stateChangeListener != null)
            stateChangeListener.onColorChanged(viewId);
    }

    private void notifyMatrixChanged(Matrix matrix) {
        if (stateChangeListener != null)
            stateChangeListener.setMatrix(matrix);
    }

    private void notifyStepAdded(DrawingStep step) {
        if (stateChangeListener != null)
            stateChangeListener.onStepAdded(step);
    }

    private void notifyStepUpdated(DrawingStep step) {
        if (stateChangeListener != null)
            stateChangeListener.onStepUndone(step);
    }

    private void notifyStepEnded(DrawingStep step) {
        if (stateChangeListener != null)
            stateChangeListener.onStepRedone(step);
    }

    private void notifyStepCancelled(DrawingStep step) {
        if (stateChangeListener != null)
            stateChangeListener.onStepCleared(step);
    }

    private void notifyModeAuto() {
        if (stateChangeListener != null)
            stateChangeListener.onReset();
    }

    @Override
    protected void onOverscrollStart(int type) {
        super.onOverscrollStart(type);
        // Overscroll start and end reach the listener as onLayerChanged and onColorChanged with
        // the type value.
        notifyLayerChanged(type);
    }

    @Override
    protected void onOverscrollEnd(int type) {
        super.onOverscrollEnd(type);
        notifyLayerSelected(type);
    }

    @Override
    protected void onMatrixChanged(Matrix matrix) {
        super.onMatrixChanged(matrix);
        notifyMatrixChanged(matrix);
    }
}
