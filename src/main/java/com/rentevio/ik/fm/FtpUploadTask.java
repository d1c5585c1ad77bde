/*
 * Uploads a user-chosen list of local files and folders under an FTP base URI as one background
 * task, turning ftp4j byte callbacks into percent progress.
 */
package com.rentevio.ik.fm;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.List;

public final class FtpUploadTask extends FtpTransferTask
{
	private List<RemoteEntry> items;
	private Uri remoteBase;
	private boolean recursive;
	private long size, transferred;

	public FtpUploadTask(List<RemoteEntry> items, Uri remoteBase, boolean sub)
	{
		this.items = items;
		this.remoteBase = remoteBase;
		this.recursive = sub;
	}

	@Override
	public void started()
	{
		if (getProgress() == 0)
		{
			Log.d("FtpUploadTask", "started");
		}
	}

	@Override
	public void transferred(int length)
	{
		transferred += length;
		// Progress spans the whole batch, e.g. 512 of 2048 bytes gives 25.
		int progress = (int) (transferred * 100L / size);
		if (getProgress() != progress)
		{
			setProgress(progress);
		}
	}

	@Override
	public void completed()
	{
		if (getProgress() == 100)
		{
			Log.d("FtpUploadTask", "completed");
		}
	}

	@Override
	public void aborted()
	{
		Log.d("FtpUploadTask", "aborted");
	}

	@Override
	public void failed()
	{
		Log.d("FtpUploadTask", "failed");
	}

	@Override
	public void execute()
	{
		// The first pass sums each item's local size so transferred() can compute a percentage
		// over all items.
		transferred = 0;
		size = 0;
		for (RemoteEntry entry : items) // 用户选择添加的文件/文件夹
		{
			File file = new File(entry.getUri().getPath());
			size += FileUtils.getTotalSize(file);
		}

		for (RemoteEntry entry : items) // 用户选择添加的文件/文件夹
		{
			Uri ftpUri;
			// A remark is a sub-path under remoteBase for this item.
			if (entry.getRemark() != null)
			{
				ftpUri = Uri.withAppendedPath(remoteBase, entry.getRemark());
			} else
			{
				ftpUri = remoteBase;
			}

			// Checked between items; a transfer already running is stopped by cancel() itself.
			if (isCanceled())
			{
				break;
			}

			if (entry.isDirectory())
			{
				uploadDirectory(ftpUri, new File(entry.getUri().getPath()), this);
			} else
			{
				uploadFileToPath(ftpUri, new File(entry.getUri().getPath()), this);
			}
		}
	}
}
