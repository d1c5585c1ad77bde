// Stand-in for ftp4j's FTPListParser (it.sauronsoftware:ftp4j, not on Maven Central).
package it.sauronsoftware.ftp4j;

/** Turns the lines of a LIST reply into entries. */
public interface FTPListParser {
    FTPFile[] parse(String[] lines) throws FTPListParseException;
}
