/*
 * Shows image paths from mData and loads each one with Glide at a 0.3 thumbnail. Each path gets
 * the AppConfig.domain prefix unless the tag set by setDataWithTag is "nohead". Tapping an image
 * opens PhotoActivity with the whole list and the tapped index. The delete icon asks for
 * confirmation and then reports the row to OnImageActionListener.onDeleteClick. displayMode 1
 * hides the delete icon.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.dialog.PointDialog;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class ImageShowAdapter extends RecyclerView.Adapter {
    private List<String> mData;
    private Context context;
    /**
     * A value of 1 hides the delete icon; any other value, including the default 0, shows it.
     */
    private int displayMode;
    private OnImageActionListener itemListener;
    /**
     * "nohead" means paths are loaded as given; any non-empty value is also passed to
     * PhotoActivity as the "zyimgs" extra.
     */
    private String extraTag = "";

    public ImageShowAdapter(Context context, List<String> mData) {
        this.context = context;
        this.mData = mData;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only builds MyViewHolder.
        bindViewHolder((MyViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createMyViewHolder(viewGroup, i);
    }

    public MyViewHolder createMyViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_show, viewGroup, false);
        MyViewHolder mViewHolder = new MyViewHolder(view);
        attachItemClick(viewGroup, mViewHolder, i);
        return mViewHolder;
    }


    public void bindViewHolder(final MyViewHolder viewHolder, final int position) {
        if (displayMode == 1) {
            viewHolder.deleteView.setVisibility(View.GONE);
        } else {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
        }
        // Example: for path "img/a.jpg" with no tag, Glide loads AppConfig.domain + "img/a.jpg";
        // with tag "nohead" it loads "img/a.jpg". thumbnail(0.3f) first shows the image at 30% of
        // its size.
        if (!extraTag.equals("nohead")) {
            Glide.with(context).load(AppConfig.domain + mData.get(position)).thumbnail(0.3f).into(viewHolder.imageView);
        } else {
            Glide.with(context).load(mData.get(position)).thumbnail(0.3f).into(viewHolder.imageView);
        }
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotoActivity.class);
                // mData must be an ArrayList here or this cast throws ClassCastException. The
                // index sent is the one captured at bind time, not getAdapterPosition.
                intent.putStringArrayListExtra("data", (ArrayList<String>) mData);
                if (!TextUtils.isEmpty(extraTag)) {
                    intent.putExtra("zyimgs", extraTag);
                }
                intent.putExtra("position", position);
                Log.e("imageurl", mData.get(position));
                context.startActivity(intent);
            }

        });
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().showInputDialog(context, "你确定要删除吗？", new PointDialog.PointConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (itemListener != null) {
                            // Read when the user confirms, so it matches the row even if the list
                            // changed after binding. The dialog is dismissed whether or not a
                            // listener is set.
                            int position = viewHolder.getAdapterPosition();
                            itemListener.onDeleteClick(position);
                        }
                        DialogManager.getInstance().dismissNamedActionDialog();
                    }
                });
            }
        });
    }

    protected void attachItemClick(ViewGroup viewGroup, final MyViewHolder viewHolder, int viewType) {
        // Set once per holder at creation; taps on the image or the delete icon go to their own
        // listeners instead.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    itemListener.onItemClick(view, viewHolder, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView deleteView;


        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_show_item);
            deleteView = (ImageView) itemView.findViewById(R.id.image_show_del);
        }
    }

    public interface OnImageActionListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);

        void onDeleteClick(int position);
    }

    public void setData(List<String> data) {
        // Stores the given list reference and rebinds every row.
        mData = data;
        notifyDataSetChanged();
    }


    public void setDisplayMode(int mode) {
        // No rebind happens here; the new mode shows on the next bind, so set it before setData or
        // notify afterwards.
        displayMode = mode;
    }

    public void setDataWithTag(List<String> data, String tag) {
        mData = data;
        // tag must not be null, because binding calls extraTag.equals.
        extraTag = tag;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnImageActionListener listener) {
        itemListener = listener;
    }


}
