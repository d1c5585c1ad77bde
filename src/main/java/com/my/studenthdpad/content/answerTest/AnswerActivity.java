/*
 * Runs a timed quiz. Questions are parsed with Gson from a JSON string, and each one becomes an
 * AnswerFragment page in a ViewPager. The previous and next buttons and the counter follow
 * currentQuestionNumber and previousPageIndex, which onPageSelected keeps at page index + 1 and
 * page index. A Handler posts itself a message every second to advance an MM:SS clock. Pressing
 * next on the last page stops the clock and opens a dialog with the number of unanswered
 * questions.
 */
package com.my.studenthdpad.content.answerTest;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.answerTest.adapter.AnsweraDapter;
import com.my.studenthdpad.content.answerTest.answerFg.AnswerFragment;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.answerTest.JsonQuestBean;
import com.my.studenthdpad.content.entry.answerTest.QuestBean;
import com.my.studenthdpad.content.widget.dialog.TitledRecordDialog;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AnswerActivity  extends BaseActivity {


    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.tv_time)
    CheckedTextView tv_time;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_lookTijiao)
    ImageView iv_lookTijiao;
    @BindView(R.id.vp_answer)//答题卡
            ViewPager vp_answer;

    @BindView(R.id.btn_previous)
    Button btn_previous;
    @BindView(R.id.btn_nums)
    Button btn_nums;
    @BindView(R.id.btn_next)
    Button btn_next;

    /**
     * One AnswerFragment per question, in the same order as messages, so page i shows question i +
     * 1.
     */
    private ArrayList<Fragment > fragments;


    /**
     * Page index last reported by onPageSelected; the previous button steps back from it.
     */
    private int previousPageIndex ;//当前页的索引
    private LoadingDialog loadingDialog10;

    String jsonText ;
    /**
     * One-based and equal to page index + 1 after each page change; it starts at 1 to match page
     * 0.
     */
    private int currentQuestionNumber = 1;//当前顺序的题号

    /**
     * time counts elapsed seconds; second and minute are derived from it on each tick.
     */
    int time = 0;
    int second = 0;
    int minute = 0;
    String timeText = "00:00";
    int[] timeDigits = {0,0,0,0};
    /**
     * Stays null until initFragments fills it from the parsed JSON.
     */
    private List<QuestBean> messages;



    @Override
    protected int getLayoutId(){
        return R.layout.activity_answer_text;
    }

    @Override
    protected void initData() {

        // initFragments must run first because it fills messages, which the counter text below
        // reads.
        initFragments();
        // The first tick arrives after one second.
        startTimer();
        vp_answer.addOnPageChangeListener(new PageChangeListener());
        btn_previous.setVisibility(View.INVISIBLE);

        // Counter text such as "1/5" for the first of five questions.
        btn_nums.setText(currentQuestionNumber + "/" + messages.size() );

    }



    private void initFragments() {
        fragments = new ArrayList<>();
        // The loading dialog is shown and then dismissed within this method, on the same thread.
        loadingDialog10 = LoadingDialog.create(getActivity());
        loadingDialog10.show();
        JsonQuestBean jsonQuestBean = parseQuestions();
        messages = jsonQuestBean.getMessages();
        for (int i = 0;i <messages.size();i ++){
            QuestBean questBean = messages.get(i);
            // Overwrites the id read from the JSON with the zero-based index, so the entry with id
            // 1 gets 0.
            questBean.setId(i);
            // Each fragment gets the whole parsed bean along with its own question.
            AnswerFragment qaFg = new AnswerFragment(jsonQuestBean,questBean);
            fragments.add(qaFg);
        }

        vp_answer.setAdapter(new AnsweraDapter(getSupportFragmentManager(),fragments));
        loadingDialog10.dismiss();


    }

    @OnClick({R.id.btn_previous,R.id.btn_next})
    public void onClick(View view){
        switch (view.getId()) {
            // 点击上一题
            case R.id.btn_previous:
                //  第 1 题
                if (currentQuestionNumber == 1){
                    btn_previous.setVisibility(View.INVISIBLE);
                    break;
                }
                if (currentQuestionNumber < 0 &&
                        currentQuestionNumber == 0){
                    break;
                }
                // The pre-decrement moves to the page before the one last selected, e.g. from
                // index 3 to index 2.
                vp_answer.setCurrentItem(--previousPageIndex);
                btn_nums.setText(currentQuestionNumber + "/" + messages.size() );
                btn_previous.setVisibility(View.VISIBLE);
                break;
             // 点击下一题
            case R.id.btn_next:
                // With five pages, the last page gives currentQuestionNumber 5, so the dialog
                // opens instead of a page change.
                if (currentQuestionNumber == fragments.size() ){// 翻页时 currentQuestionNumber 已设为 页码 + 1

                    btn_previous.setVisibility(View.VISIBLE);
                    showUnfinishedDialog();

                }else {
                    // currentQuestionNumber is already page index + 1, so passing it selects the
                    // next page: from question 2 at index 1 it goes to index 2.
                    vp_answer.setCurrentItem(currentQuestionNumber);
                    btn_nums.setText(currentQuestionNumber + "/" + messages.size() );
                    btn_previous.setVisibility(View.VISIBLE);
                }
                break;
            default:
        }

    }



    /**
     * Stops the timer first, so the time shown is frozen while the dialog is open. Neither button
     * restarts it. unFinishedNum counts the questions that hold no answer yet.
     */
    private void showUnfinishedDialog() {
        stopTimer();
        // A question counts as unanswered when getMyanswer is null or empty.
        int unFinishedNum = 0;
        for (QuestBean questBean : messages) {
            if (TextUtils.isEmpty(questBean.getMyanswer())) {
                unFinishedNum++;
            }
        }
        // The message text holds the total page count and the unanswered count.
        final TitledRecordDialog recordDialog = new TitledRecordDialog("",getActivity(),"共" + fragments.size() + "道题，还剩" + unFinishedNum +"道题未做");
        // Back and outside touches do not close the dialog, so only its two buttons dismiss it.
        recordDialog.setCancelable(false);
        recordDialog.show();
        recordDialog.setListener(new TitledRecordDialog.RecordListener() {
            @Override
            public void onCancel() {
                recordDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                recordDialog.dismiss();
            }
        });

    }
    //监听 ViewPager 页面切换的事件
    private class PageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int i) {
            ((AnswerFragment)fragments.get(i)).updateTitle(i);
            // Swipes and button presses both update these fields here, so they stay in step with
            // the visible page.
            previousPageIndex = i;
            currentQuestionNumber = i + 1;
            btn_nums.setText(currentQuestionNumber + "/" + messages.size() );
            btn_previous.setVisibility(View.VISIBLE);

        }
    }


    /**
     * 开始计时
     */
    public void startTimer() {
        // what 1 is the only message code the handler acts on.
        handler.sendEmptyMessageDelayed(1, 1000);
    }
    /**
     * 停止计时
     */
    public void stopTimer(){
        // A null token removes every pending message, which ends the chain because each tick
        // schedules the next one.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // Stops the clock before the activity is torn down, so no tick touches its views
        // afterwards.
        stopTimer();
        super.onDestroy();
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if(msg.what==1){
                time++;
                // Example: time 754 gives second 34 and minute 12, shown as "12:34"; time 65 gives
                // "01:05".
                second = time%60;
                minute = time/60;//minute只取整数部分

                // The next tick is scheduled only inside this branch: at time 6000, minute is 100,
                // so the text is not redrawn and no further message is posted.
                if (minute <= 99){// 0 - 99分钟  超过 99分钟不再计时

                    // Each branch splits minute and second into two digits and pads a single-digit
                    // value with a leading 0.
                    if(second < 10 && minute < 10){
                        timeDigits[0] = 0;
                        timeDigits[1] = minute;
                        timeDigits[2] = 0;
                        timeDigits[3] = second;
                    }else if(second >= 10 && minute < 10){
                        timeDigits[0] = 0;
                        timeDigits[1] = minute;
                        timeDigits[2] = (second + "").charAt(0) - 48 ;//转换为 0 - 9的数字  ascii码表  0-9 48 - 57
                        timeDigits[3] = (second + "").charAt(1) - 48;
                    }else if(second < 10 && minute >= 10){
                        timeDigits[0] = (minute + "").charAt(0) - 48;//转换为 0 - 9的数字
                        timeDigits[1] = (minute + "").charAt(1) - 48;
                        timeDigits[2] = 0;
                        timeDigits[3] = second;
                    }else if(second >= 10 && minute >= 10){
                        timeDigits[0] = (minute + "").charAt(0) - 48;
                        timeDigits[1] = (minute + "").charAt(1) - 48;
                        timeDigits[2] = (second + "").charAt(0) - 48 ;
                        timeDigits[3] = (second + "").charAt(1) - 48;
                    }

                    tv_time.setText(  timeDigits[0] + "" + timeDigits[1] +  ":" + timeDigits[2]  + "" + timeDigits[3] );

                    // Each tick schedules the next one; stopTimer breaks this chain.
                    handler.sendEmptyMessageDelayed(1, 1000);

                }
            }
        }
    };

    /**
     * Parses the JSON literal kept in jsonText with Gson; the question list comes from its
     * messages array.
     */
    private JsonQuestBean parseQuestions() {

         // Each entry carries id, q_type, title, four options, answer, tips and explain fields.
         jsonText = "{\"status\":\"ok\",\"code\":\"200\",\"messages\":[{\"id\":1,\"q_type\":1,"+
                              "\"title\":\"(\u5355\u9009\u9898)\",\"optionA\":\"1A\",\"optionB\":\"1B\","+
                              "\"optionC\":\"1C\",\"optionD\":\"1D\",\"answer\":\"answer\",\"tips\":\"tips\",\"explain\":\"explain\"}"+
                               ",{\"id\":2,\"q_type\":2,\"title\":\"(\u591A\u9009\u9898)\",\"optionA\":\"2A\",\"optionB\""+
                             ":\"\u9009\u9879B\",\"optionC\":\"\u9009\u9879C\",\"optionD\":\"\u9009\u9879D\",\"answer\":\"answer\",\"tips\":\"tips\",\"explain\":\"explain\"}"+
                             ",{\"id\":3,\"q_type\":1,\"title\":\"(\u586B\u7A7A\u9898)\",\"optionA\":\"3A\",\"optionB\":\"\u9009\u9879B\","+
                            "\"optionC\":\"\u9009\u9879C\",\"optionD\":\"\u9009\u9879D\",\"answer\":\"answer\",\"tips\":\"tips\",\"explain\":\"answer\"}"+
                             ",{\"id\":4,\"q_type\":1,\"title\":\"(\u4E3B\u89C2\u9898)\",\"optionA\":\"4A\",\"optionB\":\"\u9009\u9879B\",\"optionC\""+
                           ":\"\u9009\u9879C\",\"optionD\":\"\u9009\u9879D\",\"answer\":\"answer\",\"tips\":\"tips\",\"explain\":\"explain\"}"+
                           ",{\"id\":5,\"q_type\":1,\"title\":\"(\u5BA2\u89C2\u9898)\",\"optionA\":\"5A\",\"optionB\":\"5B\","+
                           "\"optionC\":\"5C\",\"optionD\":\"5D\",\"answer\":\"answer\",\"tips\":\"tips\",\"explain\":\"explain\"}]}";
        JsonQuestBean jsonQuestBean =  new Gson().fromJson(jsonText,JsonQuestBean.class);

        return jsonQuestBean;

    }
}
