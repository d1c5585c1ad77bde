/*
 * Shows image URLs, one per item; tapping an item opens PhotoActivity with all the URLs, the
 * tapped position and zyimgs set to "nohead".
 */
package com.my.studenthdpad.content.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SuperImgAdapter extends RecyclerView.Adapter<SuperImgAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The empty list is replaced by the constructor's argument, which must be an ArrayList because
     * the click handler casts it.
     */
    List<String> imageUrls = new ArrayList<>();

    public SuperImgAdapter(Context context, List<String> urls) {
        mContext = context;
        // Keeps the caller's list itself, so getItemCount follows its size.
        this.imageUrls = urls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.super_img_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindItemView(position);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;


        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.super_img);

        }

        public void bindItemView(final int position) {
            ImageLoader.loadUrl(mContext, imageUrls.get(position), imageView);
            // The listener is on the whole item view and is replaced on each bind, so it carries
            // the position of the row last bound to this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PhotoActivity.class);
                    ArrayList<String> viewImgs = (ArrayList<String>) imageUrls;
                    intent.putStringArrayListExtra("data", viewImgs);
                    intent.putExtra("zyimgs", "nohead");
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });

        }
    }


}
