/*
 * Lists users, one row per ListEntity, each with a round avatar and the user's real name. Avatars
 * load from picsrc through ImageLoader. When there is no URL, the bundled img_boy drawable is
 * shown instead.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.PkStartBean;
import com.my.studenthdpad.content.utils.ImageLoader;
import com.my.studenthdpad.content.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待用户开始界面
 */

public class PkWaitingStartAdapter extends RecyclerView.Adapter<PkWaitingStartAdapter.MyViewHolder> {

    private Context context;
    /**
     * The constructor replaces this initial empty list with its argument, so the adapter shares
     * the caller's list, and changes to it show after a notify call.
     */
    private List<PkStartBean.DataEntity.ListEntity> mData = new ArrayList<>();

    public PkWaitingStartAdapter(Context context, List<PkStartBean.DataEntity.ListEntity> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout's width and height attributes from the
        // XML are not applied and the RecyclerView supplies default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pk_waitingstart, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // TextUtils.isEmpty treats a null and an empty picsrc alike: both load the local img_boy
        // resource instead of a URL. img_boy also serves as placeholder and error image for URL
        // loads.
        if (TextUtils.isEmpty(mData.get(position).getPicsrc())) {
            ImageLoader.loadResourceWithSize(context,R.drawable.img_boy,holder.imgHead,R.drawable.img_boy,R.drawable.img_boy);
        } else {
            ImageLoader.loadUrlWithSize(context,mData.get(position).getPicsrc(),holder.imgHead,R.drawable.img_boy,R.drawable.img_boy);
        }
        // Set on every bind, so a recycled row never keeps the previous user's name.
        holder.tvName.setText(mData.get(position).getRealname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgHead;
        TextView tvName;

        public MyViewHolder(View view) {
            super(view);
            imgHead = (CircleImageView) view.findViewById(R.id.image_head_pkwaitingstart_item);
            tvName = (TextView) view.findViewById(R.id.tv_title_pkwaitingstart_item);
        }
    }


}
