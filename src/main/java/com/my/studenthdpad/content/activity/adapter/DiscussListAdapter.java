/*
 * Binds discussion posts into the rows of a RecyclerView. Each row shows the poster's avatar,
 * name, time and text, an optional horizontal picture strip and a vertical list of attached
 * resources. The discusstype string given at construction picks one footer for every row: nothing,
 * a comment list with a comment button, support and tread counts with vote icons, or a score with
 * a pin button. User actions are not handled here but passed to the VoteListener, TopListener and
 * CommentListener set through their setters. A tap on a resource opens a document, video or audio
 * viewer chosen by the URL's extension; the fields currentUrl and fileName carry the tapped
 * resource from the click handler to openDocument.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.FileDisplayActivity;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.adapter.ChatPingLunAdapter;
import com.my.studenthdpad.content.entry.DiscussListBean;
import com.my.studenthdpad.content.utils.ImageLoader;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.audio.AudioPlayer;
import com.my.studenthdpad.content.widget.RatingBar;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.widget.image.ZQRoundOvalImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class DiscussListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Rows shown by the adapter. getItemCount reads its size, so it must be non-null before the
     * RecyclerView asks for a count.
     */
    private List<DiscussListBean.DiscussBean> discussList;
    /**
     * Comment list of the row most recently bound with discusstype "2"; each such bind overwrites
     * it.
     */
    private List<DiscussListBean.DiscussBean.CommentBean> commentList;
    /**
     * Resources of the most recently bound row. Every bind overwrites this field, so the resource
     * click handler reloads the list for its own row instead of reading this value.
     */
    private List<DiscussListBean.DiscussBean.ResourceBean> resource;
    private VoteListener voteListener;
    private TopListener topListener;
    private CommentListener commentListener;
    /**
     * Selects the row footer in bindItem and is expected to be "1", "2", "3" or "4". The switch is
     * on a String, so a null value throws NullPointerException during binding.
     */
    private String discusstype;
    private String tid;
    AudioPlayer audioPlayer;
    /**
     * URL of the last tapped resource. The click handler sets it and openDocument reads it
     * afterwards.
     */
    private String currentUrl;
    /**
     * Display name of the last tapped resource, which openDocument passes to FileDisplayActivity.
     */
    private String fileName;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((ViewHodler) holder, position);
    }

    /**
     * 构造
     */
    public DiscussListAdapter(Context mContext, List<DiscussListBean.DiscussBean> discussList, String discusstype) {
        this.mContext = mContext;
        this.discussList = discussList;
        this.discusstype = discusstype;
    }

    /**
     * Replaces the list reference rather than its contents, then redraws every row because
     * notifyDataSetChanged gives no per-item change information.
     */
    public void setDiscussList(List<DiscussListBean.DiscussBean> discussList) {
        this.discussList = discussList;
        notifyDataSetChanged();
    }


    /**
     * 设置可点击投票监听
     */
    public interface VoteListener {
        /**
         * Receives the row id and cmid 1 when the support icon is tapped; onTread receives cmid 2
         * when the tread icon is tapped.
         */
        void onSupport(String tid, int cmid);

        void onTread(String tid, int cmid);
    }


    /**
     * Receives the pin button's view and the row id, and is only wired when discusstype is "4".
     */
    public interface TopListener {
        void onTop(View v, String id);
    }


    /**
     * Receives replies coming from a row's nested comment list and taps on a row's comment button.
     * Both are only shown when discusstype is "2".
     */
    public interface CommentListener {
        void onReply(String commentId, String userName);

        void onCommentClick(View v, String tid);
    }

    /**
     * Inflates chatrecyc_item without a parent, so the root's layout_ attributes from XML are not
     * resolved against the RecyclerView. viewType is ignored because every row uses the same
     * layout.
     */
    public ViewHodler createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.chatrecyc_item, null);
        ViewHodler item = new ViewHodler(view);
        return item;
    }

    /**
     * Fills one row and does nothing when discussList is null. The listeners created here capture
     * position, so they act on whatever row is at that index when they fire.
     */
    public void bindItem(final ViewHodler viewHolder, final int position) {
        if (discussList != null) {
            // A null or empty pics value hides the picture strip. Otherwise a new horizontal
            // adapter over the pics is installed on every bind.
            if (discussList.get(position).getPics() == null || "".equals(discussList.get(position).getPics())) {
                viewHolder.imageList.setVisibility(View.GONE);
            } else {
                viewHolder.imageList.setVisibility(View.VISIBLE);
                viewHolder.imageList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                viewHolder.imageList.setAdapter(new RecyclerviewImageAdapter(mContext, discussList.get(position).getPics()));
            }

            tid = discussList.get(position).getId();

            //图片列表抬起时,把点击交给整条
            viewHolder.imageList.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Passing the finger-up on as a click on the whole row makes a tap on the
                    // picture strip act like a tap on the row. Returning false leaves the event to
                    // the inner RecyclerView, so the strip still scrolls.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        viewHolder.chatItemLayout.performClick();
                    }
                    return false;
                }
            });

            // default_head_boy is shown both while the avatar loads and when it fails to load.
            ImageLoader.loadUrlWithSize(mContext, discussList.get(position).getPicsrc(),
                    viewHolder.avatarView,
                    R.drawable.default_head_boy,
                    R.drawable.default_head_boy);
            viewHolder.nameView.setText(discussList.get(position).getRealname());

            viewHolder.timeView.setText(discussList.get(position).getCreate_time());
            viewHolder.messageView.setText(discussList.get(position).getContent());

            //资源
            viewHolder.resourceList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            //集合没有数据的时候,隐藏资源
            if (discussList.get(position).getResource().size() > 0) {
                // This branch runs when the row has at least one resource. getResource() must not
                // return null, because its size is read here without a check.
                viewHolder.resourceList.setVisibility(View.VISIBLE);

            } else {
                viewHolder.resourceList.setVisibility(View.GONE);
            }
            viewHolder.resourceList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            //设置数据源
            resource = discussList.get(position).getResource();
            // Each resource row shows its name and a dot plus its extension; for example, ext
            // "pdf" gives ".pdf". When ext, name or url is null or empty, the two text views keep
            // whatever a recycled row showed before.
            CommonAdapter<DiscussListBean.DiscussBean.ResourceBean> adapter = new CommonAdapter<DiscussListBean.DiscussBean.ResourceBean>(mContext, R.layout.item_taskremind_dialog, resource) {
                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, DiscussListBean.DiscussBean.ResourceBean resourceBean, int position1) {
                    if (resourceBean != null) {
                        if (!StrUtils.isNullOrEmpty(resourceBean.getExt())) {
                            if (!StrUtils.isNullOrEmpty(resourceBean.getName())) {
                                if (!StrUtils.isNullOrEmpty(resourceBean.getUrl())) {
                                    ((TextView) holder.getView(R.id.tvtitle_item_trdialog)).setText(resourceBean.getName());
                                    ((TextView) holder.getView(R.id.tvtype_item_trdialog)).setText("." + resourceBean.getExt());
                                }
                            }
                        }
                    }
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int resourcePosition) {
                    // The resources are reloaded for this row because the shared resource field
                    // may now hold another row's list.
                    resource = discussList.get(position).getResource();
                    if (resource != null && resource.size() > 0) {
                        // The URL is stored in a field so that openDocument, which takes no
                        // arguments, can read it.
                        currentUrl = resource.get(resourcePosition).getUrl();
                        if (StrUtils.isNullOrEmpty(currentUrl)) {
                            return;
                        }
                        //获取扩展名
                        String[] tempStr = currentUrl.split("\\?")[0].split("\\.");
                        String type = tempStr[tempStr.length - 1].toLowerCase();
                        //获取名字
                        fileName = resource.get(resourcePosition).getName();
                        // Archives end the handler with no viewer and no toast.
                        if (type.endsWith("rar") || type.endsWith("zip")) {
                            //压缩包不打开
                            return;
                        }
                        if (type.endsWith("ppt") || type.endsWith("doc") || type.endsWith("docx")
                                || type.endsWith("xlsx") || type.endsWith("xls") || type.endsWith("pptx")
                                || type.endsWith("txt")) {//文档
                            openDocument();
                        } else if (type.endsWith("pdf")) {
                            // PDFs open in the same document viewer as office and text files.
                            openDocument();
                        } else if ("mp4".equals(type) || "flv".equals(type)
                                || "aac".equals(type) || "m3u8".equals(type)
                                || "flac".equals(type) || "mkv".equals(type)
                                || "ogg".equals(type)) {
                            // These extensions, including the audio formats aac, flac and ogg,
                            // open in VideoMainActivity.
                            playVideo(currentUrl);
                        } else if ("m4a".equals(type) || "mp3".equals(type)
                                || "wav".equals(type) || "amr".equals(type)) {
                            playAudio(currentUrl);
                        } else {
                            // Any other extension only shows a toast saying the format cannot be
                            // opened.
                            ToastUtil.showToast(mContext, "格式无法打开");
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long clicks unconsumed.
                    return false;
                }
            });
            viewHolder.resourceList.setAdapter(adapter);
            // Each case sets the visibility of all four footer parts, so a recycled holder does
            // not keep another type's footer. Any other discusstype value changes none of them and
            // leaves whatever the previous bind set.
            switch (discusstype) {
                case "1":
                    viewHolder.ratingLayout.setVisibility(View.GONE);
                    viewHolder.supportLayout.setVisibility(View.GONE);
                    viewHolder.commentButton.setVisibility(View.GONE);
                    viewHolder.commentRecycler.setVisibility(View.GONE);
                    break;
                case "2":
                    viewHolder.commentButton.setVisibility(View.VISIBLE);
                    viewHolder.commentRecycler.setVisibility(View.VISIBLE);
                    viewHolder.ratingLayout.setVisibility(View.GONE);
                    viewHolder.supportLayout.setVisibility(View.GONE);
                    viewHolder.commentRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    // Nested scrolling is turned off so that the comment list moves with the outer
                    // list instead of scrolling on its own.
                    viewHolder.commentRecycler.setNestedScrollingEnabled(false);
                    commentList = discussList.get(position).getComment();
                    if (commentList != null && commentList.size() > 0) {
                        ChatPingLunAdapter adapter1 = new ChatPingLunAdapter(mContext, discussList.get(position).getComment());
                        viewHolder.commentRecycler.setAdapter(adapter1);
                        // The button label includes the comment count; for example, three comments
                        // give "评论(3)".
                        viewHolder.commentButton.setText("评论(" + discussList.get(position).getComment().size() + ")");
                        // Replies from the nested list are forwarded only when a CommentListener
                        // is set.
                        adapter1.setOnReplyListener(new ChatPingLunAdapter.OnReplyListener() {
                            @Override
                            public void onReply(String commentId, String name) {
                                if (DiscussListAdapter.this.commentListener != null) {
                                    commentListener.onReply(commentId, name);
                                }
                            }
                        });

                    } else {
                        // With no comments the old adapter is removed from commentRecycler.
                        viewHolder.commentRecycler.setAdapter(null);
                        viewHolder.commentButton.setText("评论");
                    }
                    //按钮点击事件
                    viewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commentListener != null) {
                                // The row id is read when the button is tapped, using the captured
                                // position.
                                commentListener.onCommentClick(v, discussList.get(position).getId());
                            }

                        }
                    });
                    break;
                case "3":
                    viewHolder.supportLayout.setVisibility(View.VISIBLE);
                    viewHolder.ratingLayout.setVisibility(View.GONE);
                    viewHolder.commentButton.setVisibility(View.GONE);
                    viewHolder.commentRecycler.setVisibility(View.GONE);
                    //赞和踩数量设置,以及2种图标显示
                    if (discussList.get(position).getZan() != null) {
                        // A type other than 0, 1 or 2 matches none of the checks below, so both
                        // icons stay as the recycled holder had them.
                        int type = discussList.get(position).getType(); //0未选择1赞2踩
                        Integer.valueOf(discussList.get(position).getZan().get(0));
                        // Type 1 selects the support icon and type 2 selects the tread icon.
                        // The other icon is set to its unselected image.
                        if (type == 1) {
                            viewHolder.supportIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_support_selected));
                            viewHolder.treadIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_tread_unselected));
                        }
                        Integer.valueOf(discussList.get(position).getZan().get(1));
                        if (type == 2) {
                            viewHolder.supportIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_support_unselected));
                            viewHolder.treadIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_tread_selected));
                        }
                        if (type == 0) {
                            viewHolder.supportIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_support_unselected));
                            viewHolder.treadIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_tread_unselected));
                        }

                        viewHolder.supportCount.setText(discussList.get(position).getZan().get(0));
                        viewHolder.treadCount.setText(discussList.get(position).getZan().get(1));
                    }

                    //点赞点击事件
                    viewHolder.supportIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The vote is only forwarded; this handler changes neither the icons
                            // nor the counts.
                            if (voteListener != null) {
                                voteListener.onSupport(discussList.get(position).getId(), 1);
                            }
                        }
                    });
                    //踩点击事件
                    viewHolder.treadIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (voteListener != null) {
                                voteListener.onTread(discussList.get(position).getId(), 2);
                            }
                        }
                    });
                    break;
                case "4":
                    viewHolder.ratingLayout.setVisibility(View.VISIBLE);
                    viewHolder.supportLayout.setVisibility(View.GONE);
                    viewHolder.commentRecycler.setVisibility(View.GONE);
                    viewHolder.commentButton.setVisibility(View.GONE);
                    //评分数量设置
                    viewHolder.ratingBar.setSelectedNumber(discussList.get(position).getSpot());
                    // spot drives both the rating bar and the label; for example, a spot of 4
                    // gives the label "4分".
                    viewHolder.scoreView.setText(discussList.get(position).getSpot() + "分");
                    viewHolder.topButton.setOnClickListener(new View.OnClickListener() {
                        //置顶操作
                        @Override
                        public void onClick(View v) {
                            // Pinning is forwarded only when a TopListener is set.
                            if (topListener != null) {
                                topListener.onTop(v, discussList.get(position).getId());
                            }
                        }
                    });
                    break;

            }

        }

    }

    /**
     * 播放音频
     */
    private void playAudio(String currentUrl) {
        // The first call creates an AudioPlayer and keeps it in the field. Both branches show the
        // same two-field dialog with the URL.
        if (audioPlayer != null) {
            DialogManager.getInstance().showTwoFieldDialog(mContext, currentUrl, null);
        } else {
            audioPlayer = new AudioPlayer(mContext);
            DialogManager.getInstance().showTwoFieldDialog(mContext, currentUrl, null);
        }
    }

    private void playVideo(String currentUrl) {
        Intent intent2 = new Intent(mContext, VideoMainActivity.class);
        // The URL goes under the "uri" key. No NEW_TASK flag is added, so mContext must be an
        // Activity context for startActivity to succeed.
        intent2.putExtra("uri", currentUrl);
        mContext.startActivity(intent2);
    }

    /**
     * 打开文档
     */
    public void openDocument() {
        // This reads currentUrl and fileName, so it must run after the resource click handler has
        // set them.
        FileDisplayActivity.start(mContext, currentUrl, fileName, "");
    }


    public void setVoteListener(VoteListener voteListener) {
        this.voteListener = voteListener;
    }

    public void setTopListener(TopListener topListener) {
        this.topListener = topListener;
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public int getItemCount() {
        // This requires discussList to be non-null, whereas bindItem checks for null first.
        return discussList.size();
    }

    /**
     * Looks up every child view of chatrecyc_item once per inflation, so binding does not repeat
     * findViewById. Each cast must match the view's type in that layout.
     */
    public class ViewHodler extends RecyclerView.ViewHolder {
        private final LinearLayout chatItemLayout;
        private final ZQRoundOvalImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView messageView;
        private final RecyclerView imageList;
        private final RelativeLayout ratingLayout;
        private final RelativeLayout supportLayout;
        private final RatingBar ratingBar;
        private final TextView scoreView;
        private final ImageView supportIcon;
        private final TextView supportCount;
        private final ImageView treadIcon;
        private final TextView treadCount;
        private final TextView commentButton;
        private final TextView topButton;
        private final RecyclerView resourceList;
        private final RecyclerView commentRecycler;

        public ViewHodler(View v) {
            super(v);
            this.chatItemLayout = (LinearLayout) v.findViewById(R.id.ll_chat_item);
            this.avatarView = (ZQRoundOvalImageView) v.findViewById(R.id.chatrecyc_tou);
            this.nameView = (TextView) v.findViewById(R.id.chatrecyc_name);
            this.timeView = (TextView) v.findViewById(R.id.chatrecyc_time);
            this.messageView = (TextView) v.findViewById(R.id.chatrecyc_message);
            this.imageList = (RecyclerView) v.findViewById(R.id.recyclerview_img_list);
            this.ratingLayout = (RelativeLayout) v.findViewById(R.id.rl_ratingbar);
            this.supportLayout = (RelativeLayout) v.findViewById(R.id.rl_support);
            this.ratingBar = (RatingBar) v.findViewById(R.id.chatrecyc_ratingBar);
            this.scoreView = (TextView) v.findViewById(R.id.chatrecyc_score);
            this.supportIcon = (ImageView) v.findViewById(R.id.chatrecyc_dzimg);
            this.supportCount = (TextView) v.findViewById(R.id.chatrecyc_dznum);
            this.treadIcon = (ImageView) v.findViewById(R.id.chatrecyc_cai);
            this.treadCount = (TextView) v.findViewById(R.id.chatrecyc_cainum);
            this.commentButton = (TextView) v.findViewById(R.id.chatrecyc_chat);
            this.topButton = (TextView) v.findViewById(R.id.chatrecyc_topingpop);
            this.resourceList = (RecyclerView) v.findViewById(R.id.pinglun_recyclerview_resource_list);
            this.commentRecycler = (RecyclerView) v.findViewById(R.id.pl_recyclerview);
        }
    }
}
