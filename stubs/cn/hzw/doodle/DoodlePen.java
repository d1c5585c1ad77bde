// Stand-in for Doodle's DoodlePen (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

/** Pen kinds; the eraser paints the original picture back. */
public enum DoodlePen implements IDoodlePen {
    BRUSH, ERASER, TEXT, BITMAP, COPY, MOSAIC
}
