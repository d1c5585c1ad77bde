/*
 * Holds the views of one row in the to-be-revised task list. Each view is looked up by id once,
 * when the holder is built from the inflated row, so binding code can set text and images without
 * searching the row again.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.tabFg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

public class TabrecentListItemZuoYeBeRevisedViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rootLayout; // 卡片布局
    public TextView contentText; // 作业的内容
    public TextView startTimeText; // 作业的开始时间
    public TextView endTimeText; // 作业的结束时间
    public TextView taskText; // 任务
    public TextView taskOverText; // 作业批阅完毕
    public ImageView newsImage;//前边未读图片
    public LinearLayout itemClickLayout; // 点击事件布局

    /**
     * Each id must be in the row layout given. Any id that is absent leaves its field null, and a
     * caller using that field would then fail.
     */
    public TabrecentListItemZuoYeBeRevisedViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.fg_root);
        itemClickLayout = itemView.findViewById(R.id.ll_itemClick);
        contentText = itemView.findViewById(R.id.tvContent);
        startTimeText = itemView.findViewById(R.id.tv_StartTime);
        endTimeText = itemView.findViewById(R.id.tv_endTime);
        taskText = itemView.findViewById(R.id.tv_Task);
        taskOverText = itemView.findViewById(R.id.tv_taskReadOver);
        newsImage = itemView.findViewById(R.id.iv_news_img);
    }

}
