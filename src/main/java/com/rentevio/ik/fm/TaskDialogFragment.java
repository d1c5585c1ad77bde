/*
 * Shows a modal progress dialog for one background FTP download or upload, found by the task id in
 * the fragment's arguments. While the fragment is resumed, a handler polls the task every 100 ms
 * and moves the progress bar. Once the task is cancelled or done, it reports a completed transfer
 * to the activity if progress reached 100, then dismisses the dialog. Cancel from the button or
 * back key cancels the task and reports that to the activity; both reports happen only when the
 * activity implements TaskListener.
 */
package com.rentevio.ik.fm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ProgressBar;

import com.avast.android.dialogs.core.BaseDialogFragment;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.rentevio.screencast.R;

import java.lang.ref.SoftReference;

public class TaskDialogFragment extends SimpleDialogFragment {
	private final Handler handler = new ProgressHandler(this);

	/**
	 * Static, with a soft reference, so queued messages do not hold the fragment strongly.
	 */
	private static class ProgressHandler extends Handler {
		private SoftReference<TaskDialogFragment> fragmentRef;

		ProgressHandler(TaskDialogFragment fragment) {
			fragmentRef = new SoftReference<TaskDialogFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			TaskDialogFragment fragment = fragmentRef.get();
			if (fragment == null || fragment.dismissed)
				return;
			// A tick that finds no view is dropped without reposting; onShow and onResume post new
			// ones.
			if (fragment.getView() == null)
				return;
			BackgroundTask task = fragment.task;
			if (task == null || task.isCanceled() || task.isDone()) {
				// Only a task at 100 percent counts as complete; one that ended short of that
				// dismisses the dialog with no callback.
				if (task != null && task.getProgress() == 100) {
					FragmentActivity activity = fragment.getActivity();
					if (activity != null && activity instanceof TaskListener) {
						TaskListener listener = (TaskListener) activity;
						if (fragment.task instanceof FtpDownloadTask)
							listener.onDownloadComplete(fragment.task);
						else if (fragment.task instanceof FtpUploadTask)
							listener.onUploadComplete(fragment.task);
					}
				}
				fragment.dismiss();
			} else if (task != null) {
				fragment.progressBar.setProgress(task.getProgress());
				// Reposts the same message id so onPause can stop polling with removeMessages(1).
				sendEmptyMessageDelayed(msg.what, 100);
			}
		}
	}

	public static interface TaskListener {
		void onDownloadComplete(BackgroundTask task);

		void onUploadComplete(BackgroundTask task);

		void onDownloadCancelled(BackgroundTask task);

		void onUploadCancelled(BackgroundTask task);
	}

	public static TaskDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new TaskDialogBuilder(context, fragmentManager, TaskDialogFragment.class);
	}

	private BackgroundTask task;
	private ProgressBar progressBar;
	private boolean dismissed;

	@Override
	protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
		BaseDialogFragment.Builder dialogBuilder = super.build(builder);
		Bundle args = getArguments();
		if (args != null) {
			// With no arguments the task stays null, and the first tick dismisses the dialog.
			task = TaskManager.getInstance().findTask(args.getLong("task_id", 0));
		}
		// The progress view and Cancel button are added only for a running task; otherwise the
		// dialog has no body and is dismissed on the next poll.
		if (task != null && !task.isCanceled() && !task.isDone()) {
			if (task instanceof FtpDownloadTask)
				dialogBuilder.setTitle(R.string.downloading);
			else if (task instanceof FtpUploadTask)
				dialogBuilder.setTitle(R.string.uploading);
			// 显示对话框内容
			View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_task, null);
			progressBar = (ProgressBar) view.findViewById(R.id.progress);
			progressBar.setMax(100);
			progressBar.setProgress(task.getProgress());
			dialogBuilder.setView(view);
			dialogBuilder.setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TaskDialogFragment.this.cancel();
				}
			});
		}
		return dialogBuilder;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Touches outside do not close it, so the dialog ends only when the task ends, or through
		// Cancel or back.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		super.onShow(dialog);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops polling while paused; onResume starts it again.
		handler.removeMessages(1);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The flag lets a tick queued before dismissal return without touching the fragment.
		this.dismissed = true;
	}

	public void cancel() {
		if (task != null) {
			task.cancel();
			FragmentActivity activity = getActivity();
			if (activity != null && activity instanceof TaskListener) {
				TaskListener listener = (TaskListener) activity;
				if (task instanceof FtpDownloadTask)
					listener.onDownloadCancelled(task);
				else if (task instanceof FtpUploadTask)
					listener.onUploadCancelled(task);
			}
			// Clearing the task makes a second cancel do nothing and makes the next tick dismiss
			// the dialog.
			task = null;
		}
	}

	public static class TaskDialogBuilder extends SimpleDialogFragment.SimpleDialogBuilder {

		protected TaskDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends SimpleDialogFragment> fragmentClass) {
			super(context, fragmentManager, fragmentClass);
		}

		@Override
		protected TaskDialogBuilder self() {
			return this;
		}

		private long taskId;

		/**
		 * Stored in the arguments under "task_id" by prepareArguments, where build reads it back.
		 */
		public TaskDialogBuilder setTaskId(long taskId) {
			this.taskId = taskId;
			return this;
		}

		@Override
		protected Bundle prepareArguments() {
			Bundle bundle = super.prepareArguments();
			bundle.putLong("task_id", taskId);
			return bundle;
		}
	}
}
