/*
 * Fills each notification row with a status icon, the time, and a line joining the sender and the
 * title. Taps on the delete view go to a single OnDeleteClickListener along with the row position.
 * Row inflation and whole-row clicks come from BaseRecyclerViewAdapter. The delete view is made
 * visible on every bind and carries its position in its tag for the shared click listener.
 */
package com.my.studenthdpad.content.adapter.slide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.NoticeBean;
import com.my.studenthdpad.content.utils.TimeFormat;

import java.util.List;

public class NoticeAdapter extends BaseRecyclerViewAdapter<NoticeBean.Data.Messages> {
    private List<NoticeBean.Data.Messages> mData;
    private OnDeleteClickListener listener;
    private RequestOptions headOptions;

    public NoticeAdapter(Context context, List<NoticeBean.Data.Messages> data) {
        super(context, data, R.layout.item_notification);
        mData = data;
        headOptions = RequestOptions.placeholderOf(R.drawable.default_head_boy);

    }

    @Override
    protected void bindItem(SlideViewHolder holder, NoticeBean.Data.Messages info, int position) {

        View deleteView = holder.getView(R.id.tv_delete);
        // Set visible on each bind, whatever state the recycled view had before.
        deleteView.setVisibility(View.VISIBLE);
        // Tag refreshed on each bind so the once-attached delete listener reports the current
        // position.
        deleteView.setTag(position);
        NoticeBean.Data.Messages messages = mData.get(position);

        ImageView headView = (ImageView) holder.getView(R.id.iv_information);
        //判断是否阅读
        if("1".equals(messages.getIs_read())){
            // An is_read of "1" picks notification_noread; anything else, null included, picks
            // notification_read.
            headView.setImageResource(R.drawable.notification_noread);
        }else{
            headView.setImageResource(R.drawable.notification_read);
        }

        // Runs after the read check, so a notice from "系统" always shows notification_setting
        // whatever its read state.
        if("系统".equals(messages.getFrom_name())){
            headView.setImageResource(R.drawable.notification_setting);
        }

        // Seconds to milliseconds in long arithmetic; for example 1600000000 becomes
        // 1600000000000.
        long timesp = messages.getCreate_time() * 1000L;
        TextView timeTv = (TextView) holder.getView(R.id.tv_time);
        timeTv.setText(TimeFormat.formatDateMinute(timesp));

        TextView tv_infos = (TextView) holder.getView(R.id.tv_infos);
        // For sender A and title B the text reads 【A通知】B.
        tv_infos.setText("【" + messages.getFrom_name() + "通知】" + messages.getTitle());

        // The listener is attached once; the position is read from the view's tag on click.
        if (!deleteView.hasOnClickListeners()) {
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(v, (Integer) v.getTag());
                    }
                }
            });
        }
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped delete view and the row position taken from its tag.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(View delete, int position);
    }
}
