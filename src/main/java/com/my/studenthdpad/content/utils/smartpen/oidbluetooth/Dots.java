/*
 * A plain mutable holder with public fields and no logic; callers fill in the fields and read them
 * directly.
 */
package com.my.studenthdpad.content.utils.smartpen.oidbluetooth;

/**
 * 一个已记下的笔迹点：页面上的坐标、笔宽、压力、颜色，以及它在笔画里的位置（ntype 0 落笔、1 移动、2 抬笔）。
 * 重画一页时按顺序取出。
 */
public class Dots {
    public float pointX;
    public float pointY;
    public int penWidth;
    public int force;
    public int ncolor;
    public int ntype;
}
