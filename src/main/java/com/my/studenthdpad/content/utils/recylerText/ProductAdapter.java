/*
 * Builds the list of a task's questions, each cell showing its number, an icon and an optional
 * state label, and opens a detail screen when the icon is tapped. The constructor keeps a filtered
 * copy of the caller's list. bindProduct works out a marking value from the stored "judge"
 * preference and the question's judge fields. Questions whose auto value is "1" are drawn from
 * that value, and those with "2" are drawn from their taskstate. A tap writes a page position, and
 * for most screens an index, into the HDPadUserSpCache preferences, then starts one of three
 * activities.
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
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.QuestionBeBeatenBackActivity;
import com.my.studenthdpad.content.activity.ui.QuestionDingZhengDetailsActivity;
import com.my.studenthdpad.content.activity.ui.QuestionJieXiDetailsActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.PiGaiAnswerQuestionsRsp;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the questions of a task together with their marking state
 */

public class ProductAdapter extends RecyclerView.Adapter {
    DisplayMetrics displayMetrics;
    /**
     * A private copy of the constructor's list without base type "9" entries, so later changes to
     * the caller's list are not reflected here.
     */
    private List<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity> items;
    private Context mContext;
    private String markingtype;
    private String taskId;
    private String taskType;
    /**
     * The context must be an Activity because it is cast to one to read display metrics; any other
     * Context throws ClassCastException.
     */
    public ProductAdapter(Context context, String markingtype, List<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity> items, String taskId,String taskType) {
        this.items = new ArrayList<>();
        this.mContext = context;
        this.markingtype = markingtype;
        this.taskId = taskId;
        this.taskType=taskType;

        displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Copies every item except base type "9", keeping order; for base types "1","9","2" the
        // adapter holds two items at positions 0 and 1.
        for (int i = 0; i < items.size(); i++) {
            if (!"9".equals(items.get(i).getBasetype())) {
                this.items.add(items.get(i));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder creates every holder this adapter hands out.
        bindProduct((ProductViewHolder) holder, position);
    }

    /**
     * Inflates xml layout holder
     *
     * @return recyclerView holder
     */
    public ProductViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false);
        return new ProductViewHolder(layoutView);
    }

    /**
     * Binds controls to data source item
     *
     * @param holder   viewHolder
     * @param position view position
     */
    public void bindProduct(final ProductViewHolder holder, final int position) {
        // Position indexes the filtered list, not the caller's original list.
        final PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity question = items.get(position);
        holder.productNameView.setText(question.getQuestion_no());
        // Resets the recycled cell first, because the early returns below leave it in this cleared
        // state with no icon, no label and no click listener.
        holder.productImageView.setOnClickListener(null);
        holder.productImageView.setImageDrawable(null);
        holder.stateView.setVisibility(View.GONE);
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // The preference defaults to 0 when unset, and 0 is treated the same as 1 below.
        int judge = (int) SharedPrefs.get("judge", 0);
        final String judgeCopy;
        // With judge 0 or 1 the first judge field is used; with any other value the second is used
        // unless null, e.g. judge 2 and getJudge2 "1" gives "1", while judge 2 and getJudge2 null
        // falls back to getJudge.
        if (judge == 1||judge==0) {
            judgeCopy = question.getJudge();
        } else {
            if (question.getJudge2() == null){
                judgeCopy = question.getJudge();
            } else {
                judgeCopy=question.getJudge2();
            }

        }



        if ("1".equals(question.getAuto())) {
            if (judgeCopy == null){
                // Without a marking value the cell stays cleared and gets no listener, so it
                // cannot be tapped.
                return;
            }
            if (!"9".equals(question.getBasetype())) {
                // "1" and "2" select different icons; any other value returns before the listener
                // is attached.
                if (judgeCopy.equals("1")) {
                    holder.productImageView.setImageResource(R.drawable.icn_d);
                    holder.productNameView.setText(question.getQuestion_no());
                    holder.stateView.setVisibility(View.GONE);
                } else if (judgeCopy.equals("2")) {
                    holder.productImageView.setImageResource(R.drawable.icn_c);
                    holder.productNameView.setText(question.getQuestion_no());
                    holder.stateView.setVisibility(View.GONE);
                } else {
                    return;
                }
            }
        } else if ("2".equals(question.getAuto())) {
            // Returning here also guarantees that the click handler's switch never sees a null
            // taskstate.
            if(question.getTaskstate() == null){
                return;
            }
            // A taskstate outside "2" to "6" leaves the cell cleared but still attaches the
            // listener, whose own switch then does nothing.
            switch (question.getTaskstate()) {
                case "2":
                    //待批改
                    holder.productImageView.setImageResource(R.drawable.ico_dpg);
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateView.setText("待批改");
                    holder.stateView.setTextColor(Color.parseColor("#0CAFD5"));
                    holder.productNameView.setText(question.getQuestion_no());
                    break;
                case "3":
                    //已批阅
                    holder.productImageView.setImageResource(R.drawable.ico_zq);
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateView.setText("已批阅");
                    // A non-empty score replaces the label, e.g. stu_score "8" shows "8分".
                    if (!TextUtils.isEmpty(question.getStu_score())) {
                        holder.stateView.setText(question.getStu_score() + "分");
                    }
                    holder.productNameView.setText(question.getQuestion_no());
                    break;
                case "4":
                    //被打回
                    holder.productImageView.setImageResource(R.drawable.ico_dh);
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateView.setText("被打回");
                    holder.stateView.setTextColor(Color.parseColor("#F75353"));
                    holder.productNameView.setText(question.getQuestion_no());
                    break;
                case "5":
                    //待订正
                    holder.productImageView.setImageResource(R.drawable.ico_cw);
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateView.setText("待订正");
                    if (!TextUtils.isEmpty(question.getStu_score())) {
                        holder.stateView.setText(question.getStu_score() + "分");
                    }
                    holder.productNameView.setText(question.getQuestion_no());
                    break;
                case "6":
                    //已订正
                    if (judge == 1|| judge==0) {
                        holder.productImageView.setImageResource(R.drawable.ico_cw);
                        holder.stateView.setVisibility(View.VISIBLE);
                        holder.stateView.setText("待订正");
                        if (!TextUtils.isEmpty(question.getStu_score())) {
                            holder.stateView.setText(question.getStu_score() + "分");
                        }
                        holder.productNameView.setText(question.getQuestion_no());
                    }else {
                        holder.productImageView.setImageResource(R.drawable.ico_dpg);
                        holder.stateView.setVisibility(View.VISIBLE);
                        holder.stateView.setText("已订正");
                        holder.stateView.setTextColor(Color.parseColor("#0CAFD5"));
                        holder.productNameView.setText(question.getQuestion_no());
                    }
                    break;
            }
        }

        // The listener captures question and judgeCopy as computed at bind time, so a preference
        // change only takes effect after the cell is rebound.
        holder.productImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Compares the current time in whole seconds with AppConfig.startTimestamp; before
                // that moment only a dialog is shown and no screen opens.
                if (System.currentTimeMillis() / 1000 < AppConfig.startTimestamp){
                    DialogManager.getInstance().showTextDialog(mContext,"限定时间未到，暂时无法查看解析！");
                    return;
                }
                if ("1".equals(question.getAuto())) {
                    // The page passed on is question_sort minus one, e.g. sort 3 gives page 2.
                    int page = question.getQuestion_sort();
                    if ("1".equals(judgeCopy)) {
                        openAnalysisDetails(page - 1);
                    } else if ("2".equals(judgeCopy)) {
                        openCorrectionDetails(page - 1);
                    }
                } else if ("2".equals(question.getAuto())) {
                    int page = question.getQuestion_sort();
                    switch (question.getTaskstate()){
                            case "2":
                                openAnalysisFromStart(page - 1);
                                break;
                            case "3":
                                openAnalysisDetails(page - 1);
                                break;
                            case "4":
                                String question_id = items.get(position).getQuestion_id();
                                String pid = items.get(position).getPid();
                                // Opens the returned-question screen at position 0 with the
                                // question's own id and pid instead of a page derived from
                                // question_sort.
                                openBeBeatenBack(0, taskId, question_id, pid);
                                break;
                            case "5":
                                openCorrectionDetails(page - 1);
                                break;
                            case "6":
                                openAnalysisDetails(page - 1);
                                break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Index 2 and the page go into preferences rather than the intent; FLAG_ACTIVITY_NEW_TASK is
     * required because the start uses the application context, not an Activity.
     */
    private void openAnalysisDetails(int page) {
        //从哪个界面进入解析页面，传index值
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", page);
        SharedPrefs.put("index", 2);

        Intent intent = new Intent(ApplicationHelper.context, QuestionJieXiDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        intent.putExtra("markingtype",markingtype);
        intent.putExtra("taskid", taskId);
        ApplicationHelper.context.startActivity(intent);

    }

    /**
     * Same as openAnalysisDetails except the stored index is 0.
     */
    private void openAnalysisFromStart(int page) {
        //从哪个界面进入解析页面，传index值
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", page);
        SharedPrefs.put("index", 0);

        Intent intent = new Intent(ApplicationHelper.context, QuestionJieXiDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        intent.putExtra("markingtype",markingtype);
        intent.putExtra("taskid", taskId);
        ApplicationHelper.context.startActivity(intent);

    }

    /**
     * Stores the position both in preferences and as an extra, writes no index, and starts from
     * the adapter's own context.
     */
    private void openBeBeatenBack(int goPosition, String taskid, String questionid, String pid) {

        Log.d("RotateBitmap", "goBebeatenBackViewPagePosition: " + goPosition);
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.put("positionPage", goPosition);
            Intent intent = new Intent(mContext, QuestionBeBeatenBackActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            intent.putExtra("positionPage", goPosition);
            intent.putExtra("taskid", taskid);
            intent.putExtra("tasktype",taskType);
            intent.putExtra("question_id", questionid);
            intent.putExtra("pid", pid);

            mContext.startActivity(intent);


    }

    /**
     * Stores index 1, then forwards four task details saved under dingzhengadapter keys,
     * defaulting each to an empty string.
     */
    private void openCorrectionDetails(int page) {
        //从哪个界面进入订正界面，传index值
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", page);
        SharedPrefs.put("index", 1);

        String starttime = (String) SharedPrefs.get("dingzhengadapterStarttime", "");
        String endtime = (String) SharedPrefs.get("dingzhengadapterEndtime", "");
        String taskname = (String) SharedPrefs.get("dingzhengadaptertaskname", "");
        String chaptername = (String) SharedPrefs.get("dingzhengadapterchaptername", "");

        Intent intent = new Intent(mContext, QuestionDingZhengDetailsActivity.class);
        intent.putExtra("starttime", starttime);
        intent.putExtra("endtime", endtime);
        intent.putExtra("taskname", taskname);
        intent.putExtra("chaptername", chaptername);
        intent.putExtra("taskType", taskType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        mContext.startActivity(intent);

        // The four keys are removed after the start, so a later tap sends empty strings unless
        // something stores them again.
        SharedPrefs.remove("dingzhengadapterStarttime");
        SharedPrefs.remove("dingzhengadapterEndtime");
        SharedPrefs.remove("dingzhengadaptertaskname");
        SharedPrefs.remove("dingzhengadapterchaptername");
    }

    /**
     * RecyclerView Item ViewHolder
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views looked up once from item_product and reused whenever the holder is rebound.
         */
        TextView productNameView;
        ImageView productImageView;
        TextView stateView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productNameView = (TextView) itemView.findViewById(R.id.productName_Tv);
            productImageView = (ImageView) itemView.findViewById(R.id.productImg_Iv);
            stateView = (TextView) itemView.findViewById(R.id.titleState);


        }
    }
}
