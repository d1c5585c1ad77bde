/*
 * Turns touches on a TextureView into callbacks for a remote screen, and pans and zooms the view
 * itself. onTouchEvent is the single entry point: it sends eraser strokes to onEraserEvent, and
 * otherwise feeds the scale, rotate and tap/scroll detectors in that order, handling two-finger
 * panning between them. Every positional callback gets the view coordinates plus the same point
 * mapped through the inverse of the view transform, which map writes into the shared point array
 * just before the call. The dragging, multiTouch and erasing flags carry gesture state from one
 * event to the next and are cleared on ACTION_UP or ACTION_CANCEL.
 */
package com.rentevio.ik.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

import com.rentevio.common.gesture.RotateGestureDetector;

/**
 * Shows the PC's screen and turns touches into remote gestures. Each callback gets the view
 * position (bx, by) and the position on the shown surface (sx, sy), that is with the view's pan and
 * zoom taken out. Two fingers pan and zoom the view itself, unless scale and rotate listeners are
 * set. A stylus eraser draws strokes through the EraserListener.
 */
public class GestureTextureView extends TextureView {

    public interface GestureListener {
        void onClick(float bx, float by, float sx, float sy);

        void onDoubleTapAt(float bx, float by, float sx, float sy);

        void onLongPressAt(float bx, float by, float sx, float sy);

        void onDragStartAt(float bx, float by, float sx, float sy);

        void onDragAt(float bx, float by, float sx, float sy);

        void onDragEndAt(float bx, float by, float sx, float sy);

        void onGestureEnd();

        void onScroll(float dx, float dy);

        void onSwipeLeft();

        void onSwipeRight();
    }

    public interface EraserListener {
        void onEraseStart(float bx, float by, float sx, float sy, float radius);

        void onEraseMove(float bx, float by, float sx, float sy);

        void onEraseEnd(float bx, float by, float sx, float sy);
    }

    /**
     * Upper bound of the view's own zoom; onScale keeps the matrix scale between 1 and this.
     */
    private static final float MAX_SCALE = 5f;

    private GestureListener gestureListener;
    private EraserListener eraserListener;
    private ScaleGestureDetector.OnScaleGestureListener scaleListener;
    private RotateGestureDetector.OnRotateListener rotateListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final RotateGestureDetector rotateDetector;
    private boolean scaleEnabled = true;
    private boolean mouseEventEnabled = true;
    /**
     * True from the first mouse-mode scroll until endDrag, so onDragStartAt fires once per drag
     * and onDragEndAt only after a start.
     */
    private boolean dragging;
    /**
     * Set by a second finger and held until ACTION_UP or ACTION_CANCEL, even after fingers lift,
     * so long press, one-finger drag and fling stay off for the rest of the gesture.
     */
    private boolean multiTouch;
    /**
     * Keeps routing a started eraser stroke to onEraserEvent even if later events report another
     * tool type.
     */
    private boolean erasing;
    /**
     * Tool type of pointer 0 in the latest touch event, read by tapIfNotStylus.
     */
    private int lastToolType = MotionEvent.TOOL_TYPE_FINGER;
    /**
     * Finger centroid at the last two-finger event; each pan delta is measured from it.
     */
    private float lastFocusX, lastFocusY;
    /**
     * Pan and zoom applied with setTransform; it only ever receives postScale with equal factors
     * and postTranslate.
     */
    private final Matrix transform = new Matrix();
    /**
     * Output of map, reused by every call; callers read it right after map and before the next
     * map.
     */
    private final float[] point = new float[2];

    public GestureTextureView(Context context) {
        this(context, null);
    }

    public GestureTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes with no second tap, so a double
                // tap never also gives a click.
                if (gestureListener != null && mouseEventEnabled) {
                    map(e.getX(), e.getY());
                    gestureListener.onClick(e.getX(), e.getY(), point[0], point[1]);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null && mouseEventEnabled) {
                    map(e.getX(), e.getY());
                    gestureListener.onDoubleTapAt(e.getX(), e.getY(), point[0], point[1]);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null && mouseEventEnabled && !multiTouch) {
                    map(e.getX(), e.getY());
                    gestureListener.onLongPressAt(e.getX(), e.getY(), point[0], point[1]);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (gestureListener == null || multiTouch) {
                    return false;
                }
                if (mouseEventEnabled) {
                    if (!dragging) {
                        dragging = true;
                        map(e1.getX(), e1.getY());
                        gestureListener.onDragStartAt(e1.getX(), e1.getY(), point[0], point[1]);
                    }
                    map(e2.getX(), e2.getY());
                    gestureListener.onDragAt(e2.getX(), e2.getY(), point[0], point[1]);
                } else {
                    gestureListener.onScroll(distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only outside mouse mode and only for mainly horizontal flings: velocityX -800
                // with velocityY 200 gives onSwipeLeft, and a positive velocityX gives
                // onSwipeRight.
                if (gestureListener != null && !mouseEventEnabled && !multiTouch
                        && Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX < 0) {
                        gestureListener.onSwipeLeft();
                    } else {
                        gestureListener.onSwipeRight();
                    }
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning false makes the detector skip onScale for this gesture, which is how
                // setScaleEnabled(false) stops the view's own zoom when no scale listener is set.
                return scaleListener != null ? scaleListener.onScaleBegin(detector) : scaleEnabled;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleListener != null) {
                    return scaleListener.onScale(detector);
                }
                float scale = getSurfaceScale();
                // Clamps the step so the resulting scale stays in [1, MAX_SCALE]: at scale 4 a
                // factor of 1.5 becomes 5/4 = 1.25, ending at 5; at scale 1.2 a factor of 0.5
                // becomes 1/1.2, ending at 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                // Scaling about the finger focus keeps the surface point under the fingers in
                // place.
                transform.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setTransform(transform);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaleListener != null) {
                    scaleListener.onScaleEnd(detector);
                }
            }
        });
        rotateDetector = new RotateGestureDetector(context, new RotateGestureDetector.OnRotateListener() {
            @Override
            public boolean onRotateBegin(RotateGestureDetector detector) {
                // With no rotate listener rotation is refused; the view's own matrix is never
                // rotated.
                return rotateListener != null && rotateListener.onRotateBegin(detector);
            }

            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                return rotateListener != null && rotateListener.onRotate(detector);
            }

            @Override
            public void onRotateEnd(RotateGestureDetector detector) {
                if (rotateListener != null) {
                    rotateListener.onRotateEnd(detector);
                }
            }
        });
    }

    public void setOnGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    public void setOnEraserListener(EraserListener listener) {
        eraserListener = listener;
    }

    public void setOnScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener listener) {
        scaleListener = listener;
    }

    public void setOnRotateGestureListener(RotateGestureDetector.OnRotateListener listener) {
        rotateListener = listener;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setMouseEventEnabled(boolean enabled) {
        mouseEventEnabled = enabled;
    }

    public void resetTransform() {
        // Back to identity: scale 1 and no pan.
        transform.reset();
        setTransform(transform);
    }

    /**
     * The zoom of the shown surface, 1 when not zoomed.
     */
    public float getSurfaceScale() {
        // Reads the X scale of the view's current transform, which equals the zoom because the
        // matrix is only scaled uniformly and translated; it allocates a new array on each call.
        float[] values = new float[9];
        getTransform(null).getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * A click at the view position (x, y), unless the last touch came from a stylus.
     */
    public void tapIfNotStylus(float x, float y) {
        // Reflects the tool type of the last event delivered to onTouchEvent.
        if (lastToolType != MotionEvent.TOOL_TYPE_STYLUS && gestureListener != null) {
            map(x, y);
            gestureListener.onClick(x, y, point[0], point[1]);
        }
    }

    private void map(float x, float y) {
        // Inverts the current view transform: with scale 2 then a pan of (100, 0), view point
        // (300, 200) maps to ((300 - 100) / 2, 200 / 2) = (100, 100).
        Matrix inverse = new Matrix();
        getTransform(null).invert(inverse);
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Only pointer 0 decides the tool type.
        lastToolType = event.getToolType(0);
        // An eraser stroke bypasses every detector, so it never also pans, zooms or clicks.
        if (lastToolType == MotionEvent.TOOL_TYPE_ERASER || erasing) {
            return onEraserEvent(event, action);
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            multiTouch = true;
            // A second finger ends any one-finger drag at this event's position. The focus
            // baseline is reset so the first two-finger move does not jump by the distance to the
            // new centroid.
            endDrag(event);
            lastFocusX = focusX(event);
            lastFocusY = focusY(event);
        }
        // The scale and rotate detectors see every event, including the first and last, so they
        // can track pointer changes themselves.
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        if (multiTouch && action == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
            float fx = focusX(event), fy = focusY(event);
            // While zoomed in with the view's own zoom, two fingers pan the view by the focus
            // delta. Otherwise, with no scale listener, the reversed delta goes out as a scroll,
            // using GestureDetector's distance sign: a focus moving from x 300 to 280 sends dx 20.
            if (scaleListener == null && scaleEnabled && getSurfaceScale() > 1f) {
                transform.postTranslate(fx - lastFocusX, fy - lastFocusY);
                setTransform(transform);
            } else if (scaleListener == null && gestureListener != null) {
                gestureListener.onScroll(lastFocusX - fx, lastFocusY - fy);
            }
            lastFocusX = fx;
            lastFocusY = fy;
        }
        // Fed after multiTouch is set, so onScroll, onLongPress and onFling already see the second
        // finger.
        gestureDetector.onTouchEvent(event);
        // Runs after the gesture detector, so a fling detected on ACTION_UP is reported before the
        // drag ends and before onGestureEnd fires.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag(event);
            multiTouch = false;
            if (gestureListener != null) {
                gestureListener.onGestureEnd();
            }
        }
        return true;
    }

    private void endDrag(MotionEvent event) {
        if (dragging) {
            dragging = false;
            if (gestureListener != null) {
                map(event.getX(), event.getY());
                gestureListener.onDragEndAt(event.getX(), event.getY(), point[0], point[1]);
            }
        }
    }

    private boolean onEraserEvent(MotionEvent event, int action) {
        // Without an eraser listener, eraser events are consumed and dropped, and erasing stays
        // false.
        if (eraserListener == null) {
            return true;
        }
        float x = event.getX(), y = event.getY();
        map(x, y);
        if (action == MotionEvent.ACTION_DOWN) {
            erasing = true;
            // The radius is half the touch major axis, at least 0.5: touchMajor 12 gives 6, and
            // touchMajor 0 gives 0.5.
            eraserListener.onEraseStart(x, y, point[0], point[1], Math.max(event.getTouchMajor(), 1f) / 2f);
        } else if (action == MotionEvent.ACTION_MOVE) {
            eraserListener.onEraseMove(x, y, point[0], point[1]);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            erasing = false;
            eraserListener.onEraseEnd(x, y, point[0], point[1]);
            if (gestureListener != null) {
                // Ends the gesture for the gesture listener too, since eraser events never reach
                // the up handling in onTouchEvent.
                gestureListener.onGestureEnd();
            }
        }
        return true;
    }

    /**
     * Mean of all pointer positions, including a pointer that is just going down or up in this
     * event.
     */
    private static float focusX(MotionEvent e) {
        float sum = 0;
        for (int i = 0; i < e.getPointerCount(); i++) sum += e.getX(i);
        return sum / e.getPointerCount();
    }

    private static float focusY(MotionEvent e) {
        float sum = 0;
        for (int i = 0; i < e.getPointerCount(); i++) sum += e.getY(i);
        return sum / e.getPointerCount();
    }
}
