/*
 * Brush that defaults to size 0 and color 0 and adds only Parcelable creation; it keeps the base
 * draw, which computes bounds without painting.
 */
package com.rentevio.drawing.brush;

import android.os.Parcel;

public class ImageBrush extends Brush{

    public static final Creator<ImageBrush> CREATOR = new Creator<ImageBrush>() {
        @Override
        public ImageBrush createFromParcel(Parcel in) {
            return new ImageBrush(in);
        }

        @Override
        public ImageBrush[] newArray(int size) {
            return new ImageBrush[size];
        }
    };

    public ImageBrush() {
        super(0, 0);
    }

    private ImageBrush(Parcel in) {
        super(in);
    }
}
