package com.my.studenthdpad.content.utils.smartpen.oidbluetooth;

/**
 * 一个已记下的笔迹点：所在的书与页、页面上的坐标、压力、它在笔画里的位置（ntype 0 落笔、1 移动、2 抬笔）、
 * 笔宽、颜色，以及笔报来的计数与角度。重画一页时按顺序取出。
 */
public class Dots {
    public int bookID;
    public int pageID;
    public float pointX;
    public float pointY;
    public int force;
    public int ntype;
    public int penWidth;
    public int ncolor;
    public int counter;
    public int angle;

    public Dots(int bookID, int pageID, float pointX, float pointY, int force, int ntype, int penWidth,
                int ncolor, int counter, int angle) {
        this.bookID = bookID;
        this.pageID = pageID;
        this.pointX = pointX;
        this.pointY = pointY;
        this.force = force;
        this.ntype = ntype;
        this.penWidth = penWidth;
        this.ncolor = ncolor;
        this.counter = counter;
        this.angle = angle;
    }
}
