/*
 * Base brush that holds size, color and erase mode and lazily builds an anti-aliased Paint that
 * mirrors them; each setter refreshes that paint. draw records how many points of a path it
 * handled and computes a padded bounding box of them in a single reused RectF. computeBounds then
 * measures only the points added since that draw. The three fields travel through a Parcel and,
 * through copy, through Gson JSON, while paint, bounds and the point counter are transient.
 */
package com.rentevio.drawing.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentevio.drawing.model.DrawingPath;
import com.rentevio.drawing.model.DrawingPoint;
import com.google.gson.Gson;

public abstract class Brush implements Parcelable {

    private float size;
    private int color;
    private boolean erase;
    private transient Paint paint;
    /**
     * Every bounds call returns this same instance, so a returned value changes with the next
     * call.
     */
    private final transient RectF bounds = new RectF();
    /**
     * Number of path points covered by the last draw; package-visible so subclasses can read it
     * for incremental drawing.
     */
    transient int lastPointCount = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T extends Brush> T copy() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return (T) gson.fromJson(json, getClass());
    }

    /**
     * Builds no paint; the paint is created on the first getPaint or setter call.
     */
    Brush(float size, int color) {
        this.size = size;
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    @SuppressWarnings("unchecked")
    public <T extends Brush> T setSize(float size) {
        this.size = size;
        updatePaint();
        return (T) this;
    }

    public int getColor() {
        return color;
    }

    @SuppressWarnings("unchecked")
    public <T extends Brush> T setColor2(int color) {
        this.color = color;
        updatePaint();
        return (T) this;
    }

    public boolean isErase() {
        return erase;
    }

    @SuppressWarnings("unchecked")
    public <T extends Brush> T setErase(boolean erase) {
        this.erase = erase;
        updatePaint();
        return (T) this;
    }

    /**
     * paint is assigned before updatePaint runs, so the getPaint calls inside updatePaint return
     * it instead of recursing.
     */
    final Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            updatePaint();
        }
        return paint;
    }

    protected void updatePaint() {
        getPaint().setStrokeWidth(getSize());
        getPaint().setColor(getColor());
        // CLEAR mode makes strokes wipe pixels to transparent instead of painting a color.
        if (isErase()) {
            getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            getPaint().setXfermode(null);
        }
    }

    /**
     * readFromParcel and updatePaint dispatch to subclass overrides before the subclass
     * constructor body has run.
     */
    Brush(Parcel in) {
        readFromParcel(in);
        updatePaint();
    }

    /**
     * 绘制
     *
     * @param canvas    画布
     * @param path      痕迹
     * @param translate 转换点坐标到新的坐标系
     * @return 痕迹区域
     */
    public RectF draw(Canvas canvas, DrawingPath path, boolean translate) {
        // 更新复用区域
        computeBoundsRange(path, lastPointCount = path.getPoints().size());
        // Only measures here. Passing the point count as num makes the bounds cover the whole
        // path, and later computeBounds calls measure from this stored count.
        return bounds;
    }

    public RectF drawIncremental(Canvas canvas, DrawingPath path, boolean translate) {
        return draw(canvas, path, translate);
    }

    /**
     * 计算路径范围
     *
     * @param path 路径
     * @return 路径范围
     */
    public RectF computeBounds(DrawingPath path) {
        // Measures the points added since the last draw plus the last point it drew. For example,
        // lastPointCount 5 with 8 points gives num 4, covering indices 4 to 7. With no new points,
        // num is 1 and only the last point is measured.
        return computeBoundsRange(path,
                path.getPoints().size() - lastPointCount + 1);
    }

    /**
     * 计算路径范围
     *
     * @param path 路径
     * @return 路径范围
     */
    private RectF computeBoundsRange(DrawingPath path, int num) {
        // Returns an empty rectangle for an empty path or a count that is zero or negative, as
        // when the path has shrunk.
        if (path.getPoints().size() < 1 || num <= 0) {
            // 大小未变的情况下清空范围并返回
            bounds.setEmpty();
            return bounds;
        }
        // 范围计数开始位置
        int begin = path.getPoints().size() - Math.min(path.getPoints().size(), num);
        // begin is clamped at zero when num is larger than the point count.
        DrawingPoint pos = path.getPoints().get(begin);
        bounds.left = pos.x;
        bounds.top = pos.y;
        bounds.right = pos.x;
        bounds.bottom = pos.y;
        for (int i = begin; i < path.getPoints().size(); i++) {
            DrawingPoint point = path.getPoints().get(i);
            bounds.left = Math.min(point.x, bounds.left);
            bounds.top = Math.min(point.y, bounds.top);
            bounds.right = Math.max(point.x, bounds.right);
            bounds.bottom = Math.max(point.y, bounds.bottom);
        }
        // 加上画笔大小后返回范围大小
        bounds.left -= getSize() / 2;
        bounds.top -= getSize() / 2;
        bounds.right += getSize() / 2;
        bounds.bottom += getSize() / 2;
        return bounds;
    }

    /**
     * The read order must match writeToParcel: size, color, then erase stored as 1 or 0.
     */
    protected void readFromParcel(Parcel in) {
        size = in.readFloat();
        color = in.readInt();
        erase = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(size);
        dest.writeInt(color);
        dest.writeInt(erase ? 1 : 0);
    }
}
