/*
 * Shows a chat with one teacher, chosen by the sender_id Intent extra, and lets the student send
 * text replies. All rows come from the messages list, which backs a CommonAdapter wrapped in a
 * LoadMoreWrapper. requestMessages asks InformationPresenter for a page, and the type field
 * records why the request was made: 0 for the first load, 1 to prepend from pull-to-refresh, 2 to
 * append from load-more or after a send. onInformation uses type to merge the reply and recomputes
 * timestamp visibility. Sends go through SimpleBeanPresenter to onBaseResult, which fetches again
 * so the new message appears. Both exits return result code 3.
 */
package com.my.studenthdpad.content.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.entry.InformationBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BaseResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.InformationCallback;
import com.my.studenthdpad.content.presenter.InformationPresenter;
import com.my.studenthdpad.content.presenter.SimpleBeanPresenter;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.ImageLoader;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.widget.CircleImageView;
import com.my.studenthdpad.content.widget.SmoothInputLayout;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        TextWatcher, View.OnTouchListener,
        InformationCallback,
        BaseResultCallback, SmoothInputLayout.VisibilityListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    @BindView(R.id.ll_looktijiao)
    LinearLayout llLookTijiao;
    @BindView(R.id.sil_edt_input)
    AppCompatEditText edtInput;
    @BindView(R.id.sil_ibtn_send)
    Button sil_ibtn_send;
    @BindView(R.id.mRv)
    RecyclerView mRv;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lyt_content)
    SmoothInputLayout lytContent;
    @BindView(R.id.ll_title)
    ConstraintLayout llTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;


    private Intent intent;
    /**
     * Read by the adapter rows and by paging: index 0 supplies the anchor time for pull-to-refresh
     * and the last item the anchor time for load-more.
     */
    private ArrayList<InformationBean.Data.Messages> messages;
    private ArrayList<InformationBean.Data.Messages> list;
    private ArrayList<InformationBean.Data.Messages> pendingMessages;
    private CommonAdapter<InformationBean.Data.Messages> messageAdapter;
    private LoadMoreWrapper loadMoreWrapper;
    private TextView loadMoreText;
    private InformationPresenter messageListPresenter;
    private SimpleBeanPresenter sendPresenter;

    /**
     * Mode of the latest request, read when onInformation runs; callers set it before
     * requestMessages because the reply carries no mode of its own. Its default of 0 makes the
     * first request in initData a first load.
     */
    private int type;
    private long lastRequestTime;
    private final int SECONDS_PER_DAY = 86400; //一天的秒数
    private final String TAG = "ChatActivity";

    /**
     * Filled only on a type 0 reply from the info block; img is the teacher avatar drawn on
     * incoming rows.
     */
    private String stuimg, stuname, realname="", img;

    private String sender_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initData() {
        llLookTijiao.setVisibility(View.INVISIBLE);
        tvSetTile.setTextColor(getResources().getColor(R.color.white));
        ivBack.setImageResource(R.drawable.back_white2);

        intent = getIntent();
        // requestMessages and sendMessage both return without a network call when this id is
        // empty, so without it the screen stays empty.
        sender_id = intent.getStringExtra("sender_id");

        lastRequestTime = System.currentTimeMillis() / 1000;

        pendingMessages = new ArrayList<>();
        list = new ArrayList<>();
        messages = new ArrayList<>();
        //聊天内容列表
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(manager);
        mRv.setOnTouchListener(this);
        edtInput.addTextChangedListener(this);
        edtInput.setOnTouchListener(this);

        // Sending fires on the IME send action or on an Enter key-down. The keyboard is hidden
        // first and the box is cleared afterwards, whether or not sendMessage accepted the text.
        edtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_SEND
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            handled = true;
                        }
                        Log.e(TAG, "onEditorAction: " + handled);
                        if (handled) {
                            String pendingMsg = edtInput.getText().toString();
                            //收起键盘
                            InputMethodManager imm =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null)
                                imm.hideSoftInputFromWindow(edtInput.getWindowToken(), 0);
                            sendMessage(sender_id, pendingMsg);
                            edtInput.setText("");
                            return true;
                        }
                        return false;
                    }
                }
        );
        messageAdapter = new CommonAdapter<InformationBean.Data.Messages>(ChatActivity.this, R.layout.item_chat, messages) {
            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }

            @Override
            protected void convert(ViewHolder holder, InformationBean.Data.Messages messages, int position) {
                // Rows are bound from the activity's list by position, because the parameter named
                // messages shadows the field; out-of-range positions are left unbound.
                if (ChatActivity.this.messages == null || ChatActivity.this.messages.size() <=
                        position) return;
                final InformationBean.Data.Messages curMsg = ChatActivity.this.messages.get(position);
                String sender_id2 = curMsg.getSender_id();
                // A row whose sender matches sender_id is the teacher's. It goes on the left with
                // the teacher avatar, and its body is rendered as HTML in a WebView. Any other row
                // is the student's own, shown as trimmed plain text on the right with a default
                // head image.
                boolean fromSender = sender_id.equals(sender_id2);//对方发的消息在左边
                if (fromSender) {
                    holder.getView(R.id.ll_left).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_right).setVisibility(View.GONE);
                    CircleImageView ivLeftHead = holder.getView(R.id.iv_head);
                    ImageLoader.loadUrl(ChatActivity.this, img, ivLeftHead);
                    loadHtmlBody((WebView) holder.getView(R.id.tv_info), curMsg.getBody());
                } else {
                    holder.getView(R.id.ll_left).setVisibility(View.GONE);
                    holder.getView(R.id.ll_right).setVisibility(View.VISIBLE);
                    CircleImageView iv_right_head = holder.getView(R.id.iv_right_head);
                    ImageLoader.loadResource(ChatActivity.this, R.drawable.default_head_boy, iv_right_head);
                    TextView tv_right_info = holder.getView(R.id.tv_right_info);
                    String body = curMsg.getBody().trim();
                    tv_right_info.setText(body);
                }
                //显示消息发送时间
                TextView text_time = holder.getView(R.id.tv_time);
                // create_time is in seconds, and the 1000L literal makes the product a long. A
                // value such as 1,600,000,000 seconds times 1000 is far past the int range.
                long curMsgLong = curMsg.getCreate_time() * 1000L;
                // The flag is set in onInformation, so binding only reads it.
                if (curMsg.isShowTime()) {
                    text_time.setVisibility(View.VISIBLE);
                    String desc = TimeFormat.formatDateTime(curMsgLong); //展示发送时间
                    text_time.setText(desc);
                } else {
                    text_time.setVisibility(View.GONE);
                    text_time.setText("");
                }
            }
        };
        // The footer text also serves as a state flag: onInformation sets it to empty when a page
        // comes back with no messages.
        View loadMoreView = LayoutInflater.from(this).inflate(R.layout.item_tv_load, mRv, false);
        loadMoreText = loadMoreView.findViewById(R.id.tv_load);
        final Handler handler = new Handler();
        loadMoreWrapper = new LoadMoreWrapper(messageAdapter);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When the footer text is empty, the last page was empty, so this trigger sends no
                // request and only puts dashes in the footer. Since the text is now non-empty, the
                // next load-more trigger requests again.
                if ("".equals(loadMoreText.getText())) {
                    loadMoreText.setText("---------");
                    return;
                }
                // After a 500 ms delay, asks for messages after the last one's time (type 2); it
                // needs a non-empty list to have that anchor.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (messages == null || messages.isEmpty()) {
                            return;
                        }
                        type = 2;
                        requestMessages(type, messages.get(messages.size() - 1).getCreate_time());
                    }
                }, 500);
            }
        });
        sil_ibtn_send.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                String pendingMsg = edtInput.getText().toString();
                sendMessage(sender_id, pendingMsg);
                edtInput.setText("");

            }
        });
        mRv.setAdapter(loadMoreWrapper);
        lytContent.setOnVisibilityChangeListener(this);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        initInputLayout();
        llLookTijiao.setVisibility(View.INVISIBLE);

        //点击返回时带结果退出
        llBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishWithResult();
            }
        });

        // First load, with the field type still 0 and time 0; the type 0 reply sets the title and
        // scrolls to the bottom.
        requestMessages(type, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d("ChatActivity", "beforeTextChanged() called with: s = [" + s + "], start = [" + start + "], count = [" + count + "], after = [" + after + "]");

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("ChatActivity", "onTextChanged() called with: s = [" + s + "], start = [" + start + "], before = [" + before + "], count = [" + count + "]");

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d("ChatActivity", "afterTextChanged() called with: s = [" + s + "]");
    }

    @Override
    public void onVisibilityChange(int visibility) {
        Log.d("ChatActivity", "onVisibilityChange() called with: visibility = [" + visibility + "]");

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the list closes the keyboard and input pane. Returning false leaves the event
        // to the list, so scrolling still works.
        if (v.getId() == R.id.mRv) {
            lytContent.closeKeyboard(true);
            lytContent.closeInputPane();
        }
        return false;
    }

    @Override
    public void onFinish() {
        // Called after every reply, including empty and failed ones, to stop the pull-to-refresh
        // spinner.
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onBaseResult(BaseBean result) {
        if (null == result) {
            return;
        }
        // A successful send triggers a fetch. With no messages yet the full first load is
        // repeated; otherwise messages after the last one are appended, so the sent one appears.
        // Non-200 results change nothing.
        if (result.getRet() == 200) {
            if (messages.isEmpty()) {
                type = 0;
                requestMessages(type, 0);
                return;
            }
            type = 2;
            requestMessages(type, messages.get(messages.size() - 1).getCreate_time());
        }
    }

    @Override
    public void onInformation(InformationBean info) {
        if (null == info) {
            onFinish();
            return;
        }
        // Non-200 replies skip the merge but still notify the adapter and stop the spinner below.
        if (info.getRet() == 200) {
            if (info.getData() == null ||
                    info.getData().getMessages() == null ||
                    info.getData().getMessages().isEmpty()) {
                // Blanking the footer marks that no more pages came back; onLoadMoreRequested
                // checks for this.
                loadMoreText.setText("");
                onFinish();
            } else {
                // type 0 takes the teacher profile and builds the title as real name, two spaces,
                // subject name and 老师.
                if (type == 0) {
                    realname = info.getData().getInfo().getRealname();
                    stuname = info.getData().getInfo().getStuname();
                    stuimg = info.getData().getInfo().getStuimg();
                    img = info.getData().getInfo().getImg();
                    messages.addAll(info.getData().getMessages());
                    tvSetTile.setText(new StringBuilder(realname).append("  ").append(info.getData().getInfo().getSubjectname()).append("老师"));
                } else if (type == 1) {
                    List<InformationBean.Data.Messages> tmp = info.getData().getMessages();
                    int len = tmp.size();
                    for (int i = 0; i < len; i++) {
                        // Inserting each item at index i keeps the page's own order at the front:
                        // page [a, b] before [c] gives [a, b, c].
                        messages.add(i, tmp.get(i));
                    }
                } else if (type == 2) {
                    messages.addAll(info.getData().getMessages());
                }
                // The whole list is rechecked after each merge, because prepending or appending
                // changes each row's neighbour. A row shows its time if it is first, if the
                // previous time is 0, or if it is more than 300 seconds after the previous row.
                // With times 1000, 1200 and 1501, only the first and third rows show a time.
                long prevTimeStample = 0;
                for (int i = 0; i < messages.size(); i++) {
                    InformationBean.Data.Messages curMessage = messages.get(i);
                    if (i > 0)
                        prevTimeStample = messages.get(i - 1).getCreate_time();
                    long currentTimeStamp = curMessage.getCreate_time();
                    //当前项和上一项至少相差五分钟则显示时间，第一项总显示
                    if (prevTimeStample == 0) {
                        curMessage.setShowTime(true);
                    } else if (currentTimeStamp > (300 + prevTimeStample)) {
                        curMessage.setShowTime(true);
                    } else {
                        curMessage.setShowTime(false);
                    }
                    if (i == 0) {
                        curMessage.setShowTime(true);
                    }
                }
                // Only the first load jumps to the last row; refresh and load-more replies leave
                // scrolling to the list.
                if (type == 0) { //第一次拉取数据时滚动至底部
                    if (mRv != null && messages.size() > 0) {
                        mRv.scrollToPosition(messages.size() - 1);
                    }
                }
            }
        }

        if (loadMoreWrapper != null) {
            loadMoreWrapper.notifyDataSetChanged();
        }
        onFinish();
    }

    @Override
    public void onRefresh() {
        // 下拉时加载更早的消息
        if (messages == null || messages.isEmpty()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Anchors on the first message's time; the type 1 reply is inserted ahead of the current
        // rows.
        type = 1;
        requestMessages(type, messages.get(0).getCreate_time());
    }

    private void initInputLayout() {
        // Opens the keyboard as the screen starts, then runs afterTextChanged once with the box's
        // current text.
        lytContent.showKeyboard();
        afterTextChanged(edtInput.getText());
    }

    private void requestMessages(int type, int time) {
        // The parameter type shadows the field, so callers must set the field as well for
        // onInformation to merge the reply correctly. The presenter is created on first use and
        // reused; its replies arrive in onInformation.
        if (TextUtils.isEmpty(sender_id)) return;
        if (messageListPresenter == null)
            messageListPresenter = new InformationPresenter(this);
        messageListPresenter.onMapResult(true, ApiParams.buildMessageInfo(sender_id, type, time));
    }


    /**
     * 发送消息
     *
     * @param sender_id 老师id
     * @param body      发送的内容
     */
    private void sendMessage(String sender_id, String body) {
        if (TextUtils.isEmpty(sender_id)) {
            return;
        }
        // Only null or empty text is refused; the body is not trimmed, so text made only of spaces
        // is sent. The presenter is reused, and its reply comes to onBaseResult.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        if (sendPresenter == null)
            sendPresenter = new SimpleBeanPresenter(this);
        sendPresenter.onMapResult(true, ApiParams.sendMessage(sender_id, body));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finishWithResult runs before the superclass handles the key, and the method then
            // returns the superclass's result, so the default back handling also runs.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置返回结果并关闭页面
     */
    private void finishWithResult() {
        // Result code 3 with an empty Intent reaches the launching screen on both exits: the back
        // row and the back key.
        setResult(3, new Intent());
        finish();
    }

    /**
     * Renders a teacher message body as HTML with JavaScript enabled. Links tapped inside open in
     * the same WebView, because shouldOverrideUrlLoading loads the URL itself and returns true.
     * The base URL is null, so the body has no base for relative links. resumeTimers is called
     * before each load, so paused timers run again.
     */
    private void loadHtmlBody(WebView tv_info, String body) {
        tv_info.getSettings().setJavaScriptEnabled(true);
        tv_info.requestFocus();
        tv_info.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });
        tv_info.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                tv_info.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
        tv_info.resumeTimers();
        tv_info.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
    }
}
