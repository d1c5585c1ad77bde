/*
 * Bundles one step's type, validity, brush, layer and point track under an id drawn from a
 * process-wide counter. Setters return the step itself so calls can be chained. The Parcel form
 * keeps the id, stores the type by its enum position and nests the brush, layer and track as
 * Parcelables.
 */
package com.rentevio.drawing.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentevio.drawing.brush.Brush;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 绘图的一步：清屏、画一笔（含橡皮擦）或移动/缩放一个笔记图层。笔划结束前valid为false。
 */
public class DrawingStep implements Parcelable {

    /**
     * Values are parceled by ordinal, so reordering or inserting constants changes how stored
     * steps read back.
     */
    public enum StepType {
        Clear, Draw, Transform
    }

    /**
     * Shared by all steps; incrementAndGet makes the first id 1 and keeps ids distinct across
     * threads.
     */
    private static final AtomicLong nextId = new AtomicLong();

    private final long id;
    /**
     * A new step is a Draw step and stays invalid until setValid(true) is called.
     */
    private StepType type = StepType.Draw;
    private boolean valid;
    private Brush brush;
    private DrawingLayer layer;
    private final DrawingPath track;

    public DrawingStep(DrawingLayer layer) {
        this.id = nextId.incrementAndGet();
        this.layer = layer;
        this.track = new DrawingPath();
    }

    /**
     * 进程内唯一的序号
     */
    public long getId() {
        return id;
    }

    public StepType getType() {
        return type;
    }

    public DrawingStep setType(StepType type) {
        this.type = type;
        return this;
    }

    public boolean isValid() {
        return valid;
    }

    public DrawingStep setValid(boolean valid) {
        this.valid = valid;
        return this;
    }

    public Brush getBrush() {
        return brush;
    }

    public DrawingStep setBrush(Brush brush) {
        this.brush = brush;
        return this;
    }

    public DrawingLayer getLayer() {
        return layer;
    }

    public DrawingStep setLayer(DrawingLayer layer) {
        this.layer = layer;
        return this;
    }

    public DrawingPath getTrack() {
        return track;
    }

    /**
     * Returns the same object as getTrack.
     */
    public DrawingPath getPath() {
        return track;
    }

    protected DrawingStep(Parcel in) {
        id = in.readLong();
        // Throws an index error if the stored ordinal lies outside the enum.
        type = StepType.values()[in.readInt()];
        valid = in.readInt() == 1;
        brush = in.readParcelable(Brush.class.getClassLoader());
        layer = in.readParcelable(DrawingLayer.class.getClassLoader());
        // Restored in the order written: brush, then layer, then track.
        track = in.readParcelable(DrawingPath.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type.ordinal());
        dest.writeInt(valid ? 1 : 0);
        dest.writeParcelable(brush, flags);
        dest.writeParcelable(layer, flags);
        dest.writeParcelable(track, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrawingStep> CREATOR = new Creator<DrawingStep>() {
        @Override
        public DrawingStep createFromParcel(Parcel in) {
            return new DrawingStep(in);
        }

        @Override
        public DrawingStep[] newArray(int size) {
            return new DrawingStep[size];
        }
    };
}
