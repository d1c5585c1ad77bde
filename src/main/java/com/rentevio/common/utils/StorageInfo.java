/*
 * Holds a storage volume's path, label, removable flag, total size and free size, and passes them
 * across a Parcel. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them.
 */
package com.rentevio.common.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 存储信息
 *
 */
public class StorageInfo implements Parcelable {
    private String path;        //路径
    private String label;        //标签
    private boolean removable;    //是否可移除
    private long totalSize;        //总空间
    private long freeSize;        //可用空间

    public StorageInfo() {

    }

    protected StorageInfo(Parcel in) {
        path = in.readString();
        label = in.readString();
        // The boolean travels as a byte, where any non-zero value reads as true.
        removable = in.readByte() != 0;
        totalSize = in.readLong();
        freeSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(label);
        dest.writeByte((byte) (removable ? 1 : 0));
        dest.writeLong(totalSize);
        dest.writeLong(freeSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<StorageInfo> CREATOR = new Creator<StorageInfo>() {
        @Override
        public StorageInfo createFromParcel(Parcel in) {
            return new StorageInfo(in);
        }

        @Override
        public StorageInfo[] newArray(int size) {
            return new StorageInfo[size];
        }
    };
}
