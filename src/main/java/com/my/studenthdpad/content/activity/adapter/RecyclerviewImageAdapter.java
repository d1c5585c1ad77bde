/*
 * Shows a list of image URLs or paths in rounded image views; tapping one opens PhotoActivity with
 * the whole list and the tapped position.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecyclerviewImageAdapter extends RecyclerView.Adapter<RecyclerviewImageAdapter.ImageViewHolder> {
    private Context mContext;
    private List<String> imagePaths;

    public RecyclerviewImageAdapter(Context context, List<String> imagePaths) {
        mContext = context;
        // Keeps the caller's list itself; the click handler casts it to ArrayList, so the list
        // passed here must be one.
        this.imagePaths = imagePaths;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_imageview, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bindItemView(position);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundedImageView) itemView.findViewById(R.id.recycler_item_img);
        }

        public void bindItemView(final int position) {
            // Failed loads fall back to the showimgerror drawable.
            ImageLoader.loadUrlWithSize(mContext,imagePaths.get(position),imageView,0,R.drawable.showimgerror);
            //点击单张图片查看大图
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PhotoActivity.class);
                    ArrayList<String> viewImgs = (ArrayList<String>) imagePaths;
                    intent.putStringArrayListExtra("data", viewImgs);
                    // The check on "1" always passes, so zyimgs is always sent as "1".
                    if (!TextUtils.isEmpty(1 + "")) {
                        intent.putExtra("zyimgs", 1 + "");
                    }
                    // position is the row captured at bind time and tells PhotoActivity which of
                    // the listed images was tapped.
                    intent.putExtra("position", position);
                    // Logs the tapped URL at error level under the tag imageurl.
                    Log.e("imageurl", imagePaths.get(position));
                    mContext.startActivity(intent);
                }
            });
        }
    }





}
