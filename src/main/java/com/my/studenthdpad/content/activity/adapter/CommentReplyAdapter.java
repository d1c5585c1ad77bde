/*
 * Lists the replies under one comment. Each row shows the author, an optional green "reply to"
 * target and the reply text. Tapping a row reports that reply's comment id and target user id
 * through an optional listener. When reply_own is null, only the click listener is set on the row.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.DiscussListBean;

import java.util.List;

public class CommentReplyAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The list is held by reference; getItemCount reads its current size on every call.
     */
    private List<DiscussListBean.DiscussBean.CommentBean.ReplyBean> replies;
   /**
    * May be null, in which case taps are ignored.
    */
   private OnReplyClickListener listener;
    public interface OnReplyClickListener{
        void onReplyClick(String commentId,String toUserId);
    }
    public void setOnReplyClickListener(OnReplyClickListener listener){
        this.listener=listener;
    }
    public CommentReplyAdapter( Context context,List<DiscussListBean.DiscussBean.CommentBean.ReplyBean> replies) {
        this.context = context;
        this.replies=replies;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_comment_reply, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((CommentReplyAdapter.ViewHolder)holder).replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the position captured at bind time to pass comment_id and touser_id.
                    listener.onReplyClick(replies.get(position).getComment_id(),replies.get(position).getTouser_id());
                }
            }
        });
        if (replies.get(position).getReply_own()!= null) {

            // A null or empty reply_to means a direct reply: the author is followed by a
            // full-width colon and the target view is hidden.
            if (replies.get(position).getReply_to() == null || replies.get(position).getReply_to().equals("")) {
                    ((CommentReplyAdapter.ViewHolder) holder).ownerView.setText(replies.get(position).getReply_own() + "：");
                    ((ViewHolder) holder).toView.setVisibility(View.GONE);
                    // A null content leaves the text view with whatever text it already had.
                    if (replies.get(position).getContent() != null) {
                        ((CommentReplyAdapter.ViewHolder) holder).contentView.setText(replies.get(position).getContent());
                    }

            } else {
                ((ViewHolder) holder).ownerView.setText(replies.get(position).getReply_own());
                ((ViewHolder) holder).toView.setVisibility(View.VISIBLE);
                // For example, reply_to "user1" gives "回复user1：". The two-character prefix 回复
                // means "reply".
                String str = "回复"+replies.get(position).getReply_to() + "：";
                SpannableString spannableString = new SpannableString(str);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#03BB82"));
                // Starting the span at index 2 skips the two-character prefix, so only the target
                // name and colon get the fixed green color.
                spannableString.setSpan(colorSpan, 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ViewHolder) holder).toView.setText(spannableString);
                if (replies.get(position).getContent() != null) {
                    ((CommentReplyAdapter.ViewHolder) holder).contentView.setText(replies.get(position).getContent());
                }
            }
        }

  }

    @Override
    public int getItemCount() {
        // One row per reply.
        return replies.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout replyLayout;
        private TextView ownerView;
        private TextView toView;
        private TextView contentView;

        public ViewHolder(View view) {
            super(view);
            replyLayout = (LinearLayout) view.findViewById(R.id.ll_reply_item);
            ownerView=(TextView)view.findViewById(R.id.reply_own);
            toView=(TextView)view.findViewById(R.id.reply_to);
            contentView=(TextView)view.findViewById(R.id.reply_content);
        }
    }
}
