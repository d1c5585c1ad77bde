/*
 * Holds the views of one homework row: the card, content, start and end times, state, reminder,
 * answerer name, images and a commit text. Each view is looked up by id once when the holder is
 * built, so binding code can reach it directly without searching the row again.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.tabFg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

public class TabrecentListItemZuoYeViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemRootLayout; // item布局
    public RelativeLayout rootLayout; // 卡片布局
    public TextView contentText; // 作业的内容
    public TextView startTimeText; // 作业的开始时间
    public TextView endTimeText; // 作业的结束时间
    public TextView taskStateText; // 作业状态
    /**
     * Bound to tv_showding. Its use is set by binding code, not here.
     */
    public TextView showingText;
    public ImageView newsImage;//前边未读图片
    public TextView answerRealnameText;//作答人姓名
    public TextView taskRemindText;//作业提醒
    public LinearLayout itemClickLayout; // 点击事件布局
    /**
     * Bound to image_zht.
     */
    public ImageView zhtImage;
    /**
     * Bound to tv_goCommit. It is a TextView, so any click handling must be attached by the
     * binding code.
     */
    public TextView tv_goCommit;

    /**
     * The lookups can run in any order. Any id that is missing from the row layout leaves its
     * field null.
     */
    public TabrecentListItemZuoYeViewHolder(View itemView) {
        super(itemView);
        itemRootLayout = itemView.findViewById(R.id.rl_item_root);
        itemClickLayout = itemView.findViewById(R.id.ll_itemClick);
        rootLayout = itemView.findViewById(R.id.fg_root);
        contentText = itemView.findViewById(R.id.tvContent);
        tv_goCommit = itemView.findViewById(R.id.tv_goCommit);
        startTimeText = itemView.findViewById(R.id.tv_StartTime);
        endTimeText = itemView.findViewById(R.id.tv_endTime);
        taskStateText = itemView.findViewById(R.id.tv_taskstate);
        newsImage = itemView.findViewById(R.id.iv_news_img);
        taskRemindText=itemView.findViewById(R.id.tv_taskRemind);
        zhtImage=itemView.findViewById(R.id.image_zht);
        showingText=itemView.findViewById(R.id.tv_showding);
        answerRealnameText=itemView.findViewById(R.id.answer_realname);

    }
}
