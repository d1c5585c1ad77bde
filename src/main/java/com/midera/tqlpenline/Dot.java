/*
 * A plain, mutable holder for one pen point with no checks. Its toString joins each integer
 * coordinate to its fraction field with a dot, so x=12 and fx=5 print as 12.5.
 */
package com.midera.tqlpenline;

/**
 * 点阵笔（USB 线连笔）上报的一个笔迹点：坐标整数部分 x/y，百分位 fx/fy，压力 force（0 为抬笔、负数忽略），
 * 所在的书 BookID 与页 PageID，序号 Counter，角度 angle，点的类型 type。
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
