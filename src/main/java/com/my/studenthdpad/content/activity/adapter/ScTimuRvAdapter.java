/*
 * Shows the image of each resource entry in a zoomable PhotoView; tapping one opens PhotoActivity
 * with only that image's URI.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScTimuRvAdapter extends RecyclerView.Adapter<ScTimuRvAdapter.ScTimuViewHolder> {
    Context context;
    /**
     * Starts empty so getItemCount is 0 before setItemList. setItemList keeps the given list
     * itself and rebinds every row.
     */
    List<SourseInfoRsp.DataEntity.ListEntity> itemList=new ArrayList<>();

    public void setItemList(List<SourseInfoRsp.DataEntity.ListEntity> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public ScTimuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent, so it is set when the first holder is created, before
        // any bind uses it.
        context = parent.getContext();
        return new ScTimuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_timu, parent, false));
    }
    @Override
    public void onBindViewHolder(ScTimuViewHolder holder, int position) {
        holder.bindItemView(position);
    }
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class ScTimuViewHolder extends RecyclerView.ViewHolder {
        PhotoView photoView;

        public ScTimuViewHolder(View itemView) {
            super(itemView);
            photoView = (PhotoView) itemView.findViewById(R.id.item_img);
        }

        public void bindItemView(int position) {
            ImageLoader.loadUrlSized(context, itemList.get(position).getUri(),1000, 2000, photoView);
            // Captured at bind time, so the click handler opens the URI of the row this holder
            // showed.
            String imageUrl = itemList.get(position).getUri();
            //点击图片查看大图
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoActivity.class);
                    // A one-item list with no position extra, so PhotoActivity receives only this
                    // image.
                    List<String> strings = new ArrayList<>();
                    strings.add(imageUrl);
                    intent.putStringArrayListExtra("data", (ArrayList<String>) strings);

                    intent.putExtra("zyimgs","1");
                    context.startActivity(intent);
                }
            });
        }

    }
}
