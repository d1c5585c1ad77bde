/*
 * Holds the drawing view's state so it can be written to and rebuilt from a Parcel: the recorder,
 * the drawing data, the brush, the image Uri and the readOnly and editable flags. writeToParcel
 * and the Parcel constructor must keep the same field order, with the superstate first and the
 * recorder last. The brush is preceded by its class name so the reader can find a class loader for
 * its concrete type.
 */
package com.rentevio.drawing;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.rentevio.drawing.brush.Brush;
import com.rentevio.drawing.model.DrawingData;

/**
 * 可用于状态, 方向的数据保存.
 */

class DrawingSavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<DrawingSavedState> CREATOR = new Creator<DrawingSavedState>() {

        @Override
        public DrawingSavedState createFromParcel(Parcel in) {
            return new DrawingSavedState(in);
        }

        @Override
        public DrawingSavedState[] newArray(int size) {
            return new DrawingSavedState[size];
        }
    };

    private DrawingRecorder recorder;
    private DrawingData data;
    private Uri imageUri;
    private Brush brush;
    private boolean readOnly;
    private boolean editable;

    DrawingSavedState(Parcelable superState, DrawingRecorder recorder, DrawingData data,
                      Brush brush, Uri imageUri, boolean editable, boolean readOnly) {
        super(superState);
        this.recorder = recorder;
        this.data = data;
        this.brush = brush;
        this.imageUri = imageUri;
        this.editable = editable;
        this.readOnly = readOnly;
    }

    DrawingRecorder getRecorder() {
        return recorder;
    }

    DrawingData getData() {
        return data;
    }

    Brush getBrush() {
        return brush;
    }

    Uri getImageUri() {
        return imageUri;
    }

    boolean isReadOnly() {
        return readOnly;
    }

    boolean isEditable() {
        return editable;
    }

    /**
     * Reads fields in writeToParcel's order; booleans arrive as ints, where 1 means true.
     */
    private DrawingSavedState(Parcel in) {
        super(in);
        readOnly = in.readInt() == 1;
        editable = in.readInt() == 1;
        data = in.readParcelable(DrawingData.class.getClassLoader());
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        try {
            // The class name string written just before the brush selects the class loader; if
            // that name cannot be resolved, the brush stays null.
            brush = in.readParcelable(Class.forName(in.readString()).getClassLoader());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        recorder = in.readParcelable(DrawingRecorder.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(readOnly ? 1 : 0);
        out.writeInt(editable ? 1 : 0);
        out.writeParcelable(data, flags);
        out.writeParcelable(imageUri, flags);
        // Requires a non-null brush, since its runtime class name is written for the reader.
        out.writeString(brush.getClass().getName());
        out.writeParcelable(brush, flags);

        out.writeParcelable(recorder, flags);
    }
}
