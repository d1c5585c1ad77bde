/*
 * Renders discussion comments, each with an avatar, name, text, time, a reply button and an
 * optional nested list of replies. When a comment has replies, each bind builds a new
 * CommentReplyAdapter. Its reply clicks go to the same OnReplyListener as the row's reply button.
 * A label toggles the nested list open and shut. The host sets the listener with
 * setOnReplyListener; until it does, reply taps do nothing.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.adapter.CommentReplyAdapter;
import com.my.studenthdpad.content.entry.DiscussListBean;
import com.my.studenthdpad.content.utils.ImageLoader;
import com.my.studenthdpad.content.widget.image.ZQRoundOvalImageView;

import java.util.List;

public class ChatPingLunAdapter extends RecyclerView.Adapter<ChatPingLunAdapter.ViewHolder> {

    private Context mContext;

    /**
     * The caller's list, held by reference; its size is the item count.
     */
    private List<DiscussListBean.DiscussBean.CommentBean> commentList;
    private OnReplyListener replyListener;

    public void setOnReplyListener(OnReplyListener listener) {
        this.replyListener = listener;
    }

    public ChatPingLunAdapter(Context context, List<DiscussListBean.DiscussBean.CommentBean> volist) {
        this.mContext = context;
        this.commentList = volist;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindComment(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createCommentViewHolder(parent, viewType);
    }

    public ViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null parent, so the root's layout_ attributes in chatpinglun_item
        // are not applied.
        View view = View.inflate(mContext,R.layout.chatpinglun_item,null);
        return new ViewHolder(view);
    }

    public void bindComment(final ViewHolder holder, final int position) {
        // default_head_boy is passed for both drawable arguments of ImageLoader.loadUrlWithSize.
        ImageLoader.loadUrlWithSize(mContext, commentList.get(position).getPicsrc(), holder.avatarImage, R.drawable.default_head_boy, R.drawable.default_head_boy);
        holder.contentText.setText(commentList.get(position).getContent());
        holder.timeText.setText(commentList.get(position).getComment_time());
        holder.nameText.setText(commentList.get(position).getRealname());

        // Null and empty reply lists both take the else branch.
        if(commentList.get(position).getReply() != null && commentList.get(position).getReply().size()>0) {
            // A new layout manager and adapter are made on each bind, so a recycled row never
            // keeps the previous comment's replies.
            holder.replyRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            CommentReplyAdapter adapter = new CommentReplyAdapter(mContext, commentList.get(position).getReply());
            holder.replyRecycler.setAdapter(adapter);
            // Forwards nested reply taps only when a listener is set at click time.
            adapter.setOnReplyClickListener(new CommentReplyAdapter.OnReplyClickListener() {
                @Override
                public void onReplyClick(String commentId, String targetId) {
                    if (replyListener != null) {
                        replyListener.onReply(commentId, targetId);
                    }
                }
            });

            if(commentList.get(position).getReply().size()>0){
                // For example, 3 replies label it "查看(3)".
                holder.lookAllText.setText("查看("+commentList.get(position).getReply().size()+")");
                holder.lookAllText.setVisibility(View.VISIBLE);
            }else{
                holder.lookAllText.setVisibility(View.GONE);
            }

            holder.lookAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text holds the toggle state: "收起回复" means the list is open. With 3
                    // replies, one tap shows the list and "收起回复", and a second tap hides it and
                    // restores "查看(3)".
                    if(holder.lookAllText.getText().equals("收起回复")){
                        holder.lookAllText.setText("查看("+commentList.get(position).getReply().size()+")");
                        holder.replyRecycler.setVisibility(View.GONE);
                    }else{
                        holder.lookAllText.setText("收起回复");
                        holder.replyRecycler.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Hides the label, drops its listener and detaches the adapter, so a reused row shows
            // no stale replies and the label cannot toggle an empty list.
            holder.lookAllText.setVisibility(View.GONE);
            holder.lookAllText.setOnClickListener(null);
            holder.replyRecycler.setAdapter(null);
        }


        // Uses the bind-time position and sends the comment's id and from_id as commentId and
        // targetId.
        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onReply(commentList.get(position).getId(), commentList.get(position).getFrom_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final ZQRoundOvalImageView avatarImage;
        private final TextView nameText;
        private final TextView contentText;
        private final TextView timeText;
        private final TextView replyButton;
        private final TextView lookAllText;
        private final RecyclerView replyRecycler;


        public ViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ZQRoundOvalImageView) itemView.findViewById(R.id.pl_item_tou);
            nameText = (TextView) itemView.findViewById(R.id.pl_item_name);
            contentText = (TextView) itemView.findViewById(R.id.pl_item_message);
            timeText = (TextView) itemView.findViewById(R.id.pl_item_time);
            replyButton = (TextView) itemView.findViewById(R.id.pl_item_reply);
            lookAllText = (TextView) itemView.findViewById(R.id.pl_item_look_all);
            replyRecycler = (RecyclerView) itemView.findViewById(R.id.pl_item_reply_recyclerview);
        }
    }

    /**
     * Receives commentId and targetId for both a top-level reply and a reply to a nested reply.
     */
    public interface OnReplyListener {
        void onReply(String commentId, String targetId);
    }

}
