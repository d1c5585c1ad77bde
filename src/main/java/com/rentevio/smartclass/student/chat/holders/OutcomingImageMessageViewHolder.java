/*
 * Binds an outgoing image message through ChatKit's image holder and marks failure with an error
 * icon next to the inherited time view.
 */
package com.rentevio.smartclass.student.chat.holders;

import android.view.View;

import com.rentevio.smartclass.student.R;
import com.rentevio.smartclass.student.chat.model.ChatMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

/**
 * 传出图片消息ViewHolder
 */
public class OutcomingImageMessageViewHolder extends MessageHolders.OutcomingImageMessageViewHolder<ChatMessage> {
    public OutcomingImageMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);
        if (-1 == message.getProgress()) {
            time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_chat_message_error, 0);
        } else {
            // Without this reset, a recycled holder would carry a previous message's failure icon
            // onto a successful one.
            time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
