/*
 * Fills each message row with the sender's avatar, the message time, the teacher's name and
 * subject, and the message body with a speaker prefix. Taps on the row's delete view go to a
 * single OnDeleteClickListener. Row inflation and whole-row clicks come from
 * BaseRecyclerViewAdapter; this class adds only the per-item binding and the delete callback,
 * which reads the position from the delete view's tag.
 */
package com.my.studenthdpad.content.adapter.slide;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.InformationBean;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.widget.CircleImageView;

import java.util.List;

public class InventoryAdapter extends BaseRecyclerViewAdapter<InformationBean.Data.Messages> {
    /**
     * Same list reference passed to the base class, so both read the same items.
     */
    private List<InformationBean.Data.Messages> mData;
    private OnDeleteClickListener listener;
    private RequestOptions headOptions;

    public InventoryAdapter(Context context, List<InformationBean.Data.Messages> data) {
        super(context, data, R.layout.item_msg);
        mData = data;
        // Default avatar Glide shows while the image loads.
        headOptions = RequestOptions.placeholderOf(R.drawable.default_head_boy);
    }

    @Override
    protected void bindItem(SlideViewHolder holder, InformationBean.Data.Messages info, int position) {

        InformationBean.Data.Messages messages=mData.get(position);
        TextView deleteView = (TextView) holder.getView(R.id.tv_delete);
        deleteView.setText("删除");
        // Refreshed on each bind so the listener attached once below reports this row's current
        // position.
        deleteView.setTag(position);

        CircleImageView headView = (CircleImageView) holder.getView(R.id.iv_head);
        Glide.with(headView.getContext()).load(messages.getImg()).apply(headOptions).into(headView);

        // Converts the creation time from seconds to milliseconds. The 1000L literal makes the
        // product a long, so 1500000000 seconds becomes 1500000000000 ms without int overflow.
        long timesp = messages.getCreate_time()*1000L;
        TextView timeTv = (TextView) holder.getView(R.id.tv_time);
        timeTv.setText(TimeFormat.formatDateMinute(timesp));

        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        tv_name.setText(messages.getRealname()+"  "+"("+messages.getSubjectname()+"老师)");

        // When the sender name equals the real name shown as the teacher, the body is prefixed
        // "老师："; any other sender gets "我：". A null sender name skips both, leaving the text
        // unchanged.
        if(messages.getSender_name()!=null){
        if(messages.getSender_name().equals(messages.getRealname())){
            TextView tv_infos = (TextView) holder.getView(R.id.tv_infos);
            tv_infos.setText("老师： "+messages.getBody());
        }else{
            TextView tv_infos = (TextView) holder.getView(R.id.tv_infos);
            tv_infos.setText("我： "+messages.getBody());
        }}

        // The listener is attached once; the position is read from the view's tag on click.
        if (!deleteView.hasOnClickListeners()) {
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick((TextView) v, (Integer) v.getTag());
                    }
                }
            });
        }
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(TextView delete, int position);
    }
}
