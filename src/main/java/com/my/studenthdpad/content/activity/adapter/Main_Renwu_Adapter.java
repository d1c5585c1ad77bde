/*
 * Shows the home screen's task list: each row gets the task name, a month-day date cut from the
 * creation time and a one-character subject label, and a tap sends the task to one of three
 * screens by its task type. Before routing, the click stores task fields in the "HDPadUserSpCache"
 * shared preferences and in static AppConfig fields, and records the row in clickedPosition. The
 * launch helpers then read the row back through clickedPosition and read AppConfig.token and
 * AppConfig.loginTime, so those writes must come first. The whole list is replaced through
 * setDataList.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ChatQuestionActivity;
import com.my.studenthdpad.content.activity.fragment.yuxi.activity.TabViewPagerListItemActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.GetMainListRsp;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页任务条目的adapter
 */
public class Main_Renwu_Adapter extends RecyclerView.Adapter<Main_Renwu_Adapter.ViewHolder> {
    Context mContext;
    /**
     * Row of the last tap, set before any launch helper runs, because those helpers read dataList
     * through it.
     */
    private int clickedPosition;
    List<GetMainListRsp.DataBean> dataList;

    public Main_Renwu_Adapter(Context context) {
        mContext = context;
        // Starts empty so getItemCount is 0 until setDataList supplies rows.
        dataList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_main_now_renwu, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindItemView(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView subjectText;
        private final TextView timeText;
        private final TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            subjectText = (TextView) itemView.findViewById(R.id.main_subject);
            timeText = (TextView) itemView.findViewById(R.id.subject_time);
            nameText = (TextView) itemView.findViewById(R.id.subject_name);
        }

        /**
         * position is captured as final, so the click listener set here acts on the row this
         * holder was bound to; each rebind replaces the listener.
         */
        public void bindItemView(final int position) {
            nameText.setText(dataList.get(position).getTaskname());
            //中转日期
            String zhuanTime = dataList.get(position).getCreate_time();
            // Expects create_time as "year-month-day time": the part before the first space is
            // split on '-' and parts 1 and 2 become month and day, so "Y-M-D h" shows "M月D日". A
            // date with fewer than three '-' parts throws ArrayIndexOutOfBoundsException.
            String currenttime = zhuanTime.split("\\ ")[0];
            String[] CUXtime = currenttime.split("\\-");
            timeText.setText(CUXtime[1] + "月" + CUXtime[2] + "日");

            //中转科目
            String zhuanSubject = dataList.get(position).getSubjectcd();
            // Only the last character of subjectcd picks the label, so codes ending in "1" through
            // "9" map to the nine labels below. An empty subjectcd throws here, and any other last
            // character leaves subjectText unchanged, which on a recycled holder is the previous
            // row's label.
            String zhuanSubject2 = zhuanSubject.substring(zhuanSubject.length() - 1);
            if (zhuanSubject2.equals("1")) {
                subjectText.setText("数");
            } else if (zhuanSubject2.equals("2")) {
                subjectText.setText("语");
            } else if (zhuanSubject2.equals("3")) {
                subjectText.setText("英");
            } else if (zhuanSubject2.equals("4")) {
                subjectText.setText("物");
            } else if (zhuanSubject2.equals("5")) {
                subjectText.setText("化");
            } else if (zhuanSubject2.equals("6")) {
                subjectText.setText("生");
            } else if (zhuanSubject2.equals("7")) {
                subjectText.setText("政");
            } else if (zhuanSubject2.equals("8")) {
                subjectText.setText("历");
            } else if (zhuanSubject2.equals("9")) {
                subjectText.setText("地");
            }
            //点击作业条目
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded first because startTabViewPager and startAnswerActivity look the
                    // row up through clickedPosition rather than through their parameters.
                    clickedPosition = position;
                    SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                    SharedPrefs.put("taskid", dataList.get(position).getTask_id());
                    SharedPrefs.put("starttime", dataList.get(position).getStarttime());
                    SharedPrefs.put("endtime", dataList.get(position).getEndtime());
                    SharedPrefs.put("taskstate", dataList.get(position).getTaskstate());
                    SharedPrefs.put("tasktype", dataList.get(position).getTasktype());
                    SharedPrefs.put("taskdesc", dataList.get(position).getTaskdesc() + "");
                    // These static writes must come before the routing: startAnswerActivity tests
                    // AppConfig.token and AppConfig.loginTime, taken here from the row's
                    // taskmodule and end.
                    AppConfig.token = dataList.get(position).getTaskmodule();
                    String userName = dataList.get(position).getId();
                    String userId = dataList.get(position).getTask_id();
                    AppConfig.userType = dataList.get(position).getTexttime();
                    AppConfig.loginTime = dataList.get(position).getEnd();
                    AppConfig.lastSyncTime = dataList.get(position).getNow();
                    AppConfig.userId = userId;
                    AppConfig.userName = userName;
                    tasktype = dataList.get(position).getTasktype();
                    markingtype = dataList.get(position).getMarkingtype();
                    taskName = dataList.get(position).getTaskname();
                    chaptername = dataList.get(position).getChaptername();
                    // tasktype must be non-null here. "1" opens the tab screen with taskstate 0,
                    // passing the row's id as the task id and its chapter name as the task name;
                    // "4" opens the question chat; "2" and every other value open the answer
                    // screen.
                    if (tasktype.equals("1")) {//课前预习
                        startTabViewPager(0, userName, chaptername);
                    } else if (tasktype.equals("2")) {
                        startAnswerActivity(userId, position, dataList.get(position).getTaskname(), dataList.get(position).getStarttime(), dataList.get(position).getEndtime(), dataList.get(position).getIsdelayed(), tasktype, dataList.get(position).getTaskdesc(), markingtype);
                    } else if (tasktype.equals("4")) {
                        startChatQuestion(dataList.get(position).getTask_id());
                    } else {
                        startAnswerActivity(userId, position, dataList.get(position).getTaskname(), dataList.get(position).getStarttime(), dataList.get(position).getEndtime(), dataList.get(position).getIsdelayed(), tasktype, dataList.get(position).getTaskdesc(), markingtype);
                    }
                }
            });
        }
    }

    /**
     * Keeps the given list itself rather than a copy and rebinds every row; a null list would make
     * getItemCount throw.
     */
    public void setDataList(List<GetMainListRsp.DataBean> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    /**
     * 跳转至提问界面方法
     */
    public void startChatQuestion(String taskid) {
        Intent intent = new Intent(mContext, ChatQuestionActivity.class);
        intent.putExtra("taskid", taskid);
        mContext.startActivity(intent);
    }

    /**
     * 跳转至tab界面方法
     */
    public void startTabViewPager(int taskstate, String taskId, String taskname) {
        Intent intent = new Intent(mContext, TabViewPagerListItemActivity.class);
        intent.putExtra("taskstate", taskstate);
        intent.putExtra("taskid", taskId);
        intent.putExtra("taskname", taskname);
        intent.putExtra("chaptername", dataList.get(clickedPosition).getChaptername());
        intent.putExtra("limitedtime", dataList.get(clickedPosition).getLimited_time());
        intent.putExtra("taskdesc", dataList.get(clickedPosition).getTaskdesc() + "");
        mContext.startActivity(intent);
    }

    /**
     * 跳转至作答界面方法
     */
    private void startAnswerActivity(String taskid, int position, String taskname, String starttime, String endtime, String isdelayed, String tasktype, String desc, String markingtype) {
        // Seconds since the epoch, so AppConfig.loginTime is compared as a seconds value. When the
        // task module is "3" and that time has passed, for example now 1000 against an end of 900,
        // a dialog says the test has ended and nothing is launched.
        long nowTime = System.currentTimeMillis() / 1000;
        boolean exam = "3".equals(AppConfig.token) && nowTime > AppConfig.loginTime;
        if (exam) {
            DialogManager.getInstance().showTextDialog(mContext, "本次测试已结束！");
            return;
        }
        // Writes positionPage as 0 to the shared preferences before the answer screen starts.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", 0);
        Intent intent = new Intent(mContext, AnswerAfterclassZYActivity.class);
        intent.putExtra("taskid", taskid);
        // position and taskmngid come from clickedPosition, while the time, name and chapter
        // extras use the position argument; when called from the click handler, both point to the
        // same row.
        intent.putExtra("position", clickedPosition);
        intent.putExtra("isdelayed", isdelayed);
        intent.putExtra("tasktype", tasktype);
        intent.putExtra("taskdesc", desc);
        intent.putExtra("taskmngid", dataList.get(clickedPosition).getTaskmng_id());
        intent.putExtra("starttime", dataList.get(position).getStarttime());
        intent.putExtra("endtime", dataList.get(position).getEndtime());
        intent.putExtra("markingtype", markingtype);
        intent.putExtra("limitedtime", dataList.get(position).getLimited_time());
        intent.putExtra("taskname", dataList.get(position).getTaskname());
        intent.putExtra("chaptername", dataList.get(position).getChaptername());
        mContext.startActivity(intent);
    }

    /**
     * Copies of the last clicked row's fields, written in the click handler; tasktype and
     * markingtype then drive the routing and the answer screen extras.
     */
    private String taskName;//任务名称
    private String chaptername;//任务章节
    private String markingtype;
    private String tasktype;
}
