// Stand-in for Doodle's IDoodleColor (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle.core;

import android.graphics.Paint;

/** What a stroke is painted with. */
public interface IDoodleColor {
    /** Sets the paint up to draw with this colour. */
    void config(Paint paint);

    IDoodleColor copy();
}
