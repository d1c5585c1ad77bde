/*
 * Describes a file or directory by URI with its last path segment as name, an optional remark and
 * public count and size fields; entries are equal by URI, also against a bare Uri, and sort
 * directories first, then by name.
 */
package com.rentevio.ik.fm;

import android.net.Uri;

import java.util.Comparator;

public final class RemoteEntry
{
	private Uri uri;
	private String name;
	private boolean directory;
	private String remark;

	public int count;
	public long size;

	public RemoteEntry(Uri uri, boolean directory)
	{
		this.uri = uri;
		this.name = uri.getLastPathSegment();
		this.directory = directory;
	}

	public Uri getUri()
	{
		return uri;
	}

	public String getName()
	{
		return name;
	}

	public boolean isDirectory()
	{
		return directory;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof RemoteEntry)
		{
			return ((RemoteEntry) obj).uri.equals(this.uri);
		} else if (obj instanceof Uri)
		{
			return obj.equals(this.uri);
		}
		return super.equals(obj);
	}

	public static class EntryComparator implements Comparator
	{
		@Override
		public int compare(Object obj1, Object obj2)
		{
			return compareEntries((RemoteEntry) obj1, (RemoteEntry) obj2);
		}

		public int compareEntries(RemoteEntry entry1, RemoteEntry entry2)
		{
			// Only the sign of ±1000 matters; entries of the same kind order by case-sensitive
			// String comparison of their names.
			if (entry1.directory && !entry2.directory)
			{
				return -1000;
			} else if (!entry1.directory && entry2.directory)
			{
				return 1000;
			}
			return entry1.name.compareTo(entry2.name);
		}
	}
}
