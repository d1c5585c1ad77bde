// Stand-in for the TQL smart-pen BLE SDK's Dot (vendor jar, not public).
package com.midera.tqlpencomm;

/**
 * One stroke point from the pen: integer and hundredths parts of x/y, pressure, angle, point type,
 * and the book, page and sequence number it was written on.
 */
public class Dot {
    public enum DotType {
        PEN_DOWN, PEN_MOVE, PEN_UP
    }

    public int BookID;
    public int PageID;
    public int Counter;
    public int x;
    public int y;
    public int fx;
    public int fy;
    public int force;
    public int angle;
    public DotType type;

    @Override
    public String toString() {
        return "Dot{type=" + type + ", book=" + BookID + ", page=" + PageID + ", x=" + x + "." + fx
                + ", y=" + y + "." + fy + ", force=" + force + ", counter=" + Counter + ", angle=" + angle + "}";
    }
}
