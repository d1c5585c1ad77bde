/*
 * Builds a PK match request from the learner's choices and opens the waiting screen once the
 * server accepts it. On start, initData reads the course id and list type from the intent and asks
 * trackPresenter for the chapter or exam-point list. It also wires the list, the select-all box
 * and the star bar into three shared fields: mData, selectedKnowledge and diff. The create
 * button's onClick checks those fields and the typed minutes, then hands the built parameters to
 * createPresenter. Answers come back through onPkCreateTrack, which refills the list, and
 * onPkStart, which moves on to PkWaitingStartActivity or shows the server's message.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.viewHolder.PkCreateTrackAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.PkCreateTrackBean;
import com.my.studenthdpad.content.entry.PkStartBean;
import com.my.studenthdpad.content.mvp.contract.interfaces.IPkCreateTrackPresenter;
import com.my.studenthdpad.content.mvp.contract.interfaces.IPkStartPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkCreateTrackCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkStartCallback;
import com.my.studenthdpad.content.presenter.PkCreateTrackPresenter;
import com.my.studenthdpad.content.presenter.PkStartPresenter;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.AmountView;
import com.my.studenthdpad.content.widget.RatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PkCreateTrackActivity extends BaseActivity implements PkCreateTrackCallback, PkStartCallback {
    /**
     * Sends the create-match request from onClick; its answer arrives in onPkStart.
     */
    private IPkStartPresenter createPresenter;
    /**
     * Loads the selectable list in initData; its answer arrives in onPkCreateTrack.
     */
    private IPkCreateTrackPresenter trackPresenter;

    private TextView tvTitle;
    private TextView chooseHint;
    private RecyclerView recyclerView;
    private PkCreateTrackAdapter trackAdapter;
    private String mtrackTime;
    /**
     * Taken from the "type" extra. Only "zhangjie" and "kaodian" start a list request; any other
     * value leaves source null and the list empty.
     */
    private String type;
    private String courseId;


    @BindView(R.id.amountview_pkcreatetrack_activity)
    AmountView amountView;

    @BindView(R.id.edit_pkcreatetrack_activity)
    EditText etTime;
    private String count;
    /**
     * The same list instance is handed to the adapter, so it is changed in place with clear and
     * addAll and never reassigned, or the adapter would keep showing the old list.
     */
    private List<PkCreateTrackBean.DataEntity.ListEntity> mData = new ArrayList<>();
    /**
     * Key and value are both the knowledge id, so the map works as a set whose values are later
     * joined into knowledgeIds. The adapter gets this same map.
     */
    private Map<String, String> selectedKnowledge = new HashMap<>();
    //星级选择
    @BindView(R.id.star_first_star)
    ImageView imgFirst;
    @BindView(R.id.star1_second_star)
    ImageView imgSecond1;
    @BindView(R.id.star2_second_star)
    ImageView imgSecond2;
    @BindView(R.id.star3_second_star)
    ImageView imgSecond3;
    @BindView(R.id.star1_third_star)
    ImageView imgThird1;
    @BindView(R.id.star2_third_star)
    ImageView imgThird2;
    @BindView(R.id.star3_third_star)
    ImageView imgThird3;
    @BindView(R.id.star4_third_star)
    ImageView imgThird4;
    @BindView(R.id.star5_third_star)
    ImageView imgThird5;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tv_star)
    TextView tvStar;
    /**
     * "0" means no difficulty chosen and makes onClick refuse to create, but initData sets "3"
     * before any click can happen.
     */
    private String diff = "0";
    /**
     * Built from the map values' toString with the brackets stripped, e.g. values 12 and 15 give
     * "[12, 15]" and then "12, 15". Order follows HashMap iteration, not the order of selection.
     */
    private String knowledgeIds;
    /**
     * "1" for the chapter list, "2" for the exam-point list; sent as the last create parameter.
     */
    private String source;
    @BindView(R.id.cb_pkcreatetrack_all)
    CheckBox cbPkcreatetrackAll;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk_create_track;
    }

    /**
     * Checks run in a fixed order: difficulty, at least one selected id, then the minutes. The
     * first failing check shows its own toast and no request is sent.
     */
    @OnClick(R.id.tv_createtask_create_activity)
    public void onClick(View v) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        final String subjecte_id = (String) SharedPrefs.get("subjected_id", "");

        switch (v.getId()) {


            case R.id.tv_createtask_create_activity:
                if (!"0".equals(diff)) {
                    if (!selectedKnowledge.isEmpty()) {
                        if (etTime != null) {
                            mtrackTime = etTime.getText().toString();
                            // Only text that passes isDigits reaches parseInt; anything else gets
                            // the choose-time toast.
                            if (StrUtils.isDigits(mtrackTime)) {
                                // Accepted range is 1 to 60 inclusive: "0" gets the choose-time
                                // toast, and "61" gets the keep-within-60-minutes toast.
                                if (Integer.parseInt(mtrackTime) >= 1) {
                                    if (Integer.parseInt(mtrackTime) <= 60) {
                                        if (!StrUtils.isNullOrEmpty(mtrackTime)) {
                                            int timeTrack = Integer.parseInt(mtrackTime);
                                            if (selectedKnowledge.values() != null) {
                                                knowledgeIds = selectedKnowledge.values().toString().replace("[", "").replace("]", "");
                                            }
                                            Log.e("PkCreateTrackActivity", "onClick: " + selectedKnowledge);

                                            // The question count is read as the amount view's
                                            // current text and passed on unchanged.
                                            count = amountView.getTextMsg();
                                            // On success the server's answer reaches onPkStart,
                                            // which leaves this screen.
                                            createPresenter.onMapResult(true, ApiParams.buildCreateMatch(courseId, knowledgeIds, diff, count, String.valueOf(timeTrack), source));
                                        }
                                    } else {
                                        ToastUtil.showToast(this, "请您控制PK时间在60分钟以内！");
                                    }
                                } else {
                                    ToastUtil.showToast(this, "请您选择试题时间");
                                }
                            } else {
                                ToastUtil.showToast(this, "请您选择试题时间");
                            }
                        } else {
                            ToastUtil.showToast(this, "请您选择试题时间");
                        }
                    } else {
                        ToastUtil.showToast(this, "请您选择知识点");
                    }
                } else {
                    ToastUtil.showToast(this, "请您选择难度");
                }
                break;
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        // Both presenters must exist before the list request below is sent.
        createPresenter = new PkStartPresenter(this);
        trackPresenter = new PkCreateTrackPresenter(this);
        tvTitle = (TextView) findViewById(R.id.tv_setTile);
        tvTitle.setText("创建PK赛");
        chooseHint = (TextView) findViewById(R.id.tv_choose_create_activity);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_pkcreate_track_activity);
        Intent it = getIntent();
        courseId = it.getStringExtra("cid");
        type = it.getStringExtra("type");
        // The intent type picks the hint label, the source code sent later, and which list request
        // is made.
        if ("zhangjie".equals(type)) {
            source = "1";
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            final String subjecte_id = (String) SharedPrefs.get("subjected_id", "");
            if (!StrUtils.isNullOrEmpty(subjecte_id)) {
                // Subject id "402" gets a different hint label; an empty id keeps the layout's own
                // text.
                switch (subjecte_id) {
                    case "402":
                        chooseHint.setText("选择课文");
                        break;
                    default:
                        chooseHint.setText("选择知识点");
                        break;
                }
            }
            trackPresenter.onMapResult(true, ApiParams.buildBookDetail(courseId));
        } else if ("kaodian".equals(type)) {
            source = "2";
            chooseHint.setText("选择考点");
            trackPresenter.onMapResult(true, ApiParams.buildPkKnowledge(courseId));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        cbPkcreatetrackAll.setChecked(false);
        // The adapter shares mData and selectedKnowledge, so selections made here and in the
        // adapter stay in one place.
        trackAdapter = new PkCreateTrackAdapter(this, mData, selectedKnowledge);
        recyclerView.setAdapter(trackAdapter);
        trackAdapter.setOnItemCheckedChangedListener(new PkCreateTrackAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, boolean is) {
                // Ignores positions outside the current list, which can happen if the list is
                // refilled while a row event is still pending.
                if (mData != null && mData.size() != 0 && position >= 0 && position < mData.size()) {

                    Log.d("PkCreateTrackActivity", "onItemChecked() called with: position = [" + position + "], is = [" + is + "]");
                    if (mData.get(position) != null) {
                        mData.get(position).setSelect(is);
                        {
                            // The contains check makes repeated checks or unchecks of the same row
                            // leave the map unchanged.
                            boolean contains = selectedKnowledge.containsKey(mData.get(position).getKnowledgeId());
                            if (is) {
                                if (!contains) {
                                    selectedKnowledge.put(mData.get(position).getKnowledgeId(), mData.get(position).getKnowledgeId());
                                }
                            } else {
                                if (contains) {
                                    selectedKnowledge.remove(mData.get(position).getKnowledgeId());
                                    Log.e("PkCreateTrackActivity", "onItemClick: qudiao");

                                }
                            }
                            return;
                        }
                    }

                }
            }
        });

        mtrackTime = etTime.getText().toString();
        cbPkcreatetrackAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("PkCreateTrackActivity", "onCheckedChanged() called with: buttonView = [" + "], isChecked = [" + isChecked + "]");
                // Checking select-all flags every row and adds every id. Unchecking clears all
                // flags and the whole map, including ids picked one by one. The adapter is then
                // redrawn so each row matches.
                if (isChecked) {
                    int size = mData.size();
                    for (int i = 0; i < size; i++) {
                        selectedKnowledge.put(mData.get(i).getKnowledgeId(), mData.get(i).getKnowledgeId());
                        mData.get(i).setSelect(true);
                    }
                } else {
                    for (PkCreateTrackBean.DataEntity.ListEntity entity : mData) {
                        entity.setSelect(false);
                    }
                    selectedKnowledge.clear();

                }
                if (trackAdapter != null) {
                    trackAdapter.notifyDataSetChanged();
                }

            }
        });

//星级选择

        ratingBar.setSelected(true);
        // Three stars are shown at start so the label and diff agree with the default difficulty.
        ratingBar.setSelectedNumber(3);
        tvStar.setText("中等");
        diff = "3";
        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {

            @Override
            public void onStarChanged(float selectedNumber, int type) {

                // Half stars round up to the next whole difficulty, e.g. 2.5 gives diff "3" with
                // the middle label. Five diff values share three labels. A value not listed, such
                // as 0, leaves diff and the label as they were.
                if (selectedNumber == 0.5 || selectedNumber == 1.0) {
                    tvStar.setText("简单");
                    diff = "1";
                } else if (selectedNumber == 1.5 || selectedNumber == 2.0) {
                    tvStar.setText("简单");
                    diff = "2";
                } else if (selectedNumber == 2.5 || selectedNumber == 3.0) {
                    tvStar.setText("中等");
                    diff = "3";
                } else if (selectedNumber == 3.5 || selectedNumber == 4.0) {
                    tvStar.setText("复杂");
                    diff = "4";
                } else if (selectedNumber == 4.5 || selectedNumber == 5.0) {
                    tvStar.setText("复杂");
                    diff = "5";
                }
                Log.e("PkCreateTrackActivity", "OnStarChanged() called with: selectedNumber = [" + selectedNumber + "], diff = [" + diff + "]");
            }

        });

    }

    @Override
    public void onPkStart(PkStartBean pkStart) {
        // A null answer is ignored without any message.
        if (pkStart == null) {
            return;
        }
        // On ret 200 the whole answer is passed on as "bean" with intype "create". finish()
        // removes this screen, so pressing back from the waiting screen does not return here.
        if (pkStart.getRet() == 200) {
            Intent intent = new Intent(this, PkWaitingStartActivity.class);
            intent.putExtra("intype", "create");
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", pkStart);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.showToast(this, "" + pkStart.getMsg());
        }

    }

    @Override
    public void onPkCreateTrack(PkCreateTrackBean pkCreatePk) {
        // The list content is replaced and redrawn. The chapter name from the same answer is
        // stored under "chaptername" in the user prefs file.
        mData.clear();
        mData.addAll(pkCreatePk.getData().getList());
        trackAdapter.notifyDataSetChanged();
        SharedPrefs.init(getActivity(), "HDPadUserSpCache");
        SharedPrefs.put("chaptername", pkCreatePk.getData().getKnowname());
    }
}
