/*
 * Hosts child views under a pan-and-zoom Matrix and turns touch input into drawing strokes,
 * erasing or view transforms, reporting each through protected hooks that are empty here.
 * onTouchEvent handles every event in this order. In drawing mode it first decides between erasing
 * and drawing and calls the matching hooks. It then feeds the gesture and scale detectors, and
 * finally pans by the movement of the raw pointer centroid. Pan and zoom change the matrix, and
 * dispatchDraw applies it, only while the layout sits at screen (0, 0). A clamped one-finger pan
 * past a side edge builds an overscroll offset that is animated back to 0 afterwards.
 */
package com.rentevio.drawing;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.rentevio.drawing.util.ColorParser;

class DrawingLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Cause passed to onStrokeReason when a stroke ends: Draw on lift, Transform when another
     * finger lands, Erase when erasing takes over a running stroke, Cancel after requestCancel.
     */
    protected enum Reason {
        Draw, Transform, Erase, Cancel
    }

    /**
     * AUTO chooses erasing from touch size or from more than two pointers, ERASE starts erasing on
     * the first DOWN or MOVE, and DRAW never starts erasing in onTouchEvent.
     */
    enum OperationMode {
        AUTO, DRAW, ERASE,
    }

    /**
     * These scratch buffers are static, so every instance shares them. mapPoint, rawCentroid and
     * transformedCentroid all return pointOut, so a caller must read the result before the next of
     * these calls overwrites it.
     */
    private static final float[] pointIn = new float[2], pointOut = new float[2], values = new float[9];
    private static final Matrix inverseMatrix = new Matrix();
    /**
     * Upper bound for overscrollOffset, in the same units as the pan deltas.
     */
    private static final float maxOverscroll = ColorParser.dp2px(72);

    /**
     * Maps content coordinates to view coordinates; identity means no pan or zoom.
     */
    private final Matrix matrix = new Matrix();

    /**
     * 是否根据触点尺寸（例如大拇指触碰）自动进入擦除
     */
    protected boolean touchSizeEnabled = false;
    /**
     * 是否限制平移不超出视图边界
     */
    protected boolean clampEnabled = true;
    /**
     * Recomputed only on a changed layout; postTranslate, postScale and the matrix path of
     * dispatchDraw act only while it is true.
     */
    private boolean attachedAtOrigin; // 和屏幕位置是 0 ,0
    private boolean drawingEnabled;
    private boolean transformEnabled;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while set, setDrawingEnabled only
     * records pendingDrawingEnabled.
     */
    private boolean touching;
    private boolean cancelPending; // 是否请求取消本次笔触
    /**
     * Once true, the current stroke has been closed with a Reason or taken over by erasing, and no
     * further onStrokeMove or reason is sent; it is cleared only when ACTION_DOWN begins a new
     * stroke.
     */
    private boolean strokeStarted;
    private boolean scrollStarted;
    /**
     * null means no mode change is waiting for the end of the touch.
     */
    private Boolean pendingDrawingEnabled;
    /**
     * Pointer count of the previous panning event; 0 forces the next event to count as a change.
     */
    private int lastPointerCount;
    /**
     * Raw centroid of the previous panning event, in view coordinates.
     */
    private float lastX, lastY;
    /**
     * Content coordinates under the scale focus, captured at onScaleBegin.
     */
    private float focusX, focusY;
    /**
     * Last known view position of the tracked stroke pointer, reused when that pointer is missing
     * from an event.
     */
    private float pointX, pointY;
    private int activePointerId;
    private final int[] screenLocation = new int[2];

    private boolean erasing; // 是否处在擦除模式中
    private float eraseRadius;
    private OperationMode operationMode = OperationMode.AUTO;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Holds 0, Gravity.START or Gravity.END; set only in postTranslate and cleared in
     * finishOverscroll.
     */
    private int overscrollGravity = 0; // 用于记录拖动触点只控制侧边栏显示的手势
    /**
     * Accumulated overscroll, kept between 0 and maxOverscroll.
     */
    private float overscrollOffset = 0;
    private ValueAnimator scrollAnimator;

    public DrawingLayout(Context context) {
        this(context, null);
    }

    public DrawingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDrawingEnabled(true);
        scaleDetector = new ScaleGestureDetector(context, this);
        scaleDetector.setQuickScaleEnabled(false);
        // Threshold for touch-size erasing and the default erase width and height.
        eraseRadius = ColorParser.dp2px(16 * 3);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // 非画笔模式下双击重置变形
                if (transformEnabled && !drawingEnabled) {
                    resetTransform();
                }
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 每次容器的尺寸发生变化时候都要进行重置
        if (w > 0 && h > 0) {
            resetTransform();
        }
    }

    /**
     * 检测在此布局是否与屏幕重合，暂时只检测是否重合在屏幕左上角。
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            getLocationOnScreen(screenLocation);
            attachedAtOrigin = screenLocation[0] == 0 && screenLocation[1] == 0;
        }
    }

    /**
     * 是否开启 接管 OnTouch/OnDrag 变形过程
     *
     * @param transformEnabled 是否接管变形过程
     */
    void setTransformEnabled(boolean transformEnabled) {
        this.transformEnabled = transformEnabled;
    }

    /**
     * 根据 {@code drawingEnabled} 切换 非画笔模式/画笔模式.
     * <p>
     * 在非画笔模式下，单指触碰画板位移视图，双指触碰缩放视图。
     * <p>
     * 在画笔模式下，单指触碰绘制笔触，双指触碰位移视图。
     * <p>
     * 触摸过程中的切换会延迟到本次触摸结束后才生效。
     *
     * @param drawingEnabled 设为 {@code true} 则开启画笔
     */
    public void setDrawingEnabled(boolean drawingEnabled) {
        // The value is recorded first, then applied at once and cleared when no touch is in
        // progress, as happens when the constructor calls this.
        pendingDrawingEnabled = drawingEnabled;
        if (!touching) {
            this.drawingEnabled = drawingEnabled;
            pendingDrawingEnabled = null;
        }
    }

    public boolean isDrawingEnabled() {
        return drawingEnabled;
    }

    void setOperationMode(OperationMode mode) {
        this.operationMode = mode;
    }

    boolean isTouching() {
        return touching;
    }

    @Override
    public Matrix getMatrix() {
        // Returns the live matrix rather than a copy, so changes made by a caller alter the
        // transform directly.
        return matrix;
    }

    /**
     * 将整个 Surface 对窗口位置校准
     */
    protected void resetTransform() {
        matrix.reset();
        // Redraws so that dispatchDraw picks up the new matrix.
        super.invalidate();
    }

    protected void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        super.invalidate();
    }

    /**
     * 将外面坐标转成 Surface 内部坐标
     * <p>note: 外面所指的是触摸事件获取的坐标，
     * 所有触摸监测的坐标点都应该要转换成内部坐标，才能与已经保存的笔触坐标进行有效比较。
     *
     * @param pX x 坐标
     * @param pY y 坐标
     * @return 转换后的内部坐标
     */
    protected float[] mapPoint(float pX, float pY) {
        pointIn[0] = pX;
        pointIn[1] = pY;

        // The inverse is recomputed on every call, so it reflects the current matrix.
        matrix.invert(inverseMatrix);
        inverseMatrix.mapPoints(pointOut, pointIn);
        return pointOut;
    }

    private float getSurfaceScale() {
        matrix.getValues(values);
        // Reads the X scale only; postScale sets equal X and Y scale.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 平移视图
     *
     * @param dx 如需平移的偏移量
     * @param dy 如需平移的偏移量
     */
    private void postTranslate(float dx, float dy) {

        // Unless the view sits at the screen origin, nothing moves and onMatrixChanged is not
        // called.
        if (attachedAtOrigin) {

            matrix.postTranslate(dx, dy);

            if (clampEnabled) {
                // Content point now shown at the view's top-left; a negative coordinate means the
                // content edge has moved inside the view. Example at scale 2 after a pan of +10
                // px: p[0] is -5, and post-translating by -5 * 2 = -10 puts the edge back at 0.
                float[] p = mapPoint(0, 0);
                // left
                if (p[0] < 0) {
                    matrix.postTranslate(p[0] * getSurfaceScale(), 0);
                    // 只有在单指非画笔操作的时候, 要开启侧边栏的状态机
                    if (!drawingEnabled && lastPointerCount == 1 && overscrollOffset == 0 && dx > 5) {
                        overscrollGravity = Gravity.START;
                    }
                }
                // top
                if (p[1] < 0) {
                    matrix.postTranslate(0, p[1] * getSurfaceScale());
                }

                float right = getWidth();
                float bottom = getHeight();
                // Content point shown at the bottom-right; a value beyond the view size means
                // content has moved away from that edge, and the difference times the scale pushes
                // it back.
                p = mapPoint(right, bottom);
                // right
                if (p[0] > right) {
                    matrix.postTranslate((p[0] - right) * getSurfaceScale(), 0);
                    // 只有在单指非画笔操作的时候, 要开启侧边栏的状态机
                    if (!drawingEnabled && lastPointerCount == 1 && overscrollOffset == 0 && dx < -5) {
                        overscrollGravity = Gravity.END;
                    }

                }
                // bottom
                if (p[1] > bottom) {
                    matrix.postTranslate(0, (p[1] - bottom) * getSurfaceScale());
                }


                // The offset moves by a third of the finger delta, so a 30 px drag changes it by
                // 10. Dragging toward the open side grows it up to maxOverscroll and dragging back
                // shrinks it to 0, and each change goes to that side's hook.
                if (overscrollGravity == Gravity.START) {
                    if (dx > 0) {
                        if (overscrollOffset < maxOverscroll) {
                            overscrollOffset = Math.min(maxOverscroll, overscrollOffset + dx / 3);
                            onOverscrollStart(Math.round(overscrollOffset));
                        }
                    } else if (overscrollOffset > 0) {
                        overscrollOffset = Math.max(0, overscrollOffset + dx / 3);
                        onOverscrollStart(Math.round(overscrollOffset));
                    }
                } else if (overscrollGravity == Gravity.END) {
                    if (dx > 0) {
                        if (overscrollOffset > 0) {
                            overscrollOffset = Math.max(0, overscrollOffset - dx / 3);
                            onOverscrollEnd(Math.round(overscrollOffset));
                        }
                    } else if (overscrollOffset < maxOverscroll) {
                        overscrollOffset = Math.min(maxOverscroll, overscrollOffset - dx / 3);
                        onOverscrollEnd(Math.round(overscrollOffset));
                    }
                }

            }

            // Called after every pan made at the origin, whether or not it was clamped.
            onMatrixChanged(matrix);
        }
    }


    /**
     * <p>
     * 限定其缩放范围为 1x - 2x
     * </p>
     *
     * @param scale  缩放因子
     * @param focusX 缩放基点对应的 Surface 内部坐标点 X
     * @param focusY 缩放基点对应的 Surface 内部坐标点 Y
     */
    private void postScale(float scale, float focusX, float focusY) {
        if (attachedAtOrigin) {
            scale *= getSurfaceScale(); // 缩放比例基于当前比例计算，而不是上次发生的比例
            float fix = 1; // 最小比例 1
            // The combined scale is clamped to 1x through 2x; at current scale 1.8 with factor
            // 1.25 the product 2.25 becomes 2.
            if (scale < 1) {
                fix = 1;
            } else if (scale > 2) {
                fix = 2;
            } else {
                fix = scale;
            }

            // setScale replaces the whole matrix, dropping any translation, and keeps the content
            // focus fixed; onScale restores the position with postTranslate right after.
            matrix.setScale(fix, fix, focusX, focusY);
        }
    }

    /**
     * 维持手势的跟手性，各种工具都应该考虑此手势，或者增加此手势必要的限制，不然会使触点与笔触不符
     */
    protected void onScroll(float dx, float dy) {
        postTranslate(dx, dy);
        super.invalidate();
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // 记录缩放基点

        final float[] point = mapPoint(detector.getFocusX(), detector.getFocusY());
        // Stored in content coordinates so every later scale step anchors on the same content
        // point.
        focusX = point[0];
        focusY = point[1];
        return true;
    }

    /**
     * 擦除过程中不进行缩放
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (transformEnabled && !erasing) {
            // After postScale the content focus maps to itself, so translating by screen focus
            // minus content focus puts it back under the fingers. Focus (100, 50) with fingers at
            // (120, 60) gives a shift of (20, 10), which postTranslate also clamps.
            postScale(detector.getScaleFactor(), focusX, focusY);
            postTranslate(detector.getFocusX() - focusX, detector.getFocusY() - focusY);
            super.invalidate();
        }
        // Returning true makes each next factor relative to this event, which matches postScale
        // multiplying it into the current scale.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * 将画布坐标系统转成容器的坐标系统
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (attachedAtOrigin) {
            canvas.save();
            // Canvas.setMatrix replaces the canvas's whole matrix instead of concatenating, so
            // children are drawn as if the view started at screen (0, 0).
            canvas.setMatrix(matrix);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    protected void applyPendingDrawingEnabled() {
        // Called at the end of a touch to apply a mode change recorded while touching.
        if (pendingDrawingEnabled != null) {
            drawingEnabled = pendingDrawingEnabled;
            pendingDrawingEnabled = null;
        }
    }

    /**
     * 获取未经变换的触点坐标重心
     */
    private float[] rawCentroid(MotionEvent event) {
        final int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Plain average of pointer positions in view coordinates; pointers at (0, 0) and (100, 50)
        // give (50, 25). A MotionEvent has at least one pointer, so count is not 0.
        pointOut[0] = x / count;
        pointOut[1] = y / count;
        return pointOut;
    }

    /**
     * 获取变换后触点坐标重心
     */
    private float[] transformedCentroid(MotionEvent event) {
        final int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            // Each mapped point is read before the next mapPoint call overwrites the shared
            // buffer.
            final float[] point = mapPoint(event.getX(i), event.getY(i));
            x += point[0];
            y += point[1];
        }
        pointOut[0] = x / count;
        pointOut[1] = y / count;
        return pointOut;
    }

    private void eraseAt(MotionEvent event, float mWidth, float mHeight) {
        final float[] touch = transformedCentroid(event);
        // The erase area is centred on the content-space centroid of all pointers.
        eraseSegment(touch[0], touch[1], mWidth, mHeight);
    }

    /**
     * 擦除移动
     */
    private void moveErase(MotionEvent event) {
        final float[] touch = transformedCentroid(event);
        onEraseMove(touch[0], touch[1]);
    }

    /**
     * 擦除移动结束
     */
    private void endErase(MotionEvent event) {
        final float[] touch = transformedCentroid(event);
        onEraseEnd(touch[0], touch[1]);
    }

    /**
     * 以第一个触点开始笔触
     */
    private void beginStroke(MotionEvent event) {
        // The pointer id, not its index, is kept so that later events follow the same finger when
        // others are added or lifted.
        activePointerId = event.getPointerId(0);
        pointX = event.getX(0);
        pointY = event.getY(0);
        final float[] s = mapPoint(pointX, pointY);
        onStrokeStart(s[0], s[1]);
    }

    private void moveStroke(MotionEvent event) {

        final int index = event.findPointerIndex(activePointerId);
        // If the tracked finger is gone, the last known position is mapped again.
        if (index != -1) {
            pointX = event.getX(index);
            pointY = event.getY(index);
        }
        final float[] s = mapPoint(pointX, pointY);
        onStrokeMove(s[0], s[1]);
    }

    /**
     * 以当前笔触触点位置通知笔触结束的原因
     */
    private void dispatchReason(MotionEvent event, Reason reason) {
        // Same fallback as moveStroke when the tracked pointer has left the event.
        final int index = event.findPointerIndex(activePointerId);
        if (index != -1) {
            pointX = event.getX(index);
            pointY = event.getY(index);
        }
        final float[] s = mapPoint(pointX, pointY);
        onStrokeReason(s[0], s[1], reason);
    }

    /**
     * 请求取消本次笔触，在下一次触摸事件时以 {@link Reason#Cancel} 通知
     */
    protected void requestCancel() {
        cancelPending = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled layout returns false, and none of the state below changes.
        if (!isEnabled()) {
            return false;
        }

        final int pointerCount = event.getPointerCount();
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            final float[] point = mapPoint(event.getX(), event.getY());
            // Reported for every new touch in any mode, before the choice between drawing, erasing
            // and panning.
            onStrokeDown(point[0], point[1]);
        }

        // 检测到手写笔时禁止变形
        for (int i = 0; i < pointerCount; i++) {
            // Transform stays off after a stylus is seen, until setTransformEnabled(true) is
            // called again.
            if (event.getToolType(i) == MotionEvent.TOOL_TYPE_STYLUS) {
                setTransformEnabled(false);
                break;
            }
        }
        /*
         * 操作逻辑： 检测完画笔操作后，检测运动操作。 True 进行运动操作，False 锁住运动操作，单指双指-笔迹生成
         */
        if (drawingEnabled) {

            // Erase detection runs only until erasing starts, so eraseAt fires once, on the event
            // that began the erase; later moves go to moveErase.
            if (!erasing && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
                // 获取手指触摸的边长以做擦除边界
                float mWidth = eraseRadius, mHeight = eraseRadius;
                if (operationMode == OperationMode.ERASE) {
                    erasing = true;
                } else if (operationMode == OperationMode.AUTO) {
                    if (touchSizeEnabled) {
                        for (int i = 0; i < pointerCount; i++) {
                            final float major = event.getTouchMajor(i), minor = event.getTouchMinor(i);
                            // A contact larger than eraseRadius on either axis erases with a box
                            // twice the contact size.
                            if (major > eraseRadius || minor > eraseRadius) {
                                erasing = true;
                                mWidth = major * 2;
                                mHeight = minor * 2;
                                break;
                            }
                        }
                    }
                    // 多指操作
                    if (pointerCount > 2) {
                        // More than two pointers override the touch-size box with three times
                        // eraseRadius.
                        erasing = true;
                        mWidth = eraseRadius * 3;
                        mHeight = eraseRadius * 3;
                    }
                }

                if (erasing) {
                    // A draw stroke already running when erasing begins mid-gesture is first
                    // closed with Reason.Erase.
                    if (!strokeStarted && action != MotionEvent.ACTION_DOWN) {
                        strokeStarted = true;
                        dispatchReason(event, Reason.Erase);
                    }
                    eraseAt(event, mWidth, mHeight);
                }
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A stroke begins only if the first finger did not start erasing.
                    if (erasing) {
                        strokeStarted = true;
                    } else {
                        strokeStarted = false;
                        beginStroke(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (erasing) {
                        moveErase(event);
                    } else if (!strokeStarted) {
                        moveStroke(event);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // 再有手指按下视为变形操作，结束本次笔触
                    if (!strokeStarted) {
                        // A further finger ends the stroke, and strokeStarted being true then lets
                        // panning run.
                        strokeStarted = true;
                        dispatchReason(event, Reason.Transform);
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // erasing is cleared only here, at the end of a touch.
                    if (erasing) {
                        erasing = false;
                        endErase(event);
                    } else if (!strokeStarted) {
                        strokeStarted = true;
                        dispatchReason(event, Reason.Draw);
                    }
                    break;
            }

            // A cancel requested during the touch is reported on the next event unless the stroke
            // has already ended; the request is cleared either way.
            if (cancelPending) {
                cancelPending = false;
                if (!strokeStarted) {
                    strokeStarted = true;
                    dispatchReason(event, Reason.Cancel);
                }
            }
        }

        // Both detectors see every event, even while drawing; the double-tap reset and scaling are
        // gated inside their callbacks.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);

        // 触点数变化时重新开始平移计算
        if (lastPointerCount != pointerCount) {
            // scrollStarted is reset so the centroid jump from adding or lifting a finger is not
            // applied as a pan.
            lastPointerCount = pointerCount;
            scrollStarted = false; // 触点发生变化时候必须要忽略下次 MOVE 事件
            finishOverscroll();
        }

        // 进行画板平移操作, 擦除时不进行
        if (!erasing && transformEnabled && (!drawingEnabled || strokeStarted || pointerCount == 2)) {
            // Pans when not erasing with transforms on, and either drawing is off, the stroke has
            // ended or exactly two fingers are down. Raw coordinates keep the delta in view
            // pixels: a centroid moving from (100, 200) to (110, 195) calls onScroll(10, -5).
            final float[] point = rawCentroid(event);
            final float px = point[0], py = point[1];
            if (scrollStarted) {
                onScroll(px - lastX, py - lastY);
            } else {
                // The first eligible event only records the position.
                scrollStarted = true;
            }
            lastX = px;
            lastY = py;
        } else {
            // Zeroing lastPointerCount makes the next eligible event restart the pan from scratch.
            lastPointerCount = 0;
            scrollStarted = false;
            finishOverscroll();
        }

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // At the end of the touch this resets the pan state, releases the touching flag and
            // applies any deferred drawing mode.
            lastPointerCount = 0;
            scrollStarted = false;
            touching = false;
            applyPendingDrawingEnabled();
            finishOverscroll();
        }
        // Every event is consumed while enabled, so the layout receives the whole gesture.
        return true;
    }

    // 复原滑动出来的侧边栏
    private void finishOverscroll() {
        // Animates the panel back from the rounded offset to 0; the gravity is passed here because
        // it is cleared below.
        if (overscrollOffset > 0) {
            animateOverscroll(overscrollGravity, Math.round(overscrollOffset), 0);
            overscrollOffset = 0;
        }
        // Also cleared when the panel was dragged back to 0, so a later pan starts no panel away
        // from the edge.
        overscrollGravity = 0;
    }

    // 完成动画显示
    private void animateOverscroll(final int gravity, int from, int to) {
        // A running animation is cancelled first, so only one animation drives the hooks at a
        // time.
        cancelScrollAnimation();
        scrollAnimator = ValueAnimator.ofInt(from, to);
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollAnimator.setDuration(100);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int v = (Integer) animation.getAnimatedValue();
                // Uses the gravity captured when the animation was created, since
                // overscrollGravity is reset as soon as it starts.
                if (gravity == Gravity.START) {
                    onOverscrollStart(v);
                } else if (gravity == Gravity.END) {
                    onOverscrollEnd(v);
                }
            }
        });
        scrollAnimator.start();
    }

    private void cancelScrollAnimation() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    /**
     * 笔触结束时的回调，{@code x, y} 为 Surface 的绘制坐标
     */
    protected void onStrokeReason(float x, float y, Reason reason) {
    }

    /**
     * Called on ACTION_DOWN when the touch does not start erasing, with the first pointer in
     * content coordinates.
     */
    protected void onStrokeStart(float x, float y) {
    }

    /**
     * Called for each MOVE of the tracked pointer until the stroke is closed with a Reason.
     */
    protected void onStrokeMove(float x, float y) {
    }

    /**
     * Called for each MOVE while erasing, with the content-space centroid.
     */
    protected void onEraseMove(float x, float y) {
    }

    /**
     * Called on UP or CANCEL of an erasing touch.
     */
    protected void onEraseEnd(float x, float y) {
    }

    /**
     * Receives the live matrix after each pan made at the screen origin, including the pan that
     * follows each scale step.
     */
    protected void onMatrixChanged(Matrix matrix) {
    }

    /**
     * Receives the left-side overscroll, rounded and between 0 and maxOverscroll, both during the
     * drag and while it animates back to 0.
     */
    protected void onOverscrollStart(int size) {

    }

    /**
     * Right-side counterpart of onOverscrollStart.
     */
    protected void onOverscrollEnd(int size) {

    }

    /**
     * Called on every ACTION_DOWN with content coordinates, before any mode decision.
     */
    protected void onStrokeDown(float x, float y) {
    }

    /**
     * 在 {@linkplain #erasing} 状态中的擦除笔触操作
     *
     * @param dx      x: surface
     * @param dy      y
     * @param majorDP 擦除区域宽度
     * @param minorDP 擦除区域高度
     */
    protected void eraseSegment(float dx, float dy, float majorDP, float minorDP) {
    }
}
