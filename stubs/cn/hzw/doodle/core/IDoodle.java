// Stand-in for Doodle's IDoodle (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle.core;

/** The drawing board: current pen, shape, colour and size, its items, and saving. */
public interface IDoodle {
    void setPen(IDoodlePen pen);

    IDoodlePen getPen();

    void setShape(IDoodleShape shape);

    IDoodleShape getShape();

    void setColor(IDoodleColor color);

    IDoodleColor getColor();

    void setSize(float size);

    float getSize();

    /** Picture pixels per screen pixel. */
    float getUnitSize();

    void setZoomerScale(float scale);

    void setIsDrawableOutside(boolean drawableOutside);

    boolean isDrawableOutside();

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    void addItem(IDoodleItem item);

    boolean undo();

    void clear();

    void refresh();

    /** Draws the picture with its items into a new bitmap and hands it to the listener. */
    void save();
}
