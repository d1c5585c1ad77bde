// Stand-in for uploadservice-ftp's FTPUploadTask (net.gotev:uploadservice-ftp, not on Maven Central), handing the FTP work to Apache Commons Net.
package net.gotev.uploadservice.ftp;

import android.content.Intent;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadFile;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadTask;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;

/**
 * Logs in, then stores each file of the request at its remote path in binary passive mode,
 * creating missing directories (with the requested permissions) and reporting progress.
 */
public class FTPUploadTask extends UploadTask {
    private String host;
    private int port;
    private String username;
    private String password;
    private String directoryPermissions;
    private int socketTimeout;
    private int connectTimeout;

    @Override
    protected void init(UploadService service, Intent intent) throws IOException {
        super.init(service, intent);
        host = intent.getStringExtra(FTPUploadRequest.EXTRA_HOST);
        port = intent.getIntExtra(FTPUploadRequest.EXTRA_PORT, 21);
        username = intent.getStringExtra(FTPUploadRequest.EXTRA_USERNAME);
        password = intent.getStringExtra(FTPUploadRequest.EXTRA_PASSWORD);
        directoryPermissions = intent.getStringExtra(FTPUploadRequest.EXTRA_DIR_PERMISSIONS);
        socketTimeout = intent.getIntExtra(FTPUploadRequest.EXTRA_SOCKET_TIMEOUT, 15000);
        connectTimeout = intent.getIntExtra(FTPUploadRequest.EXTRA_CONNECT_TIMEOUT, 15000);
    }

    @Override
    protected void upload() throws Exception {
        FTPClient ftp = new FTPClient();
        ftp.setConnectTimeout(connectTimeout);
        try {
            ftp.connect(host, port);
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
                throw new IOException("FTP server refused connection: " + ftp.getReplyString());
            }
            ftp.setSoTimeout(socketTimeout);
            if (!ftp.login(username, password)) {
                throw new IOException("FTP login failed: " + ftp.getReplyString());
            }
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);

            totalBytes = 0;
            for (UploadFile file : params.files) {
                totalBytes += file.length(service);
            }
            uploadedBytes = 0;
            for (UploadFile file : params.files) {
                if (!shouldContinue) {
                    break;
                }
                String remotePath = file.getProperty(FTPUploadRequest.PROPERTY_REMOTE_PATH, file.getName(service));
                storeFile(ftp, file, remotePath);
                addSuccessfullyUploadedFile(file);
            }
            ftp.logout();
        } finally {
            if (ftp.isConnected()) {
                ftp.disconnect();
            }
        }
        if (shouldContinue) {
            broadcastCompleted(new ServerResponse(200, EMPTY_RESPONSE, new LinkedHashMap<String, String>()));
        }
    }

    private void storeFile(FTPClient ftp, UploadFile file, String remotePath) throws IOException {
        int slash = remotePath.lastIndexOf('/');
        if (slash > 0) {
            makeDirectories(ftp, remotePath.substring(0, slash));
        }
        InputStream in = file.getStream(service);
        try {
            OutputStream out = ftp.storeFileStream(remotePath);
            if (out == null) {
                throw new IOException("Cannot store " + remotePath + ": " + ftp.getReplyString());
            }
            try {
                byte[] buffer = new byte[8192];
                int read;
                while (shouldContinue && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    uploadedBytes += read;
                    broadcastProgress(uploadedBytes, totalBytes);
                }
            } finally {
                out.close();
            }
            if (!ftp.completePendingCommand()) {
                throw new IOException("Storing " + remotePath + " failed: " + ftp.getReplyString());
            }
        } finally {
            in.close();
        }
    }

    private void makeDirectories(FTPClient ftp, String directory) throws IOException {
        StringBuilder path = new StringBuilder(directory.startsWith("/") ? "/" : "");
        for (String segment : directory.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            path.append(segment);
            String current = path.toString();
            if (ftp.makeDirectory(current) && directoryPermissions != null) {
                ftp.sendSiteCommand("CHMOD " + directoryPermissions + " " + current);
            }
            path.append('/');
        }
    }
}
