/*
 * Immutable description of one album entry, passed between components as a Parcelable and ordered
 * for display by compareItems. Two items are equal when their urls match. The parcel constructor
 * must read the fields in the same order writeToParcel writes them.
 */
package com.rentevio.smartclass.student.album;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumItem implements Parcelable, Comparable {

    public final String name;
    public final String url;

    public final String thumbnailUrl;
    public final String mimeType;
    public final String date;
    public final String timeText;

    @Override
    public int compareTo(Object o) {
        return compareItems((AlbumItem) o);
    }

    public AlbumItem(String name, String mimeType, String url, String thumbnailUrl, String date, String timeText) {
        this.name = name;
        this.url = url;
        this.mimeType = mimeType;
        this.thumbnailUrl = thumbnailUrl;
        this.date = date;
        // A null time becomes a fixed placeholder, and that placeholder is what goes into a
        // parcel.
        this.timeText = timeText == null ? "--:--:--" : timeText;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AlbumItem) {
            // Only the url counts: two items with the same url are equal even if the other fields
            // differ.
            return ((AlbumItem) obj).url.equals(url);
        }
        return super.equals(obj);
    }

    /**
     * With both dates set, the dates are compared as strings in descending order, so a date of
     * "9999" sorts before "1000"; if either date is null, names are compared in ascending order.
     */
    public int compareItems(AlbumItem another) {
        if (date != null && another.date != null)
            return another.date.compareTo(date);
        else
            return name.compareTo(another.name);
    }

    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel source) {
            return new AlbumItem(source);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes, because parcel strings have no keys.
     */
    private AlbumItem(Parcel in) {
        name = in.readString();
        url = in.readString();
        thumbnailUrl = in.readString();
        mimeType = in.readString();
        date = in.readString();
        timeText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        dest.writeString(mimeType);
        dest.writeString(date);
        dest.writeString(timeText);
    }
}
