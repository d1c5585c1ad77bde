package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * A tablet file sent to the PC: 1 name and size, 2 chunk (payload), 3 end, 0 complete (open it), 4 shared by path; from the PC -1 asks for the file at filePath.
 */
public class MsgFile extends NetMessage {
    public long fileId;
    public int action;
    public String fileName;
    public long fileSize;
    public String filePath;
    public int resType;
    public String md5;

    public MsgFile(long fileId, int action) {
        this.fileId = fileId;
        this.action = action;
    }
}
