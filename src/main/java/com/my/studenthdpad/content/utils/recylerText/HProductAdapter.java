/*
 * Shows the sub-questions of one set entry as small status tiles and opens a detail screen when a
 * tile's icon is tapped. The constructor copies the sub-questions into its own list, stamps each
 * with the parent's question number and id, and reads the window's display metrics, which needs an
 * Activity context. bindSubQuestion picks an icon and label from getAuto(). For "1" it uses a
 * judge value chosen by the "judge" mode stored in SharedPrefs, and for "2" it uses the task
 * state. The tap handler is gated by AppConfig.startTimestamp and routes to openAnalysisDetails,
 * openCorrectionDetails or openBeBeatenBack, which pass page and task data through both
 * SharedPrefs and Intent extras.
 */
package com.my.studenthdpad.content.utils.recylerText;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.QuestionBeBeatenBackActivity;
import com.my.studenthdpad.content.activity.ui.QuestionDingZhengDetailsActivity;
import com.my.studenthdpad.content.activity.ui.QuestionJieXiDetailsActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.PiGaiAnswerQuestionsRsp;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class HProductAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Built in the constructor, so it stays null when the given entry is null.
     */
    private List<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity.Sub_questionsEntity> subQuestions;
    DisplayMetrics displayMetrics;

    private String markingtype;
    private String taskId;

    public HProductAdapter(Context context, String markingtype,PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity dataEntity, String taskId) {
        this.mContext = context;
        this.markingtype = markingtype;
        this.taskId = taskId;

         // A null entry leaves subQuestions null; an entry with a null or empty sub-question list
         // gives an empty list. Both cases show no tiles.
         if(dataEntity!=null){
             subQuestions = new ArrayList<>();

             if(dataEntity.getSub_questions()!=null && dataEntity.getSub_questions().size()>0){
                 for (PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity.Sub_questionsEntity subQuestion : dataEntity.getSub_questions()
                        ) {
                     // questionnoBase is set only when StrUtils.isDigits accepts question_no, so
                     // Integer.parseInt only sees values that pass that check. The sub-question
                     // objects held by the parent entry are themselves modified, not copies.
                     if (StrUtils.isDigits(dataEntity.getQuestion_no())) {
                         subQuestion.setQuestionnoBase(Integer.parseInt(dataEntity.getQuestion_no()));
                     }
                      subQuestion.setIdBase(dataEntity.getQuestion_id());
                      Log.d("MYTAG", "HProductAdapter: "+dataEntity.getQuestion_no());
                      subQuestions.add(subQuestion);
                  }
             }
         }


        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException while the adapter is being built.
        displayMetrics = new DisplayMetrics();
        Activity activity = (Activity) mContext;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Replaces the inflated layout params with RelativeLayout params copied from them, adding an
     * 80-pixel right margin after each tile.
     */
    public ViewHolder2 createProductHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product,parent,false);
        ViewHolder2 holder = new ViewHolder2(view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams());
        params.setMargins(0,0,80,0);
        view.setLayoutParams(params);
        return holder;
    }


    public void bindSubQuestion(ViewHolder2 holder, final int position) {
        final PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity.Sub_questionsEntity subQuestion = subQuestions.get(position);
        Log.d("MYTAG", "onBindViewHolder: 符合题型批改"+position);
        Log.d("MYTAG", "onBindViewHolder: "+subQuestions.size());
        subQuestion.getBasetype();

        String auto = subQuestion.getAuto();

        String judge = null;
        // The mode is read from the HDPadUserSpCache store on each bind, so a changed "judge"
        // value shows on the next bind.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        int indexPage = (int) SharedPrefs.get("judge", 0);
        // judge2 is used only when the stored judge mode is neither 0 nor 1
        if(indexPage == 1 || indexPage == 0){
            judge = subQuestion.getJudge();
        }else{
            // With judge2 null the plain judge is used instead, so judge ends up null only when
            // both are null.
            if(subQuestion.getJudge2() == null) {
                judge = subQuestion.getJudge();
            }else{
                judge = subQuestion.getJudge2();
            }
        }

        // Auto "1" tiles depend only on judge. A null or unrecognised judge clears the icon and
        // click handler and returns before a listener is attached, so that tile does nothing when
        // tapped.
        if ("1".equals(auto)) {
            if (judge == null) {
                holder.statusImage.setImageDrawable(null);
                holder.statusImage.setOnClickListener(null);
                return;
            } else if ("1".equals(judge)) { //解析
                holder.statusImage.setImageResource(R.drawable.icn_d);
                holder.questionNoTv.setText(""+subQuestion.getQuestion_no());
                holder.stateTv.setVisibility(View.GONE);
            } else if ("2".equals(judge)) { //纠正
                holder.statusImage.setImageResource(R.drawable.icn_c);
                holder.questionNoTv.setText(""+subQuestion.getQuestion_no());
                holder.stateTv.setVisibility(View.GONE);
            } else {
                holder.statusImage.setImageDrawable(null);
                holder.statusImage.setOnClickListener(null);
                return;
            }
        } else if ("2".equals(auto)) {
            // Auto "2" tiles follow the task state string, and unmatched states leave the recycled
            // views as they were. Any auto value other than "1" or "2" changes no view here but
            // still gets the click handler below.
            switch (subQuestion.getTaskstate()) {
                case "2": //待批改
                    holder.statusImage.setImageResource(R.drawable.ico_dpg);
                    holder.stateTv.setVisibility(View.VISIBLE);
                    holder.stateTv.setText("待批改");
                    holder.stateTv.setTextColor(Color.parseColor("#0CAFD5"));
                    holder.questionNoTv.setText(subQuestion.getQuestion_no());
                    break;
                // The score replaces the label when stu_score is non-empty, e.g. "8" displays
                // "8分".
                case "3": //正确
                    holder.statusImage.setImageResource(R.drawable.ico_zq);
                    holder.stateTv.setVisibility(View.VISIBLE);
                    holder.stateTv.setText("已批阅");
                    if (!TextUtils.isEmpty(subQuestion.getStu_score())) {
                        holder.stateTv.setText(subQuestion.getStu_score() + "分");
                    }
                    holder.questionNoTv.setText(subQuestion.getQuestion_no());
                    break;
                case "4": //被打回
                    holder.statusImage.setImageResource(R.drawable.ico_dh);
                    holder.stateTv.setVisibility(View.VISIBLE);
                    holder.stateTv.setText("被打回");
                    holder.stateTv.setTextColor(Color.parseColor("#F75353"));
                    holder.questionNoTv.setText(subQuestion.getQuestion_no());
                    break;
                case "5": //待订正
                    holder.statusImage.setImageResource(R.drawable.ico_cw);
                    holder.stateTv.setVisibility(View.VISIBLE);
                    holder.stateTv.setText("待订正");
                    if (!TextUtils.isEmpty(subQuestion.getStu_score())) {
                        holder.stateTv.setText(subQuestion.getStu_score() + "分");
                    }
                    holder.questionNoTv.setText(subQuestion.getQuestion_no());
                    break;

                // In judge modes 0 and 1, state 6 looks exactly like state 5, with the score if
                // present. Other modes show the state 2 icon and color with their own label.
                case "6": //已订正
                    if(indexPage == 1 || indexPage == 0){
                        holder.statusImage.setImageResource(R.drawable.ico_cw);
                        holder.stateTv.setVisibility(View.VISIBLE);
                        holder.stateTv.setText("待订正");
                        if (!TextUtils.isEmpty(subQuestion.getStu_score())) {
                            holder.stateTv.setText(subQuestion.getStu_score() + "分");
                        }
                        holder.questionNoTv.setText(subQuestion.getQuestion_no());
                    }else {
                        holder.statusImage.setImageResource(R.drawable.ico_dpg);
                        holder.stateTv.setVisibility(View.VISIBLE);
                        holder.stateTv.setText("已订正");
                        holder.stateTv.setTextColor(Color.parseColor("#0CAFD5"));
                        holder.questionNoTv.setText(subQuestion.getQuestion_no());
                    }
                    break;
            }
        }

        // judge is fixed at bind time, but auto and task state are read again from the
        // sub-question when the tile is tapped.
        final String finalJudge = judge;
        holder.statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whole seconds since the epoch are compared with AppConfig.startTimestamp; before
                // that moment a dialog is shown and no screen opens.
                if (System.currentTimeMillis() / 1000 < AppConfig.startTimestamp) {
                    DialogManager.getInstance().showTextDialog(mContext, "限定时间未到，暂时无法查看解析！");
                    return;
                }
                if ("1".equals(subQuestion.getAuto())) {
                    // The sort value becomes a zero-based page by subtracting one, e.g.
                    // question_sort 3 opens page 2.
                    String s = subQuestion.getQuestion_sort()+"";
                    if ("1".equals(finalJudge) && finalJudge != null) {
                        openAnalysisDetails(Integer.parseInt(s) - 1);
                    }else if ("2".equals(finalJudge) && finalJudge != null) {
                        openCorrectionDetails(Integer.parseInt(s) - 1);
                    }

                } else if ("2".equals(subQuestion.getAuto())) {
                    String s = subQuestion.getQuestion_sort()+"";
                    switch (subQuestion.getTaskstate()) {
                        case "2": //查看解析
                            openAnalysisDetails(subQuestion.getQuestion_sort()-1);
                            break;
                        case "3": //查看解析
                            openAnalysisDetails(Integer.parseInt(s) - 1);
                            break;
                        case "4": //被打回
                            // A bounced-back question always opens at page 0 and is identified by
                            // task, question id and pid instead of its sort position.
                            String pid = subQuestion.getPid();
                            String questionId = subQuestion.getQuestion_id();
                            openBeBeatenBack(0, taskId, questionId, pid);
                            break;
                        case "5": //订正
                            openCorrectionDetails(Integer.parseInt(s) - 1);
                            break;
                        case "6": //查看解析
                            openAnalysisDetails(Integer.parseInt(s) - 1);
                            break;
                    }
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSubQuestion((ViewHolder2)holder,position);
    }

    @Override
    public int getItemCount() {
        // A null list, left by a null entry in the constructor, counts as zero rows.
        return subQuestions == null ? 0 : subQuestions.size();
    }

    /**
     * The page goes both into SharedPrefs under "positionPage" and into the intent extras. The
     * flags start the screen in a new task and keep it out of the recent-apps list.
     */
    private void openBeBeatenBack(int goBebeatenBackViewPagePosition, String taskid, String question_id, String pid) {
        Log.d("MYTAG", "goBebeatenBackViewPagePosition: "+goBebeatenBackViewPagePosition);
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", goBebeatenBackViewPagePosition);

        Intent intent = new Intent(mContext, QuestionBeBeatenBackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("positionPage", goBebeatenBackViewPagePosition);
        intent.putExtra("taskid", taskid);
        intent.putExtra("question_id", question_id);
        intent.putExtra("pid", pid);
        mContext.startActivity(intent);
    }

    /**
     * Stores the page and sets "index" to 2, which openCorrectionDetails removes again, so the two
     * launchers leave that key in different states. Starting from the application context requires
     * FLAG_ACTIVITY_NEW_TASK, which is set below.
     */
    private void openAnalysisDetails(int position) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", position);
        SharedPrefs.put("index", 2);
        Intent intent = new Intent(ApplicationHelper.context,
                QuestionJieXiDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("markingtype", markingtype);
        intent.putExtra("taskid", taskId);

        ApplicationHelper.context.startActivity(intent);
    }

    /**
     * Clears "index", then reads four dingzhengadapter values from prefs (empty string when
     * absent) and sends them as extras. Those keys are deleted only after the start call, so each
     * stored set is forwarded to one launch.
     */
    private void openCorrectionDetails(int position) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", position);
        SharedPrefs.remove("index");
        Intent intent = new Intent(mContext, QuestionDingZhengDetailsActivity.class);
        String starttime = (String) SharedPrefs.get("dingzhengadapterStarttime", "");
        String endtime = (String) SharedPrefs.get("dingzhengadapterEndtime", "");
        String taskname = (String) SharedPrefs.get("dingzhengadaptertaskname", "");
        String chaptername = (String) SharedPrefs.get("dingzhengadapterchaptername", "");
        intent.putExtra("starttime", starttime);
        intent.putExtra("endtime", endtime);
        intent.putExtra("taskname", taskname);
        intent.putExtra("chaptername", chaptername);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mContext.startActivity(intent);
        SharedPrefs.remove("dingzhengadapterStarttime");
        SharedPrefs.remove("dingzhengadapterEndtime");
        SharedPrefs.remove("dingzhengadaptertaskname");
        SharedPrefs.remove("dingzhengadapterchaptername");
    }
    /**
     * questionNoTv uses the productName_Tv id, and statusImage is the only view that carries the
     * tap handler.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        TextView questionNoTv;
        ImageView statusImage;
        TextView stateTv;

        public ViewHolder2(View itemView) {
            super(itemView);
            questionNoTv = itemView.findViewById(R.id.productName_Tv);
            statusImage = itemView.findViewById(R.id.productImg_Iv);
            stateTv = itemView.findViewById(R.id.titleState);
        }
    }
}
