/*
 * Keeps every step in order, with position counting the steps in effect; steps past it are redo
 * history. The create methods append a step and drop that history, undo and redo only move
 * position, and getCurrentSteps works out what is shown from the steps in effect.
 */
package com.rentevio.drawing.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部绘图步骤与撤销位置。新建步骤会丢弃可重做的步骤；撤销、重做以一步为单位，最早的一步（开头的清屏）不能撤销。
 */
public class DrawingData implements Parcelable {
    private final long startTime;
    private final List<DrawingStep> steps = new ArrayList<>();
    /**
     * 有效（未撤销）的步骤数
     */
    private int position;
    /**
     * Highest layer number given out so far; it only grows, so a layer number is not reused after
     * its steps are discarded.
     */
    private int lastHierarchy;

    public DrawingData() {
        startTime = SystemClock.uptimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 在主画布上新建一步
     */
    public DrawingStep createStep() {
        return createStepOnLayer(0);
    }

    public DrawingStep createStepOnLayer(int hierarchy) {
        return append(new DrawingStep(new DrawingLayer(hierarchy)));
    }

    /**
     * 新建一个笔记图层，并在其上新建一步
     */
    public DrawingStep createLayerStep() {
        // Scans all steps, redo history included; e.g. steps on layers 0, 2 and 1 give 2, so the
        // new layer is 3.
        for (DrawingStep step : steps) {
            lastHierarchy = Math.max(lastHierarchy, step.getLayer().getHierarchy());
        }
        return createStepOnLayer(++lastHierarchy);
    }

    private DrawingStep append(DrawingStep step) {
        // With 5 steps and position 3, two steps are removed, then the new step makes both size
        // and position 4.
        while (steps.size() > position) {
            steps.remove(steps.size() - 1);
        }
        steps.add(step);
        position = steps.size();
        return step;
    }

    public void removeLastStep() {
        // Deletes the newest step in effect outright, whereas undo keeps it for redo.
        if (position > 0) {
            steps.remove(position - 1);
            position--;
        }
    }

    /**
     * 最后一次清屏之后、未撤销的有效步骤
     */
    public List<DrawingStep> getCurrentSteps() {
        int begin = 0;
        // Finds the newest valid Clear among the steps in effect; e.g. Draw, Clear, Draw, Draw
        // gives begin 2, so only the last two are returned, or none if the Clear is newest.
        // Invalid steps are skipped both here and in the result.
        for (int i = position - 1; i >= 0; i--) {
            DrawingStep step = steps.get(i);
            if (step.isValid() && step.getType() == DrawingStep.StepType.Clear) {
                begin = i + 1;
                break;
            }
        }
        List<DrawingStep> current = new ArrayList<>();
        for (int i = begin; i < position; i++) {
            if (steps.get(i).isValid()) {
                current.add(steps.get(i));
            }
        }
        return current;
    }

    public boolean canUndo() {
        // Keeps at least one step in effect, so the first step is never undone.
        return position > 1;
    }

    public boolean canRedo() {
        return position < steps.size();
    }

    public void undo() {
        if (canUndo()) {
            position--;
        }
    }

    public void redo() {
        if (canRedo()) {
            position++;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; both sides must change together.
     */
    protected DrawingData(Parcel in) {
        startTime = in.readLong();
        position = in.readInt();
        lastHierarchy = in.readInt();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            steps.add(in.<DrawingStep>readParcelable(DrawingStep.class.getClassLoader()));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeInt(position);
        dest.writeInt(lastHierarchy);
        dest.writeInt(steps.size());
        for (DrawingStep step : steps) {
            dest.writeParcelable(step, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrawingData> CREATOR = new Creator<DrawingData>() {
        @Override
        public DrawingData createFromParcel(Parcel in) {
            return new DrawingData(in);
        }

        @Override
        public DrawingData[] newArray(int size) {
            return new DrawingData[size];
        }
    };
}
