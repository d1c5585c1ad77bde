/*
 * Sends a local file to the connected peer as MsgMediaPlayer messages. open opens the file
 * read-only and sends action 0 with its name and size. readChunk reads the next chunk from the
 * current position and sends it with action 2, or sends action 3 with no data at end of file.
 * seekTo moves the position and sends action 4. Every method is synchronized and does nothing
 * before a successful open or after close.
 */
package com.rentevio.ik.utils;

import com.rentevio.ik.msg.MsgMediaPlayer;
import com.zenlatec.net.Client;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 媒体文件流
 */
public class MediaFileStreamer {

    private RandomAccessFile randomAccessFile;
    private Client connection;
    private File file;
    /**
     * Read buffer reused across calls and replaced only when a larger chunk is requested.
     */
    private byte[] buffer;

    public MediaFileStreamer(Client connection, File file) {
        this.connection = connection;
        this.file = file;
    }

    public synchronized void open() {
        if (randomAccessFile == null) {
            try {
                // If the file cannot be opened, the exception is logged, the field stays null and
                // no message is sent.
                randomAccessFile = new RandomAccessFile(file, "r");
                MsgMediaPlayer playerMsg = new MsgMediaPlayer();
                playerMsg.action = 0;
                playerMsg.fileName = file.getName();
                playerMsg.fileSize = file.length();
                connection.sendMessage(null, playerMsg);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void close() {
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            randomAccessFile = null;
        }
    }

    public synchronized void readChunk(int chunkSize) {
        if (randomAccessFile != null) {
            if (buffer == null || buffer.length < chunkSize) {
                buffer = new byte[chunkSize];
            }

            try {
                MsgMediaPlayer playerMsg = new MsgMediaPlayer();
                playerMsg.action = 2;

                int n = randomAccessFile.read(buffer, 0, chunkSize);
                if (n == -1) {
                    // 文件已读完
                    playerMsg.action = 3;
                } else {
                    // A read that fills the buffer sends it as is; otherwise exactly n bytes are
                    // copied, e.g. 1000 of 4096. Because the buffer can be larger than chunkSize
                    // from an earlier call, a full chunk is copied in that case too.
                    if (n == buffer.length) {
                        playerMsg.setData(buffer);
                    } else {
                        byte[] temp = new byte[n];
                        System.arraycopy(buffer, 0, temp, 0, n);
                        playerMsg.setData(temp);
                    }
                }

                connection.sendMessage(null, playerMsg);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void seekTo(long offset) {
        if (randomAccessFile != null) {
            try {
                // Seeking does not read; the next readChunk starts here, and an offset past the
                // end makes that read return -1 and send action 3.
                randomAccessFile.seek(offset);

                MsgMediaPlayer playerMsg = new MsgMediaPlayer();
                playerMsg.action = 4;
                connection.sendMessage(null, playerMsg);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
