/*
 * Renders a path as a round-capped polyline, or as a filled dot when the path has one point. draw
 * paints all points, while drawIncremental paints from the last point covered by the previous
 * draw, so a live stroke only adds its new segment. With translate set, drawing is shifted so the
 * top-left corner of the returned bounds lands at the canvas origin.
 */
package com.rentevio.drawing.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

import com.rentevio.drawing.model.DrawingPath;
import com.rentevio.drawing.model.DrawingPoint;

import java.util.List;

/**
 * 圆润笔刷
 */
public class PenBrush extends Brush {

    public static final Creator<PenBrush> CREATOR = new Creator<PenBrush>() {
        @Override
        public PenBrush createFromParcel(Parcel in) {
            return new PenBrush(in);
        }

        @Override
        public PenBrush[] newArray(int size) {
            return new PenBrush[size];
        }
    };


    /**
     * Reused between draws and rebuilt from scratch on each call.
     */
    private transient Path path;    // 渲染路径

    public PenBrush() {
        this(0, 0);
    }

    public PenBrush(float size, int color) {
        super(size, color);
    }

    /**
     * Round caps and joins give rounded segment ends and corners. This override runs from the base
     * constructors that call updatePaint and from every setter.
     */
    @Override
    protected void updatePaint() {
        super.updatePaint();
        Paint paint = getPaint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * begin is ignored for a single point. The offsets are applied after the path is built, which
     * shifts it into the target canvas coordinates.
     */
    private void drawPoints(Canvas canvas, List<DrawingPoint> points, int begin, float offsetX, float offsetY) {
        if (path == null) {
            path = new Path();
        }
        // A single point becomes a filled circle whose diameter equals the brush size.
        if (points.size() == 1) {
            getPaint().setStyle(Paint.Style.FILL);
            DrawingPoint point = points.get(0);
            path.reset();
            path.addCircle(point.x, point.y, getSize() / 2, Path.Direction.CW);
            path.offset(offsetX, offsetY);
            canvas.drawPath(path, getPaint());
        } else if (points.size() > 1) {
            getPaint().setStyle(Paint.Style.STROKE);
            DrawingPoint point = points.get(begin);
            path.reset();
            path.moveTo(point.x, point.y);
            for (int i = begin + 1; i < points.size(); i++) {
                point = points.get(i);
                path.lineTo(point.x, point.y);
            }
            path.offset(offsetX, offsetY);
            canvas.drawPath(path, getPaint());
        }
    }

    @Override
    public RectF draw(Canvas canvas, DrawingPath path, boolean translate) {
        RectF bounds = super.draw(canvas, path, translate);
        if (canvas == null) {
            return bounds;
        }
        if (translate) {
            // Shifting by the negative bounds corner moves the stroke's padded box so it starts at
            // 0,0.
            drawPoints(canvas, path.getPoints(), 0, -bounds.left, -bounds.top);
        } else {
            drawPoints(canvas, path.getPoints(), 0, 0, 0);
        }
        return bounds;
    }

    @Override
    public RectF drawIncremental(Canvas canvas, DrawingPath path, boolean translate) {
        // Read before the base call, which overwrites lastPointCount. Starting one point back
        // joins the new segment to the end that was drawn before; for example, 5 points drawn
        // earlier and 8 now draws indices 4 to 7.
        int lastDrawIndex = Math.max(0, lastPointCount - 1);
        // With a null canvas, the base call reaches this class's draw, which updates bounds and
        // lastPointCount and returns before painting; the bounds then cover the whole path, not
        // just the new segment.
        RectF bounds = super.drawIncremental(null, path, translate);
        if (translate) {
            drawPoints(canvas, path.getPoints(), lastDrawIndex, -bounds.left, -bounds.top);
        } else {
            drawPoints(canvas, path.getPoints(), lastDrawIndex, 0, 0);
        }
        return bounds;
    }

    private PenBrush(Parcel in) {
        super(in);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }
}
