/*
 * Shows one row per string in the given list, each with a fixed audio or video icon chosen by the
 * type set at construction. Only the list's size is read; the strings themselves are not
 * displayed. The mode string decides whether rows offer delete, which asks for confirmation before
 * calling onItemDelete. Taps on the row or on its container call onItemClick.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.dialog.PointDialog;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {
    private List<String> mData = new ArrayList<>();
    private Context context;
    private String type = "";
    private String mode = "";

    public VideoListAdapter(Context context, List<String> list, String type, String mode) {
        this.context = context;
        // Keeps the caller's list in place of the empty default, so items the caller adds or
        // removes are counted after the next notify.
        this.mData = list;
        this.type = type;
        this.mode = mode;
    }

    private OnItemActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply the XML root layout
        // parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_list, null);
        MyViewHolder holder = new MyViewHolder(view);
        // The row-level tap listener is set once per holder and reads the position when tapped.
        bindItemClick(parent, holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyViewHolder) holder, position);
    }

    public void bindViewHolder(MyViewHolder holder, final int position) {
        // "radio" loads the audio icon and "video" the video icon. Any other type loads nothing,
        // so the image keeps whatever the layout or a recycled row left.
        if ("radio".equals(type)) {
            RequestOptions requestOptions = new RequestOptions()
                    .autoClone()
                    .error(R.drawable.showimgerror);
            Glide.with(context).load(R.drawable.icn_yp)
                    .apply(requestOptions)
                    .into(holder.imageView);
        } else if ("video".equals(type)) {
            RequestOptions requestOptions = new RequestOptions()
                    .dontTransform()
                    .error(R.drawable.showimgerror);
            Glide.with(context).load(R.drawable.icn_sp)
                    .apply(requestOptions)
                    .into(holder.imageView);
        }

        // Only "aazyf" shows delete. The else branch hides the button again, because recycled
        // holders keep the last item's visibility.
        if ("aazyf".equals(mode)) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogManager.getInstance().showInputDialog(context, "你确定要删除吗？", new PointDialog.PointConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (listener != null && view != null && holder != null) {
                                // Read when the user confirms, so a row that moved while the
                                // dialog was open reports its current position. The value is -1
                                // (RecyclerView.NO_POSITION) if the row has been removed.
                                int position = holder.getAdapterPosition();
                                listener.onItemDelete(position);
                            }
                            DialogManager.getInstance().dismissNamedActionDialog();
                        }
                    });
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // Set on every bind. It reports the same event as the row-level listener from
        // bindItemClick.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && view != null && holder != null) {
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(view, holder, position);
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
        ImageView deleteButton;
        LinearLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_show_item);
            deleteButton = (ImageView) itemView.findViewById(R.id.image_delete_item);
            container = itemView.findViewById(R.id.ll_allimg_item);
        }
    }

    /**
     * The parent and viewType arguments are not used.
     */
    protected void bindItemClick(ViewGroup parent, MyViewHolder holder, int viewType) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(view, holder, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }


    /**
     * onItemDelete only reports the position; removing the string from the list and notifying the
     * adapter is left to the implementer.
     */
    public interface OnItemActionListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);

        void onItemDelete(int position);
    }
}
