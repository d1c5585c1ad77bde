// Stand-in for uploadservice-ftp's FTPUploadRequest (net.gotev:uploadservice-ftp, not on Maven Central).
package net.gotev.uploadservice.ftp;

import android.content.Context;
import android.content.Intent;

import net.gotev.uploadservice.UploadFile;
import net.gotev.uploadservice.UploadRequest;
import net.gotev.uploadservice.UploadTask;

import java.io.FileNotFoundException;

/** An upload of files to an FTP server, run by UploadService with FTPUploadTask. */
public class FTPUploadRequest extends UploadRequest<FTPUploadRequest> {
    static final String EXTRA_HOST = "ftpHost";
    static final String EXTRA_PORT = "ftpPort";
    static final String EXTRA_USERNAME = "ftpUsername";
    static final String EXTRA_PASSWORD = "ftpPassword";
    static final String EXTRA_DIR_PERMISSIONS = "ftpCreatedDirectoriesPermissions";
    static final String EXTRA_SOCKET_TIMEOUT = "ftpSocketTimeout";
    static final String EXTRA_CONNECT_TIMEOUT = "ftpConnectTimeout";
    static final String PROPERTY_REMOTE_PATH = "ftpRemotePath";

    private final String host;
    private final int port;
    private String username = "anonymous";
    private String password = "";
    private String createdDirectoriesPermissions;
    private int socketTimeout = 15000;
    private int connectTimeout = 15000;

    public FTPUploadRequest(Context context, String host, int port) {
        super(context, null, "ftp://" + host + ":" + port);
        this.host = host;
        this.port = port > 0 ? port : 21;
    }

    public FTPUploadRequest setUsernameAndPassword(String username, String password) {
        this.username = username;
        this.password = password;
        return this;
    }

    public FTPUploadRequest setCreatedDirectoriesPermissions(UnixPermissions permissions) {
        createdDirectoriesPermissions = permissions == null ? null : permissions.toString();
        return this;
    }

    public FTPUploadRequest setSocketTimeout(int milliseconds) {
        socketTimeout = milliseconds;
        return this;
    }

    public FTPUploadRequest setConnectTimeout(int milliseconds) {
        connectTimeout = milliseconds;
        return this;
    }

    /** Adds a local file, to be stored at remotePath (directories are created as needed). */
    public FTPUploadRequest addFileToUpload(String filePath, String remotePath) throws FileNotFoundException {
        UploadFile file = new UploadFile(filePath);
        file.setProperty(PROPERTY_REMOTE_PATH, remotePath);
        params.files.add(file);
        return this;
    }

    @Override
    protected void initializeIntent(Intent intent) {
        super.initializeIntent(intent);
        intent.putExtra(EXTRA_HOST, host);
        intent.putExtra(EXTRA_PORT, port);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_DIR_PERMISSIONS, createdDirectoriesPermissions);
        intent.putExtra(EXTRA_SOCKET_TIMEOUT, socketTimeout);
        intent.putExtra(EXTRA_CONNECT_TIMEOUT, connectTimeout);
    }

    @Override
    protected Class<? extends UploadTask> getTaskClass() {
        return FTPUploadTask.class;
    }
}
