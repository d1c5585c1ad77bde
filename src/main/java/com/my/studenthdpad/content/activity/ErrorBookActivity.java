/*
 * Shows a learner's wrong questions one per pager page, fetching them in numbered pages and
 * appending each batch to the pager as new fragments. initData wires up the pager listener, the
 * previous/next arrows and the loading controller, then asks for page 1 through the request
 * builder that the "mdisply" extra selects. onErrBookListEntities stores wrongCount, totalpage and
 * nextpage from each response, rebuilds the adapter and lands on the first new question. Reaching
 * the first or last question, by dragging or by an arrow, asks for another page derived from
 * nextpage, while the loading flag allows only one request at a time until a result callback
 * clears it. Confirming the dialog sends the current question to the recycle request, and on
 * success a FinishEvent removes that question and its fragment and lowers wrongCount.
 */
package com.my.studenthdpad.content.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.errorrais.ErrorBookNewFragment;
import com.my.studenthdpad.content.adapter.NoScrollViewPagerAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter.ErrBookListResultPresenter;
import com.my.studenthdpad.content.presenter.MineLearnPresenter;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.entry.MineLearnBean;
import com.my.studenthdpad.content.utils.DialogActions;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.ChildViewPager;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.widget.loadmore.PageLoadingController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the callback for the question-list presenter, the recycle presenter and the confirm
 * dialog, so all results come back into this one activity.
 */
public class ErrorBookActivity extends BaseActivity implements ViewCallbacks.ErrBookListResultCallback, ViewCallbacks.MineLearnCallback, DialogActions.ConfirmCallback {

    @BindView(R.id.viewpage_errorbook_activity)
    ChildViewPager mViewPager;
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.iv_backpage)
    ImageView iv_backpage;
    @BindView(R.id.iv_nextpage)
    ImageView iv_nextpage;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    @BindView(R.id.ll_title)
    ConstraintLayout ll_title;
    @BindView(R.id.nownum_forall_errbookactivity)
    TextView tvNowNum;

    /**
     * fragments and questions are parallel lists: the fragment at index i shows the question at
     * index i. onErrBookListEntities appends to both and onMessageEvent removes from both at the
     * same index, which keeps them aligned.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPagerAdapter pagerAdapter;
    /**
     * Index into questions of the page on screen; the counter text, the arrows and the recycle
     * request all read it.
     */
    private int currentPosition;
    private List<ErrBookListBean.DataEntities.DataEntity> questions = new ArrayList<>();
    private String mdisplay = "";
    private ViewCallbacks.ErrBookListLoader listPresenter;

    /**
     * Total number of wrong questions reported by the server, not the number loaded so far; it is
     * the denominator of the counter and the upper bound for the next arrow.
     */
    private int wrongCount;
    private MineLearnPresenter collectPresenter;

    /**
     * question_id of the first question ever loaded; the back arrow is hidden whenever the shown
     * question has this id.
     */
    private String id;

    private boolean destroyed = false;

    /**
     * Taken from the latest response; once nextpage is greater than totalpage, every page has been
     * loaded.
     */
    private int nextpage;
    private int totalpage;
    private String subjectedid;
    private boolean isLeft;
    private int scrollState;
    /**
     * Set when a drag starts on the first or last loaded page; the load it stands for runs only
     * when the pager later reports SCROLL_STATE_IDLE.
     */
    boolean pendingReload;

    /**
     * While true, loadPage drops its request; onErrBookListEntities, onErrBookList, onFinish and
     * onLoadFailed all clear it.
     */
    private boolean loading;
    private PageLoadingController refresher;
    /**
     * Makes only the first response with two or more questions set id.
     */
    private boolean firstLoad = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_book;
    }

    @Override
    protected void initData() {
        // Registration lets onMessageEvent receive FinishEvent on the main thread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        tvSetTile.setText("错题集");
        tvSetTile.setTextColor(getResources().getColor(R.color.white));
        back.setImageResource(R.drawable.back_white2);

        // The adapter starts on the empty lists; each response replaces it with a new adapter over
        // the grown lists.
        pagerAdapter = new NoScrollViewPagerAdapter(getSupportFragmentManager(), questions, fragments);
        mViewPager.setAdapter(pagerAdapter);
        iv_backpage.setVisibility(View.GONE);
        // questions is still empty at this point, so the next arrow always starts hidden.
        if (questions.size() == 0 || questions.size() == 1) {
            iv_nextpage.setVisibility(View.GONE);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e(TAG, "onPageScrolled() called with: position = [" + position + "], positionOffset = [" + positionOffset + "], positionOffsetPixels = [" + positionOffsetPixels + "]");
                currentPosition = position;//获取当前页的位置。
                tvNowNum.setText("当前题序：" + (currentPosition + 1) + "/" + wrongCount);
                // When there is at most one wrong question, both arrows are hidden while
                // scrolling.
                if (wrongCount <= 0 || wrongCount == 1) {
                    iv_backpage.setVisibility(View.GONE);
                    iv_nextpage.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageSelected() called with: position = [" + position + "]");

                currentPosition = position;
                // The bounds check guards against a position left over after onMessageEvent shrank
                // the list.
                if (currentPosition < questions.size()) {
                    iv_backpage.setVisibility(questions.get(currentPosition).getQuestion_id().equals(id) ? View.GONE : View.VISIBLE);
                }
                // The next arrow follows the position only after the last page has arrived; before
                // that it stays visible so that reaching the end can still trigger a load.
                if (nextpage > totalpage) {
                    iv_nextpage.setVisibility(currentPosition == questions.size() - 1 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                Log.e(TAG, "onPageScrollStateChanged() called with: state = [" + state + "-----" + currentPosition + "]");

                // 在首页或末页开始拖动时，记下待加载，滑动停止后再加载相邻页
                if (currentPosition == 0 || currentPosition == questions.size() - 1) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {//拖动状态
                        pendingReload = true;
                        return;
                    }
                }
                // The load recorded during the drag happens only now.
                if (pendingReload && state == ViewPager.SCROLL_STATE_IDLE) {
                    // With nextpage 0, nextpage - 2 is -2, which is neither 0 nor positive, so the
                    // request falls back to page 1.
                    if (currentPosition == 0 && nextpage == 0) {
                        Log.e(TAG, "onPageScrollStateChanged: " + (nextpage - 2));
                        if (nextpage - 2 == 0) {
                            pendingReload = false;
                            return;
                        }
                        isLeft = true;
                        loadPage(nextpage - 2 > 0 ? nextpage - 2 : 1);
                    } else {
                        isLeft = false;
                        // This branch is also taken at position 0 whenever nextpage is not 0;
                        // there, with more than one question loaded, it only shows the next arrow.
                        if (currentPosition == questions.size() - 1) {
                            if (nextpage > totalpage) {
                                iv_nextpage.setVisibility(View.GONE);
                            }
                            Log.e(TAG, "onPageScrollStateChanged: p = " + nextpage);
                            // If the item's count equals its numeric totalcount (for example 12 of
                            // "12"), the last question overall is shown and nothing is requested.
                            // This early return leaves pendingReload set.
                            if (StrUtils.isDigits(questions.get(currentPosition).getTotalcount())) {
                                int total = Integer.parseInt(questions.get(currentPosition).getTotalcount());
                                if (questions.get(currentPosition).getCount() == total) {
                                    return;
                                }
                            }
                            // Example: with totalpage 3 and nextpage 3, page 3 is requested; its
                            // response brings nextpage 4, which stops further requests.
                            if (nextpage <= totalpage) {
                                loadPage(nextpage);
                            }
                        } else {
                            iv_nextpage.setVisibility(View.VISIBLE);
                        }
                    }
                    pendingReload = false;
                }
            }
        });

        iv_backpage.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Log.e(TAG, "onClick: " + currentPosition);
                // Stops the index from going below 0 before the delayed step runs.
                if (currentPosition <= 0) {
                    return;
                }
                // 延迟100毫秒后切换到上一题
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //点击后需要实现的操作
                        currentPosition--;
                        mViewPager.setCurrentItem(currentPosition);
                        tvNowNum.setText("当前题序：" + (currentPosition + 1) + "/" + wrongCount);
                    }
                }, 100);

                // This runs at once, before the delayed step lowers currentPosition, so the
                // boundary check sees the position the click started from.
                checkPageBoundary();
            }
        });
        iv_nextpage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(android.view.View v) {
                // 延迟100毫秒后切换到下一题
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //点击后需要实现的操作
                        if (currentPosition > wrongCount - 2) {
                            return;
                        }
                        // With wrongCount 5, position 3 passes the check above (3 > 3 is false)
                        // and moves to 4, while position 4 returns, so the index never goes beyond
                        // wrongCount - 1.
                        currentPosition = currentPosition + 1;
                        mViewPager.setCurrentItem(currentPosition);
                        tvNowNum.setText("当前题序：" + (currentPosition + 1) + "/" + wrongCount);
                    }
                }, 100);
                // As with the back arrow, this checks the position from before the delayed step,
                // so a click on the last loaded question asks for the next page.
                checkPageBoundary();

            }
        });

        // The controller's retry re-requests the page loaded most recently, through refreshPage.
        refresher = new PageLoadingController(this, mViewPager) {
            @Override
            public void onRetry() {
                refreshPage(0);
            }
        };
        listPresenter = new ErrBookListResultPresenter(this);
        Intent intent = getIntent();

        // The extra key is spelled "mdisply"; its value picks the request builder in loadPage and
        // refreshPage, and subjectedid is passed to every builder.
        mdisplay = intent.getStringExtra("mdisply");
        subjectedid = intent.getStringExtra("subjectedid");
        loadPage(1);
    }

    /**
     * Applies the same edge rules as the idle branch of the page listener, but without the
     * nextpage == 0 test and without arrow updates. At position 0 with nextpage 3 it requests page
     * 1 (3 - 2); with nextpage 2 it returns, because 2 - 2 is 0.
     */
    private void checkPageBoundary() {
        if (currentPosition == 0) {
            if (nextpage - 2 == 0) {
                pendingReload = false;
                return;
            }
            isLeft = true;
            loadPage(nextpage - 2 > 0 ? nextpage - 2 : 1);
        } else {
            isLeft = false;
            if (currentPosition == questions.size() - 1) {
                if (StrUtils.isDigits(questions.get(currentPosition).getTotalcount())) {
                    int total = Integer.parseInt(questions.get(currentPosition).getTotalcount());
                    if (questions.get(currentPosition).getCount() == total) {
                        return;
                    }
                }
                if (nextpage <= totalpage) {
                    loadPage(nextpage);
                }
            }
        }
    }

    /**
     * Calls made while a request is in flight are dropped, not queued. A null or unmatched
     * mdisplay falls through to buildWrongQuestions, because each comparison calls equals on the
     * literal.
     */
    private void loadPage(int i) {
        if (!loading) {
            loading = true;
            if (listPresenter == null)
                listPresenter = new ErrBookListResultPresenter(this);
            // 根据传入的参数返回不用的页面
            if ("xueqi".equals(mdisplay)) {
                listPresenter.onMapResult(true, ApiParams.buildQuesByTerm(subjectedid, i));
            } else if ("zhangjie".equals(mdisplay)) {
                listPresenter.onMapResult(true, ApiParams.buildQuesByChapter(subjectedid, i));
            } else if ("renwu".equals(mdisplay)) {
                listPresenter.onMapResult(true, ApiParams.buildQuesByTask(subjectedid, i));
            } else {
                listPresenter.onMapResult(true, ApiParams.buildWrongQuestions(subjectedid, i));
            }
        }
    }

    /**
     * Requests page nextpage - 1, or page 1 when that is not positive, whatever i is; for example
     * nextpage 3 gives page 2. It neither checks nor sets loading.
     */
    public void refreshPage(int i) {
        Log.e(TAG, "nowRefresh() mDisply：" + mdisplay + "----" + subjectedid + "    " + i);
        if (listPresenter == null)
            listPresenter = new ErrBookListResultPresenter(this);
        // 根据传入的参数返回不用的页面
        if ("xueqi".equals(mdisplay)) {
            listPresenter.onMapResult(true, ApiParams.buildQuesByTerm(subjectedid, nextpage - 1 > 0 ? nextpage - 1 : 1));
        } else if ("zhangjie".equals(mdisplay)) {
            listPresenter.onMapResult(true, ApiParams.buildQuesByChapter(subjectedid, nextpage - 1 > 0 ? nextpage - 1 : 1));
        } else if ("renwu".equals(mdisplay)) {
            listPresenter.onMapResult(true, ApiParams.buildQuesByTask(subjectedid, nextpage - 1 > 0 ? nextpage - 1 : 1));
        } else {
            listPresenter.onMapResult(true, ApiParams.buildWrongQuestions(subjectedid, nextpage - 1 > 0 ? nextpage - 1 : 1));
        }
    }

    @OnClick({R.id.iv_back, R.id.image_garbage_errrorbook_activity, R.id.image_showmsg_errrorbook_activity, R.id.ll_checktitle_errorbook_fragment})
    public void onClick(android.view.View view) {
        // The subject id for the recycle bin comes from shared preferences, not from the
        // subjectedid intent extra that the list requests use.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String subjectedId = (String) SharedPrefs.get("subjected_id", "");
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.image_showmsg_errrorbook_activity:
                Intent intent2 = new Intent(this, ErrorRecycleBinActivity.class);
                intent2.putExtra("subjectedid", subjectedId);
                startActivity(intent2);
                break;
            case R.id.image_garbage_errrorbook_activity:
                // 错题集转换类型界面
                launchActivity(mContext, ChangeDisplayActivity.class);
                // Finishing right after the launch leaves the display chooser in place of this
                // screen.
                finish();
                break;
            // The dialog is shown only when there is a question to move; its confirm button leads
            // to onConfirm.
            case R.id.ll_checktitle_errorbook_fragment:
                // On confirm, the dialog calls onConfirm on this activity.
                if (questions != null && questions.size() > 0)
                    DialogManager.getInstance().showMessageDialog(this, "如果你已经学会此题，点击确定，可将本题移入回收站中", ErrorBookActivity.this);
                else
                    ToastUtil.showToast(ErrorBookActivity.this, "当前该学科暂无错题");
        }
    }

    private void launchActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    @Override
    public void onFinish() {
        // Clears the in-flight flag so the next boundary check can request again.
        loading = false;
        if (refresher != null)
            refresher.refreshVisibility();
    }

    @Override
    public void onLoadFailed() {
        // A failed request ends without onFinish, so the next page may be asked for again.
        loading = false;
    }

    @Override
    public void onMineLearn(MineLearnBean mineLearnBean) {
        // Status 1 posts a FinishEvent of type "only" with the question id, which this activity's
        // own onMessageEvent handles by removing that question. Statuses other than 1 and 2 show
        // nothing.
        if (mineLearnBean.getData().getStatus() == 1) {
            ToastUtil.showToast(getActivity(), "数据处理成功！");
            EventBus.getDefault().post(new FinishEvent(0, mineLearnBean.getData().getQuestion_id(), "only"));
        } else if (mineLearnBean.getData().getStatus() == 2) {
            ToastUtil.showToast(getActivity(), "数据处理失败！");
        }
    }

    @Override
    public void onErrBookListEntities(ErrBookListBean.DataEntities dataEntities) {
        // loading is cleared and the counters are stored before the null-list check, so an empty
        // response still updates the page bounds and allows a later request.
        loading = false;
        wrongCount = dataEntities.getWrongcount();
        totalpage = dataEntities.getTotalpage();
        nextpage = dataEntities.getNextpage();

        if (dataEntities.getList() == null) {
            return;
        }
        if (pagerAdapter != null) {
            questions.addAll(dataEntities.getList());
            int size = dataEntities.getList().size();
            for (int i = 0; i < size; i++) {
                fragments.add(new ErrorBookNewFragment(dataEntities.getList().get(i)));
            }

            // The adapter is replaced instead of being notified; setAdapter moves the pager back
            // to the start, so setCurrentItem has to follow.
            pagerAdapter = new NoScrollViewPagerAdapter(getSupportFragmentManager(), questions, fragments);
            mViewPager.setAdapter(pagerAdapter);
            // Index of the first question in this batch: with 10 loaded earlier and 10 new, 20 -
            // 10 = 10, the eleventh question. On the first load it is 0.
            currentPosition = questions.size() - dataEntities.getList().size();
            mViewPager.setCurrentItem(currentPosition);
            if (wrongCount == 0) {
                tvNowNum.setVisibility(View.GONE);
            } else {
                tvNowNum.setVisibility(View.VISIBLE);
                tvNowNum.setText("当前题序：" + (currentPosition + 1) + "/" + wrongCount);
            }
        }
        if (questions.size() == 0 || questions.size() == 1) {
            iv_backpage.setVisibility(View.GONE);
            iv_nextpage.setVisibility(View.GONE);
        } else {
            if (firstLoad) {
                id = questions.get(0).getQuestion_id();
                firstLoad = false;
            }
            // The back arrow shows unless the current question is the first question ever loaded.
            iv_backpage.setVisibility(!questions.get(currentPosition).getQuestion_id().equals(id) ? View.VISIBLE : View.GONE);
            iv_nextpage.setVisibility(View.VISIBLE);
        }

        if (refresher != null)
            refresher.refreshVisibility();
    }

    @Override
    public void onErrBookList(ErrBookListBean errBookListBean) {
        // Clears the questions and the adapter's fragments. refresher is assigned in initData
        // before the first loadPage, so it is set by the time any response arrives.
        loading = false;
        if (pagerAdapter != null) {
            questions.clear();
            pagerAdapter.clearFragments();
        }
        refresher.refreshVisibility();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent postInitEvent) {
        // Only "only" events remove a single question; other types are ignored here.
        if ("only".equals(postInitEvent.getType())) {
            try {
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).getQuestion_id().equals(postInitEvent.getQuesId())) {
                        questions.remove(i);
                        fragments.remove(i);
                        // currentPosition is kept, so the pager stays at the same index, which now
                        // holds the following question. Example: removing the question at index 2
                        // of 5 shows the former fourth question, with the counter reading "3/4".
                        pagerAdapter = new NoScrollViewPagerAdapter(getSupportFragmentManager(), questions, fragments);
                        mViewPager.setAdapter(pagerAdapter);
                        mViewPager.setCurrentItem(currentPosition);
                        wrongCount -= 1;
                        if (wrongCount == 0) {
                            if (refresher != null)
                                refresher.refreshVisibility();
                            tvNowNum.setVisibility(View.INVISIBLE);
                            iv_backpage.setVisibility(android.view.View.GONE);
                            iv_nextpage.setVisibility(View.GONE);
                        } else {
                            tvNowNum.setText("当前题序：" + (currentPosition + 1) + "/" + wrongCount);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("ddss", "-----" + e.getMessage());
            }

        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in initData. removeAllStickyEvents clears
        // sticky events from the default bus for every subscriber, not only for this activity.
        super.onDestroy();
        destroyed = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfirm() {
        //当确认时执行对话框回调

        if (collectPresenter == null) {
            collectPresenter = new MineLearnPresenter(this);
        }

        // The bounds check keeps a stale currentPosition from indexing past the end after
        // questions were removed.
        if (questions != null && questions.size() > currentPosition) {
            ErrBookListBean.DataEntities.DataEntity entity = questions.get(currentPosition);
            collectPresenter.onMapResult(true, ApiParams.addRecycle(entity.getQuestion_id(), entity.getSid()));
        }
    }

    @Override
    public void onCancel() {
        //当取消时执行对话框回调

    }
}
