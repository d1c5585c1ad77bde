/*
 * A value object for a discovered server, carrying a display name, a web URL and a timestamp
 * through Parcel. The timestamp is set on creation and refreshed by rename, and it drives
 * ordering, so the most recently created or renamed server sorts first.
 */
package com.rentevio.smartclass.student.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerInfo implements Parcelable, Comparable {
    public String name;
    public String webUrl;
    private long createdTime;
    /**
     * The creator rebuilds instances through the private Parcel constructor.
     */
    public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
        public ServerInfo parseServerInfo(Parcel in) {
            return new ServerInfo(in);
        }

        public ServerInfo[] newServerInfoArray(int size) {
            return new ServerInfo[size];
        }

        @Override
        public ServerInfo createFromParcel(Parcel source) {
            return this.parseServerInfo(source);
        }

        @Override
        public ServerInfo[] newArray(int size) {
            return this.newServerInfoArray(size);
        }
    };

    public int compareTo(Object another) {
        return this.compareByTime((ServerInfo) another);
    }

    public ServerInfo(String name, String webUrl) {
        this.createdTime = System.currentTimeMillis();
        this.name = name;
        this.webUrl = webUrl;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (time, name, URL); changing one
     * order without the other scrambles unparceled objects.
     */
    private ServerInfo(Parcel in) {
        this.createdTime = in.readLong();
        this.name = in.readString();
        this.webUrl = in.readString();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.createdTime);
        out.writeString(this.name);
        out.writeString(this.webUrl);
    }

    public int describeContents() {
        return 0;
    }

    public void rename(String name) {
        this.createdTime = System.currentTimeMillis();
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    // Newer entries sort first
    public int compareByTime(ServerInfo another) {
        // For times 2000 and 1000 this returns -1, so a sorted list runs from newest to oldest.
        return this.createdTime > another.createdTime?-1:(this.createdTime < another.createdTime?1:0);
    }

    /**
     * Two servers with the same web URL are equal whatever their names or times; webUrl must be
     * non-null on this side.
     */
    public boolean equals(Object obj) {
        if(obj instanceof ServerInfo) {
            ServerInfo another = (ServerInfo)obj;
            if(this.webUrl.equals(another.webUrl)) {
                return true;
            }
        }

        return super.equals(obj);
    }

    public String toString() {
        return this.name + " " + this.webUrl;
    }
}
