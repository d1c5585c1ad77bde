/*
 * Hosts the PK contest screen: a title bar, a record link, a join-room button and a ViewPager of
 * PkChapterFragment tabs. initData wires the buttons and builds the pager. setupViewPager reads
 * the saved subject id and builds a single "zhangjie" tab for ids 302, 303 or 307, and "zhangjie"
 * plus "kaodian" tabs otherwise. Joining goes from showDialog, which passes this fragment as
 * listener, to onTrackInput, then through PkStartPresenter to onPkStart. onPkStart opens the
 * waiting screen on ret 200 or toasts the message, then closes the dialog.
 */
package com.my.studenthdpad.content.activity.fragment.pk;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.dialog.EditTrackDialog;
import com.my.studenthdpad.content.activity.PkRecordActivity;
import com.my.studenthdpad.content.activity.PkWaitingStartActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.GlideRequestOptions;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.presenter.PkStartPresenter;
import com.my.studenthdpad.content.entry.PkStartBean;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.ImageLoader;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkStartCallback;
import com.my.studenthdpad.content.config.application.ApplicationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：pk赛
 */
public class PkFragment extends BaseFragment implements EditTrackDialog.TrackInputListener, PkStartCallback {
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_setTile)
    TextView tvTitle;
    @BindView(R.id.tv_record)
    TextView tv_record;
    @BindView(R.id.table)
    TabLayout table;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.iv_joinRoom)
    ImageView ivJoinRoom;
    /**
     * Page fragments in tab order; both adapters read getItem and getCount from it.
     */
    private List<Fragment> list;
    private FragmentPagerAdapter pagerAdapter;
    private PkChapterFragment chapterFragment;
    /**
     * Assigned only on the two-tab path of setupViewPager.
     */
    private PkChapterFragment examFragment;
    private PkStartPresenter presenter;
    private GlideRequestOptions joinIcon = GlideRequestOptions.placeholderOf(R.drawable.iv_icn_car);

    /**
     * Stores the title and position under the keys "title" and "position".
     */
    public static PkFragment newInstance(String title, int position) {
        PkFragment fragment = new PkFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pk;
    }

    /**
     * All view setup happens here, not in initViews, using the bound fields. Both click handlers
     * do nothing unless AppConfig.isVipUser is set.
     */
    @Override
    public void initData(Bundle arguments) {
        llBack.setVisibility(View.INVISIBLE);
        llRight.setVisibility(View.INVISIBLE);
        llRecord.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);
        ImageLoader.loadResource(mActivity,R.drawable.iv_icn_car,ivJoinRoom);
        ivJoinRoom.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (AppConfig.isVipUser) {
                    showDialog();
                }
            }
        });

        llRecord.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (AppConfig.isVipUser) {
                    startActivity(new Intent(mActivity, PkRecordActivity.class));
                }
            }
        });

        tvTitle.setText("PK赛");
        setupViewPager();
    }

    @Override
    public void initViews(View view, Bundle bundle) {
    }

    /**
     * The prefs file is initialised before each read, using the same file name as the chapter
     * fragment. Each call builds new page fragments and a new adapter on the child fragment
     * manager.
     */
    private void setupViewPager() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String stagecd = (String) SharedPrefs.get("stagecd", "2");
        String subjectId = (String) SharedPrefs.get("subjected_id", "");
        if ("302".equals(subjectId) || "303".equals(subjectId) || "307".equals(subjectId)) {
            list = new ArrayList<>();
            chapterFragment = PkChapterFragment.newInstance("zhangjie");
            list.add(chapterFragment);
            pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

                // One title for the one page, so getPageTitle stays in range.
                private String[] pageTitles = new String[]{"章节PK赛",};

                @Override
                public Fragment getItem(int position) {
                    return list.get(position);
                }

                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return pageTitles[position];
                }
            };
            vp.setAdapter(pagerAdapter);
            // Tabs are generated from the adapter's page titles.
            table.setupWithViewPager(vp);

        } else {
            list = new ArrayList<>();
            chapterFragment = PkChapterFragment.newInstance("zhangjie");
            examFragment = PkChapterFragment.newInstance("kaodian");
            list.add(chapterFragment);
            list.add(examFragment);
            pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

                // Titles follow the list order: index 0 is the chapter tab and index 1 is the
                // knowledge-point tab.
                private String[] pageTitles = new String[]{"章节PK赛", "考点PK赛"};

                @Override
                public Fragment getItem(int position) {
                    return list.get(position);
                }

                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return pageTitles[position];
                }
            };
            vp.setAdapter(pagerAdapter);
            table.setupWithViewPager(vp);
        }

    }

    /**
     * Rebuilds the pager, then calls loadData on chapterFragment and, when examFragment has been
     * set, on that too.
     */
    public void refreshData() {
        setupViewPager();
        if (examFragment != null) {
            chapterFragment.loadData();
            examFragment.loadData();
        } else {
            chapterFragment.loadData();
        }

    }

    /**
     * The loading and finish callbacks are empty; this screen shows no progress for the join
     * request.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onLoadFailed() {

    }




    /**
     * 输入邀请码加入房间的回调
     */
    @Override
    public void onTrackInput(String track) {
        // A new presenter is made for each entered track, and its request is built from that text.
        presenter = new PkStartPresenter(this);
        presenter.onMapResult(true, ApiParams.addPkMatch(track));
    }

    /**
     * 接收pk赛返回结果
     */
    @Override
    public void onPkStart(PkStartBean pkStartBean) {
        // A null result returns early, so the choice dialog stays open.
        if (pkStartBean == null) return;
        if (pkStartBean.getRet() == 200) {
            // The waiting screen receives "other" under "intype" and the whole serialized result
            // under "bean".
            Intent intent = new Intent(getActivity(), PkWaitingStartActivity.class);
            intent.putExtra("intype", "other");
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", pkStartBean);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else {
            if (pkStartBean != null) {
                // Appending an empty string shows a null message as the text "null" rather than
                // failing.
                ToastUtil.showToast(mActivity, pkStartBean.getMsg() + "");
            }
        }
        // Runs after both success and failure, so the dialog closes either way.
        DialogManager.getInstance().dismissChoiceDialog();
    }

    private void showDialog() {
        DialogManager.getInstance().showChoiceDialog(mActivity, this);
    }


}
