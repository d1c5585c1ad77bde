/*
 * Binds a list of album items to grid cells, each with a thumbnail loaded through Glide and,
 * optionally, a name and a time line. One adapter instance is the click listener for every cell.
 * Each bind stores the cell's position in the view tag, and onClick reads it back, checks it
 * against the list size and passes the whole list with that index to the registered listener.
 */
package com.rentevio.smartclass.student.album;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rentevio.smartclass.student.R;

import java.lang.ref.SoftReference;
import java.util.List;

class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> implements View.OnClickListener {

    private OnAlbumItemClickListener listener;
    /**
     * Soft reference to the fragment that Glide loads are tied to; when it has been cleared,
     * binding skips the image load and the cell keeps its previous image.
     */
    private SoftReference<Fragment> fragmentRef;
    private final List<AlbumItem> data;
    /**
     * Passed to Glide as the placeholder drawable resource shown while a thumbnail loads.
     */
    private final int imageSize;
    private final boolean showDetails;

    AlbumAdapter(Fragment fragment, List<AlbumItem> data, int imageSize, boolean showDetails) {
        this.fragmentRef = new SoftReference<>(fragment);
        this.showDetails = showDetails;
        this.imageSize = imageSize;
        this.data = data;
    }

    void setOnItemClickListener(OnAlbumItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            int pos = (int) tag;
            // The range check drops a tag left from a bind made before the list shrank, and a null
            // listener, as set by AlbumFragment.onDestroyView, drops the click.
            if (pos >= 0 && pos < data.size() && listener != null) {
                listener.onItemClick(data, pos);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public AlbumAdapter.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the RecyclerView gives the item its layout params.
        View item = View.inflate(parent.getContext(), R.layout.album_item, null);
        item.setOnClickListener(this);
        AlbumViewHolder holder = new AlbumViewHolder(item);
        // Applied once per holder at creation; every holder comes from the same adapter, so
        // recycled holders keep this visibility.
        if(!showDetails){
            holder.nameView.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumAdapter.AlbumViewHolder holder, int position) {
        AlbumItem item = data.get(position);
        // Refreshed on every bind because a recycled view comes back at a new position.
        holder.itemView.setTag(position);
        holder.nameView.setText(item.name);
        holder.time.setText(item.timeText);

        Fragment fragment = fragmentRef.get();
        if(fragment != null){
            // dontTransform keeps Glide from applying a transformation; the error drawable
            // replaces a thumbnail that fails to load.
            RequestOptions requestOptions = new RequestOptions()
                    .dontTransform()
                    .placeholder(imageSize)
                    .error(R.drawable.ic_load_image_error);
            Glide.with(fragment)
                    .load(item.thumbnailUrl)
                    .apply(requestOptions)
                    .into(holder.image);
        }
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView nameView;
        TextView time;

        AlbumViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.thumbnail);
            nameView = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
        }
    }
}
