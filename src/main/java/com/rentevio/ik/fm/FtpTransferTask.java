/*
 * Moves files and directory trees between the device and an FTP server with ftp4j, and measures
 * remote sizes. Each public static operation builds a fresh client with the custom list parser,
 * connects and logs in from the URI, does its work and disconnects, or on any exception prints it
 * and drops the connection. A passed task is attached to the client during the transfer so
 * cancel() can abort it, and receives the transfer callbacks, which are empty here for subclasses
 * to override.
 */
package com.rentevio.ik.fm;

import android.net.Uri;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.FTPListParseException;
import it.sauronsoftware.ftp4j.FTPListParser;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * FTP传输任务
 */
abstract class FtpTransferTask extends BackgroundTask implements FTPDataTransferListener
{
	private FTPClient client;
	/**
	 * Guards client and the canceled flag together, so a cancel either sees the attached client
	 * and aborts it, or comes first and makes attachClient throw.
	 */
	private Object lock = new Object();

	private void attachClient(FTPClient client) throws RuntimeException
	{
		synchronized (lock)
		{
			// Throwing ends the operation through the caller's catch, which drops the session
			// before any transfer starts.
			if (isCanceled())
			{
				throw new RuntimeException(String.format("Task (%s) canceled!", getId()));
			} else if (client == null)
			{
				throw new RuntimeException(String.format("Task (%s) attached!", getId()));
			}
			this.client = client;
		}
	}

	private void detachClient()
	{
		synchronized (lock)
		{
			client = null;
		}
	}

	@Override
	public boolean isCanceled()
	{
		synchronized (lock)
		{
			return super.isCanceled();
		}
	}

	@Override
	public void cancel()
	{
		synchronized (lock)
		{
			super.cancel();
			if (client != null)
			{
				try
				{
					// Tries abortCurrentDataTransfer(true) first and retries with false if that
					// throws; the transfer blocked in the worker then ends with an exception
					// handled by its caller.
					client.abortCurrentDataTransfer(true);
				} catch (Exception e)
				{
					e.printStackTrace();
					try
					{
						client.abortCurrentDataTransfer(false);
					} catch (Exception ignored)
					{
					}
				}
			}
		}
	}

	// FTP目录列表解析
	private static final FTPListParser listParser = new FTPListParser()
	{
		// Expects lines of a date and a time token in the dateFormat pattern, then <DIR> or a byte
		// count, then the name; a tail of '1234 notes final.txt' gives a 1234-byte file named
		// 'notes final.txt', spaces kept. An unparsable date only leaves the modified date unset.
		@Override
		public FTPFile[] parse(String[] source) throws FTPListParseException
		{
			FTPFile[] result = new FTPFile[source.length];
			for (int i = 0; i < source.length; i++)
			{
				result[i] = new FTPFile();

				String line = source[i];

				// The second space, so the substring holds the date and time tokens together.
				int endIndex = line.indexOf(" ", line.indexOf(" ") + 1);
				try
				{
					result[i].setModifiedDate(dateFormat.parse(line.substring(0, endIndex)));
				} catch (ParseException ignored)
				{
				}
				line = line.substring(endIndex).trim();

				int spaceIndex = line.indexOf(" ");
				String tmp = line.substring(0, spaceIndex);
				if ("<DIR>".equals(tmp))
				{
					result[i].setType(FTPFile.TYPE_DIRECTORY);
				} else
				{
					result[i].setType(FTPFile.TYPE_FILE);
					result[i].setSize(Long.parseLong(tmp));
				}

				result[i].setName(line.substring(spaceIndex + 1));
			}
			return result;
		}
	};

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mma", Locale.US);

	public static FTPClient createDefaultClient()
	{
		return createClient("UTF-8");
	}

	public static FTPClient createClient(String charset)
	{
		FTPClient client = new FTPClient();
		client.addListParser(listParser);
		client.setCharset(charset);
		return client;
	}

	private static void connect(FTPClient client, Uri ftpUri) throws Exception
	{
		// A URI without a port reports -1, so the standard FTP port 21 is used.
		int port = ftpUri.getPort();
		if (port == -1)
		{
			port = 21;
		}
		client.connect(ftpUri.getHost(), port);
		String userInfo = ftpUri.getUserInfo();
		if (userInfo == null)
		{
			userInfo = "anonymous:";
		}
		// Limit 2 keeps further colons in the password, e.g. 'user:a:b' logs in as user with
		// password 'a:b'; no user info means anonymous with an empty password.
		String[] usr_pwd = userInfo.split(":", 2);
		client.login(usr_pwd[0], usr_pwd.length > 1 ? usr_pwd[1] : "");
	}

	private static void closeSession(FTPClient client) throws Exception
	{
		client.disconnect(true);
	}

	/**
	 * Closes without a QUIT command and ignores errors, as it only runs in catch blocks after a
	 * failure.
	 */
	private static void abortSession(FTPClient client)
	{
		try
		{
			client.disconnect(false);
		} catch (Exception ignored)
		{
		}
	}

	public static void uploadFile(Uri ftpUri, File localFile, FtpTransferTask task)
	{
		uploadFileWithCharset(ftpUri, "UTF-8", localFile, task);
	}

	/**
	 * Fetches the file at the URI path from the server into localFile; on failure the possibly
	 * partial localFile is deleted.
	 */
	public static void uploadFileWithCharset(Uri ftpUri, String charset, File localFile, FtpTransferTask task)
	{
		FTPClient client = createClient(charset);
		client.setType(FTPClient.TYPE_BINARY);
		try
		{
			connect(client, ftpUri);
			if (task != null)
			{
				task.attachClient(client);
				client.download(ftpUri.getPath(), localFile, task);
				task.detachClient();
			} else
			{
				client.download(ftpUri.getPath(), localFile);
			}
			closeSession(client);
		} catch (Exception e)
		{
			e.printStackTrace();
			abortSession(client);
			localFile.delete();
		}
	}

	public static void downloadDirectory(Uri ftpUri, File localDir, FtpTransferTask task)
	{
		downloadDirectoryWithCharset(ftpUri, "UTF-8", localDir, task);
	}

	public static void downloadDirectoryWithCharset(Uri ftpUri, String charset, File localDir, FtpTransferTask task)
	{
		FTPClient client = createClient(charset);
		client.setType(FTPClient.TYPE_BINARY);
		try
		{
			connect(client, ftpUri);
			if (task != null)
			{
				task.attachClient(client);
				downloadTree(client, ftpUri, localDir, task);
				task.detachClient();
			} else
			{
				downloadTree(client, ftpUri, localDir, null);
			}
			closeSession(client);
		} catch (Exception e)
		{
			e.printStackTrace();
			abortSession(client);
		}
	}

	/**
	 * Lists the remote directory at the URI path, creates localDir if needed, downloads each file
	 * and recurses into each subdirectory with its name appended to the URI.
	 */
	private static void downloadTree(FTPClient client, Uri ftpUri, File localDir, FtpTransferTask progress) throws Exception
	{
		client.changeDirectory(ftpUri.getPath());
		FTPFile[] subEntries = client.list();
		if (!localDir.exists())
		{
			localDir.mkdirs();
		}

		for (FTPFile entry : subEntries)
		{
			String entryName = entry.getName();
			File target = new File(localDir, entryName);
			// Skips names that resolve outside localDir, such as '../x'.
			if (!isInsideDirectory(localDir, target))
			{
				continue;
			}
			if (entry.getType() == FTPFile.TYPE_FILE)
			{
				// Re-enters this directory because a recursive call for an earlier subdirectory
				// left the client there.
				client.changeDirectory(ftpUri.getPath());
				File file = target;
				try
				{
					client.download(entryName, file, progress);
				} catch (Exception e)
				{
					// The failed file is removed so no partial copy stays, and the rethrow still
					// ends the whole tree.
					file.delete();
					throw e;
				}
			} else if (entry.getType() == FTPFile.TYPE_DIRECTORY)
			{
				downloadTree(client, Uri.withAppendedPath(ftpUri, entryName), target, progress);
			}
		}
	}

	private static boolean isInsideDirectory(File dir, File file) throws IOException
	{
		String base = dir.getCanonicalPath();
		// The trailing separator keeps a sibling prefix from matching, e.g. base '/a/b/' does not
		// accept '/a/bc/x'.
		if (!base.endsWith(File.separator))
		{
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	public static void uploadFileToPath(Uri ftpUri, File localFile, FtpTransferTask task)
	{
		uploadFileToPathWithCharset(ftpUri, "UTF-8", localFile, task);
	}

	public static void uploadFileToPathWithCharset(Uri ftpUri, String charset, File localFile, FtpTransferTask task)
	{
		FTPClient client = createClient(charset);
		client.setType(FTPClient.TYPE_BINARY);
		try
		{
			connect(client, ftpUri);
			// Walks the path segments from the login directory, creating each missing one, so the
			// upload lands in the last segment.
			List<String> segments = ftpUri.getPathSegments();
			for (String segmentName : segments)
			{
				if (!hasDirectory(client, segmentName))
				{
					client.createDirectory(segmentName);
				}
				client.changeDirectory(segmentName);
			}
			if (task != null)
			{
				task.attachClient(client);
				client.upload(localFile, task);
				task.detachClient();
			} else
			{
				client.upload(localFile);
			}
			closeSession(client);
		} catch (Exception e)
		{
			e.printStackTrace();
			abortSession(client);
		}
	}

	public static void uploadDirectory(Uri ftpUri, File localDir, FtpTransferTask task)
	{
		uploadDirectoryWithCharset(ftpUri, "UTF-8", localDir, task);
	}

	public static void uploadDirectoryWithCharset(Uri ftpUri, String charset, File localDir, FtpTransferTask task)
	{
		FTPClient client = createClient(charset);
		client.setType(FTPClient.TYPE_BINARY);
		try
		{
			connect(client, ftpUri);
			List<String> segments = ftpUri.getPathSegments();
			for (String segmentName : segments)
			{
				if (!hasDirectory(client, segmentName))
				{
					client.createDirectory(segmentName);
				}
				client.changeDirectory(segmentName);
			}
			if (task != null)
			{
				task.attachClient(client);
				uploadTree(client, ftpUri, localDir, task);
				task.detachClient();
			} else
			{
				uploadTree(client, ftpUri, localDir, null);
			}
			closeSession(client);
		} catch (Exception e)
		{
			e.printStackTrace();
			abortSession(client);
		}
	}

	private static void uploadTree(FTPClient client, Uri ftpUri, File localDir, FtpTransferTask progress) throws Exception
	{
		// Creates a remote folder named after localDir under the URI path and fills it; when
		// list() returns null the folder is left empty.
		client.changeDirectory(ftpUri.getPath());
		if (!hasDirectory(client, localDir.getName()))
		{
			client.createDirectory(localDir.getName());
		}
		client.changeDirectory(localDir.getName());
		String[] sub = localDir.list();
		if (sub == null)
		{
			return;
		}
		for (String subName : sub)
		{
			File file = new File(localDir, subName);
			if (file.isDirectory())
			{
				uploadTree(client, Uri.withAppendedPath(ftpUri, localDir.getName()), file, progress);
			} else if (file.isFile())
			{
				// Returns to this level's remote folder, since a recursive call for a subdirectory
				// moved the client.
				client.changeDirectory(ftpUri.getPath());
				client.changeDirectory(localDir.getName());
				client.upload(file, progress);
			}
		}
	}

	/**
	 * Checks only the client's current directory, by listing it.
	 */
	private static boolean hasDirectory(FTPClient client, String dir) throws Exception
	{
		FTPFile[] entries = client.list();
		for (FTPFile entry : entries)
		{
			if (entry.getType() == FTPFile.TYPE_DIRECTORY && dir.equals(entry.getName()))
			{
				return true;
			}
		}
		return false;
	}

	public static long getFileSize(Uri remoteUri)
	{
		return getFileSizeWithCharset(remoteUri, "UTF-8");
	}

	/**
	 * Returns 0 when connecting or the size query fails, the same as for an empty file.
	 */
	public static long getFileSizeWithCharset(Uri remoteUri, String charset)
	{
		FTPClient client = createClient(charset);
		client.setType(FTPClient.TYPE_BINARY);
		long size = 0L;
		try
		{
			connect(client, remoteUri);
			size = client.fileSize(remoteUri.getPath());
			closeSession(client);
		} catch (Exception e)
		{
			e.printStackTrace();
			abortSession(client);
		}
		return size;
	}

	public static long getDirectorySize(Uri remoteUri)
	{
		return getDirectorySizeWithCharset(remoteUri, "UTF-8");
	}

	public static long getDirectorySizeWithCharset(Uri remoteUri, String charset)
	{
		FTPClient client = createClient(charset);
		client.setType(FTPClient.TYPE_BINARY);
		long size = 0L;
		try
		{
			connect(client, remoteUri);
			size = sumDirectorySize(client, remoteUri);
			closeSession(client);
		} catch (Exception e)
		{
			e.printStackTrace();
			abortSession(client);
		}
		return size;
	}

	/**
	 * Adds listed file sizes and recurses into subdirectories, changing directory by the URI path
	 * at each level.
	 */
	private static long sumDirectorySize(FTPClient client, Uri remoteUri) throws Exception
	{
		client.changeDirectory(remoteUri.getPath());
		FTPFile[] entries = client.list();
		long size = 0L;
		for (FTPFile entry : entries)
		{
			if (entry.getType() == FTPFile.TYPE_FILE)
			{
				size += entry.getSize();
			} else if (entry.getType() == FTPFile.TYPE_DIRECTORY)
			{
				size += sumDirectorySize(client, Uri.withAppendedPath(remoteUri, entry.getName()));
			}
		}
		return size;
	}

	/**
	 * Empty ftp4j transfer callbacks, so subclasses override only the ones they need.
	 */
	@Override
	public void started()
	{
	}

	@Override
	public void transferred(int length)
	{
	}

	@Override
	public void completed()
	{
	}

	@Override
	public void aborted()
	{
	}

	@Override
	public void failed()
	{
	}
}
