// Stand-in for ftp4j's FTPListParseException (it.sauronsoftware:ftp4j, not on Maven Central).
package it.sauronsoftware.ftp4j;

/** Thrown by a list parser that does not understand a server's listing. */
public class FTPListParseException extends Exception {
    public FTPListParseException(String message) {
        super(message);
    }
}
