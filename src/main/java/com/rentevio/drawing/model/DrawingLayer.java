/*
 * Holds a layer number with an optional position rectangle and scale. contains tests a point
 * against the rectangle scaled about its own center, and the Parcel form stores the rectangle only
 * when it is set.
 */
package com.rentevio.drawing.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图层：hierarchy 0 为主画布，其余为笔记图层。笔记图层有位置（bounds）和以中心为原点的缩放（-1表示未设置）。
 */
public class DrawingLayer implements Parcelable {
    private final int hierarchy;
    private RectF bounds;
    private float scale = -1;

    public DrawingLayer(int hierarchy) {
        this.hierarchy = hierarchy;
    }

    public int getHierarchy() {
        return hierarchy;
    }

    /**
     * 未缩放时的位置；未设置时为空矩形
     */
    public RectF getBounds() {
        // Returns a copy, so callers cannot change the stored rectangle through it.
        return bounds != null ? new RectF(bounds) : new RectF();
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds != null ? new RectF(bounds) : null;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * 缩放后的区域是否包含该点
     */
    public boolean contains(float x, float y) {
        if (bounds == null) {
            return false;
        }
        // A scale of zero or less, including the unset -1, counts as 1. Example: bounds 0,0,100,50
        // at scale 2 are centered at 50,25 and cover x -50..150 and y -25..75.
        float s = scale > 0 ? scale : 1;
        float halfW = bounds.width() * s / 2, halfH = bounds.height() * s / 2;
        return x >= bounds.centerX() - halfW && x <= bounds.centerX() + halfW
                && y >= bounds.centerY() - halfH && y <= bounds.centerY() + halfH;
    }

    public DrawingLayer copy() {
        DrawingLayer layer = new DrawingLayer(hierarchy);
        // setBounds copies the rectangle, so the two layers never share one.
        layer.setBounds(bounds);
        layer.scale = scale;
        return layer;
    }

    protected DrawingLayer(Parcel in) {
        hierarchy = in.readInt();
        scale = in.readFloat();
        // A flag of 1 precedes the four edges in the order left, top, right, bottom, matching
        // writeToParcel.
        if (in.readInt() == 1) {
            bounds = new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hierarchy);
        dest.writeFloat(scale);
        dest.writeInt(bounds != null ? 1 : 0);
        if (bounds != null) {
            dest.writeFloat(bounds.left);
            dest.writeFloat(bounds.top);
            dest.writeFloat(bounds.right);
            dest.writeFloat(bounds.bottom);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrawingLayer> CREATOR = new Creator<DrawingLayer>() {
        @Override
        public DrawingLayer createFromParcel(Parcel in) {
            return new DrawingLayer(in);
        }

        @Override
        public DrawingLayer[] newArray(int size) {
            return new DrawingLayer[size];
        }
    };
}
