// Stand-in for Doodle's IDoodleSelectableItem (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle.core;

/** A board item that can be picked and moved, keeping its own pen, colour and size. */
public interface IDoodleSelectableItem extends IDoodleItem {
    IDoodlePen getPen();

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    float getSize();

    void setSize(float size);

    boolean contains(float x, float y);

    void moveBy(float dx, float dy);
}
