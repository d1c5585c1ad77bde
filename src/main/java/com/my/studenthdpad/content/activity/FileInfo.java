/*
 * Plain holder for a file's name, id and uri, all set once by the constructor and read through
 * getters, plus a size field exposed the same way.
 */
package com.my.studenthdpad.content.activity;

public class FileInfo {
    String name;
    String fileId;
    String uri;
    String size;

    public String getSize() {
        return size;
    }

    public String getUri() {
        return uri;
    }

    public FileInfo(String name, String fileId, String uri) {

        this.name = name;
        this.fileId = fileId;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getFileId() {
        return fileId;
    }


}
