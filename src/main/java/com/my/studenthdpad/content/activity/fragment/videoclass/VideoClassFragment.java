/*
 * Shows the video lessons for the subject id stored in SharedPrefs as a four-column grid and opens
 * VideoClassDetailActivity for a tapped item. initViews sets the title, hides the back control and
 * calls refresh, which starts a SubjectVideoPresenter request and attaches the adapter. The
 * presenter answers through onSubjectVideo, which copies the returned items into a SparseArray
 * keyed by position and hands it to the adapter.
 */
package com.my.studenthdpad.content.activity.fragment.videoclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.VideoClassDetailActivity;
import com.my.studenthdpad.content.adapter.VclasslistAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.entry.video.SubjectVideoBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SubjectVideoCallback;
import com.my.studenthdpad.content.presenter2.SubjectVideoPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.List;

public class VideoClassFragment extends BaseFragment implements VclasslistAdapter.OnItemClickListener, SubjectVideoCallback {

    @BindView(R.id.tv_setTile)
    TextView tvSettile;

    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @BindView(R.id.vclass_recyc)
    RecyclerView vclass_recyc;

    Intent intent;

    SubjectVideoPresenter presenter;

    VclasslistAdapter adapter;

    /**
     * Keys are list positions 0 to n-1 of the last response.
     */
    SparseArray<SubjectVideoBean.DataBean> videoClasses = new SparseArray<SubjectVideoBean.DataBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videoclass;
    }

    /**
     * Fragment工厂方法
     */
    public static VideoClassFragment newInstance() {
        // Arguments start as an empty Bundle.
        VideoClassFragment fragment = new VideoClassFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(View mRootView, Bundle savedInstanceState) {

        tvSettile.setText("微课堂");
        llBack.setVisibility(View.GONE);

        refresh();
    }

    public void refresh(){
        // Falls back to an empty subject id when nothing is stored, and the request is still sent.
        String subjected_id = (String) SharedPrefs.get("subjected_id", "");
        // A new presenter is made on every refresh, while the adapter below is kept once created,
        // so repeated calls reuse it.
        presenter = new SubjectVideoPresenter(this);
        presenter.onMapResult(true, ApiParams.buildVideoBooks(subjected_id));

        vclass_recyc.setLayoutManager(new GridLayoutManager(getActivity(),4));
        if (adapter == null) {
            adapter = new VclasslistAdapter(getContext());
        }
        vclass_recyc.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onFinish() {

    }

    public void showError() {

    }

    @Override
    public void onSubjectVideo(SubjectVideoBean bean) {
        videoClasses.clear();
        // Clearing first means a null bean, a ret other than 200 or empty data all leave the
        // adapter with an empty array.
        if (bean != null && bean.getRet() == 200) {
            List<SubjectVideoBean.DataBean> data = bean.getData();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    videoClasses.put(i,data.get(i));
                }
            }
        }
        adapter.setData(videoClasses);
    }

    @Override
    public void onItemClick(int position, String id) {
        // One Intent is reused across taps; putExtra overwrites the previous "id", so each launch
        // carries only the tapped item's id.
        if (intent == null) {
            intent = new Intent(getContext(), VideoClassDetailActivity.class);
        }
        intent.putExtra("id",id);
        startActivity(intent);
    }
}
