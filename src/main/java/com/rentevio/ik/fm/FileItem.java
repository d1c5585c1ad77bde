/*
 * Describes one entry of a file listing: its URI, a display name from the last path segment, a
 * directory flag, selection state, and size, time and count fields that callers fill in. An
 * optional resolved URI takes the place of the listing URI through getEffectiveUri. The nested
 * comparator orders a listing with folders first and newer files ahead of older ones.
 */
package com.rentevio.ik.fm;

import android.net.Uri;

import java.util.Comparator;

public final class FileItem {
	/**
	 * Zero by default; the comparator treats zero or less as having no time.
	 */
	public long lastModified;
	public long size;
	public int count;

	private Uri uri;
	private Uri resolvedUri;
	private String name;
	private boolean directory;
	private boolean selected;

	public FileItem(Uri uri, boolean isDirectory) {
		this.uri = uri;
		this.name = uri.getLastPathSegment();
		this.directory = isDirectory;
		// A URI with no path segments gives a null segment, which becomes an empty name so name
		// comparisons never meet null.
		if (this.name == null)
			this.name = "";
	}

	public Uri getUri() {
		return uri;
	}

	public String getName() {
		return name;
	}

	public boolean isDirectory() {
		return directory;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setResolvedUri(Uri resolvedUri) {
		this.resolvedUri = resolvedUri;
	}

	public Uri getEffectiveUri() {
		// Falls back to the listing URI when no resolved URI was set.
		return resolvedUri != null ? resolvedUri : uri;
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends only on the URI, and a bare Uri argument is compared against it
		// directly.
		if (o instanceof FileItem)
			return ((FileItem) o).uri.equals(this.uri);
		else if (o instanceof Uri)
			return o.equals(this.uri);
		return super.equals(o);
	}

	public static class FileOrderComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareItems((FileItem) o1, (FileItem) o2);
		}

		/**
		 * Folders come first; items with a positive time come before those without; when
		 * both times are positive, newer comes first; otherwise case-sensitive name order.
		 * FTP folders never get a time, so they sort by name.
		 */
		public int compareItems(FileItem a, FileItem b) {
			// 文件夹排在文件之前
			if (a.directory && !b.directory)
				return FileItem.COMPARABLE_RESULT_FIRST;
			else if (!a.directory && b.directory)
				return FileItem.COMPARABLE_RESULT_SECOND;
			// Example: a file timed 5000 against one timed 0 returns FIRST, so the timed file
			// sorts ahead.
			if ((a.lastModified > 0) != (b.lastModified > 0))
				return a.lastModified > 0 ? FileItem.COMPARABLE_RESULT_FIRST : FileItem.COMPARABLE_RESULT_SECOND;
			if (a.lastModified > 0 && b.lastModified > 0) {
				// 比较时间，由高向低排序
				if (a.lastModified > b.lastModified)
					return FileItem.COMPARABLE_RESULT_FIRST;
				else if (a.lastModified < b.lastModified)
					return FileItem.COMPARABLE_RESULT_SECOND;
				return 0;
			}
			return a.name.compareTo(b.name);
		}
	}

	/**
	 * Only the sign matters to sorting; name ties return String.compareTo's own value instead of
	 * these.
	 */
	public static final int COMPARABLE_RESULT_FIRST = -1000;
	public static final int COMPARABLE_RESULT_SECOND = 1000;
}
