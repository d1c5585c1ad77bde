/*
 * Shows the answer analysis for one knowledge point. initData reads sid, knowledgeId and power
 * from the Intent and asks AnswerAnalysisPresenterImpl for the data, which comes back through
 * onAnswerAnalysis. That callback fills the header, the danger rating and the video icon, then
 * builds one AnswerAnalysisFragment per list entry for the ViewPager. Each page calls nextPage,
 * which moves to the next page or, on the last page, closes the activity. The video icon opens
 * VideoClassDetailActivity with the video list kept from the response.
 */
package com.my.studenthdpad.content.activity.answeranalysis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.VideoClassDetailActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.AnswerAnalysisEntity;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AnswerAnalysisCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AnswerAnalysisPresenter;
import com.my.studenthdpad.content.widget.RatingBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerAnalysisActivity extends BaseActivity implements AnswerAnalysisCallback {
    @BindView(R.id.activity_answer_analysis_viewpager)
    ViewPager mViewPager;
    /**
     * Pages in pager order. The list is created on the first response and only appended to after
     * that, so a second response would add its pages after the existing ones.
     */
    private ArrayList<AnswerAnalysisFragment> fragments;
    @BindView(R.id.activity_answer_analysis_title)
    TextView tvTitle;
    @BindView(R.id.activity_answer_analysis_question)
    TextView tvQuestion;
    @BindView(R.id.activity_answer_analysis_danger)
    LinearLayout llDanger;
    @BindView(R.id.activity_answer_analysis_ratingbar)
    RatingBar mRatingBar;
    private List<AnswerAnalysisEntity.DataBean.VideoBean> videoList;
    private String knowledgeId;
    private String power;
    private String sid;
    @BindView(R.id.iv_right_icon)
    ImageView ivTitleRightIcon;
    AnswerAnalysisPresenter presenter;
    @BindView(R.id.tv_setTile)
    TextView tvStatusBarTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_analysis;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        sid = intent.getStringExtra("sid");
        knowledgeId = intent.getStringExtra("knowledgeId");
        power = intent.getStringExtra("power");

        // The presenter is built after the extras are read because loadData uses them at once to
        // build the request parameters.
        presenter = new AnswerAnalysisPresenterImpl(this, this);
        loadData();
    }

    @OnClick({R.id.ll_back, R.id.iv_right_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_right_icon:
                Intent i = new Intent(AnswerAnalysisActivity.this, VideoClassDetailActivity.class);
                // Intent extras need a Serializable, so the list from the response must be
                // Serializable at run time, or this cast throws ClassCastException.
                i.putExtra("videoList", (Serializable) videoList);
                i.putExtra("type", "ZN");
                startActivity(i);
                break;
            default:
                break;
        }
    }


    private void loadData() {

        presenter.onMap(ApiParams.buildGetUpQuestion(sid, knowledgeId, power));

    }


    @Override
    public void onAnswerAnalysis(AnswerAnalysisEntity entity) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        AnswerAnalysisEntity.DataBean dataBeans = entity.getData();
        videoList = dataBeans.getVideo();
        // append keeps whatever text the status-bar title already has and adds the response title
        // after it.
        tvStatusBarTitle.append(dataBeans.getTitle());
        tvTitle.setText("知识点：" + dataBeans.get_$Name25());
        tvQuestion.setText("问题：" + dataBeans.getWrong());
        llDanger.setVisibility(View.VISIBLE);
        // getDanger must be a plain decimal integer string; otherwise parseInt throws
        // NumberFormatException.
        mRatingBar.setSelectedNumber(Integer.parseInt(dataBeans.getDanger()));
        AnswerAnalysisFragment answerAnalysisFragment = null;
        // getVideo must not return null here. An empty list hides the video icon, and any entry
        // shows it.
        if (videoList.size() > 0) {
            ivTitleRightIcon.setVisibility(View.VISIBLE);
            ivTitleRightIcon.setImageResource(R.drawable.answer_analysis_video);
        } else {
            ivTitleRightIcon.setVisibility(View.GONE);
        }

        for (AnswerAnalysisEntity.DataBean.ListBean listBean : dataBeans.getList()) {
            // Every page gets the same three identifiers so it can send its own already-studied
            // request. The list entry itself goes in through setAnalysisItem, not through the
            // bundle.
            Bundle dataBundle = new Bundle();
            dataBundle.putString("knowledgeId", knowledgeId);
            dataBundle.putString("sid", sid);
            dataBundle.putString("power", power);
            answerAnalysisFragment = (AnswerAnalysisFragment) Fragment.instantiate(this,
                    AnswerAnalysisFragment.class.getName(), dataBundle);
            answerAnalysisFragment.setAnalysisItem(listBean);
            fragments.add(answerAnalysisFragment);
        }
        mViewPager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Called by a page's buttons. With 3 pages, item 0 moves to 1, and item 2, the last, finishes
     * the activity. With no pages, size - 1 is -1 and neither branch runs.
     */
    public void nextPage() {
        int currItem = mViewPager.getCurrentItem();
        if (currItem == (fragments.size() - 1)) {
            finish();
        } else if (currItem < fragments.size() - 1) {
            mViewPager.setCurrentItem(currItem + 1);
        }
    }

    /**
     * Serves the prebuilt fragments by position. FragmentPagerAdapter calls getItem only when the
     * FragmentManager has no fragment for that position yet.
     */
    private class FragmentsAdapter extends FragmentPagerAdapter {

        private List<AnswerAnalysisFragment> list;

        public FragmentsAdapter(FragmentManager fm, List<AnswerAnalysisFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Left empty, so the superclass never detaches a page that scrolls out of range; once a
         * page is created, it keeps its view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

    }
}
