/*
 * Records one drawing action with its step and an uptime timestamp, and can be written to and read
 * from a Parcel. The Parcel constructor reads fields in the order writeToParcel writes them: time,
 * action ordinal, then step.
 */
package com.rentevio.drawing;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.rentevio.drawing.model.DrawingPoint;
import com.rentevio.drawing.model.DrawingStep;

import java.util.List;

class History implements Parcelable {
    /**
     * 动作类型
     */
    enum Action {
        Draw, Erase, Undo, Redo, Clear,
    }

    /**
     * 动作类型
     */
    final Action action;

    /**
     * 操作步骤
     */
    final DrawingStep step;

    /**
     * 时间戳（毫秒）
     */
    private final long createdAt;

    History(Action action, DrawingStep step) {
        this.createdAt = SystemClock.uptimeMillis();
        this.action = action;
        this.step = step;
    }

    /**
     * 获取动作时间戳（毫秒）
     * @return 时间戳
     */
    long getTimestamp() {
        // Prefers the time of the step's first track point, falling back to creation time when
        // there is no step or no points.
        if (step != null) {
            final List<DrawingPoint> points = step.getTrack().getPoints();
            if (points.size() > 0) {
                return points.get(0).timestamp;
            }
        }
        return createdAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private History(Parcel in) {
        createdAt = in.readLong();
        // The action is stored as its ordinal, so reordering Action constants changes what saved
        // parcels decode to.
        action = Action.values()[in.readInt()];
        step = (DrawingStep) in.readParcelable(DrawingStep.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createdAt);
        dest.writeInt(action.ordinal());
        dest.writeParcelable(step, flags);
    }

    public static final Creator<History> CREATOR = new Creator<History>() {
        @Override
        public History createFromParcel(Parcel in) {
            return new History(in);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
        }
    };
}
