/*
 * Shows one row per subtask of a ChatQuestionRsp data bean. For each row it picks the icon, the
 * text and the click target by whether is_exist equals 1 and whether isFinish is "0". The
 * constructor starts with an empty DataBean, and setData replaces it with the response's data
 * without notifying the RecyclerView. Click handlers look up the subtask again by position when
 * the row is tapped.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ChatQuestionListActivity;
import com.my.studenthdpad.content.activity.DiscussListActivity;
import com.my.studenthdpad.content.activity.ui.AnswerPiGaiDetailsActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.entry.ChatQuestionRsp;

public class CharQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Replaced wholesale by setData. getItemCount and binding both call getSubtask on it, so a
     * null subtask list makes them throw NullPointerException.
     */
    private ChatQuestionRsp.DataBean data;

    public CharQuestionAdapter(Context context) {
        this.context = context;
        data = new ChatQuestionRsp.DataBean();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout params are not taken from the
        // RecyclerView.
        View view = View.inflate(context, R.layout.chatquestion_item, null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindSubtask((ViewHolder) holder, position);
    }

    /**
     * 绑定子任务
     * @param holder
     * @param position
     */
    public void bindSubtask(ViewHolder holder, final int position) {
        // Captured once at bind time and used in both the row text and the click extras.
        final int subId = data.getSubtask().get(position).getSub_id();
        // When is_exist is 1 the row offers a small exercise; any other value takes the discussion
        // branch below.
        if (data.getSubtask().get(position).getIs_exist() == 1) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.dicuss_small_exercise));
            holder.questionText.setText("子任务 " + subId + " : 点击查看小练习 ！");
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Log.v("ChatQuestionAdapter",String.valueOf(data.getSubtask().get(position).getIsFinish()));
                    // isFinish is compared as the string "0". A null or any other value opens the
                    // graded details screen, which gets no extras.
                    if ("0".equals(data.getSubtask().get(position).getIsFinish())) {
                        Intent intent = new Intent(context, AnswerAfterclassZYActivity.class);
                        // This branch sends getTask_id and an int subid, while the discussion
                        // branch sends getId and subid as a String.
                        intent.putExtra("taskid", data.getTask_id());
                        intent.putExtra("subid", subId);
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(context, AnswerPiGaiDetailsActivity.class));
                    }
                }
            });
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_chat_notice));
            holder.questionText.setText("子任务 " + subId + " :" + data.getSubtask().get(position).getTitle());
            // Selecting the text view lets a marquee-ellipsized TextView scroll a long title.
            holder.questionText.setSelected(true);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //isFinish 0-参与讨论 1-查看讨论
                    String isFinish = data.getSubtask().get(position).getIsFinish();
                    // A value of "0" opens the question list where the student joins the
                    // discussion, with the picture and file upload limits.
                    if ("0".equals(isFinish)) {
                        Intent intent = new Intent(context, ChatQuestionListActivity.class);
                        intent.putExtra("taskid", data.getId());
                        intent.putExtra("subid", subId+"");
                        intent.putExtra("picuploadnum", data.getPicuploadnum());
                        intent.putExtra("fileuploadnum", data.getFileuploadnum());
                        context.startActivity(intent);
                    } else {
                        // Any other value, null included, opens the discussion list with the
                        // task's metadata for display.
                        Intent intent = new Intent(context, DiscussListActivity.class);
                        intent.putExtra("taskid", data.getId());
                        intent.putExtra("subid", subId+"");
                        intent.putExtra("discusstype", data.getDiscusstype());
                        intent.putExtra("chaptername",data.getName());
                        intent.putExtra("taskname",data.getTaskname());
                        intent.putExtra("starttime",data.getStarttime());
                        intent.putExtra("endtime",data.getEndtime());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.getSubtask().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView questionText;
        private final LinearLayout itemLayout;
        private final ImageView icon;

        public ViewHolder(View view) {
            super(view);
            questionText = (TextView) view.findViewById(R.id.chat_renwu);
            itemLayout = (LinearLayout) view.findViewById(R.id.chat_ll);
            icon = (ImageView) view.findViewById(R.id.chat_iv_renwu);
        }


    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list after setting new
     * data.
     */
    public void setData(ChatQuestionRsp data) {
        this.data = data.getData();
    }
}
