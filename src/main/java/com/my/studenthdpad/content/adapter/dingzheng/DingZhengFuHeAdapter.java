/*
 * Lists the sub-questions of a question. Each row shows the question number, the written answer
 * when there is one, and a horizontal strip of attached media. On bind, the row's image, video and
 * audio paths are turned into MediaItems in that order and handed to a new JiexiFuHeItemAdapter;
 * if there are none, the strip is hidden. showTeacherMark switches the image source between the
 * teacher's marked pictures and the student's own answer pictures, and both setters rebind every
 * row.
 */
package com.my.studenthdpad.content.adapter.dingzheng;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.Jiexi.JiexiFuHeItemAdapter;
import com.my.studenthdpad.content.adapter.MediaItem;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class DingZhengFuHeAdapter extends RecyclerView.Adapter{

  Context context;
  private String TAG = getClass().getSimpleName();

  /**
   * Starts empty, so getItemCount is 0 before any data arrives.
   */
  private List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> sub_questions = new ArrayList<>();

    /**
     * A single list reused by every bind and cleared at the start of each one, so it only holds
     * the media of the row being bound.
     */
    private List<MediaItem> items = new ArrayList<>();
  /**
   * Holds the inner adapter made by the most recent bind that had media.
   */
  private JiexiFuHeItemAdapter itemAdapter;
  private boolean showTeacherMark=false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindQuestionViewHolder((DingZhengFuHeAdapter.QuestionViewHolder)viewHolder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQuestionViewHolder(parent, viewType);
    }
    public void setSub_questions(List<AfterClassQuestionRsp.DataEntity.SetEntity.
            Sub_questionsEntity> newsub_questions) {
        // Holds the list as passed, without copying it.
        sub_questions=newsub_questions;
        notifyDataSetChanged();
  }
  /**
   * Rebinds every row so the image strip switches between the teacher's marked pictures and the
   * student's answer pictures.
   */
  public void setShowTeacherMark(boolean showTeacherMark) {
    this.showTeacherMark = showTeacherMark;
    notifyDataSetChanged();
  }

    public DingZhengFuHeAdapter.QuestionViewHolder createQuestionViewHolder(ViewGroup parent, int viewType) {
      context = parent.getContext();
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiexifuhe, parent, false);
      DingZhengFuHeAdapter.QuestionViewHolder holder = new DingZhengFuHeAdapter.QuestionViewHolder(view);
        return holder;
    }

    public void bindQuestionViewHolder(DingZhengFuHeAdapter.QuestionViewHolder holder, int position) {
      items.clear();
      AfterClassQuestionRsp.DataEntity.SetEntity.
              Sub_questionsEntity subQuestionsBean = sub_questions.get(position);
      // A row with a null id shows the literal text null instead of a question number.
      if (subQuestionsBean.getId()!=null){
        holder.textView.setText("题号： "+sub_questions.get(position).getQuestion_no());  //只是展示题号顺序
      }else{
        holder.textView.setText("null");
      }
      String answerbody1 = subQuestionsBean.getAnswerbody1();
      // The answer line is made visible only when answerbody1 is neither null nor empty.
      if (!StrUtils.isNullOrEmpty(answerbody1)){
        holder.answerText.setVisibility(View.VISIBLE);
        holder.answerText.setText("作答详情： "+answerbody1);
      }else{
        holder.answerText.setText("");
        holder.answerText.setVisibility(View.GONE);
      }
      List<String> mark=null ;
      if (showTeacherMark) {
        //在批改页面
        mark =subQuestionsBean.getTea_mark_src();   //带批注的图片
      }else {
          mark = subQuestionsBean.getStu_answer_src();
      }

        // 学生作答的视频和音频
      List<String> stu_video_src = subQuestionsBean.getStu_video_src();
      List<String> stu_radio_src = subQuestionsBean.getStu_radio_src();

      // Example: with showTeacherMark false, stu_answer_src [a.jpg, ""], stu_video_src null and
      // stu_radio_src [r.mp3], items becomes [image a.jpg, audio r.mp3]; null and empty paths are
      // skipped.
      if (mark!=null && mark.size()>0) {
        for (String data : mark) {
          if (!StrUtils.isNullOrEmpty(data)) {
            MediaItem item = new MediaItem("image", data);
            items.add(item);
          }
        }
      }
      if (stu_video_src!=null&& stu_video_src.size()>0) {
        for (String data : stu_video_src) {
          if (!StrUtils.isNullOrEmpty(data)) {
            Log.d(TAG, "onBindViewHolder: video----->"+ data);
            MediaItem item = new MediaItem("video", data);
            items.add(item);
          }
        }
      }
      if (stu_radio_src!=null&& stu_radio_src.size()>0) {
        for (String data : stu_radio_src) {
          if (!StrUtils.isNullOrEmpty(data)) {
            Log.d(TAG, "onBindViewHolder: radio----->"+ data);
            MediaItem item = new MediaItem("audio", data);
            items.add(item);
          }
        }
      }
      RecyclerView recyclerView = holder.recyclerView;
      // A new inner adapter and horizontal layout manager are set on every bind, so a recycled row
      // never keeps another question's media.
      if (items.size()>0 ){
        recyclerView.setVisibility(View.VISIBLE);
        itemAdapter = new JiexiFuHeItemAdapter();
          recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
          recyclerView.setAdapter(itemAdapter);
        Log.d(TAG, "onBindViewHolder: jiexifuhe--------->"+ items.size());
        itemAdapter.setData(items);
      }else{
        // Removing the adapter stops a recycled row from showing media left over from its previous
        // question.
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.GONE);
      }
    }

    @Override
    public int getItemCount() {
      Log.d(TAG, "getItemCount:    jiexifuhe ----> "+ sub_questions.size());
        return sub_questions.size();
    }

    /**
     * One sub-question row: the number text, the answer text and the media strip.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView answerText;
        RecyclerView recyclerView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.item_jiexifuhe_img_rv);
            textView = (TextView) itemView.findViewById(R.id.item_jiexifuhe_tv);
            answerText = (TextView) itemView.findViewById(R.id.answer_tv);
        }
    }
}
