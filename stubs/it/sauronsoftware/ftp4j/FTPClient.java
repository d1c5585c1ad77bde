// Stand-in for ftp4j's FTPClient (it.sauronsoftware:ftp4j, not on Maven Central), handing the FTP work to Apache Commons Net.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFileEntryParser;
import org.apache.commons.net.ftp.FTPFileEntryParserImpl;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.parser.DefaultFTPFileEntryParserFactory;
import org.apache.commons.net.ftp.parser.FTPFileEntryParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * FTP client (passive mode) over org.apache.commons.net.ftp.FTPClient. Listings go through the
 * list parsers added here first, then through Commons Net's parser for the server's system type.
 */
public class FTPClient {
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_TEXTUAL = 1;
    public static final int TYPE_BINARY = 2;
    private static final int BUFFER_SIZE = 8192;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    /**
     * Starts empty here, so only the parsers given to addListParser run before the Commons Net
     * fallback; ftp4j's client starts this list with its own built-in listing parsers.
     */
    private final List<FTPListParser> listParsers = new ArrayList<>();
    private int type = TYPE_AUTO;
    private volatile boolean aborted;
    private volatile java.io.Closeable activeStream;

    public FTPClient() {
        // Hands every raw LIST line back unparsed, so the list parsers here see the server's text.
        ftp.setParserFactory(new FTPFileEntryParserFactory() {
            @Override
            public FTPFileEntryParser createFileEntryParser(String key) {
                return rawLines();
            }

            @Override
            public FTPFileEntryParser createFileEntryParser(org.apache.commons.net.ftp.FTPClientConfig config) {
                return rawLines();
            }
        });
    }

    private static FTPFileEntryParser rawLines() {
        return new FTPFileEntryParserImpl() {
            @Override
            public org.apache.commons.net.ftp.FTPFile parseFTPEntry(String listEntry) {
                org.apache.commons.net.ftp.FTPFile file = new org.apache.commons.net.ftp.FTPFile();
                file.setRawListing(listEntry);
                return file;
            }
        };
    }

    public void setCharset(String charset) {
        ftp.setControlEncoding(charset);
    }

    public void addListParser(FTPListParser parser) {
        listParsers.add(parser);
    }

    /**
     * Any value is stored unchecked, and applyType sends binary for everything but TYPE_TEXTUAL,
     * TYPE_AUTO included; ftp4j's TYPE_AUTO instead picks textual or binary from the file's
     * extension.
     */
    public void setType(int type) {
        this.type = type;
    }

    public boolean isConnected() {
        return ftp.isConnected();
    }

    /**
     * The connection is always put in passive mode here and a refusal throws IOException; ftp4j
     * makes passive mode a setting (setPassive) and reports a refusal with its own FTPException.
     */
    public String[] connect(String host, int port) throws IOException {
        ftp.connect(host, port);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            String reply = ftp.getReplyString();
            ftp.disconnect();
            throw new IOException("FTP server refused connection: " + reply);
        }
        ftp.enterLocalPassiveMode();
        return ftp.getReplyStrings();
    }

    public void login(String username, String password) throws IOException {
        if (!ftp.login(username, password)) {
            throw new IOException("FTP login failed: " + ftp.getReplyString());
        }
    }

    public void disconnect(boolean sendQuitCommand) throws IOException {
        try {
            if (sendQuitCommand && ftp.isConnected()) {
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
        }
    }

    /** Stops the running upload or download; with sendAbortCommand the server is told (ABOR). */
    public void abortCurrentDataTransfer(boolean sendAbortCommand) throws IOException {
        aborted = true;
        java.io.Closeable stream = activeStream;
        if (sendAbortCommand) {
            ftp.abort();
        }
        if (stream != null) {
            stream.close();
        }
    }

    public void changeDirectory(String path) throws IOException {
        if (!ftp.changeWorkingDirectory(path)) {
            throw new IOException("Cannot change directory to " + path + ": " + ftp.getReplyString());
        }
    }

    public void createDirectory(String directoryName) throws IOException {
        if (!ftp.makeDirectory(directoryName)) {
            throw new IOException("Cannot create directory " + directoryName + ": " + ftp.getReplyString());
        }
    }

    public long fileSize(String path) throws IOException {
        applyType();
        if (!FTPReply.isPositiveCompletion(ftp.sendCommand("SIZE", path))) {
            throw new IOException("Cannot get size of " + path + ": " + ftp.getReplyString());
        }
        return Long.parseLong(ftp.getReplyString().substring(3).trim());
    }

    public FTPFile[] list() throws IOException, FTPListParseException {
        org.apache.commons.net.ftp.FTPFile[] raw = ftp.listFiles();
        List<String> lines = new ArrayList<>();
        for (org.apache.commons.net.ftp.FTPFile entry : raw) {
            String line = entry == null ? null : entry.getRawListing();
            if (line != null && line.trim().length() > 0 && !line.startsWith("total ")) {
                lines.add(line);
            }
        }
        String[] array = lines.toArray(new String[0]);
        for (FTPListParser parser : listParsers) {
            try {
                return parser.parse(array);
            } catch (FTPListParseException | RuntimeException e) {
                // this parser does not know the format; try the next one
            }
        }
        return parseWithSystemParser(array);
    }

    private FTPFile[] parseWithSystemParser(String[] lines) throws IOException, FTPListParseException {
        String system = ftp.getSystemType();
        FTPFileEntryParser parser = new DefaultFTPFileEntryParserFactory().createFileEntryParser(system);
        FTPFile[] result = new FTPFile[lines.length];
        for (int i = 0; i < lines.length; i++) {
            org.apache.commons.net.ftp.FTPFile parsed = parser.parseFTPEntry(lines[i]);
            if (parsed == null) {
                throw new FTPListParseException("Unknown listing line: " + lines[i]);
            }
            FTPFile file = new FTPFile();
            file.setName(parsed.getName());
            file.setSize(parsed.getSize());
            file.setType(parsed.isDirectory() ? FTPFile.TYPE_DIRECTORY
                    : parsed.isSymbolicLink() ? FTPFile.TYPE_LINK : FTPFile.TYPE_FILE);
            if (parsed.getTimestamp() != null) {
                file.setModifiedDate(parsed.getTimestamp().getTime());
            }
            result[i] = file;
        }
        return result;
    }

    public void download(String remoteFileName, File localFile) throws IOException {
        download(remoteFileName, localFile, null);
    }

    public void download(String remoteFileName, File localFile, FTPDataTransferListener listener) throws IOException {
        applyType();
        OutputStream out = new FileOutputStream(localFile);
        try {
            transfer(ftp.retrieveFileStream(remoteFileName), out, true, listener, remoteFileName);
        } finally {
            out.close();
        }
    }

    public void upload(File file) throws IOException {
        upload(file, null);
    }

    public void upload(File file, FTPDataTransferListener listener) throws IOException {
        applyType();
        InputStream in = new FileInputStream(file);
        try {
            transfer(in, ftp.storeFileStream(file.getName()), false, listener, file.getName());
        } finally {
            in.close();
        }
    }

    /**
     * Failures and aborts both come out as IOException here, where ftp4j throws its own
     * FTPDataTransferException and FTPAbortedException.
     */
    private void transfer(InputStream in, OutputStream out, boolean download, FTPDataTransferListener listener,
                          String name) throws IOException {
        java.io.Closeable dataStream = download ? in : out;
        if (dataStream == null) {
            if (listener != null) {
                listener.failed();
            }
            throw new IOException("Cannot transfer " + name + ": " + ftp.getReplyString());
        }
        aborted = false;
        activeStream = dataStream;
        if (listener != null) {
            listener.started();
        }
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (listener != null) {
                    listener.transferred(read);
                }
            }
            out.flush();
            dataStream.close();
            activeStream = null;
            if (!ftp.completePendingCommand()) {
                throw new IOException("Transfer of " + name + " failed: " + ftp.getReplyString());
            }
            if (listener != null) {
                listener.completed();
            }
        } catch (IOException e) {
            activeStream = null;
            if (listener != null) {
                if (aborted) {
                    listener.aborted();
                } else {
                    listener.failed();
                }
            }
            throw aborted ? new IOException("Transfer of " + name + " aborted", e) : e;
        }
    }

    private void applyType() throws IOException {
        if (type == TYPE_TEXTUAL) {
            ftp.setFileType(FTP.ASCII_FILE_TYPE);
        } else {
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
        }
    }
}
