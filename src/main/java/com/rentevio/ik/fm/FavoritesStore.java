/*
 * Keeps the favorites as an in-memory list of path and name pairs, backed by a JSON array in a
 * file named "favorites" in the app's files directory. The single instance loads the file once,
 * when it is first created. Each change made through add, removeItem, remove and clear rewrites
 * the whole file. Entries are keyed by the URI path of a FileItem, which add, contains and
 * removeItem all match on.
 */
package com.rentevio.ik.fm;

import android.util.JsonWriter;

import com.rentevio.screencast.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FavoritesStore {
	private static FavoritesStore instance;

	/**
	 * Created lazily with a double check under the class lock; the constructor reads the file, so
	 * the first call does disk I/O on the calling thread.
	 */
	public static FavoritesStore getInstance() {
		if (instance == null) {
			synchronized (FavoritesStore.class) {
				if (instance == null) {
					instance = new FavoritesStore();
				}
			}
		}
		return instance;
	}

	private List<FavoriteEntry> data;

	public static class FavoriteEntry {
		public String path;
		public String name;

		private FavoriteEntry(String path, String name) {
			this.path = path;
			this.name = name;
		}
	}

	private File directory;
	private File file;

	private FavoritesStore() {
		directory = AppContext.getApplication().getFilesDir();
		file = new File(directory, "favorites");
		data = new ArrayList<FavoriteEntry>();
		restore();
	}

	public synchronized void add(FileItem fileItem) {
		// A path already present is ignored and nothing is saved.
		for (FavoriteEntry entry : data)
			if (entry.path.equals(fileItem.getUri().getPath()))
				return;
		data.add(new FavoriteEntry(fileItem.getUri().getPath(), fileItem.getName()));
		save();
	}

	public synchronized void removeItem(FileItem fileItem) {
		int i = 0;
		for (FavoriteEntry entry : data) {
			if (entry.path.equals(fileItem.getUri().getPath())) {
				// Removing by index and breaking right away means the for-each iterator is not
				// used again after the list changes.
				data.remove(i);
				save();
				break;
			}
			i++;
		}
	}

	/**
	 * Position is an index into getData; an index out of range throws before anything is saved.
	 */
	public synchronized void remove(int position) {
		data.remove(position);
		save();
	}

	public synchronized void clear() {
		// Skips the file write when there is nothing to clear.
		if (data.size() > 0) {
			data.clear();
			save();
		}
	}

	/**
	 * 判断该项目是否已经添加到收藏夹
	 */
	public synchronized boolean contains(FileItem fileItem) {
		for (FavoriteEntry entry : data)
			if (entry.path.equals(fileItem.getUri().getPath()))
				return true;
		return false;
	}

	/**
	 * Returns the live list, not a copy, and readers of it do not take the lock that the mutators
	 * hold.
	 */
	public List<FavoriteEntry> getData() {
		return data;
	}

	private void restore() {
		if (file.exists() && file.length() > 0) {
			FileInputStream stream = null;
			try {
				stream = new FileInputStream(file);
				// Reads the whole file into one buffer sized from its length, then parses it as a
				// UTF-8 JSON array of objects with "path" and "name".
				byte[] bytes = new byte[(int) file.length()];
				stream.read(bytes);
				JSONArray array = new JSONArray(new String(bytes, "UTF-8"));
				// The list is cleared only after the array parses; a malformed object midway
				// leaves the entries before it loaded.
				data.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					data.add(new FavoriteEntry(object.getString("path"), object.getString("name")));
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
	}

	private void save() {
		if (!directory.exists())
			directory.mkdirs();
		OutputStreamWriter stream = null;
		JsonWriter writer = null;
		try {
			// FileOutputStream truncates the file, so each save replaces its contents with the
			// current list.
			stream = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			writer = new JsonWriter(stream);
			writer.beginArray();
			for (FavoriteEntry entry : data) {
				writer.beginObject();
				writer.name("path").value(entry.path);
				writer.name("name").value(entry.name);
				writer.endObject();
			}
			writer.endArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					// Closing the JsonWriter flushes the buffered JSON to the file.
					writer.close();
				} catch (IOException ignored) {
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
