/*
 * Starts FTP downloads and uploads as background tasks, each on its own new thread, and keeps them
 * in a list so a dialog can find one by id. Finished tasks leave the list only when the next task
 * is submitted. Separately it tracks file send threads, closing an older one with the same file id
 * before opening a new one.
 */
package com.rentevio.ik.fm;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务管理器
 */
public final class TaskManager {
	private final static String TAG = "d";

	private static TaskManager instance;

	public static TaskManager getInstance() {
		if (instance == null) {
			synchronized (TaskManager.class) {
				if (instance == null)
					instance = new TaskManager();
			}
		}
		return instance;
	}

	private List<BackgroundTask> tasks;
	private List<BackgroundTask> finishedTasks;
	private List<FileSendThread> cacheFiles;
	private List<FileSendThread> expiredFiles;

	private TaskManager() {
		cacheFiles = new ArrayList<FileSendThread>();
		expiredFiles = new ArrayList<FileSendThread>();
		tasks = new LinkedList<BackgroundTask>();
		finishedTasks = new ArrayList<BackgroundTask>(4);
	}

	/**
	 * 下载任务
	 *
	 * @param sources FTP 数据源
	 * @param target  本地下载目录
	 */
	public long startDownload(List<RemoteEntry> sources, RemoteEntry target) {
		// Only the first source's scheme is checked, and an empty list throws here.
		Uri sourceUri = sources.get(0).getUri();
		if (!"ftp".equals(sourceUri.getScheme())) {
			Log.e(TAG, "数据源无效!");
			// Returning 0 signals a rejected request; no task is created.
			return 0;
		}
		Uri targetUri = target.getUri();
		if (!"file".equals(targetUri.getScheme())) {
			Log.e(TAG, "下载目录无效!");
			Log.e(TAG, targetUri.toString());
			return 0;
		}
		// The target must be a local "file" URI, and its path becomes the download folder.
		BackgroundTask task = new FtpDownloadTask(sources, new File(targetUri.getPath()), false);
		submit(task);
		return task.getId();
	}

	public long startUpload(List<RemoteEntry> sources, RemoteEntry target) {
		Uri sourceUri = sources.get(0).getUri();
		if (!"file".equals(sourceUri.getScheme())) {
			Log.e(TAG, "数据源无效!");
			return 0;
		}
		Uri targetUri = target.getUri();
		if (!"ftp".equals(targetUri.getScheme())) {
			Log.e(TAG, "上传目录无效!");
			Log.e(TAG, targetUri.toString());
			return 0;
		}
		BackgroundTask task = new FtpUploadTask(sources, targetUri, false);
		submit(task);
		return task.getId();
	}

	public BackgroundTask findTask(long taskId) {
		for (BackgroundTask task : tasks) {
			if (task.getId() == taskId)
				return task;
		}
		return null;
	}

	private void submit(BackgroundTask task) {
		for (BackgroundTask t : tasks) {
			// Done tasks are gathered first and removed in one step, so tasks is not changed while
			// it is being iterated.
			if (t.isDone())
				finishedTasks.add(t);
		}
		tasks.removeAll(finishedTasks);
		finishedTasks.clear();
		// A task whose id is already listed is logged and neither added nor started.
		if (findTask(task.getId()) == null) {
			tasks.add(task);
			new Thread(task).start();
		} else {
			Log.e(getClass().getSimpleName(), String.format("任务(id = %s)重复提交!", String.valueOf(task.getId())));
		}
	}

	public synchronized void clearFile(File file) {
		FileSendThread.shareFile(file);
	}

	public synchronized void openCacheFile(File file) {
		if (!file.exists())
			return;
		FileSendThread fileSendThread = new FileSendThread(file);
		// 移除过期的缓存项，关闭相同文件ID的项目
		for (FileSendThread f : cacheFiles) {
			// Expired entries and any entry with the new file's id are collected, then removed
			// after the loop; entries with the same id are closed first.
			if (f.isExpired())
				expiredFiles.add(f);
			else if (f.getFileId() == fileSendThread.getFileId()) {
				f.close();
				expiredFiles.add(f);
			}
		}
		if (expiredFiles.size() > 0) {
			cacheFiles.removeAll(expiredFiles);
			expiredFiles.clear();
		}
		// The new entry is tracked first and then opened.
		cacheFiles.add(fileSendThread);
		fileSendThread.open();
	}
}
