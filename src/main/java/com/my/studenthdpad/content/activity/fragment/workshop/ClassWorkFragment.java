/*
 * Shows a five-column grid of folder and file entries for list type "1" and lets the user move
 * through up to two folder levels below the root. Taps from the adapter and the two arrow buttons
 * end either in onWorkClick or in a root reload. Each of these asks the presenter for a listing,
 * and the presenter answers through onWorkShopMsg, which refills the shared list and redraws. The
 * position is kept in the current and previous folder fields plus navState, and the location label
 * is rewritten on each move.
 */
package com.my.studenthdpad.content.activity.fragment.workshop;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.ClassWorkAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.IWorkShopMsgPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.WorkShopMsgCallback;
import com.my.studenthdpad.content.presenter.WorkShopMsgPresenter;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.entry.WorkShopMsgBean;
import com.my.studenthdpad.content.utils.HomeItemDragAndSwipeCallback;
import com.my.studenthdpad.content.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassWorkFragment extends BaseFragment implements ClassWorkAdapter.WorkClickListener, WorkShopMsgCallback {
    @BindView(R.id.recyclerview_classwork)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_location_classwork)
    RelativeLayout layoutLocation;
    @BindView(R.id.text_location_classwork)
    TextView tvLocation;
    @BindView(R.id.img_left_classwork)
    ImageView imgLeft;
    @BindView(R.id.img_right_classwork)
    ImageView imgRight;

    ClassWorkAdapter adapter;
    IWorkShopMsgPresenter presenter;
    /**
     * This is the same list instance handed to the adapter; onWorkShopMsg refills it in place and
     * never reassigns it.
     */
    List<WorkShopMsgBean.DataBean> workList = new ArrayList<>();
    /**
     * Despite the name, this holds the folder opened one level below the current folder (set by
     * clicks whose type is not 1), and it is shown last in the label path.
     */
    private String previousFolderName;
    private String previousFolderId;
    private String currentFolderName;
    private String currentFolderId;
    /**
     * It is set only by the arrow handlers and onWorkClick; a null value lets onResume reload the
     * root.
     */
    private String navState;  // top: 当前全部文件夹 ,center：当前文件夹 ，last: 上一文件夹

    /**
     * Puts the type into the arguments bundle under "mytype", so it survives fragment recreation.
     */
    public static ClassWorkFragment newInstance(String type) {
        ClassWorkFragment fragment = new ClassWorkFragment();
        Bundle args = new Bundle();
        args.putString("mytype", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classwork;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events are received for the whole span
        // between the two calls.
        EventBus.getDefault().register(this);
        presenter = new WorkShopMsgPresenter(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new ClassWorkAdapter(getContext(), this, workList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);

        // Attaching the ItemTouchHelper makes grid items draggable through the adapter; the
        // listener below only logs the start and end positions.
        HomeItemDragAndSwipeCallback mItemDragAndSwipeCallback = new HomeItemDragAndSwipeCallback(adapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.e("ffg", "---start-------------" + pos);

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.e("ffg", "---endend-------------" + pos);
            }
        };
        adapter.setOnItemDragListener(onItemDragListener);

        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow steps back one level. When a second-level folder is known, "top"
                // does nothing, "center" goes to the root and sets "top", and any other value
                // (null or "last") shows the current folder and sets "center". When no
                // second-level folder is known, it always returns to the root and clears navState.
                if (!StrUtils.isNullOrEmpty(previousFolderName)) {

                    if ("top".equals(navState)) {
                        return;
                    }
                    if ("center".equals(navState)) {
                        tvLocation.setText("全部文件");
                        if (presenter != null) {
                            presenter.onMapResult(true, ApiParams.buildNetFileList("1", "0"));

                        }
                        navState = "top";
                    } else {
                        tvLocation.setText("全部文件＞" + currentFolderName);
                        if (presenter != null) {
                            // Requests the current folder's listing directly instead of through
                            // onWorkClick, so the folder fields are left untouched.
                            presenter.onMapResult(true, ApiParams.buildNetFileList("1", currentFolderId));

                        }
                        navState = "center";
                    }
                } else {
                    tvLocation.setText("全部文件");
                    if (presenter != null) {
                        presenter.onMapResult(true, ApiParams.buildNetFileList("1", "0"));

                    }
                    navState = null;
                }
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right arrow steps forward. When a second-level folder is known, "last" does
                // nothing and "center" reopens that folder as type 2. Otherwise it reopens the
                // current folder as type 1 with navState set to "center" first, so onWorkClick
                // prints the one-level label. Example: with navState "top", one tap gives "center"
                // and the label "全部文件＞current"; a second tap sets "last", opens the second-level
                // folder, and onWorkClick then resets navState to null.
                if (!StrUtils.isNullOrEmpty(previousFolderName)) {
                    if ("last".equals(navState)) {
                        return;
                    }
                    if ("center".equals(navState) || "last".equals(navState)) {
                        navState = "last";
                        onWorkClick(previousFolderName, previousFolderId, 2, "fragment");
                    } else {
                        navState = "center";
                        onWorkClick(currentFolderName, currentFolderId, 1, "fragment");
                    }
                } else {
                    // With no second-level folder it reopens the current one; navState is cleared
                    // only after the call, so onWorkClick ran with the old value.
                    onWorkClick(currentFolderName, currentFolderId, 1, "fragment");
                    navState = null;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the root only when navState is null or empty, so a screen left mid-navigation
        // through the arrows keeps its folder when the user returns.
        if (presenter != null && StrUtils.isNullOrEmpty(navState)) {
            tvLocation.setText("全部文件");
            presenter.onMapResult(true, ApiParams.buildNetFileList("1", "0"));

        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Delivered on the main thread because it writes to tvLocation. The label resets for every
     * FinishEvent, but only the "myworkoperaterefresh" type reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        tvLocation.setText("全部文件");
        if ("myworkoperaterefresh".equals(event.getType())) {
            if (presenter != null) {
                presenter.onMapResult(true, ApiParams.buildNetFileList("1", "0"));

            }
        }
    }

    /**
     * Central navigation step. Type 1 makes the folder current and, when the tap came from the
     * adapter, forgets any second-level folder; any other type records it as the second-level
     * folder. It then loads that folder and writes the label. The label shows one level when no
     * second-level folder exists or when the right arrow set "center"; otherwise it shows
     * current＞second-level and clears navState.
     */
    @Override
    public void onWorkClick(String name, String id, int type, String fromLaby) {
        if (type == 1) {
            currentFolderName = name;
            currentFolderId = id;
            if ("adapter".equals(fromLaby)) {
                previousFolderName = null;
                previousFolderId = null;
            }
        } else {
            previousFolderName = name;
            previousFolderId = id;
        }
        if (presenter != null) {
            presenter.onMapResult(true, ApiParams.buildNetFileList("1", id));

        }

        // The location bar becomes visible with the first folder opened, and nothing in this class
        // hides it again.
        layoutLocation.setVisibility(View.VISIBLE);
        if (StrUtils.isNullOrEmpty(previousFolderName)) {
            tvLocation.setText("全部文件＞" + currentFolderName);
        } else {
            if ("center".equals(navState) && "fragment".equals(fromLaby)) {
                tvLocation.setText("全部文件＞" + currentFolderName);
            } else {
                tvLocation.setText("全部文件＞" + currentFolderName + "＞" + previousFolderName);
                navState = null;
            }
        }

    }

    /**
     * Replaces the grid contents with the response data; a null data array leaves the grid empty
     * instead of failing.
     */
    @Override
    public void onWorkShopMsg(WorkShopMsgBean string) {
        workList.clear();
        if (string.getData() != null) {
            workList.addAll(string.getData());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * These presenter hooks do nothing, so a failed load leaves the previous contents on screen.
     */
    public void onLoadStart() {

    }

    public void onLoadSuccess() {

    }

    @Override
    public void onFinish() {

    }

    public void onLoadError() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentFolderName = null;
        currentFolderId = null;
        EventBus.getDefault().unregister(this);
        // removeAllStickyEvents empties the sticky events of the whole default bus, not only the
        // ones this fragment used.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
