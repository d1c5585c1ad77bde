/*
 * Lists a remote FTP directory for the browser fragment through one ftp4j client that stays
 * connected between loads. setServer stores the login and builds the base URL that names every
 * listed item; changing any field drops the connection and reloads if the fragment is showing.
 * loadFiles connects on demand, lists the folder, hides names starting with a dot, and returns the
 * items sorted with folders first.
 */
package com.rentevio.ik.fm;

import android.net.Uri;
import android.util.Log;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FtpBrowserFragment extends AbsBrowserFragment {
	private FTPClient ftpClient = FtpTransferTask.createDefaultClient();
	private String host;
	private int port;
	private String username;
	private String password;
	private String baseUrl;
	private Uri rootUri;

	public void setRootUri(String rootUri) {
		try {
			// A null or unparseable string leaves no root, so listed files get no resolved URI.
			this.rootUri = rootUri == null ? null : Uri.parse(rootUri);
		} catch (Exception e) {
			this.rootUri = null;
		}
	}

	public void setServer(String host, int port, String username, String password) {
		// A missing field or a port of zero or less clears the whole server and drops the
		// connection.
		if (host != null && port > 0 && username != null && password != null) {
			if (!host.equals(this.host) || port != this.port || !username.equals(this.username) || !password.equals(this.password)) {
				disconnect();
				this.host = host;
				this.port = port;
				this.username = username;
				this.password = password;
				// User name and password are URI-encoded so characters such as '@' or ':' keep the
				// user-info part intact; with port 21 the URL ends in "@host:21".
				baseUrl = String.format("ftp://%s:%s@%s:%d", Uri.encode(username), Uri.encode(password), host, port);
				// Only a visible, attached fragment reloads now; otherwise the new server is used
				// on the next load.
				if (isResumed() && isAdded())
					reload();
			}
		} else {
			disconnect();
			this.host = null;
			this.port = 0;
			this.username = null;
			this.password = null;
			baseUrl = null;
		}
	}

	private boolean connect() {
		if (ftpClient.isConnected())
			return true;
		try {
			Log.d("ftp", "connect");
			ftpClient.connect(host, port);
			ftpClient.login(username, password);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void disconnect() {
		// 检查 FTP 当前连接状态
		if (ftpClient.isConnected()) {
			Log.d("ftp", "disconnect");
			try {
				// 优先尝试发送 QUIT 命令正常断开
				ftpClient.disconnect(true);
			} catch (Exception e) {
				try {
					// 失败则直接强制断开连接
					ftpClient.disconnect(false);
				} catch (Exception ignored) {
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		disconnect();
	}

	@Override
	protected List<FileItem> loadFiles(String path) {
		List<FileItem> resultList = null;
		// Allows two attempts: a failure while listing disconnects, so the second pass reconnects
		// and tries again. If connecting fails, the loop ends and null is returned.
		int tries = 2;
		while ((tries--) > 0 && connect()) {
			try {
				ftpClient.changeDirectory(path);
				FTPFile[] files = ftpClient.list();
				resultList = new ArrayList<FileItem>(files.length);
				// Adds the separator once so each child URI is baseUrl, folder, "/" and name.
				if (!path.endsWith("/"))
					path += "/";
				Uri rootUri = this.rootUri;
				for (FTPFile file : files) {
					if (!file.getName().startsWith(".")) {
						FileItem fileItem = new FileItem(Uri.parse(baseUrl + path + file.getName()), file.getType() == FTPFile.TYPE_DIRECTORY);
						fileItem.size = file.getSize();
						// Folders never get a time, so the comparator orders them by name.
						if (!fileItem.isDirectory() && file.getModifiedDate() != null)
							fileItem.lastModified = file.getModifiedDate().getTime();
						if (!fileItem.isDirectory() && rootUri != null)
							fileItem.setResolvedUri(Uri.withAppendedPath(rootUri, fileItem.getUri().getPath()));
						resultList.add(fileItem);
					}
				}
				Collections.sort(resultList, new FileItem.FileOrderComparator());
				break;
			} catch (Exception e) {
				e.printStackTrace();
				disconnect();
			}
		}
		if (resultList != null)
			Collections.sort(resultList, new FileItem.FileOrderComparator());
		return resultList;
	}
}
