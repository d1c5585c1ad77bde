// Stand-in for Doodle's IDoodleItem (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle.core;

import android.graphics.Canvas;

/** Something drawn on the board, in picture coordinates. */
public interface IDoodleItem {
    void draw(Canvas canvas);
}
