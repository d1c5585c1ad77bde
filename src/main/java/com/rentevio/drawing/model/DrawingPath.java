/*
 * Keeps a stroke's points in order, and addPoint stamps each point with the current uptime. The
 * Parcel form writes a count followed by x, y and timestamp for each point, and the Parcel
 * constructor reads them back in that order.
 */
package com.rentevio.drawing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次笔划的点序列（DrawingView坐标）
 */
public class DrawingPath implements Parcelable {
    private final List<DrawingPoint> points = new ArrayList<>();

    public DrawingPath() {
    }

    /**
     * Returns the live list, so changes made through it alter the path itself.
     */
    public List<DrawingPoint> getPoints() {
        return points;
    }

    public void addPoint(float x, float y) {
        points.add(new DrawingPoint(x, y));
    }

    protected DrawingPath(Parcel in) {
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            // Uses the three-argument constructor, so restored points keep their recorded times
            // instead of being restamped.
            points.add(new DrawingPoint(in.readFloat(), in.readFloat(), in.readLong()));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(points.size());
        for (DrawingPoint p : points) {
            dest.writeFloat(p.x);
            dest.writeFloat(p.y);
            dest.writeLong(p.timestamp);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrawingPath> CREATOR = new Creator<DrawingPath>() {
        @Override
        public DrawingPath createFromParcel(Parcel in) {
            return new DrawingPath(in);
        }

        @Override
        public DrawingPath[] newArray(int size) {
            return new DrawingPath[size];
        }
    };
}
