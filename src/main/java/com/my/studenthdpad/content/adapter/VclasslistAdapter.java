/*
 * Lists subject videos held in a SparseArray, showing each entry's title, volume and version name
 * in one row layout. onCreateViewHolder and onBindViewHolder only forward to createItemViewHolder
 * and bindViewHolder. Row taps report the position and the entry's id to OnItemClickListener.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.video.SubjectVideoBean;
import com.my.studenthdpad.content.utils.AppConfig;

public class VclasslistAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Read with get(position), which looks up by key, while getItemCount uses size(). Rows line up
     * only when the keys are exactly 0 to size-1; a missing key returns null, and the bind fails
     * at the first getter.
     */
    private SparseArray<SubjectVideoBean.DataBean> data;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VclasslistAdapter(Context context) {
        this.context = context;
        data = new SparseArray<SubjectVideoBean.DataBean>();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the layout's root parameters
        // from XML.
        View view = View.inflate(context, R.layout.item_subject_video, null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public void bindViewHolder(final ViewHolder viewHolder, final int position) {
        Log.e("wswswwswswswsws", "onBindViewHolder: "+data.get(position));

        SubjectVideoBean.DataBean dataBean = data.get(position);

        dataBean.getBookname();
        String bookVersion = dataBean.getVersionname();
        String level = dataBean.getVolume();
        String vid = dataBean.getId();
        String type = dataBean.getTitle();

        // The title goes to tv_type, the volume to levelText and the version name to rotateText.
        viewHolder.tv_type.setText(type);
        viewHolder.levelText.setText(level);
        viewHolder.rotateText.setText(bookVersion);

        // A tap is reported only when AppConfig.isDebugMode is true and a listener is set. The
        // position passed is the one captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.isDebugMode && listener != null) {
                    listener.onItemClick(position, vid);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        TextView levelText;
        TextView rotateText;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_videoType);
            levelText = (TextView) itemView.findViewById(R.id.tv_level);
            rotateText = (TextView) itemView.findViewById(R.id.tv_rotate);
        }
    }

    /**
     * Replaces the array reference, so later changes the caller makes to that array show up at the
     * next bind.
     */
    public void setData(SparseArray<SubjectVideoBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String id);
    }

}
