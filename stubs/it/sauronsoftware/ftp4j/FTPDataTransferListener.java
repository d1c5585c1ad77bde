// Stand-in for ftp4j's FTPDataTransferListener (it.sauronsoftware:ftp4j, not on Maven Central).
package it.sauronsoftware.ftp4j;

/** Follows one upload or download: start, each block moved, and how it ended. */
public interface FTPDataTransferListener {
    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
