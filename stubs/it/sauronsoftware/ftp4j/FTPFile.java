// Stand-in for ftp4j's FTPFile (it.sauronsoftware:ftp4j, not on Maven Central).
package it.sauronsoftware.ftp4j;

import java.util.Date;

/** One entry of a remote directory listing. */
public class FTPFile {
    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;
    public static final int TYPE_LINK = 2;

    private String name;
    private int type = TYPE_FILE;
    private long size;
    private Date modifiedDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    @Override
    public String toString() {
        return (type == TYPE_DIRECTORY ? "[DIR] " : "") + name + " " + size;
    }
}
