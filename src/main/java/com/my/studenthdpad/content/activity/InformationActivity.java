/*
 * Shows one of three lists in a single RecyclerView, chosen by the "mytype" intent extra:
 * "Information" gives messages, "Infoprimary" gives pending tasks, and any other value, null
 * included, gives notices. initData builds the adapter, click handlers and load-more helper for
 * that mode and starts the first request through a lazily created presenter. Each presenter
 * answers through a callback that replaces the backing list, shows or hides the refresh layout and
 * calls onFinish2 to stop the spinners. Swipe-to-delete sends a request whose result comes to
 * onBaseResult, which reloads the current mode, as do pull-to-refresh and result code 3 from an
 * opened screen.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.slide.InventoryAdapter;
import com.my.studenthdpad.content.adapter.slide.NoticeAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.entry.InformationBean;
import com.my.studenthdpad.content.entry.InformationPrimaryBean;
import com.my.studenthdpad.content.entry.NoticeBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BaseResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.InformationCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.InformationPrimaryCallback;
import com.my.studenthdpad.content.mvp.contract.interfaces.InformationPrimaryRequest;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.NoticeCallback;
import com.my.studenthdpad.content.presenter.InformationPresenter;
import com.my.studenthdpad.content.presenter.InformationPrimaryPresenter;
import com.my.studenthdpad.content.presenter.NoticeListPresenter;
import com.my.studenthdpad.content.presenter.SimpleBeanPresenter;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.widget.SlideRecyclerView;
import com.my.studenthdpad.content.widget.loadmore.LoadMoreHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class InformationActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, InformationCallback,
        NoticeCallback, InformationPrimaryCallback,
        BaseResultCallback {
    private final String TAG = "InformationActivity";

    @BindView(R.id.ll_title)
    ConstraintLayout llTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    @BindView(R.id.ll_lookTijiao)
    LinearLayout llLookTijiao;
    @BindView(R.id.mRv)
    SlideRecyclerView mRv;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information;
    }

    /**
     * Only ll_back is bound to this handler, so the switch has a single case.
     */
    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private InformationPresenter informationPresenter;
    private ArrayList<InformationBean.Data.Messages> informationMessages;
    private InventoryAdapter inventoryAdapter;
    /**
     * Read once in initData and checked again in onRefresh and onBaseResult to pick the same mode
     * every time.
     */
    private String messageType;
    private SimpleBeanPresenter messageReadPresenter;
    /**
     * Assigned in every branch of initData; onFinish2 relies on it being non-null.
     */
    private LoadMoreHelper loadMoreHelper;

    @Override
    protected void initData() {

        llLookTijiao.setVisibility(View.INVISIBLE);

        tvSetTile.setTextColor(getResources().getColor(R.color.white));
        ivBack.setImageResource(R.drawable.back_white2);
        llLookTijiao.setVisibility(View.INVISIBLE);

        // If the extra is absent this is null, and the else branch (notices) is taken.
        messageType = getIntent().getStringExtra("mytype");

        /*设置垂直方向和分割线*/
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(
                this, R.drawable.divider_inset));
        mRv.addItemDecoration(dividerItemDecoration);

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Calling equals on the literal keeps a null messageType from throwing.
        if ("Information".equals(messageType)) {
            tvSetTile.setText("我的消息");
            informationMessages = new ArrayList<>();
            inventoryAdapter = new InventoryAdapter(this, informationMessages);
            mRv.setAdapter(inventoryAdapter);
            // The position indexes informationMessages, which is the same list the adapter
            // displays.
            inventoryAdapter.setOnDeleteClickListener((view, position) -> {
                InformationBean.Data.Messages Messages = informationMessages.get(position);
                // 先关闭侧滑菜单
                mRv.closeMenu();
                // The list is not changed here; the row goes away only when onBaseResult reloads
                // after a 200 result.
                readMessage(Messages.getId(),String.valueOf(Messages.getCreate_time()));
                inventoryAdapter.notifyDataSetChanged();
            });
            inventoryAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                InformationBean.Data.Messages messages = informationMessages.get(position);
                Intent intent = new Intent(InformationActivity.this, ChatActivity.class);
                intent.putExtra("sender_id", messages.getSender_id());
                // Request code 2 is not checked later; onActivityResult reacts only to result code
                // 3 with non-null data.
                startActivityForResult(intent, 2);
            });
            // Load-more reissues the same full request, and the callback clears and refills the
            // list, so it always holds only the latest response.
            loadMoreHelper = new LoadMoreHelper(this, mRv,
                    inventoryAdapter) {
                @Override
                public void onLoadMore() {
                    loadInformation();
                }
            };
            loadInformation();
        }
        else if ("Infoprimary".equals(messageType)) {
            tvSetTile.setText("待完成任务");
            primaryTasks = new ArrayList<>();
            primaryTaskAdapter = new CommonAdapter<InformationPrimaryBean.DataBean>(this, R.layout.item_notification, primaryTasks) {
                @Override
                protected void convert(ViewHolder holder, InformationPrimaryBean.DataBean dataBean, int position) {
                    ImageView ivInformation = holder.getView(R.id.iv_information);
                    ivInformation.setImageResource(R.drawable.notification_setting);

                    // create_time is a string of seconds turned into milliseconds, e.g. "90"
                    // becomes 90000; a null or non-numeric value throws NumberFormatException
                    // while binding the row.
                    long times = Long.parseLong(dataBean.getCreate_time()) * 1000;
                    TextView text1 = holder.getView(R.id.tv_time);
                    text1.setText(TimeFormat.formatDateMinute(times));

                    TextView text2 = holder.getView(R.id.tv_infos);
                    text2.setText("【"+"系统"+"通知】"+"您有一个"+ dataBean.getSubjectname() +"任务待完成，请点击查看！");
                }
            };
            mRv.setAdapter(primaryTaskAdapter);
            primaryTaskAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(InformationActivity.this, SpecificInformationActivity.class);
                    // The task id travels under the "sender_id" key, and only this branch also
                    // adds the "from" extra.
                    intent.putExtra("sender_id", primaryTasks.get(position).getTask_id());
                    intent.putExtra("from", "primarynotice");
                    startActivityForResult(intent, 2);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long clicks unconsumed.
                    return false;
                }
            });
            loadMoreHelper = new LoadMoreHelper(this, mRv,
                    primaryTaskAdapter) {
                @Override
                public void onLoadMore() {
                    loadPrimaryTasks();
                }
            };
            loadPrimaryTasks();
        } else {
            tvSetTile.setText("我的通知");
            noticeMessages = new ArrayList<>();
            noticeAdapter = new NoticeAdapter(this, noticeMessages);
            // Unlike the message branch, no notifyDataSetChanged is called here; the list updates
            // only after the reload.
            noticeAdapter.setOnDeleteClickListener((view, position) -> {
                NoticeBean.Data.Messages Messages = noticeMessages.get(position);
                // 先关闭侧滑菜单
                mRv.closeMenu();
                readNotice(Messages.getId());
            });
            noticeAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                NoticeBean.Data.Messages messages = noticeMessages.get(position);
                Intent intent = new Intent(InformationActivity.this, SpecificInformationActivity.class);
                intent.putExtra("sender_id",messages.getTask_id());
                startActivityForResult(intent, 2);
            });
            mRv.setAdapter(noticeAdapter);
            loadMoreHelper = new LoadMoreHelper(this, mRv,
                    noticeAdapter) {
                @Override
                public void onLoadMore() {
                    loadNotices();
                }
            };
            loadNotices();
        }
    }

    /**
     * Called at the end of every result path, so both the pull-to-refresh spinner and the
     * load-more state are stopped whichever request finished.
     */
    @Override
    public void onFinish2() {
        swipeRefreshLayout.setRefreshing(false);
        loadMoreHelper.finishLoading();
    }

    /*待完成任务*/
    private ArrayList<InformationPrimaryBean.DataBean> primaryTasks;
    private CommonAdapter primaryTaskAdapter;
    /**
     * Held as the request interface and created on first use in loadPrimaryTasks.
     */
    private InformationPrimaryRequest primaryTaskPresenter;

    @Override
    public void onInformationPrimary(InformationPrimaryBean informationPrimaryBean) {
        // On a null result the early return skips the clear, so the previous rows stay in the list
        // while the layout is hidden.
        if (informationPrimaryBean == null) {
            onFinish2();
            swipeRefreshLayout.setVisibility(View.GONE);
            return;
        }
        // Cleared before the status check, so a non-200 answer also leaves the list empty.
        primaryTasks.clear();
        if (informationPrimaryBean.getRet() == 200) {
            // Only null data hides the list here; an empty array keeps it visible with no rows,
            // unlike the other two callbacks, which also hide on empty.
            if (informationPrimaryBean.getData() == null) {
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                primaryTasks.addAll(informationPrimaryBean.getData());
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        // The adapter is created in initData only for the matching mode, hence the null check.
        if (null != primaryTaskAdapter) {
            primaryTaskAdapter.notifyDataSetChanged();
        }
        onFinish2();
    }

    @Override
    public void onBaseResult(BaseBean baseBean) {
        if (baseBean == null) {
            onFinish2();
            return;
        }
        // Only a 200 answer triggers a reload of the current mode; any other status just stops the
        // spinners.
        if (baseBean.getRet() == 200) {
            if ("Information".equals(messageType)) {
                loadInformation();
            }
            else if ("Infoprimary".equals(messageType)) {
                loadPrimaryTasks();
            } else {
                loadNotices();
            }
        }
        // Runs right after the reload is started, so the spinners stop now and stop again when the
        // reload's callback arrives.
        onFinish2();
    }

    /*消息通知*/
    private NoticeListPresenter noticePresenter;
    private ArrayList<NoticeBean.Data.Messages> noticeMessages;
    private NoticeAdapter noticeAdapter;
    @Override
    public void onNotice(NoticeBean noticeBean) {
        if (noticeBean == null) {
            onFinish2();
            swipeRefreshLayout.setVisibility(View.GONE);
            return;
        }
        noticeMessages.clear();
        if (noticeBean.getRet() == 200) {
            // Any null level or an empty message list counts as nothing to show and hides the
            // layout.
            if (noticeBean.getData()==null||noticeBean.getData().getMessages()==null||noticeBean.getData().getMessages().isEmpty()) {
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                noticeMessages.addAll(noticeBean.getData().getMessages());
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        if (null != noticeAdapter) {
            noticeAdapter.notifyDataSetChanged();
        }
        onFinish2();
    }

    /**
     * 消息
     */
    @Override
    public void onInformation(InformationBean informationBean) {
        if (informationBean == null) {
            onFinish2();
            swipeRefreshLayout.setVisibility(View.GONE);
            return;
        }
        // Same flow as onNotice: a null bean keeps the old rows, and any non-null answer clears
        // them first.
        informationMessages.clear();
        if (informationBean.getRet() == 200) {
            if (informationBean.getData()==null||informationBean.getData().getMessages()==null||informationBean.getData().getMessages().isEmpty()) {
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                informationMessages.addAll(informationBean.getData().getMessages());
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        if (null != inventoryAdapter) {
            inventoryAdapter.notifyDataSetChanged();
        }
        onFinish2();
    }

    /**
     * Each loader creates its presenter on first use and reuses it, passing this activity as the
     * callback target.
     */
    private void loadInformation() {
        if (informationPresenter == null) {
            informationPresenter = new InformationPresenter(this);
        }
        informationPresenter.onMapResult(true, ApiParams.buildMessageList());
    }
    /**
     * Builds deleteMessage parameters from the id and creation time; the answer comes back through
     * onBaseResult.
     */
    private void readMessage(String id,String create_time) {
        if (messageReadPresenter == null) {
            messageReadPresenter = new SimpleBeanPresenter(this);
        }
        messageReadPresenter.onMapResult(true, ApiParams.deleteMessage(id,create_time));
    }
    /**
     * Shares messageReadPresenter with readMessage, so both delete kinds end in onBaseResult.
     */
    private void readNotice(String id) {
        if (messageReadPresenter == null) {
            messageReadPresenter = new SimpleBeanPresenter(this);
        }
        messageReadPresenter.onMapResult(true, ApiParams.deleteNotice(id));
    }
    private void loadPrimaryTasks() {
        if (primaryTaskPresenter == null) {
            primaryTaskPresenter = new InformationPrimaryPresenter(this);
        }
        primaryTaskPresenter.requestPrimaryTasks(ApiParams.buildAllTaskList());
    }
    private void loadNotices() {
        if (noticePresenter == null) {
            noticePresenter = new NoticeListPresenter(this);
        }
        noticePresenter.onMapResult(true, ApiParams.buildNoticesList());
    }

    /**
     * Uses the same mode dispatch as onBaseResult; each load replaces the whole list.
     */
    @Override
    public void onRefresh() {
        if ("Information".equals(messageType)) {
            loadInformation();
        }
        else if ("Infoprimary".equals(messageType)) {
            loadPrimaryTasks();
        } else {
            loadNotices();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started from here can trigger a reload by finishing with result code 3 and a
        // non-null Intent.
        if ((data != null) && (resultCode == 3)) {
            onRefresh();
        }
    }
}
