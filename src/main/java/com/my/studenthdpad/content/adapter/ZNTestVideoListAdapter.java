/*
 * Lists answer-analysis video titles and colours the row at index flag, initially 0, as selected.
 * Tapping a row makes it the selected one, rebinds all rows and then notifies the
 * OnItemSelectedListener.
 */
package com.my.studenthdpad.content.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.AnswerAnalysisEntity;

import java.util.List;

public class ZNTestVideoListAdapter extends BaseQuickAdapter {
    /**
     * data must hold only AnswerAnalysisEntity.DataBean.VideoBean objects, because convert casts
     * every item to that type.
     */
    public ZNTestVideoListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    int flag;
    public void setFlag(int flag){
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindVideoItem(helper, (AnswerAnalysisEntity.DataBean.VideoBean) item);
    }

    protected void bindVideoItem(BaseViewHolder helper, final AnswerAnalysisEntity.DataBean.VideoBean item) {
        // Captured at bind time and reused by the click closure, so the reported position is the
        // one this row had when it was last bound.
        final int position = helper.getAdapterPosition();

        final TextView tvTitle = helper.getView(R.id.tv_zn_title);
        tvTitle.setText(item.getTitle());

        // The row whose position equals flag gets the highlight colour, and every other row is
        // reset to white because holders are recycled.
        if (flag == position) {
            tvTitle.setTextColor(Color.parseColor("#ffff920b"));
        } else {
            tvTitle.setTextColor(Color.parseColor("#ffffffff"));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFlag(position);
                // There is no null check here, so a listener must be set before any row is tapped.
                listener.onItemSelected(position);
            }
        });
    }

    OnItemSelectedListener listener;

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(int position);
    }
}
