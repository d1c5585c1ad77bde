/*
 * Shows FileItem rows in a RecyclerView with an icon or thumbnail, a name, a size or child count,
 * a selection checkbox and a favourite toggle. Binding stores each row's position as a view tag,
 * which onClick, onLongClick and refreshControls read back to find the item. Favourite taps update
 * FavoritesStore directly, while other taps and long presses go to the owning fragment when it
 * implements the matching AdapterView listener. selectionMode and favouriteEnabled decide which
 * controls a row shows, and changing selection mode rebinds every row.
 */
package com.rentevio.ik.fm;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentevio.screencast.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

final class FileListAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

    private List<FileItem> items = new ArrayList<>();
    /**
     * Held softly so the adapter does not keep the fragment alive; each use checks for null, and
     * once it is cleared clicks are not forwarded and no images are loaded.
     */
    private SoftReference<Fragment> fragmentRef;
    private boolean favouriteEnabled;
    private boolean selectionMode;
    private boolean hideFolderCheckbox;
    private boolean twoLineLayout;

    FileListAdapter(Fragment fragment, boolean favouriteEnabled, boolean twoLine) {
        super();
        this.fragmentRef = new SoftReference<>(fragment);
        this.favouriteEnabled = favouriteEnabled;
        this.twoLineLayout = twoLine;
    }

    boolean isTwoLineLayout() {
        return twoLineLayout;
    }

    void setHideFolderCheckbox(boolean hideFolderCheckbox) {
        this.hideFolderCheckbox = hideFolderCheckbox;
    }

    boolean isHideFolderCheckbox() {
        return hideFolderCheckbox;
    }

    void setSelectionMode(boolean enabled) {
        this.selectionMode = enabled;
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the elements, so later changes to the caller's list are not seen until setData runs
     * again.
     */
    public void setData(List<FileItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public FileItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Re-applies the checkbox and favourite rules of onBindViewHolder to an already bound row
     * without rebinding it, so both copies of these rules must stay in step; the view must be a
     * row root carrying the Integer position tag.
     */
    void refreshControls(View view) {
        int pos = (int) view.getTag();
        FileItem item = items.get(pos);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        if (selectionMode) {
            checkBox.setChecked(item.isSelected());
            checkBox.setVisibility(hideFolderCheckbox && item.isDirectory() ? View.GONE : View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        View button = view.findViewById(R.id.favourite);
        if (favouriteEnabled && !selectionMode && !item.isDirectory()) {
            button.setVisibility(View.VISIBLE);
            button.setActivated(FavoritesStore.getInstance().contains(item));
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int pos = (int) view.getTag();
        // Tags can outlast a data change, e.g. a tag of 5 after the list shrank to 3 items, so
        // such stale positions are ignored.
        if (pos >= items.size()) return;
        if (view.getId() == R.id.favourite) {
            FileItem item = items.get(pos);
            // The activated state mirrors FavoritesStore membership and is flipped in place, so
            // the row updates without a rebind.
            if (view.isActivated()) {
                view.setActivated(false);
                FavoritesStore.getInstance().removeItem(item);
            } else {
                view.setActivated(true);
                FavoritesStore.getInstance().add(item);
            }
        } else {
            Fragment fragment = fragmentRef.get();
            if (fragment != null && fragment instanceof AdapterView.OnItemClickListener) {
                AdapterView.OnItemClickListener l = (AdapterView.OnItemClickListener) fragment;
                // No AdapterView exists here, so null is passed; getItemId is not overridden, so
                // the id is RecyclerView.NO_ID.
                l.onItemClick(null, view, pos, getItemId(pos));
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int pos = (int) view.getTag();
        if (pos >= items.size()) return true;
        Fragment fragment = fragmentRef.get();
        if (fragment != null && fragment instanceof AdapterView.OnItemLongClickListener) {
            AdapterView.OnItemLongClickListener l = (AdapterView.OnItemLongClickListener) fragment;
            l.onItemLongClick(null, view, pos, getItemId(pos));
        }
        // Always consumes the press, even when no listener handled it, so a click never follows a
        // long press.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateFileViewHolder(parent, viewType);
    }

    public FileViewHolder onCreateFileViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), isTwoLineLayout() ? R.layout.item_file_info2 : R.layout.item_file_info, null);
        // Listeners are attached once per view, while the holder is reused for many positions;
        // that is why the position travels in the tag.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        FileViewHolder vh = new FileViewHolder(view);
        vh.favouriteButton.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((FileViewHolder) holder, position);
    }

    public void onBindViewHolder(FileViewHolder holder, int position) {
        FileItem item = items.get(position);

        holder.itemView.setTag(position);
        // The favourite button gets the same position because it shares onClick with the row.
        holder.favouriteButton.setTag(holder.itemView.getTag());
        holder.nameView.setText(item.getName());
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            int resId = FileUtils.getIcon(item);
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().placeholder(resId).error(resId).dontTransform();
            // Only rows given the image, video or mp4 icon by FileUtils.getIcon load the file
            // itself as a thumbnail, with the icon serving as placeholder and error image.
            if (R.mipmap.icon_image == resId ||
                    R.mipmap.icon_video == resId ||
                    R.mipmap.icon_mp4 == resId) {
                // Keys the cached thumbnail on lastModified so a changed file gets a new cache
                // entry; a timestamp of 0 or less keeps the default key.
                if (item.lastModified > 0) {
                    requestOptions = requestOptions.signature(new com.bumptech.glide.signature.MediaStoreSignature("", item.lastModified, 0));
                }
                Glide.with(fragment)
                        .load(item.getEffectiveUri())
                        .apply(requestOptions)
                        .into(holder.image);
            } else {
                Glide.with(fragment)
                        .load(com.rentevio.common.utils.DrawableUtils.resolveResource(holder.image.getContext(), resId))
                        .apply(requestOptions)
                        .into(holder.image);
            }
        }

        if (item.isDirectory()) {
            // A directory count of 0 or less shows as blank text.
            holder.infoView.setText(item.count > 0 ? String.valueOf(item.count) : "");
        } else {
            holder.infoView.setText(formatSize(item.size));
        }

        if (selectionMode) {
            holder.checkBox.setChecked(item.isSelected());
            holder.checkBox.setVisibility(hideFolderCheckbox && item.isDirectory() ? View.GONE : View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if (favouriteEnabled && !selectionMode && !item.isDirectory()) {
            holder.favouriteButton.setVisibility(View.VISIBLE);
            holder.favouriteButton.setActivated(FavoritesStore.getInstance().contains(item));
        } else {
            holder.favouriteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 格式化文件大小
     */
    private static String formatSize(long size) {
        // Uses the default locale, unlike FileUtils.formatSize, so the decimal separator follows
        // the device; e.g. 1536 gives 1536 / 1024 = 1.5 → "1.5 KB", and 0 or a negative size gives
        // "0 B".
        if (size > 1048676L) {
            return String.format("%.2f MB", size / 1024f / 1024f);
        } else if (size > 1024) {
            return String.format("%.1f KB", size / 1024f);
        } else if (size > 0) {
            return String.format("%d B", (int) size);
        } else {
            return "0 B";
        }
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView nameView;
        private TextView infoView;
        private CheckBox checkBox;
        private View favouriteButton;

        FileViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.icon);
            nameView = v.findViewById(R.id.name);
            infoView = v.findViewById(R.id.info);
            checkBox = v.findViewById(R.id.checkbox);
            // The checkbox only displays state: it takes no clicks or focus, so taps reach the
            // row's listener and its tick comes only from item.isSelected().
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            favouriteButton = v.findViewById(R.id.favourite);
        }
    }
}
