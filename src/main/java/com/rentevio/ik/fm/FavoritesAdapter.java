/*
 * Shows the shared favorites list in a RecyclerView. Each row shows the entry's name, an edit-mode
 * icon, and an image loaded with Glide: the file's own thumbnail for image and video icons, or a
 * fixed icon otherwise. The adapter reads the same list object the store holds, so store changes
 * appear after a notify call. Clicks and long clicks are passed back to the fragment, with the row
 * position taken from the view's tag.
 */
package com.rentevio.ik.fm;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.rentevio.common.utils.DrawableUtils;
import com.rentevio.screencast.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

final class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder2> implements View.OnClickListener, View.OnLongClickListener {
	static class ViewHolder2 extends RecyclerView.ViewHolder {
		ImageView image;
		ImageView icon;
		TextView text;

		ViewHolder2(View itemView) {
			super(itemView);
			this.image = (ImageView) itemView.findViewById(R.id.image);
			this.icon = (ImageView) itemView.findViewById(R.id.icon);
			this.text = (TextView) itemView.findViewById(R.id.text);
		}
	}

	/**
	 * Held softly so the adapter does not keep the fragment alive; every use checks for null and
	 * skips the work once it has been cleared.
	 */
	private SoftReference<FavoritesFragment> fragmentRef;
	private boolean editMode;
	private List<FavoritesStore.FavoriteEntry> data;

	FavoritesAdapter(FavoritesFragment fragment) {
		fragmentRef = new SoftReference<FavoritesFragment>(fragment);
		// Keeps the store's own list, not a copy, so getItemCount and getItem see later additions
		// and removals made through the store.
		data = FavoritesStore.getInstance().getData();
	}

	boolean isEditMode() {
		return editMode;
	}

	void setEditMode(boolean editMode) {
		// Rebinds all rows only on a real change, because the edit icon's visibility is set in
		// bindItemView.
		if (this.editMode != editMode) {
			this.editMode = editMode;
			this.notifyDataSetChanged();
		}
	}

	public void remove(int position) {
		// The store saves to disk on removal; since data is the store's list, it already reflects
		// the removal before the refresh.
		FavoritesStore.getInstance().remove(position);
		this.notifyDataSetChanged();
	}

	public FavoritesStore.FavoriteEntry getItem(int position) {
		return data.get(position);
	}

	@Override
	public void onClick(View view) {
		FavoritesFragment fragment = fragmentRef.get();
		if (fragment != null) {
			// The tag is the Integer set in bindItemView and is refreshed on every bind, so a
			// recycled view reports its current row.
			int position = (int) view.getTag();
			fragment.onItemClick(null, view, position, getItemId(position));
		}
	}

	@Override
	public boolean onLongClick(View view) {
		FavoritesFragment fragment = fragmentRef.get();
		if (fragment != null) {
			int position = (int) view.getTag();
			fragment.onItemLongClick(null, view, position, getItemId(position));
			// Returning true consumes the long press so no click follows; false is returned when
			// the fragment is gone.
			return true;
		}
		return false;
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder2 viewHolder, int position) {
		bindItemView(viewHolder, position);
	}

	@Override
	public ViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public ViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
		View convertView = View.inflate(parent.getContext(), R.layout.item_favorite, null);
		// The adapter itself is the listener for every row, telling rows apart by their tag.
		convertView.setOnClickListener(this);
		convertView.setOnLongClickListener(this);
		return new ViewHolder2(convertView);
	}

	public void bindItemView(ViewHolder2 viewHolder, int position) {
		FavoritesStore.FavoriteEntry entry = data.get(position);
		viewHolder.itemView.setTag(Integer.valueOf(position));
		viewHolder.icon.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
		viewHolder.text.setText(entry.name);
		// 加载图标
		Fragment fragment = fragmentRef.get();
		if (fragment != null) {
			int resId = FileUtils.getIconForExtension(FileUtils.getExtension(entry.path));
			RequestOptions options = new RequestOptions().placeholder(resId).error(resId).dontTransform();
			// Only these three icon kinds load the file itself as the image; any other extension
			// loads its icon drawable. Both paths use the same icon as placeholder and error
			// image.
			if (R.mipmap.icon_image == resId || R.mipmap.icon_video == resId || R.mipmap.icon_mp4 == resId) {
				// 显示文件本身缩略图
				File file = new File(entry.path);
				// 缓存是否失效由文件修改时间决定
				options = options.signature(new MediaStoreSignature("", file.lastModified(), 0));
				// For a missing file lastModified is 0, so the cache key stays fixed and the icon
				// is shown on error.
				Glide.with(fragment).load(file).apply(options).into(viewHolder.image);
			} else {
				// 显示图标
				Glide.with(fragment).load(DrawableUtils.getDrawable(viewHolder.image.getContext(), resId)).apply(options).into(viewHolder.image);
			}
		}
	}
}
