/*
 * Shows two groups of figures, tongbu and gaokao, each with a count, score and rank, and opens the
 * detail screen for either group on click. initViews creates a BrushSubjectPresenter with this
 * fragment as its callback and starts a request with the student parameters. The result comes back
 * through onBrushSubject, which fills the six text views. onDestroy passes teardown to the
 * presenter, so initViews must have run before it.
 */
package com.my.studenthdpad.content.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.BrushDetailActivity;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.common.RequestParams;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.BrushSubjectBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BrushSubjectCallback;
import com.my.studenthdpad.content.mvp.contract.core.IBrushSubjectPresenter;
import com.my.studenthdpad.content.presenter.BrushSubjectPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;

public class BrushSubjectMainFragment extends BaseFragment implements BrushSubjectCallback {

    /**
     * Filled by the binding class. The first three views show tongbu values and the second three
     * show gaokao values, as onBrushSubject assigns them.
     */
    @BindView(R.id.tv_allnum_first_burshsubject_fragment)
    TextView tvFirstAllNum;

    @BindView(R.id.tv_truenum_first_burshsubject_fragment)
    TextView tvFirstTrueNum;

    @BindView(R.id.tv_classnum_first_burshsubject_fragment)
    TextView tvFirstClassNum;

    @BindView(R.id.tv_allnum_second_burshsubject_fragment)
    TextView tvSecondAllNum;

    @BindView(R.id.tv_truenum_second_burshsubject_fragment)
    TextView tvSecondTrueNum;

    @BindView(R.id.tv_classnum_second_burshsubject_fragment)
    TextView tvSecondClassNum;

    private int position;
    int currentPosition;
    private IBrushSubjectPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brushsubject_main;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        currentPosition = position;
        presenter = new BrushSubjectPresenter(this);

        // Positions 0 to 8 all make the same request, and any other position sends none.
        switch (currentPosition) {
            case 0:
                presenter.onMapResult(true, RequestParams.getStudentParams());
                break;
            case 1:
                presenter.onMapResult(true, RequestParams.getStudentParams());
                break;
            case 2:
                presenter.onMapResult(true, RequestParams.getStudentParams());
                break;
            case 3:
                presenter.onMapResult(true, RequestParams.getStudentParams());
                break;
            case 4:
                presenter.onMapResult(true, RequestParams.getStudentParams());
                break;
            case 5:
                presenter.onMapResult(true, RequestParams.getStudentParams());
                break;
            case 6:
                presenter.onMapResult(true, RequestParams.getStudentParams());
                break;
            case 7:
                presenter.onMapResult(true, RequestParams.getStudentParams());
                break;
            case 8:
                presenter.onMapResult(true, RequestParams.getStudentParams());
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.ll_tongbu_brushsubject_fragment, R.id.ll_gaokao_brushsubject_fragment})
    public void onClick(View v) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String subjectedId = (String) SharedPrefs.get("subjected_id", "");
        // Both rows open BrushDetailActivity; they differ only in the mytype extra, xbbs1 or
        // xbbs2.
        switch (v.getId()) {
            case R.id.ll_tongbu_brushsubject_fragment:
                Activity atyOne = getActivity();
                Intent intentTongbu = new Intent(atyOne, BrushDetailActivity.class);
                intentTongbu.putExtra("mytype", "xbbs1");
                atyOne.startActivity(intentTongbu);
                break;
            case R.id.ll_gaokao_brushsubject_fragment:
                Activity atyTwo = getActivity();
                Intent intentGaokao = new Intent(atyTwo, BrushDetailActivity.class);
                intentGaokao.putExtra("mytype", "xbbs2");
                atyTwo.startActivity(intentGaokao);
                break;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * The load and error hooks are empty, so only onBrushSubject changes the screen.
     */
    public void onLoadStart() {

    }

    public void onLoadEnd() {

    }

    @Override
    public void onFinish() {

    }

    public void onNetworkError() {

    }

    @Override
    public void onBrushSubject(BrushSubjectBean brushSubjectBean) {
        // Each value becomes a String through + "", so setText treats it as text rather than a
        // resource id. A null data, tongbu or gaokao object throws here.
        tvFirstAllNum.setText(brushSubjectBean.getData().getTongbu().getCount() + "");
        tvFirstTrueNum.setText(brushSubjectBean.getData().getTongbu().getScore() + "");
        tvFirstClassNum.setText(brushSubjectBean.getData().getTongbu().getRank() + "");
        tvSecondAllNum.setText(brushSubjectBean.getData().getGaokao().getCount() + "");
        tvSecondTrueNum.setText(brushSubjectBean.getData().getGaokao().getScore() + "");
        tvSecondClassNum.setText(brushSubjectBean.getData().getGaokao().getRank() + "");
    }

}
