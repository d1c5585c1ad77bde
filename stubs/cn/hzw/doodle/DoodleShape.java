// Stand-in for Doodle's DoodleShape (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodleShape;

/** Stroke shapes: free hand, line, arrow, circles and rectangles (hollow or filled). */
public enum DoodleShape implements IDoodleShape {
    HAND_WRITE, ARROW, LINE, FILL_CIRCLE, HOLLOW_CIRCLE, FILL_RECT, HOLLOW_RECT
}
