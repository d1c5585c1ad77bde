/*
 * Shows head images from a list of URLs, loading each one with Glide, and reports taps to an
 * optional listener with the URL and its position. setImageUrls replaces the whole list and
 * refreshes every row.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.my.studenthdpad.content.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：个人信息设置 头像适配器
 */
public class Setting_HeadAdapter extends RecyclerView.Adapter<Setting_HeadAdapter.ViewHolder> {

    private Context mContext;
    private List<String> imageUrls;
    private OnItemClickListener listener;
    public Setting_HeadAdapter(Context mContext) {
        this.mContext = mContext;
        // Starts empty, so getItemCount returns 0 until setImageUrls is called.
        imageUrls = new ArrayList<>();
    }
    public void setImageUrls(List<String> mImages) {
        // Keeps the caller's list by reference; notifyDataSetChanged then rebinds every visible
        // row against it.
        imageUrls = mImages;
        notifyDataSetChanged();
    }
    @Override
    public Setting_HeadAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int position) {
        View itemView = View.inflate(mContext, R.layout.setting_img, null);
        return new Setting_HeadAdapter.ViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(Setting_HeadAdapter.ViewHolder holder, final int position) {
        Glide.with(mContext)
                .load(imageUrls.get(position))
                .thumbnail(0.3f)
                .into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener has supplied a listener.
                if (listener!=null) {
                    // Reports the position captured at bind time together with the URL at that
                    // index in the current list.
                    listener.onItemClick(imageUrls.get(position), position);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return imageUrls.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_setting_img);
        }
    }
    /**
     * Tap callback; gets the tapped image's URL and its index in the list.
     */
    public interface OnItemClickListener{
        void onItemClick(String url, int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        listener = onItemClickListener;
    }
}
