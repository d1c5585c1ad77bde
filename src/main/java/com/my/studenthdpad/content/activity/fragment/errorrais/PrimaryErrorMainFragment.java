/*
 * Shows a primary-school student's error-book summary: a wrong/total count, tallies of right and
 * wrong answers, a progress bar, and a list of knowledge points with their error counts. initViews
 * builds the list over the shared mData list. initData then creates the presenter and asks it for
 * the summary. The presenter reports back through the PrimaryErrBookCallback methods, and
 * onPrimaryErrBookMain refills mData and refreshes the adapter. A tap on the go-to-task view opens
 * ErrorBookActivity with the subject id saved in shared preferences.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ErrorBookActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.PrimaryErrBookMainBean;
import com.my.studenthdpad.content.mvp.contract.callbacks.IPrimaryErrBookPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PrimaryErrBookCallback;
import com.my.studenthdpad.content.presenter.PrimaryErrBookPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 小学生的错题本的主界面的fragment
 */

public class PrimaryErrorMainFragment extends BaseFragment implements PrimaryErrBookCallback {
    @BindView(R.id.tv_errortitle)
    TextView tvTitle;
    @BindView(R.id.tvnum_left)
    TextView tvLeft;
    @BindView(R.id.tvnum_right)
    TextView tvRight;
    @BindView(R.id.recyclerview_errorfragment)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_errmain)
    ProgressBar progressLayout;

    private IPrimaryErrBookPresenter presenter;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps working on the same list object.
     */
    private List<PrimaryErrBookMainBean.DataBean.KnowErrorDataBean> mData=new ArrayList<>();
    private CommonAdapter<PrimaryErrBookMainBean.DataBean.KnowErrorDataBean> adapter;




    @Override
    protected int getLayoutId() { return R.layout.fragment_errorrais_main; }


    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity,DividerItemDecoration.VERTICAL));
        // Each row shows chapter, knowledge point and error count. The count is appended to "" so
        // setText gets a String, not an int that TextView would read as a resource id.
        adapter = new CommonAdapter<PrimaryErrBookMainBean.DataBean.KnowErrorDataBean>(
                mActivity, R.layout.item_primaryerrbookmain, mData) {
            @Override
            protected void convert(ViewHolder holder, PrimaryErrBookMainBean.DataBean.KnowErrorDataBean data, int position) {
                ((TextView)holder.getView(R.id.tv_chapter_itemerrmain)).setText(data.getChapter());
                ((TextView)holder.getView(R.id.tv_know_itemerrmain)).setText(data.getKnows());
                ((TextView)holder.getView(R.id.tv_errnum_itemerrmain)).setText(data.getCount()+"");

            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter=new PrimaryErrBookPresenter(this);
        if (presenter != null) {
            // The request runs through the presenter, and its result comes back later through
            // onPrimaryErrBookMain.
            presenter.onMapResult(true, ApiParams.buildWrongDetail());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * A new dialog is created on each showLoading call, and hideLoading dismisses the one created
     * last.
     */
    LoadingDialog loadingDialog;


    @Override
    public void onFinish() {

    }

    public void onLoadFailure() {

    }

    @Override
    public void onPrimaryErrBookMain(PrimaryErrBookMainBean bean) {
        // A response with no data leaves everything on screen unchanged.
        if (bean.getData() == null) {
            return;
        }
        tvTitle.setText(bean.getData().getWrongcount() + "/" + bean.getData().getQuescount());
        tvLeft.setText(bean.getData().getRightanswer());
        tvRight.setText(bean.getData().getWronganswer());
        // Both counts arrive as strings and are parsed here. For example, quescount "20" and
        // wrongcount "5" give the title "5/20", 15 right, and progress 15 / 20 * 100 = 75. If both
        // are "0", 0f/0f is NaN and the int cast yields 0.
        int mTotalCount = Integer.parseInt(bean.getData().getQuescount());
        int mProgressCount = mTotalCount - Integer.parseInt(bean.getData().getWrongcount());
        float progress=(mProgressCount*1.0f /(mTotalCount*1.0f)*100);
        progressLayout.setProgress((int)progress);

        mData.clear();
        // A null knowledge list leaves the list empty after the clear above, so rows from an
        // earlier response do not linger.
        if(bean.getData().getKnowErrorData()!=null)  {
            mData.addAll(bean.getData().getKnowErrorData());
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @OnClick({R.id.text_gointask_errorrais_fragment})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.text_gointask_errorrais_fragment:
                // The preferences file is opened before the subject id is read. A subject id that
                // was never saved is passed on as the empty string.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                //跳转到对应任务
                String subid = (String) SharedPrefs.get("subjected_id", "");
                Intent intent = new Intent(getContext(),ErrorBookActivity.class);
                //跳转传递参数
                intent.putExtra("subjectedid",subid);
                startActivity(intent);
                break;
        }
    }
}
