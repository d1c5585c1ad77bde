/*
 * Shows ten icon tiles, each taking its label from names and its drawable from iconResIds at the
 * same index. A tap on a tile's container reports the view and the index to OnIconClickListener.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.ImageLoader;

public class MainIconAdapter extends RecyclerView.Adapter {
    private String[] names;
    private int[] iconResIds;
    private Context context;
    private OnIconClickListener listener;

    public interface OnIconClickListener {
        void onIconClick(View view, int position);
    }

    public MainIconAdapter(Context context, String[] names, int[] iconResIds, OnIconClickListener listener) {
        this.context = context;
        this.names = names;
        // Both arrays are read by index up to 9, so each needs at least ten entries.
        this.iconResIds = iconResIds;
        this.listener = listener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createIconViewHolder(viewGroup, i);
    }
    public ViewHolder createIconViewHolder(ViewGroup viewGroup, int i) {
        // With a null root, the layout's own layout_width and layout_height are not applied; the
        // RecyclerView's layout manager supplies default params instead.
        View view = View.inflate(context, R.layout.item_main_icon, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        holder.nameView.setText(names[position]);
        ImageLoader.loadResource(context, iconResIds[position], holder.iconView);
        // Captures the bound position, so a tap reports the index as of the last bind; a null
        // listener makes taps do nothing.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIconClick(v, position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final LinearLayout container;
        private final TextView nameView;
        private final TextView numView;

        public ViewHolder(View itemView) {
            super(itemView);
            container=(LinearLayout)itemView.findViewById(R.id.ll_icon);
            numView = (TextView) itemView.findViewById(R.id.tvnum_main_icon);
            nameView = (TextView) itemView.findViewById(R.id.name_main_icon);
            iconView = (ImageView) itemView.findViewById(R.id.img_main_icon);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at ten, so entries past index 9 in names or iconResIds are never shown.
        return 10;
    }
}
