/*
 * Shows the questions of a finished, graded task one per page in a ViewPager, with a running mm:ss
 * clock and previous/next paging. initData opens a loading dialog, starts the clock and asks a
 * presenter for the questions. The presenter answers through onTijiaoHistoryList, which fills the
 * entry list, builds one fragment per entry and attaches the adapter, or through onTijiaoHistory,
 * which shows a dialog when the server code is not 200. Page state lives in currentIndex (0-based)
 * and currentPageNumber (1-based), which the page-change listener keeps in step. The clock is a
 * Handler message that re-posts itself every second until stopTimer clears it.
 */
package com.my.studenthdpad.content.activity.ui;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.zuoye.answerDingZhengFg.QuestionTiJiaoHistoryFinishPiGaiFragment;
import com.my.studenthdpad.content.answerTest.adapter.AnsweraDapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.answerTest.QuestionTiJiaoHistoryFinishRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter.QuestionTiJiaoHistoryPresenter;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.LoadingDialog;
import com.my.studenthdpad.content.widget.QuestionRemindDialog;
import com.my.studenthdpad.content.widget.TitledRecordDialog;

import java.util.ArrayList;
import java.util.List;

public class QuestionTiJiaoHistoryFinishPiGaiActivity extends BaseActivity implements ViewCallbacks.TijiaoHistoryCallback {
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.btn_nums)
    TextView btn_nums;
    @BindView(R.id.btn_previous)
    Button btn_previous;
    /**
     * 0-based index of the page on screen. onPageSelected sets it and the previous button steps it
     * down.
     */
    private int currentIndex;
    QuestionTiJiaoHistoryFinishRsp.DataEntity currentEntry;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.ll_lookTijiao)
    LinearLayout ll_lookTijiao;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    /**
     * Created in showLoading6 and dismissed by whichever presenter callback arrives.
     */
    private LoadingDialog loadingDialog9;
    private ViewCallbacks.MapResultCallback presenter;
    private QuestionTiJiaoHistoryFinishRsp response;
    @BindView(R.id.tv_numfirst)
    TextView tv_numfirst;
    @BindView(R.id.tv_time)
    CheckedTextView tv_time;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.vp_answer)
    ViewPager vp_answer;
    /**
     * Static, so every instance of this activity shares the list. showLoading6 replaces it with a
     * new list on each initData.
     */
    private static ArrayList<Fragment> fragments;
    /**
     * 1-based number of the page on screen. It starts at 1 and becomes position + 1 on each page
     * change.
     */
    private int currentPageNumber = 1;
    /**
     * Page to open, read from the "positionPage" preference and used again when the question list
     * arrives.
     */
    int positionPage;
    private List<QuestionTiJiaoHistoryFinishRsp.DataEntity> entries = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_afterclass_zy;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The saved page is capped at the entry count: with 5 entries and a saved 8, the pager is
        // asked for item 5. Before the list arrives, entries is empty, so any positive saved value
        // becomes 0.
        this.positionPage = ((Integer) SharedPrefs.get("positionPage", 0)).intValue();
        if (this.positionPage > this.entries.size()) {
            this.vp_answer.setCurrentItem(this.entries.size());
        } else {
            this.vp_answer.setCurrentItem(this.positionPage);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a restart Android also calls onStart, so this cap and page selection run twice in
        // a row with the same value.
        this.positionPage = ((Integer) SharedPrefs.get("positionPage", 0)).intValue();
        if (this.positionPage > this.entries.size()) {
            this.vp_answer.setCurrentItem(this.entries.size());
        } else {
            this.vp_answer.setCurrentItem(this.positionPage);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the pending ticks stops the handler from updating tv_time once the activity is
        // being destroyed.
        stopTimer();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The fragment list must be recreated before requestQuestions, because onTijiaoHistoryList
        // appends to it.
        showLoading6();
        startTimer();
        // The screen opens on page 1, so there is no earlier page to offer.
        this.btn_previous.setVisibility(View.INVISIBLE);
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // The stored "type" must be a decimal integer string, since Integer.parseInt throws on
        // anything else. Values 1 and 2 choose the label, and any other number leaves tv_type as
        // it is.
        String type = (String) SharedPrefs.get("type", "");
        int tp = Integer.parseInt(type);
        switch (tp) {
            case 1:
                this.tv_type.setText("近期任务");
                break;
            case 2:
                this.tv_type.setText("历史任务");
                break;
        }
        requestQuestions();
        this.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionTiJiaoHistoryFinishPiGaiActivity.this.finish();
            }
        });
        // This route asks for confirmation, unlike ll_back and the hardware Back key, which close
        // the screen at once.
        this.ll_lookTijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionTiJiaoHistoryFinishPiGaiActivity.this.showExitConfirm();
            }
        });
    }

    /**
     * Stops the clock before asking. The message gives the question count from the fragment list.
     * Confirm closes the activity, while cancel only dismisses the dialog, so the clock stays
     * stopped.
     */
    private void showExitConfirm() {
        stopTimer();
        int count = fragments.size();
        int position = this.currentPageNumber;
        final TitledRecordDialog confirmDialog = new TitledRecordDialog("", getActivity(), "共" + fragments.size() + "道题，确定退出?");
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        confirmDialog.setListener(new TitledRecordDialog.RecordListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                QuestionTiJiaoHistoryFinishPiGaiActivity.this.finish();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    private void requestQuestions() {
        // The presenter gets this activity as its callback, and its reply arrives in
        // onTijiaoHistoryList or onTijiaoHistory.
        this.presenter = new QuestionTiJiaoHistoryPresenter(this);
        this.presenter.onMapResult(true, ApiParams.buildAnybodyTask());
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String taskId = (String) SharedPrefs.get("taskid", "");
        // The token is masked in the logged URL; the host and the task id are logged as they are.
        Logger.debug("LogUtils:QuestionTiJiaoHistoryFinishPiGaiActivity", HostHelper.getHost() + "?service=App.Task.GetTaskQuestion&token=***" + "&taskid=" + taskId);
    }

    private void showLoading6() {
        fragments = new ArrayList<>();
        this.loadingDialog9 = LoadingDialog.create(getActivity());
        this.loadingDialog9.show();
    }

    @OnClick({R.id.ll_time, R.id.btn_previous, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // currentPageNumber is 1-based, so when it equals the fragment count the last page
                // is showing, and next opens the exit confirmation instead.
                if (this.currentPageNumber == fragments.size()) {
                    this.btn_previous.setVisibility(View.VISIBLE);
                    showFinishConfirm();
                    return;
                }
                // The 1-based number, used as a 0-based item, moves one page forward. On page 3
                // (currentIndex 2) this selects item 3, and onPageSelected then sets the number to
                // 4.
                this.vp_answer.setCurrentItem(this.currentPageNumber);
                this.tv_numfirst.setText("" + this.currentPageNumber);
                this.btn_nums.setText(" / " + this.entries.size());
                this.btn_previous.setVisibility(View.VISIBLE);
                return;
            case R.id.btn_previous:
                // On the first page, previous only hides itself.
                if (this.currentPageNumber == 1) {
                    this.btn_previous.setVisibility(View.INVISIBLE);
                    return;
                }
                if (this.currentPageNumber < 0 && this.currentPageNumber == 0) {
                    return;
                }
                // The pre-decrement moves currentIndex back before it is used, so 4 becomes 3.
                // onPageSelected then updates both indices and the label.
                this.vp_answer.setCurrentItem(--this.currentIndex);
                this.tv_numfirst.setText("" + this.currentPageNumber);
                this.btn_nums.setText(" / " + this.entries.size());
                this.btn_previous.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Performs the same forward step as the next button, and can be called from outside the click
     * handler.
     */
    public void showNextPage() {
        if (this.currentPageNumber == fragments.size()) {
            this.btn_previous.setVisibility(View.VISIBLE);
            showFinishConfirm();
            return;
        }
        this.vp_answer.setCurrentItem(this.currentPageNumber);
        this.tv_numfirst.setText("" + this.currentPageNumber);
        this.btn_nums.setText(" / " + this.entries.size());
        this.btn_previous.setVisibility(View.VISIBLE);
    }

    /**
     * Waits 200 ms, then pages forward. The 100 ms ticks do nothing, so only onFinish has an
     * effect.
     */
    public void scheduleNextPage() {
        new CountDownTimer(200L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                QuestionTiJiaoHistoryFinishPiGaiActivity.this.showNextPage();
            }
        }.start();
    }

    /**
     * Shows the same dialog as showExitConfirm, and is reached when next is pressed on the last
     * page.
     */
    private void showFinishConfirm() {
        stopTimer();
        int count = fragments.size();
        int position = this.currentPageNumber;
        final TitledRecordDialog confirmDialog = new TitledRecordDialog("", getActivity(), "共" + fragments.size() + "道题，确定退出?");
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        confirmDialog.setListener(new TitledRecordDialog.RecordListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                QuestionTiJiaoHistoryFinishPiGaiActivity.this.finish();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Gives the selected fragment its position and the full entry list, then updates
         * currentIndex, currentPageNumber and the "n / total" label. Previous is made visible here
         * even on page 1.
         */
        @Override
        public void onPageSelected(int position) {
            ((QuestionTiJiaoHistoryFinishPiGaiFragment) QuestionTiJiaoHistoryFinishPiGaiActivity.fragments.get(position)).setPageData(position, QuestionTiJiaoHistoryFinishPiGaiActivity.this.entries);
            Log.e("position activity", position + "");
            QuestionTiJiaoHistoryFinishPiGaiActivity.this.currentIndex = position;
            QuestionTiJiaoHistoryFinishPiGaiActivity.this.currentPageNumber = position + 1;
            QuestionTiJiaoHistoryFinishPiGaiActivity.this.tv_numfirst.setText("" + QuestionTiJiaoHistoryFinishPiGaiActivity.this.currentPageNumber);
            QuestionTiJiaoHistoryFinishPiGaiActivity.this.btn_nums.setText(" / " + QuestionTiJiaoHistoryFinishPiGaiActivity.this.entries.size());
            QuestionTiJiaoHistoryFinishPiGaiActivity.this.btn_previous.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onTijiaoHistoryList(List<QuestionTiJiaoHistoryFinishRsp.DataEntity> list) {
        // entries is replaced as a whole, and one fragment per entry is appended in the same
        // order, so fragment i shows entry i.
        this.entries.clear();
        this.entries.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            this.currentEntry = list.get(i);
            fragments.add(new QuestionTiJiaoHistoryFinishPiGaiFragment(this.currentEntry));
        }
        this.vp_answer.setOnPageChangeListener(new PageChangeListener());
        // A limit above the page count keeps every fragment alive, so a page keeps its state when
        // scrolled away and back.
        this.vp_answer.setOffscreenPageLimit(fragments.size() + 1);
        AnsweraDapter questionAdapter2 = new AnsweraDapter(getSupportFragmentManager(), fragments);
        this.vp_answer.setAdapter(questionAdapter2);
        // The same cap as in onStart, now checked against the real list size.
        if (this.positionPage > list.size()) {
            this.vp_answer.setCurrentItem(list.size());
        } else {
            this.vp_answer.setCurrentItem(this.positionPage);
        }
        this.tv_numfirst.setText("" + this.currentPageNumber);
        this.btn_nums.setText(" / " + list.size());
        // The loading dialog closes only after the pager is filled; onFinish3 is an empty hook.
        this.loadingDialog9.dismiss();
        onFinish3();
    }

    @Override
    public void onTijiaoHistory(QuestionTiJiaoHistoryFinishRsp response) {
        // The response is kept because showTimeoutDialog reads its message.
        this.response = response;
        this.loadingDialog9.dismiss();
        if (response.getRet() != 200) {
            showTimeoutDialog();
        }
    }

    public void onFinish3() {
    }

    /**
     * Seconds counted since startTimer; second and minute are derived from it on each tick.
     */
    int time = 0;
    int second = 0;
    int minute = 0;
    String timeText = "00:00";
    /**
     * Four display digits: the tens and units of the minutes, then the tens and units of the
     * seconds.
     */
    int[] timeDigits = {0, 0, 0, 0};
    // Ticks once a second and shows the elapsed time as mm:ss, up to 99 minutes
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 is a tick; any other code is ignored.
            if (msg.what == 1) {
                QuestionTiJiaoHistoryFinishPiGaiActivity.this.time++;
                // For example, time 754 gives minute 12 and second 34, shown as 12:34.
                QuestionTiJiaoHistoryFinishPiGaiActivity.this.second = QuestionTiJiaoHistoryFinishPiGaiActivity.this.time % 60;
                QuestionTiJiaoHistoryFinishPiGaiActivity.this.minute = QuestionTiJiaoHistoryFinishPiGaiActivity.this.time / 60;
                // Past 99 minutes the tick is neither shown nor re-posted, so the clock stops at
                // 99:59 (time 5999).
                if (QuestionTiJiaoHistoryFinishPiGaiActivity.this.minute <= 99) {
                    // The branches split each value into two digits, with 0 as the tens digit when
                    // the value is below 10. Time 65 gives minute 1 and second 5, so the digits
                    // are 0,1,0,5, shown as 01:05.
                    if (QuestionTiJiaoHistoryFinishPiGaiActivity.this.second < 10 && QuestionTiJiaoHistoryFinishPiGaiActivity.this.minute < 10) {
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[0] = 0;
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[1] = QuestionTiJiaoHistoryFinishPiGaiActivity.this.minute;
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[2] = 0;
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[3] = QuestionTiJiaoHistoryFinishPiGaiActivity.this.second;
                    } else if (QuestionTiJiaoHistoryFinishPiGaiActivity.this.second >= 10 && QuestionTiJiaoHistoryFinishPiGaiActivity.this.minute < 10) {
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[0] = 0;
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[1] = QuestionTiJiaoHistoryFinishPiGaiActivity.this.minute;
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[2] = ("" + QuestionTiJiaoHistoryFinishPiGaiActivity.this.second).charAt(0) - '0';
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[3] = ("" + QuestionTiJiaoHistoryFinishPiGaiActivity.this.second).charAt(1) - '0';
                    } else if (QuestionTiJiaoHistoryFinishPiGaiActivity.this.second < 10 && QuestionTiJiaoHistoryFinishPiGaiActivity.this.minute >= 10) {
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[0] = ("" + QuestionTiJiaoHistoryFinishPiGaiActivity.this.minute).charAt(0) - '0';
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[1] = ("" + QuestionTiJiaoHistoryFinishPiGaiActivity.this.minute).charAt(1) - '0';
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[2] = 0;
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[3] = QuestionTiJiaoHistoryFinishPiGaiActivity.this.second;
                    } else if (QuestionTiJiaoHistoryFinishPiGaiActivity.this.second >= 10 && QuestionTiJiaoHistoryFinishPiGaiActivity.this.minute >= 10) {
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[0] = ("" + QuestionTiJiaoHistoryFinishPiGaiActivity.this.minute).charAt(0) - '0';
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[1] = ("" + QuestionTiJiaoHistoryFinishPiGaiActivity.this.minute).charAt(1) - '0';
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[2] = ("" + QuestionTiJiaoHistoryFinishPiGaiActivity.this.second).charAt(0) - '0';
                        QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[3] = ("" + QuestionTiJiaoHistoryFinishPiGaiActivity.this.second).charAt(1) - '0';
                    }
                    QuestionTiJiaoHistoryFinishPiGaiActivity.this.tv_time.setText("" + QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[0] + QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[1] + ":" + QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[2] + QuestionTiJiaoHistoryFinishPiGaiActivity.this.timeDigits[3]);
                    // Each tick schedules the next one, so the clock runs as a chain of delayed
                    // messages until stopTimer empties the queue.
                    QuestionTiJiaoHistoryFinishPiGaiActivity.this.handler.sendEmptyMessageDelayed(1, 1000L);
                }
            }
        }
    };

    public void startTimer() {
        // The first tick arrives after one second, when time becomes 1.
        this.handler.sendEmptyMessageDelayed(1, 1000L);
    }

    public void stopTimer() {
        // A null token removes every pending message and callback on this handler, which breaks
        // the tick chain.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void showTimeoutDialog() {
        // Reads its text from the stored response, so onTijiaoHistory must set that response
        // first.
        final QuestionRemindDialog timeoutDialog = new QuestionRemindDialog(this, "超时提醒", this.response.getMsg());
        timeoutDialog.setCancelable(false);
        timeoutDialog.show();
        timeoutDialog.setListener(new QuestionRemindDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                timeoutDialog.dismiss();
                QuestionTiJiaoHistoryFinishPiGaiActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once, without the exit confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning true marks Back as handled, so the default handling is skipped.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
