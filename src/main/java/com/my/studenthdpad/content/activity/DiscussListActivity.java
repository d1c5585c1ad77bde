/*
 * Shows the discussion entries for one task and subject, and lets the student like them, rate them
 * with stars in a popup, and comment on or reply to them. initData reads the intent extras,
 * formats the header, asks presenters for the discussion list and the question resources, and
 * wires the adapter's listeners. Those listeners store the chosen ids in fields that the send
 * button and rating popup read later. Each presenter result comes back through one of the
 * ViewCallbacks methods, and a successful like, rating or comment triggers refreshDiscussList. The
 * reloaded entries are then copied into the list the adapter shares.
 */
package com.my.studenthdpad.content.activity;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.adapter.ChatQuestionListAdapter;
import com.my.studenthdpad.content.activity.adapter.DiscussListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.entry.ChatDianzanBean;
import com.my.studenthdpad.content.entry.ChatPinglunBean;
import com.my.studenthdpad.content.entry.ChatQuestionListRsp;
import com.my.studenthdpad.content.entry.DiscussListBean;
import com.my.studenthdpad.content.presenter.ChatCommentPresenter;
import com.my.studenthdpad.content.presenter.ChatReplyPresenter;
import com.my.studenthdpad.content.presenter.ChatLikePresenter;
import com.my.studenthdpad.content.presenter.ChatPinglunPresenter;
import com.my.studenthdpad.content.presenter.ChatQuestionListPresenter;
import com.my.studenthdpad.content.presenter.DiscussListPresenter;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.NoScroolLayoutManager;
import com.my.studenthdpad.content.widget.RatingBar;
import com.my.studenthdpad.content.widget.recyclerview.MyRecycleviewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论问题页面
 */

public class DiscussListActivity extends BaseActivity implements ViewCallbacks.ChatPinglunCallbackA, ViewCallbacks.ChatQuestionItemCallback, ViewCallbacks.DiscussListCallback, ViewCallbacks.ChatPinglunCallbackB, ViewCallbacks.ChatDianzanCallback, ViewCallbacks.ChatPinglunCallbackCz {

    private RecyclerView chatRecyclerView;
    private RecyclerView questionResourceRecyclerView;
    private LinearLayout backButton;
    private LinearLayout noAnswerLayout;
    private DiscussListPresenter discussPresenter;
    private DiscussListAdapter discussListAdapter;
    /**
     * The adapter receives this same instance when it is built. onDiscussList clears and refills
     * it in place, so the activity and the adapter always hold the same entries.
     */
    private List<DiscussListBean.DiscussBean> discussList;
    /**
     * Read from the intent extras taskid, subid and discusstype. The first two go into every list
     * and question request, and the third is handed to the adapter.
     */
    private String taskId, subId, discussType;
    private TextView sendButton;
    private EditText commentEditText;
    private RelativeLayout commentBottomBar;
    private ChatLikePresenter praisePresenter;
    private ChatPinglunPresenter ratingPresenter;
    private ChatCommentPresenter commentPresenter;
    private ChatReplyPresenter replyPresenter;
    /**
     * Set by the adapter's comment and reply callbacks and read when send is pressed. commentId is
     * the target of a new comment, while replyTargetId and replyToUserId are the target of a
     * reply.
     */
    private String commentId, replyToUserId, replyTargetId;
    /**
     * Picks the request on send: true sends a comment through commentPresenter, false sends a
     * reply through replyPresenter. onCommentClick sets it to true and onReply sets it to false.
     */
    private boolean isCommentOnPost = true;
    /**
     * Holds the latest star value from the rating popup. It starts at 0, and submitRating raises
     * any negative value to 0 before sending it.
     */
    private float ratingScore;
    /**
     * Built anew by showRatingPopup on each top click. ratingLayout is the part of its content
     * that gets the slide-in animation.
     */
    PopupWindow ratingPopup;
    LinearLayout ratingLayout;
    private TextView tvChaptername;
    private TextView tvRenwu;
    private TextView tvTimeData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_recyc;
    }

    /**
     * 初始化视图数据
     */
    @Override
    protected void initData() {
        discussList = new ArrayList<>();

        backButton = (LinearLayout) findViewById(R.id.ll_back);
        tvChaptername = (TextView) findViewById(R.id.tv_chapter_name);
        tvRenwu = (TextView) findViewById(R.id.tv_renwuname);
        tvTimeData = (TextView) findViewById(R.id.tv_time_nowend);
        chatRecyclerView = (RecyclerView) findViewById(R.id.chat_recyclerview);
        questionResourceRecyclerView = (RecyclerView) findViewById(R.id.chat_question_resoure_rcy);
        noAnswerLayout = (LinearLayout) findViewById(R.id.ll_no_answer);
        commentBottomBar = (RelativeLayout) findViewById(R.id.pinglun_bottombar);
        sendButton = (TextView) findViewById(R.id.send);
        commentEditText = (EditText) findViewById(R.id.pinglun);
        NoScroolLayoutManager layoutManager1 = new NoScroolLayoutManager(mContext, false);
        layoutManager1.setOrientation(OrientationHelper.VERTICAL);
        chatRecyclerView.setLayoutManager(layoutManager1);

        taskId = getIntent().getStringExtra("taskid");
        subId = getIntent().getStringExtra("subid");
        discussType = getIntent().getStringExtra("discusstype");
        String chapterName2 = getIntent().getStringExtra("chaptername");
        String taskName2 = getIntent().getStringExtra("taskname");
        String startTime2 = getIntent().getStringExtra("starttime");
        String endTime2 = getIntent().getStringExtra("endtime");

        tvChaptername.setText("章节： " + chapterName2);
        tvRenwu.setText(taskName2);
        tvRenwu.setSelected(true);

        // Shortens a value of the form YYYY-MM-DD hh:mm:ss to MM-DD hh:mm. Splitting on the space
        // gives the date and the time, and splitting those on '-' and ':' picks out month, day,
        // hour and minute. A value with no space, or with fewer parts, throws
        // ArrayIndexOutOfBoundsException. A null or empty value is shown unchanged.
        if (!StrUtils.isNullOrEmpty(startTime2)) {
            String[] ts = startTime2.split("\\ ");
            String[] start = ts[0].split("\\-");
            String[] startTime2s = ts[1].split("\\:");
            startTime2 = start[1] + "-" + start[2] + " " + startTime2s[0] + ":" + startTime2s[1];
        }
        if (!StrUtils.isNullOrEmpty(endTime2)) {
            String[] ts = endTime2.split("\\ ");
            String[] end = ts[0].split("\\-");
            String[] endTime2s = ts[1].split("\\:");
            endTime2 = end[1] + "-" + end[2] + " " + endTime2s[0] + ":" + endTime2s[1];
        }

        tvTimeData.setText(startTime2 + " 至 " + endTime2);

        refreshDiscussList();//加载讨论列表

        // The result arrives in onChatQuestionItem, which fills questionResourceRecyclerView.
        ChatQuestionListPresenter chatQuestionListPresenter = new ChatQuestionListPresenter(this);
        chatQuestionListPresenter.loadChatQuestions(true, ApiParams.buildChatQuestions(taskId, subId));//加载问题列表

        discussListAdapter = new DiscussListAdapter(this, discussList, discussType);
        chatRecyclerView.setAdapter(discussListAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Support and tread both call likeComment with the item's id and position, and the
        // position is sent to the server as a string.
        discussListAdapter.setVoteListener(new DiscussListAdapter.VoteListener() {
            @Override
            public void onSupport(String id, int position) {
                DiscussListActivity.this.likeComment(id, position);
            }

            @Override
            public void onTread(String id, int position) {
                DiscussListActivity.this.likeComment(id, position);
            }
        });

        discussListAdapter.setTopListener(new DiscussListAdapter.TopListener() {
            @Override
            public void onTop(View view, String id) {
                // showRatingPopup has to run first because it creates ratingPopup and
                // ratingLayout, which the next two lines use. The animation is started on the
                // content before the popup is shown at the bottom of the window.
                DiscussListActivity.this.showRatingPopup(id);
                ratingLayout.startAnimation(AnimationUtils.loadAnimation(DiscussListActivity.this.getActivity(), R.anim.activity_translate_in));
                ratingPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });

        discussListAdapter.setCommentListener(new DiscussListAdapter.CommentListener() {
            @Override
            public void onCommentClick(View view, String id) {//评论
                // Tapping comment toggles the input bar: one tap shows it and the next tap hides
                // it. The chosen id stays in commentId after the bar is hidden.
                commentId = id;
                isCommentOnPost = true;
                if (commentBottomBar.getVisibility() == View.GONE) {
                    commentBottomBar.setVisibility(View.VISIBLE);
                } else {
                    commentBottomBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReply(String id, String replyUserId) {//回复评论
                // Switches the input to reply mode and stores the comment being answered and the
                // user being replied to. The bar toggles the same way as in onCommentClick.
                isCommentOnPost = false;
                replyTargetId = id;
                replyToUserId = replyUserId;
                if (commentBottomBar.getVisibility() == View.VISIBLE) {
                    commentBottomBar.setVisibility(View.GONE);
                } else {
                    commentBottomBar.setVisibility(View.VISIBLE);
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only exactly empty text is rejected, so text made of spaces is still sent.
                if (commentEditText.getText().toString().equals("")) {
                    ToastUtil.showToast(DiscussListActivity.this, "评论不能为空！");
                } else {
                    if (isCommentOnPost) {
                        if (commentPresenter == null) {
                            commentPresenter = new ChatCommentPresenter(DiscussListActivity.this);
                        }
                        // When no entry has been chosen, nothing is sent, but the text below is
                        // still cleared and the bar hidden.
                        if (commentId != null)
                            commentPresenter.loadChatPinglun(ApiParams.addComment(commentId, commentEditText.getText().toString()));
                    } else {
                        if (replyPresenter == null) {
                            replyPresenter = new ChatReplyPresenter(DiscussListActivity.this);
                        }
                        replyPresenter.loadComments(ApiParams.replyComment(
                                replyTargetId, commentEditText.getText().toString(), replyToUserId));

                    }
                    // The input is cleared and the bar hidden as soon as the request goes out,
                    // before any result arrives. The list is reloaded later, from the success
                    // callback.
                    commentEditText.setText("");
                    commentBottomBar.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * 刷新讨论列表
     */
    private void refreshDiscussList() {
        // The presenter is created once and reused. Each call sends a fresh request keyed by
        // taskId and subId, and the answer comes back in onDiscussList.
        if (discussPresenter == null) {
            discussPresenter = new DiscussListPresenter(this);
        }
        discussPresenter.requestDiscussList(ApiParams.buildStuDiscuss(taskId, subId));
    }

    /**
     * 处理返回键
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open comment bar, and finishes the activity only when the bar is
        // already hidden.
        if (commentBottomBar.getVisibility() == View.VISIBLE) {
            commentBottomBar.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * 点赞评论
     *
     * @param commentId 评论的id
     */
    private void likeComment(String commentId, int position) {
        // Created on the first like and reused after that. A null id sends no request.
        if (praisePresenter == null) {
            praisePresenter = new ChatLikePresenter(this);
        }
        if (commentId != null) praisePresenter.loadLikes(ApiParams.addSupport(commentId, position + ""));
    }

    /**
     * 提交评价
     *
     * @param commentId 评论的id
     */
    private void submitRating(String commentId) {
        if (ratingPresenter == null) {
            ratingPresenter = new ChatPinglunPresenter(this);
        }
        if (commentId != null) {
            // Negative star values are raised to 0, so the score sent is always 0 or more.
            if (ratingScore < 0)
                ratingScore = 0;
            ratingPresenter.loadChatPinglun(ApiParams.addSpot(commentId, ratingScore));
        }
    }

    /**
     * 弹出5星评论
     */
    public void showRatingPopup(final String commentId1) {
        // Builds a new popup on every call. It is focusable, touchable outside and has a
        // background drawable set, so a tap outside dismisses it. The commit button sends the
        // score for the captured commentId1 and then closes the popup.
        ratingPopup = new PopupWindow(getActivity());
        View ratingView = getLayoutInflater().inflate(R.layout.item_showstart_popupwindow, null);
        ratingLayout = (LinearLayout) ratingView.findViewById(R.id.ll_rating);
        ratingPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        ratingPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        ratingPopup.setBackgroundDrawable(new BitmapDrawable());
        ratingPopup.setFocusable(true);
        ratingPopup.setOutsideTouchable(true);
        ratingPopup.setContentView(ratingView);
        final TextView markText = (TextView) ratingView.findViewById(R.id.tv_mark);
        Button commitButton = (Button) ratingView.findViewById(R.id.chat_pingstart_commit);
        RatingBar ratingBar = (RatingBar) ratingView.findViewById(R.id.chat_pinglun_ratingBar);
        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChanged(float markSum, int countSum) {
                // Stores the mark for submitRating and picks a label by range: [0,1], (1,2],
                // (2,3], (3,4] or (4,5]. For example, a mark of 2.5 falls in (2,3] and shows the
                // middle label. A value outside 0 to 5 leaves the text unchanged.
                ratingScore = markSum;
                if (markSum >= 0 && markSum <= 1) {
                    markText.setText("请你对该同学进行评价：极不满意");
                } else if (markSum > 1 && markSum <= 2) {
                    markText.setText("请你对该同学进行评价：不满意");
                } else if (markSum > 2 && markSum <= 3) {
                    markText.setText("请你对该同学进行评价：一般");
                } else if (markSum > 3 && markSum <= 4) {
                    markText.setText("请你对该同学进行评价：满意");
                } else if (markSum > 4 && markSum <= 5) {
                    markText.setText("请你对该同学进行评价：非常满意");
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRating(commentId1);
                ratingPopup.dismiss();
            }
        });


    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onChatPinglun2(ChatPinglunBean bean) {
        Log.d("RGXLL", "updateAddSpot: " + bean.getRet() + bean.getMsg());
        // A true status shows the success toasts and reloads the list, and a false status shows
        // the rating-failure toast. A null bean or null data does nothing here.
        if (bean != null && bean.getData() != null) {
            if (bean.getData().isStatus()) {
                ToastUtil.showToast(this, "评价成功~");
                if (bean.getData().isStatus()) {
                    ToastUtil.showToast(this, "评论成功~");
                    refreshDiscussList();//评论成功刷新数据
                } else {
                    ToastUtil.showToast(this, "评论失败~");
                }
            } else {
                ToastUtil.showToast(this, "评价失败,请重试~");
            }
        }

        if (bean != null) {
            // A ret of 405 also shows the server's message, whether or not data was present.
            if (bean.getRet() == 405) {
                ToastUtil.showToast(this, "" + bean.getMsg());
            }
        }
    }

    @Override
    public void onChatDianzan(ChatDianzanBean bean) {
        // A non-empty status type counts as success and reloads the list so the new like appears.
        // An empty type shows a failure toast.
        if (bean != null && bean.getData() != null) {
            if (!StrUtils.isNullOrEmpty(bean.getData().getStatus().getType())) {
                refreshDiscussList();//点赞成功刷新数据
            } else {
                ToastUtil.showToast(this, "评论失败~");
            }
        }

    }

    @Override
    public void onChatPinglun3(ChatPinglunBean bean) {
        // Handled the same way as onChatPinglun: the status decides between a success toast with a
        // reload and a failure toast, and a null bean or null data is ignored.
        if (bean != null && bean.getData() != null) {
            if (bean.getData().isStatus()) {
                ToastUtil.showToast(this, "评论成功~");
                refreshDiscussList();//评论成功刷新数据
            } else {
                ToastUtil.showToast(this, "评论失败~");
            }
        }
    }

    @Override
    public void onChatPinglun(ChatPinglunBean bean) {
        if (bean != null && bean.getData() != null) {
            if (bean.getData().isStatus()) {
                ToastUtil.showToast(this, "评论成功~");
                refreshDiscussList();//评论成功刷新数据
            } else {
                ToastUtil.showToast(this, "评论失败~");
            }
        }
    }

    /**
     * 获取问题列表
     *
     * @param dataBean 问题列表数据
     */
    @Override
    public void onChatQuestionItem(ChatQuestionListRsp.DataBean dataBean, boolean isSuc) {
        // Each result builds a new adapter, and a layout manager with scrolling turned off, before
        // any check on the data.
        ChatQuestionListAdapter adapter = new ChatQuestionListAdapter(this, "");
        MyRecycleviewManager customLinearLayoutManager = new MyRecycleviewManager(this, OrientationHelper.VERTICAL, false);
        questionResourceRecyclerView.setAdapter(adapter);
        customLinearLayoutManager.setScrollEnabled(false);
        questionResourceRecyclerView.setLayoutManager(customLinearLayoutManager);
        questionResourceRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//分割线

        // A null dataBean, or an empty resource list, leaves the new adapter with no resources.
        if (dataBean != null) {
            List<ChatQuestionListRsp.DataBean.ResourceBean> resourceBeanList = dataBean.getResource();
            if (resourceBeanList.size() != 0) adapter.setResources(resourceBeanList);
        }
    }

    /**
     * 获取讨论列表返回结果
     *
     * @param discussListBean 讨论列表数据
     */
    @Override
    public void onDiscussList(DiscussListBean discussListBean) {
        // Only ret 200 changes the screen, so any other code leaves the current entries in place.
        // Null data switches to the empty-state layout. Otherwise the shared list is replaced in
        // place and handed to the adapter.
        if (discussListBean.getRet() == 200) {
            if (discussListBean.getData() == null) {
                noAnswerLayout.setVisibility(View.VISIBLE);
                chatRecyclerView.setVisibility(View.GONE);
            } else {
                noAnswerLayout.setVisibility(View.GONE);
                chatRecyclerView.setVisibility(View.VISIBLE);
                discussList.clear();
                discussList.addAll(discussListBean.getData());
                discussListAdapter.setDiscussList(discussList);
            }
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so likes, ratings or comments made while the screen was away
        // appear when it returns.
        super.onResume();
        refreshDiscussList();
    }
}
