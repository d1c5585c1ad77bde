/*
 * Sorts the list it is given, then in onCreateView builds a vertical grid whose column count is
 * the screen width divided by a thumbnail dimension, attaches an adapter and registers itself as
 * that adapter's click listener. A click goes to the host context when it implements the same
 * listener interface; otherwise the item's url is opened through FileOpenHelper. The items live in
 * a field and not in the arguments bundle, which is left empty.
 */
package com.rentevio.smartclass.student.album;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentevio.smartclass.student.R;
import com.rentevio.smartclass.student.utils.FileOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows album items in a grid. Each instance keeps the list it was made with; one that Android
 * recreates has none, and its host replaces it with a fresh list.
 */
public class AlbumFragment extends Fragment implements OnAlbumItemClickListener {

    private ArrayList<AlbumItem> items;

    private AlbumAdapter adapter;

    public AlbumFragment() {
    }

    public static AlbumFragment newInstance(ArrayList<AlbumItem> items) {
        // Sorts the caller's own list in place by AlbumItem order, so the caller sees the new
        // order as well.
        Collections.sort(items);
        Bundle args = new Bundle();
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        fragment.items = items;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.album_fragment, container, false);
        // A recreated fragment gets its empty bundle back but no items, so the item check below
        // leaves it with an empty layout.
        if (getArguments() != null) {
            List<AlbumItem> items = this.items;
            if (items != null && items.size() > 0) {
                RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
                Resources resources = getResources();
                boolean showDetails = items.get(0).mimeType.startsWith("video");
                int icon = showDetails ? R.mipmap.icon_video : R.mipmap.icon_image;
                int imageWidth = resources.getDimensionPixelSize(showDetails ? R.dimen.video_thumbnail_width : R.dimen.video_thumbnail_height);
                // Integer division drops the remainder: a 1080 px wide screen and a 240 px
                // thumbnail give 4 columns.
                int spanCounts = resources.getDisplayMetrics().widthPixels / imageWidth;
                int horizontalSpacing = resources.getDimensionPixelSize(R.dimen.item_horizontal_space);
                int verticalSpacing = resources.getDimensionPixelSize(R.dimen.item_vertical_space);
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCounts);
                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new GridSpacingDecoration(spanCounts, horizontalSpacing, verticalSpacing));
                recyclerView.setFocusableInTouchMode(true);
                // Focusable in touch mode so the grid can take focus as soon as it is shown.
                recyclerView.requestFocus();
                AlbumAdapter adapter = new AlbumAdapter(this, items, icon, showDetails);
                adapter.setOnItemClickListener(this);
                recyclerView.setAdapter(adapter);
                this.adapter = adapter;
            }
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the adapter's listener so it no longer calls this fragment once the view is gone.
        if (adapter != null) {
            adapter.setOnItemClickListener(null);
        }
    }

    @Override
    public void onItemClick(List<AlbumItem> items, int position) {
        Context context = getContext();
        if(context != null){
            // A host such as ImagePicker handles the click itself; any other host gets the item's
            // url opened directly.
            if(context instanceof OnAlbumItemClickListener){
                ((OnAlbumItemClickListener)context).onItemClick(items, position);
            }else {
                AlbumItem item = items.get(position);
                FileOpenHelper.openUri(context, Uri.parse(item.url));
            }
        }
    }
}
