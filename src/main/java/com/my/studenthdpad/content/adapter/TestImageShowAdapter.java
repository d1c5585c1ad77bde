/*
 * Shows a mixed list of image, video and audio attachments in a RecyclerView, and picks a row
 * layout for each item from its type string. setItems or setData supplies the items and the image
 * URL list that PhotoActivity later pages through. setType, setMode and setImagePrefix set flags
 * that onBindViewHolder reads to decide whether the delete button shows and how image URLs are
 * formed. Taps and confirmed deletes are not handled here; they go to the OnItemActionListener
 * with the type string "image", "video" or "audio". The Context is captured in onCreateViewHolder,
 * which RecyclerView always calls before it binds the new holder, so every bind can use it.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.dialog.PointDialog;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class TestImageShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows shown by the adapter. Each item's getType() must be non-null, because getItemViewType
     * calls equals on it.
     */
    private List<MediaItem> items = new ArrayList<>();
    /**
     * Paths of the image items only, in list order. The whole list is passed to PhotoActivity when
     * an image is tapped.
     */
    private List<String> imageUrls = new ArrayList<>();
    private OnItemActionListener onItemClickListener;
    /**
     * View-type codes returned by getItemViewType. An item whose type matches none of the three
     * gets the default 0 instead; onCreateViewHolder sends that to the audio branch, but
     * onBindViewHolder matches no branch and leaves the row unbound.
     */
    private int TYPE_IMAGE = 100;
    private int TYPE_VIDEO = 200;
    private int TYPE_AUDIO = 300;
    private Context context;
    /**
     * With "nohead", images load from their raw path; any other value puts AppConfig.domain in
     * front. A non-empty value is also passed to PhotoActivity as the "zyimgs" extra.
     */
    private String imagePrefix = "";

    /**
     * Affects image rows only: 1 hides their delete button, and any other value, including the
     * default 0, shows it.
     */
    private int mode;

    /**
     * Only the value "aazyf" shows the delete button on video and audio rows; null or any other
     * value hides it.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnItemActionListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored in a field because the Glide loads, the dialogs and the PhotoActivity intent at
        // bind time all need a Context, and only the parent supplies one.
        context = parent.getContext();
        if (viewType == TYPE_IMAGE) {
            TestImageShowAdapter.ImgViewHolder holder = new TestImageShowAdapter.ImgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_show, parent, false));
            // The whole-row tap listener is set once per holder. It reads the adapter position at
            // tap time, so it stays correct when the holder is reused for another item.
            bindItemClick(parent, holder, "image");
            return holder;
        } else if (viewType == TYPE_VIDEO) {
            VideoViewHolder holder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false));
            bindItemClick(parent, holder, "video");
            return holder;
        } else {
            // Audio rows reuse the video row layout, so both holder classes look up the same view
            // ids.
            AudioViewHolder holder = new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false));
            bindItemClick(parent, holder, "audio");
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        String type = items.get(position).getType();
        if (type.equals("audio")) {
            return TYPE_AUDIO;
        } else if (type.equals("video")) {
            return TYPE_VIDEO;
        } else if (type.equals("image")) {
            return TYPE_IMAGE;
        }
        // Falls through to RecyclerView's default of 0, for example for a type "file".
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_IMAGE) {
            // Visibility is set in both branches because a recycled holder keeps whatever the
            // previous item left.
            if (mode == 1) {
                ((ImgViewHolder) viewHolder).deleteButton.setVisibility(View.GONE);
            } else {
                ((ImgViewHolder) viewHolder).deleteButton.setVisibility(View.VISIBLE);
            }
            // Example: for the path "a/1.jpg", the default empty prefix loads AppConfig.domain +
            // "a/1.jpg", while "nohead" loads "a/1.jpg" unchanged.
            if (!imagePrefix.equals("nohead")) {
                Glide.with(context)
                        .load(AppConfig.domain + items.get(position).getPath())
                        .thumbnail(0.3f)
                        .into(((ImgViewHolder) viewHolder).imageView);
            } else {
                Glide.with(context)
                        .load(items.get(position).getPath())
                        .thumbnail(0.3f)
                        .into(((ImgViewHolder) viewHolder).imageView);
            }
            ((ImgViewHolder) viewHolder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PhotoActivity.class);
                    // The "position" extra below is this item's index in items. It matches its
                    // index in imageUrls only when every earlier item is an image.
                    intent.putStringArrayListExtra("data", (ArrayList<String>) imageUrls);
                    if (!TextUtils.isEmpty(imagePrefix)) {
                        intent.putExtra("zyimgs", imagePrefix);
                    }
                    intent.putExtra("position", position);
                    Log.e("imageurl", items.get(position).getPath());
                    context.startActivity(intent);
                }
            });
            ((ImgViewHolder) viewHolder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogManager.getInstance().showInputDialog(context, "你确定要删除吗？", new PointDialog.PointConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (onItemClickListener != null) {
                                // The position is read again when the user confirms, not taken
                                // from bind time, because rows may have moved while the dialog was
                                // open. It can be RecyclerView.NO_POSITION (-1) if the row is
                                // gone.
                                int position = ((ImgViewHolder) viewHolder).getAdapterPosition();
                                onItemClickListener.onItemDelete(position, "image");
                            }
                            // The dialog is dismissed whether or not a listener is set.
                            DialogManager.getInstance().dismissNamedActionDialog();
                        }
                    });
                }
            });
        } else if (getItemViewType(position) == TYPE_VIDEO) {
            // Video rows show a fixed icon from resources, not a frame of the video.
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(R.drawable.icn_sp);
            requestBuilder.into(((VideoViewHolder) viewHolder).imageView);
            // The delete listener is set again on every bind, so each closure refers to the holder
            // that currently shows this row.
            if ("aazyf".equals(type)) {
                ((VideoViewHolder) viewHolder).deleteButton.setVisibility(View.VISIBLE);
                ((VideoViewHolder) viewHolder).deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager.getInstance().showInputDialog(context, "你确定要删除吗？", new PointDialog.PointConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (onItemClickListener != null && view != null && viewHolder != null) {
                                    int position = ((VideoViewHolder) viewHolder).getAdapterPosition();
                                    onItemClickListener.onItemDelete(position, "video");
                                }
                                DialogManager.getInstance().dismissNamedActionDialog();
                            }
                        });
                    }
                });
            } else {
                ((VideoViewHolder) viewHolder).deleteButton.setVisibility(View.GONE);
            }
            ((VideoViewHolder) viewHolder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && view != null && viewHolder != null) {
                        int position = ((VideoViewHolder) viewHolder).getAdapterPosition();
                        onItemClickListener.onItemClick(view, viewHolder, position, "video");
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_AUDIO) {
            // Same pattern as the video branch, plus an error drawable. autoClone makes any later
            // change to these options act on a copy, so this request's options stay as set.
            RequestOptions requestOptions = new RequestOptions()
                    .autoClone()
                    .error(R.drawable.showimgerror);
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(R.drawable.icn_yp)
                    .apply(requestOptions);
            requestBuilder.into(((AudioViewHolder) viewHolder).imageView);
            if ("aazyf".equals(type)) {
                ((AudioViewHolder) viewHolder).deleteButton.setVisibility(View.VISIBLE);
                ((AudioViewHolder) viewHolder).deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager.getInstance().showInputDialog(context, "你确定要删除吗？", new PointDialog.PointConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (onItemClickListener != null && view != null && viewHolder != null) {
                                    int position = ((AudioViewHolder) viewHolder).getAdapterPosition();
                                    onItemClickListener.onItemDelete(position, "audio");
                                }
                                DialogManager.getInstance().dismissNamedActionDialog();
                            }
                        });
                    }
                });
            } else {
                ((AudioViewHolder) viewHolder).deleteButton.setVisibility(View.GONE);
            }
            ((AudioViewHolder) viewHolder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && view != null && viewHolder != null) {
                        int position = viewHolder.getAdapterPosition();
                        onItemClickListener.onItemClick(view, viewHolder, position, "audio");
                    }
                }
            });
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, and rebuilds imageUrls from the paths of items
     * typed "image". For example, [image a, video b, image c] gives ["a", "c"].
     */
    public void setItems(List<MediaItem> items) {
        this.items = items;
        imageUrls.clear();
        for (MediaItem item : items) {
            if ("image".equals(item.getType())) {
                imageUrls.add(item.getPath());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setItems, this copies both lists into the ones already held and uses the caller's
     * imageUrls as given. After setItems, the held items list is the caller's own list, which this
     * call then clears and refills. It also resets the static English_Fuhe_Adapter.needRefresh
     * flag.
     */
    public void setData(List<MediaItem> items, List<String> imageUrls) {
        English_Fuhe_Adapter.needRefresh = false;
        this.items.clear();
        this.items.addAll(items);
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so images that are already loaded switch to the new URL form.
     */
    public void setImagePrefix(String imagePrefix) {
        this.imagePrefix = imagePrefix;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteButton;

        public ImgViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_show_item);
            deleteButton = (ImageView) itemView.findViewById(R.id.image_show_del);
        }
    }

    /**
     * Holder for video rows. The container is the tap target set in onBindViewHolder, separate
     * from the whole-row listener.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteButton;
        LinearLayout container;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_show_item);
            deleteButton = (ImageView) itemView.findViewById(R.id.image_delete_item);
            container = itemView.findViewById(R.id.ll_allimg_item);
        }
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteButton;
        LinearLayout container;

        public AudioViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_show_item);
            deleteButton = (ImageView) itemView.findViewById(R.id.image_delete_item);
            container = itemView.findViewById(R.id.ll_allimg_item);
        }
    }

    /**
     * Runs once per created holder. The type string is fixed by the holder's view type, not by the
     * item bound to it later.
     */
    protected void bindItemClick(ViewGroup parent, RecyclerView.ViewHolder viewHolder, final String type) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    onItemClickListener.onItemClick(view, viewHolder, position, type);
                }
            }
        });
    }

    /**
     * Callbacks for taps and confirmed deletes. The adapter never removes items itself, so
     * removing the item and notifying the adapter is up to the implementer of onItemDelete.
     */
    public interface OnItemActionListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, String type);

        void onItemDelete(int position, String type);
    }

    /**
     * Rows pick up the new mode only when they are next bound, because unlike setImagePrefix this
     * setter does not notify.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
