/*
 * Shows the questions in the wrong-answer recycle bin one per page in a ViewPager, and lets the
 * user delete a question or put it back into the error book. Data arrives through
 * onErrBookListEntities, which appends to dataList, builds a matching fragment for each new item
 * and then rebuilds the pager adapter. currentPosition, nextpage, totalpage and wrongCount are
 * shared by the page listener, the arrow buttons and checkPageEdge. A confirmed dialog sends a
 * delete or recover request, and a successful reply is posted as a FinishEvent that onMessageEvent
 * receives to drop the question from both lists.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.errorrais.ErrorRecycleBinFragment;
import com.my.studenthdpad.content.adapter.ErrorBookViewPagerAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.entry.MineLearnBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter.ErrBookListPresenter;
import com.my.studenthdpad.content.presenter.MineLearnPresenter;
import com.my.studenthdpad.content.utils.DialogActions;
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

public class ErrorRecycleBinActivity extends BaseActivity implements ViewCallbacks.ErrBookListCallback,ViewCallbacks.MineLearnCallback, DialogActions.ConfirmCallback {
    @BindView(R.id.mViewPager)
    ChildViewPager mViewPager;
    @BindView(R.id.tv_now_posi)
    TextView tvNowPosi;
    @BindView(R.id.tv_all_num)
    TextView tvAllNum;
    @BindView(R.id.iv_nextpage)
    Button iv_nextpage;
    @BindView(R.id.iv_backpage)
    Button iv_backpage;
    @BindView(R.id.ll_title)
    ConstraintLayout ll_title;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    @BindView(R.id.iv_back)
    ImageView back;

    /**
     * Question id of the first loaded item, captured once on the first response that holds two or
     * more items; whenever the item on screen has this id the back arrow is hidden.
     */
    private String id;
    /**
     * Kept index for index with dataList: fragment i shows dataList item i, so every add or remove
     * must touch both lists at the same index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<ErrBookListBean.DataEntities.DataEntity> dataList =new ArrayList<>();
    private ErrorBookViewPagerAdapter pagerAdapter;
    /**
     * Index into dataList of the item on screen; labels show it one-based, so index 4 displays
     * "5/".
     */
    private int currentPosition;
    private int totalpage;
    /**
     * Copied from the latest list response; the code treats nextpage greater than totalpage as no
     * further page to request.
     */
    private int nextpage;
    private String displayMode = "";
    private String subjectId;
    private ViewCallbacks.MineLearnRequest deletePresenter;
    /**
     * Set when a drag starts on the first or last item so that the settle to idle runs the edge
     * handling.
     */
    boolean scrollPending;
    private int scrollState;
    /**
     * Either "delete" or "add". It is chosen when the confirm dialog opens and cleared by
     * onConfirm.
     */
    private String pendingAction;
    private boolean isLeft;
    private boolean reloaded = false;
    private boolean firstLoad = true;
    /**
     * Server total of recycled questions, lowered by one per removed question; it drives the
     * "n/total" label and the empty checks, and can exceed dataList.size() while pages remain
     * unloaded.
     */
    private int wrongCount;
    private PageLoadingController loadingHelper;
    private boolean jumpedToNext;
    ViewCallbacks.ErrBookListRequest recordPresenter;


    @Override
    protected void initData() {
        // Registered before any request goes out, so FinishEvent posts, including the one from
        // onMineLearn, reach onMessageEvent.
        EventBus.getDefault().register(this);
        tvSetTile.setText("错题回收站");
        // The adapter gets dataList and fragments themselves; later updates change these lists and
        // then build a fresh adapter over them.
        pagerAdapter = new ErrorBookViewPagerAdapter(getSupportFragmentManager(), dataList,fragments);
        tvSetTile.setTextColor(getResources().getColor(R.color.white));
        back.setImageResource(R.drawable.back_white2);
        mViewPager.setAdapter(pagerAdapter);
        iv_backpage.setVisibility(View.INVISIBLE);
        // With no items loaded yet the next arrow starts hidden; onErrBookListEntities sets it
        // again once data arrives.
        if (dataList.size() == 0 || dataList.size() == 1){
            iv_nextpage.setVisibility(View.INVISIBLE);
        }
        subjectId = getIntent().getStringExtra("subjectedid");
        recordPresenter = new ErrBookListPresenter(this);
        // The reply comes back through onErrBookListEntities.
        recordPresenter.onMapResult(true, ApiParams.buildRecycleList());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e(TAG, "onPageScrolled() called with: position = [" + position + "], positionOffset = [" + positionOffset + "], positionOffsetPixels = [" + positionOffsetPixels + "]");
                // Called repeatedly during a swipe with the leftmost visible page, so the label
                // follows the drag, e.g. position 2 shows "3/".
                currentPosition = position;
                tvNowPosi.setText(currentPosition + 1 + "/");
                tvAllNum.setText(wrongCount + "");
            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageSelected() called with: position = [" + position + "]");
                currentPosition = position;
                if (currentPosition < dataList.size()){
                    // Back arrow hidden when the selected item is the first captured question,
                    // shown otherwise.
                    iv_backpage.setVisibility(dataList.get(currentPosition).getQuestion_id().equals(id) ?
                            View.INVISIBLE : View.VISIBLE);
                }
                // Only when no further page is left does reaching the last item hide the next
                // arrow; otherwise the visibility set earlier stays.
                if (nextpage > totalpage){
                    iv_nextpage.setVisibility((currentPosition == dataList.size() -1) ? View.INVISIBLE : View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                Log.e(TAG, "onPageScrollStateChanged() called with: state = [" + state + "-----" + currentPosition + "]");
                // Dragging at the first or last page: handle the edge once the pager settles
                if ((currentPosition == 0 || currentPosition == (dataList.size() - 1)) && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrollPending = true;
                    return;
                }
                // On settling after an edge drag: at position 0 with nextpage 0, 0 - 2 is not
                // positive, so page 1 is requested; at the last item nextpage is requested unless
                // that item's count already equals its numeric totalcount or nextpage exceeds
                // totalpage.
                if (scrollPending && state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentPosition == 0 && nextpage == 0){
                        Log.e(TAG, "onPageScrollStateChanged: "+(nextpage - 2) );
                        if(nextpage-2 == 0){
                            scrollPending = false;
                            return;
                        }
                        isLeft = true;
                        loadPage(nextpage - 2 > 0 ? nextpage - 2 : 1);
                    }else {
                        isLeft = false;
                        if (currentPosition == dataList.size() - 1) {
                            if (nextpage > totalpage){
                                iv_nextpage.setVisibility(View.INVISIBLE);
                            }
                            Log.e(TAG, "onPageScrollStateChanged: p" + " = " + nextpage);
                            // totalcount is a string and is parsed only when it is all digits, so
                            // a non-numeric value skips this early return; the early return also
                            // leaves scrollPending set.
                            if (StrUtils.isDigits(dataList.get(currentPosition).getTotalcount())){
                                int integer = Integer.parseInt(dataList.get(currentPosition).getTotalcount());
                                if (dataList.get(currentPosition).getCount() == integer){
                                    return;
                                }
                            }
                            if (nextpage <= totalpage){
                                loadPage(nextpage);
                            }

                        }else {
                            // At any other position, including 0 when nextpage is not 0, the next
                            // arrow is shown again.
                            iv_nextpage.setVisibility(View.VISIBLE);
                        }
                    }
                    scrollPending = false;
                }
            }
        });

        iv_backpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: " + currentPosition);
                // Already at the first item, so there is nothing to step back to.
                if (currentPosition <= 0) {
                    return;
                }
                // The step happens 100 ms later on the main thread, while checkPageEdge below runs
                // at once with the old position; leaving index 1 checks the edges for 1, not 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPosition = --currentPosition;
                        mViewPager.setCurrentItem(currentPosition);
                        tvNowPosi.setText(currentPosition + 1 + "/");
                        tvAllNum.setText(wrongCount + "");
                    }
                }, 100);
                checkPageEdge();
            }
        });

        iv_nextpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against passing the server total; the delayed step also checks
                // dataList.size(), since only loaded items can be shown, e.g. 20 wrong answers
                // with 10 loaded stops at index 9.
                if (currentPosition > wrongCount - 1) {
                    return;
                }
                Log.e(TAG, "onClick: " + currentPosition);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentPosition + 1 >= dataList.size()) {
                            return;
                        }
                        currentPosition = (currentPosition + 1);
                        mViewPager.setCurrentItem(currentPosition);
                        tvNowPosi.setText(currentPosition + 1 + "/");
                        tvAllNum.setText(wrongCount + "");
                    }
                }, 100);
                checkPageEdge();
            }
        });

        // Retry from the loading view sends the recycle-list request again through reloadRecords.
        loadingHelper = new PageLoadingController(this, mViewPager) {
            @Override
            public void onRetry() {
                reloadRecords();
            }
        };
        loadPage(1);
    }

    // Loads the neighbouring page when the current position is at either end of the list
    private void checkPageEdge() {
        // At position 0, nextpage 2 means nothing is requested; nextpage 4 asks for page 2, and
        // nextpage 1 or less falls back to page 1.
        if (currentPosition == 0) {
            if (nextpage - 2 == 0) {
                scrollPending = false;
                return;
            }
            isLeft = true;
            loadPage(nextpage - 2 > 0 ? nextpage - 2 : 1);
        } else {
            isLeft = false;
            // At the last item the same rule as the scroll handler applies: no request once the
            // item's count matches its numeric totalcount, or when nextpage exceeds totalpage.
            if (currentPosition == dataList.size() - 1) {
                if (StrUtils.isDigits(dataList.get(currentPosition).getTotalcount())) {
                    int integer = Integer.parseInt(dataList.get(currentPosition).getTotalcount());
                    if (dataList.get(currentPosition).getCount() == integer) {
                        return;
                    }
                }
                if (nextpage <= totalpage) {
                    loadPage(nextpage);
                }
            }
        }
    }
    public void reloadRecords() {
        // Builds a new presenter for each retry and sends the same recycle-list request that
        // initData sends.
        recordPresenter = new ErrBookListPresenter(this);
        recordPresenter.onMapResult(true, ApiParams.buildRecycleList());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_recycle_bin;
    }


    @OnClick({R.id.iv_back, R.id.image_garbage_errrorbook_activity, R.id.image_showmsg_errrorbook_activity})
    public void onClick(View view) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String subjected_id = (String) SharedPrefs.get("subjected_id", "");
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.image_garbage_errrorbook_activity:
                // Both dialogs act on the current question; with a zero total only a toast appears
                // and pendingAction keeps its previous value.
                if (wrongCount == 0) {
                    showToast("当前没有试题！");
                    return;
                }
                DialogManager.getInstance().showMessageDialog(this, "删除后本题将不在错题集中显示", this);
                // Set after the dialog is shown. The confirm arrives later and reaches
                // onConfirm, which reads this value.
                pendingAction = "delete";
                break;
            case R.id.image_showmsg_errrorbook_activity:
                if (wrongCount == 0) {
                    showToast("当前没有试题！");
                    return;
                }
                // The same confirm callback serves both dialogs; "add" routes it to the recover
                // request in onConfirm.
                DialogManager.getInstance().showMessageDialog(this, "加入错题集后，此题直接计入为错题，而不再是已经解决的错题", this);
                pendingAction = "add";
                break;
        }
    }


    @Override
    public void onFinish() {
        // Refreshes the loading controller's visibility once a request has finished; skipped while
        // the controller is still null.
        if (loadingHelper != null){
            loadingHelper.refreshVisibility();
        }
    }



    @Override
    public void onMineLearn(MineLearnBean session) {
        // Status 1 posts a "recycle" FinishEvent with the handled question id, which this
        // activity's own onMessageEvent uses to drop the question; status 2 shows only a failure
        // toast, and other statuses do nothing.
        if (session.getData().getStatus() == 1) {
            ToastUtil.showToast(this, "数据处理成功！");
            EventBus.getDefault().post(new FinishEvent(0, session.getData().getQuestion_id(), "recycle"));
        } else if (session.getData().getStatus() == 2) {
            ToastUtil.showToast(this, "数据处理失败！");
        }
    }


    @Override
    public void onErrBookListEntities(ErrBookListBean.DataEntities dataEntities) {
        // The counters are replaced by each response before its items are appended.
        this.wrongCount = dataEntities.getWrongcount();
        this.totalpage = dataEntities.getTotalpage();
        this.nextpage = dataEntities.getNextpage();
        if (dataList != null) {
            if (pagerAdapter != null) {
                dataList.addAll(dataEntities.getList());
                int size = dataList.size();
                // Fragments are made only for the new tail: 10 items held and 5 received give size
                // 15 and fragments for indices 10 to 14.
                for (int i = size - dataEntities.getList().size(); i < size; i++) {
                    fragments.add(new ErrorRecycleBinFragment(dataList.get(i)));
                }
                // A fresh adapter over the same lists is set so that the pager picks up the added
                // fragments.
                pagerAdapter = new ErrorBookViewPagerAdapter(getSupportFragmentManager(), dataList, fragments);
                mViewPager.setAdapter(pagerAdapter);
                // Jumps to the first newly added item; in the example above that is index 10,
                // labelled "11/".
                currentPosition = dataList.size() - dataEntities.getList().size();
                mViewPager.setCurrentItem(currentPosition);
                if (wrongCount == 0) {
                    tvNowPosi.setText("0/");
                } else {
                    tvNowPosi.setText(currentPosition + 1 + "/");
                }
                tvAllNum.setText(wrongCount + "");
            }


            // With fewer than two items neither arrow has a target, so both are hidden.
            if (dataList.size() == 0 || dataList.size() == 1) {
                iv_backpage.setVisibility(View.INVISIBLE);
                iv_nextpage.setVisibility(View.INVISIBLE);
            } else {
                if (firstLoad) {
                    id = dataList.get(0).getQuestion_id();
                    firstLoad = false;
                }
                // Back arrow hidden while the shown item is the first captured question.
                iv_backpage.setVisibility(dataList.get(currentPosition).getQuestion_id().equals(id) ? View.INVISIBLE : View.VISIBLE);
                iv_nextpage.setVisibility(View.VISIBLE);
            }
            if (loadingHelper != null) {
                loadingHelper.refreshVisibility();
            }
        }
        // Refreshes the loading controller again through onFinish, also when dataList is null.
        onFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        // Only "recycle" events are handled; onMineLearn posts them with the processed question
        // id.
        if ("recycle".equals(event.getType())) {
            try {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getQuestion_id().equals(event.getQuesId())) {
                        // Removes the same index from both lists so they stay aligned, then
                        // rebuilds the adapter and returns to currentPosition.
                        dataList.remove(i);
                        fragments.remove(i);
                        pagerAdapter = new ErrorBookViewPagerAdapter(getSupportFragmentManager(), dataList,fragments);
                        mViewPager.setAdapter(pagerAdapter);
                        mViewPager.setCurrentItem(currentPosition);
                        // Each match lowers the total by one; a total of 0 or 1 hides both arrows,
                        // and 2 or more shows both.
                        wrongCount--;
                        if (wrongCount == 0) {
                            tvNowPosi.setText("0/");
                            iv_nextpage.setVisibility(View.INVISIBLE);
                            iv_backpage.setVisibility(View.INVISIBLE);
                        } else {
                            if (wrongCount == 1){
                                iv_nextpage.setVisibility(View.INVISIBLE);
                                iv_backpage.setVisibility(View.INVISIBLE);
                            }else {
                                iv_nextpage.setVisibility(View.VISIBLE);
                                iv_backpage.setVisibility(View.VISIBLE);
                            }
                            tvNowPosi.setText(currentPosition + 1 + "/");
                        }
                        tvAllNum.setText(wrongCount + "");
                        if (wrongCount == 0 && loadingHelper != null){
                            loadingHelper.refreshVisibility();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while updating the lists or views is logged, and the rest of the
                // event is dropped.
                Log.e("ddss", "-----" + e.getMessage());
            }

        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reloaded = false;
        EventBus.getDefault().unregister(this);
        // Clears every sticky event on the default bus, not only those posted by this screen.
        EventBus.getDefault().removeAllStickyEvents();
        if (DialogManager.getInstance() != null) {
            // Closes a message dialog that is still open when the activity is destroyed.
            DialogManager.getInstance().dismissMessageDialog();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored whatever their code.
        if (data != null) {
            switch (resultCode) {
                case 1:
                    // Result code 1 restarts from the first item, taking the display mode and
                    // subject id from the returned extras before page 1 is requested.
                    currentPosition = 0;
                    reloaded = true;
                    displayMode = data.getStringExtra("mdisply");
                    subjectId = data.getStringExtra("subjectedid");
                    jumpedToNext = false;
                    loadPage(1);
                    break;
                case 3:
                    // Result code 3 advances one item only if the adapter has it, e.g. from index
                    // 4 only when the count is at least 6.
                    jumpedToNext = true;
                    if (mViewPager != null && mViewPager.getAdapter().getCount() > currentPosition + 1) {
                        mViewPager.setCurrentItem(currentPosition + 1);
                    }
                    break;
                default:
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    private void loadPage(int i) {

    }

    @Override
    public void onConfirm() {
        // Checked first because onMessageEvent can shrink dataList between the dialog opening and
        // the confirm.
        if (currentPosition >= dataList.size() || currentPosition < 0) {
            return;
        }
        ErrBookListBean.DataEntities.DataEntity listEntity = dataList.get(currentPosition);
        if ("delete".equals(pendingAction)) {
            pendingAction = null;
            deletePresenter = new MineLearnPresenter(this);
            // pendingAction is cleared before sending, so a repeated confirm sends nothing more;
            // the question is named by its id, sid and type, and the reply arrives in onMineLearn.
            deletePresenter.onMapResult(true, ApiParams.deleteRecycle(listEntity.getQuestion_id(), listEntity.getSid(), listEntity.getType()));
        } else if ("add".equals(pendingAction)) {
            pendingAction = null;
            deletePresenter = new MineLearnPresenter(this);
            deletePresenter.onMapResult(true, ApiParams.recoverQuestion(listEntity.getQuestion_id(), listEntity.getSid(), listEntity.getType()));
        }
    }
}
