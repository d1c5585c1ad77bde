/*
 * Draws freehand strokes that fade away after they end. A caller drives each stroke with
 * beginStroke, then moveTo per point, then endStroke; beginStroke must come first, since the
 * others use currentStroke. Ended strokes wait 500 ms after the latest endStroke, then fade over
 * 3000 ms; while strokes remain and the window has focus, invalidateRunnable redraws every 100 ms,
 * and onDraw advances each fade and drops finished strokes. PathStroke objects are recycled
 * through a small static pool.
 */
package com.rentevio.ik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class MotionPathView extends View {

    /**
     * One stroke's path, paint and fade timing; obtain reuses the oldest pooled stroke after
     * resetting it, and finished strokes return to the pool while it holds fewer than 10.
     */
    private static final class PathStroke {
        private static final List<PathStroke> pool = new LinkedList<>();

        public static PathStroke obtain() {
            if (pool.size() > 0) {
                PathStroke pathStroke = pool.remove(0);
                pathStroke.reset();
                return pathStroke;
            } else {
                return new PathStroke();
            }
        }

        private Path path;
        private Paint paint;
        private long fadeDuration;
        private long fadeEndTime;
        private boolean finished;

        PathStroke() {
            path = new Path();
            paint = new Paint();
            reset();
        }

        void reset() {
            path.reset();
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.argb(0xFF, 0xFF, 0, 0));
            paint.setStrokeWidth(6);
            fadeDuration = 0;
            fadeEndTime = 0;
            finished = false;
        }

        /**
         * Only the first call per stroke sets the fade window; later calls change nothing until
         * reset clears fadeEndTime.
         */
        void startFade(long fadeDuration) {
            if (fadeEndTime == 0) {
                this.fadeDuration = fadeDuration;
                this.fadeEndTime = SystemClock.uptimeMillis() + fadeDuration;
            }
        }

        void updateFade() {
            if (fadeEndTime <= 0 || finished) {
                return;
            }
            long rest = fadeEndTime - SystemClock.uptimeMillis();
            if (rest > 0) {
                // Scales the paint's current alpha, not its starting one, by the remaining
                // fraction, so reductions compound: 255 with 1500 of 3000 ms left becomes 127, and
                // 1400 ms left on the next frame gives 59.
                paint.setAlpha((int) ((float) rest / fadeDuration * paint.getAlpha()));
            } else {
                // Once the window has passed the stroke is marked finished, which onDraw uses to
                // drop it.
                finished = true;
                if (pool.size() < 10) {
                    pool.add(this);
                }
            }
        }
    }

    /**
     * Strokes in drawing order; removedStrokes gathers finished ones during onDraw so data is not
     * changed mid-loop, and fadingStrokes holds ended strokes whose fade has not started.
     */
    private List<PathStroke> data = new LinkedList<>();
    private List<PathStroke> removedStrokes = new ArrayList<>();
    private List<PathStroke> fadingStrokes = new ArrayList<>();
    private float strokeWidth;
    private int color;
    private int alpha;
    private float lastX;
    private float lastY;
    private boolean frozen;
    private PathStroke currentStroke;

    private Runnable fadeRunnable;
    private Runnable invalidateRunnable;

    public MotionPathView(Context context) {
        super(context);
        init();
    }

    public MotionPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MotionPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts a 3000 ms fade on every stroke ended since the last run. endStroke reposts it
        // with a 500 ms delay and beginStroke cancels it, so strokes drawn in quick succession
        // start fading together after the last one ends.
        fadeRunnable = new Runnable() {
            @Override
            public void run() {
                int size = fadingStrokes.size();
                if (size == 0) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    fadingStrokes.get(i).startFade(3000);
                }
                fadingStrokes.clear();
            }
        };
        // Stops when focus is lost or no strokes remain; onWindowFocusChanged and beginStroke
        // restart it.
        invalidateRunnable = new Runnable() {
            @Override
            public void run() {
                if (!hasWindowFocus()) {
                    return;
                }
                invalidate();
                if (data.size() > 0) {
                    postDelayed(this, 100);
                }
            }
        };
        strokeWidth = 5;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            postDelayed(invalidateRunnable, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void beginStroke(float x, float y) {
        currentStroke = PathStroke.obtain();
        // setColor also sets alpha from the colour, so setAlpha must follow; with alpha left at
        // its default 0 the stroke is fully transparent.
        currentStroke.paint.setColor(color);
        currentStroke.paint.setStrokeWidth(getStrokeWidth());
        currentStroke.paint.setAlpha(alpha);
        currentStroke.path.moveTo(x, y);
        lastX = x;
        lastY = y;
        removeCallbacks(fadeRunnable);
        // Removing before posting keeps only one redraw chain running.
        removeCallbacks(invalidateRunnable);
        data.add(currentStroke);
        post(invalidateRunnable);
    }

    public void moveTo(float x, float y) {
        // Curves through the previous point to the midpoint: after (0,0), points (10,0) and
        // (10,10) add curves ending at (5,0) and (10,5), rounding the corner at (10,0).
        currentStroke.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    public void endStroke(float x, float y) {
        moveTo(x, y);
        removeCallbacks(fadeRunnable);
        fadingStrokes.add(currentStroke);
        postDelayed(fadeRunnable, 500);
    }

    /**
     * Drops all strokes and stops redraws; also run when the view is detached.
     */
    public void clear() {
        data.clear();
        removedStrokes.clear();
        removeCallbacks(invalidateRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0, end = data.size(); i < end; i++) {
            final PathStroke path = data.get(i);
            if (!frozen) {
                path.updateFade();
            }
            // Finished strokes are skipped here and removed from data after the loop.
            if (path.finished) {
                removedStrokes.add(path);
                continue;
            }
            canvas.drawPath(path.path, path.paint);
        }
        if (removedStrokes.size() > 0) {
            data.removeAll(removedStrokes);
            removedStrokes.clear();
        }
    }
}
