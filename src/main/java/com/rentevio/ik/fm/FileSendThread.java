/*
 * Streams a local file to the connected remote side as MsgFile messages on its own thread, and
 * announces local files for sharing. run() sends a header with name and size (action 1), 16 KB
 * data chunks (action 2), a closing message (action 3), and, only when every byte went out without
 * a cancel, the resource type (action 0). close() sets the cancel flag that the send loop checks
 * per chunk, then waits until run() sets finished.
 */
package com.rentevio.ik.fm;

import com.rentevio.screencast.AppContext;
import com.rentevio.screencast.RemoteController;
import com.rentevio.ik.msg.MsgFile;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.NetworkService;
import com.zenlatec.net.msg.NetMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 发送手机端本地文件的线程
 */
final class FileSendThread extends Thread
{
	/**
	 * Registered by shareFile; consumes every MsgFile but acts only on action -1 naming an
	 * existing regular file, leaving other messages to other listeners.
	 */
	private static final NetworkService.OnReceiveMessageListener receiveListener = new NetworkService.OnReceiveMessageListener()
	{
		@Override
		public boolean onReceiveMessage(NetClient client, String remoteId, NetMessage msg)
		{
			if (msg instanceof MsgFile)
			{
				MsgFile msgFile = (MsgFile) msg;
				if (msgFile.action == -1 && msgFile.filePath != null)
				{
					// 检查文件是否存在
					File file = new File(msgFile.filePath);
					if (file.exists() && file.isFile())
					{
						TaskManager.getInstance().openCacheFile(file);
					}
				}
				return true;
			}
			return false;
		}
	};

	private File file;
	private long fileId;
	private volatile boolean finished;
	private volatile boolean canceled;

	public FileSendThread(File file)
	{
		this.file = file;
		// File.hashCode is based on the path, so two threads for the same path share an id.
		this.fileId = file.hashCode();
	}

	public long getFileId()
	{
		return fileId;
	}

	public boolean isExpired()
	{
		return finished;
	}

	public void open()
	{
		start();
	}

	public void close()
	{
		canceled = true;
		// Polls every 5 ms and returns only once run() has reached its end.
		while (!finished)
		{
			try
			{
				Thread.sleep(5);
			} catch (InterruptedException ignored)
			{
			}
		}
	}

	@Override
	public void run()
	{
		NetClient client;
		RemoteController service;
		client = AppContext.getClient();
		service = AppContext.getRemoteService();

		if (client == null || service == null || !service.isConnected())
		{
			finished = true;
			return;
		}

		final String fileName = file.getName();
		final long fileSize = file.length();
		long totalTransfer = 0; // 当前传送的总量

		FileInputStream input = null;
		try
		{
			input = new FileInputStream(file);

			// 发送文件名与大小
			MsgFile msg = new MsgFile(fileId, 1);
			msg.fileName = fileName;
			msg.fileSize = fileSize;
			client.sendMessage(null, msg);

			int bufferSize = 16384;
			byte[] buffer = new byte[bufferSize];

			// Ends when fileSize bytes were read, on cancel, or at end of stream; a file that
			// shrinks mid-send leaves totalTransfer below fileSize, so no action 0 message
			// follows.
			while (totalTransfer < fileSize && !canceled)
			{
				long length = input.read(buffer);
				if (length > 0)
				{
					totalTransfer += length;
					byte[] data = buffer;
					// A short read, e.g. 1000 bytes for the last chunk, is copied into an
					// exact-size array so the message carries no leftover buffer bytes.
					if (length != bufferSize)
					{
						data = new byte[(int) length];
						System.arraycopy(buffer, 0, data, 0, data.length);
					}
					// 发送文件数据块
					msg = new MsgFile(fileId, 2);
					msg.setData(data);
					client.sendMessage(null, msg);
				} else if (length < 0)
				{
					break;
				}
				// 待发消息过多时稍作等待
				if (client.getPendingMessageCount() > 10) // 剩余消息
				{
					try
					{
						Thread.sleep(100);
					} catch (InterruptedException ignored)
					{
					}
				}
			}
		} catch (Exception ignored)
		{
		} finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				} catch (IOException ignored)
				{
				}
			}

			MsgFile msg = new MsgFile(fileId, 3);
			msg.fileName = fileName;
			msg.fileSize = fileSize;
			client.sendMessage(null, msg);

			if (!canceled && totalTransfer == fileSize)
			{
				msg = new MsgFile(fileId, 0);
				msg.resType = getResourceType(file);
				client.sendMessage(null, msg);
			}
		}
		finished = true;
	}

	private static int getResourceType(File file)
	{
		// Audio and video extensions map to 2, images to 1, anything else to 0.
		String extension = FileUtils.getExtension(file.getName());
		int resType = 0;
		if (FileUtils.containsExtension(FileUtils.audioExtensions, extension)
				|| FileUtils.containsExtension(FileUtils.videoExtensions, extension))
		{
			resType = 2;
		} else if (FileUtils.containsExtension(FileUtils.imageExtensions, extension))
		{
			resType = 1;
		}
		return resType;
	}

	/**
	 * 分享本地文件
	 */
	public static void shareFile(File file)
	{
		NetClient client = AppContext.getClient();
		if (client != null)
		{
			client.registerOnReceiveMessageListener(receiveListener);
			// 获取文件描述
			String md5 = FileUtils.describeFile(file);
			if (md5 != null)
			{
				MsgFile msg = new MsgFile(file.hashCode(), 4);
				msg.filePath = file.getAbsolutePath();
				msg.fileName = file.getName();
				msg.fileSize = file.length();
				msg.resType = getResourceType(file);
				msg.md5 = md5;
				client.sendMessage(null, msg);
			}
		}
	}
}
