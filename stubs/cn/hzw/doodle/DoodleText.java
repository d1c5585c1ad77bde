// Stand-in for Doodle's DoodleText (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;

/** A text on the board, with its top-left corner at (x, y) and text size size. */
public class DoodleText implements IDoodleSelectableItem {
    /**
     * The doodle argument is ignored in this stub, so the setters below only store values and
     * never redraw the board; the library's items keep the board and refresh it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private String text;
    private float size;
    private IDoodleColor color;
    private float x;
    private float y;

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        this.text = text;
        this.size = size;
        this.color = color;
        this.x = x;
        this.y = y;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public IDoodlePen getPen() {
        return DoodlePen.TEXT;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    private void measure() {
        paint.setTextSize(size);
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

    @Override
    public boolean contains(float px, float py) {
        measure();
        return px >= x && px <= x + Math.max(bounds.width(), size) && py >= y && py <= y + Math.max(bounds.height(), size);
    }

    @Override
    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    @Override
    public void draw(Canvas canvas) {
        measure();
        color.config(paint);
        canvas.drawText(text, x, y - paint.ascent(), paint);
    }
}
