package com.rentevio.smartclass.student.chat;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevio.smartclass.student.R;
import com.rentevio.smartclass.student.StudentClient;
import com.rentevio.smartclass.student.chat.holders.IncomingDocumentMessageViewHolder;
import com.rentevio.smartclass.student.chat.holders.IncomingImageMessageViewHolder;
import com.rentevio.smartclass.student.chat.holders.OutcomingDocumentMessageViewHolder;
import com.rentevio.smartclass.student.chat.holders.OutcomingImageMessageViewHolder;
import com.rentevio.smartclass.student.chat.model.ChatMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表：文字、图片、文档，各分传入和传出；点传入的文档即下载
 */
public class ChatAdapter extends RecyclerView.Adapter<MessageHolders.BaseMessageViewHolder<ChatMessage>> {
    private static final int TEXT = 0, IMAGE = 1, DOCUMENT = 2, OUTCOMING = 3;

    private final List<ChatMessage> messages = new ArrayList<>();
    private final StudentClient client;
    private final String selfId;

    public ChatAdapter(StudentClient client, String selfId) {
        this.client = client;
        this.selfId = selfId;
    }

    /** Adds a message, or shows its new progress when it is listed already. */
    public void update(ChatMessage message) {
        int index = messages.indexOf(message);
        if (index < 0) {
            messages.add(message);
            notifyItemInserted(messages.size() - 1);
        } else {
            notifyItemChanged(index);
        }
    }

    private boolean isOutcoming(ChatMessage message) {
        return selfId != null && selfId.equals(message.getSender().getId());
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messages.get(position);
        int type = message.getDocument() != null ? DOCUMENT : message.getImageUrl() != null ? IMAGE : TEXT;
        return isOutcoming(message) ? type + OUTCOMING : type;
    }

    @Override
    public MessageHolders.BaseMessageViewHolder<ChatMessage> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        boolean outcoming = viewType >= OUTCOMING;
        View v;
        MessageHolders.BaseMessageViewHolder<ChatMessage> holder;
        switch (viewType % OUTCOMING) {
            case IMAGE:
                v = inflater.inflate(R.layout.student_chat_item_image, parent, false);
                holder = outcoming ? new OutcomingImageMessageViewHolder(v) : new IncomingImageMessageViewHolder(v);
                break;
            case DOCUMENT:
                v = inflater.inflate(R.layout.student_chat_item_document, parent, false);
                holder = outcoming ? new OutcomingDocumentMessageViewHolder(v) : new IncomingDocumentMessageViewHolder(v);
                break;
            default:
                v = inflater.inflate(R.layout.student_chat_item_text, parent, false);
                holder = outcoming ? new MessageHolders.OutcomingTextMessageViewHolder<ChatMessage>(v)
                        : new MessageHolders.IncomingTextMessageViewHolder<ChatMessage>(v);
        }
        // 自己的消息靠右
        ((LinearLayout) v).setGravity(outcoming ? Gravity.END : Gravity.START);
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageHolders.BaseMessageViewHolder<ChatMessage> holder, int position) {
        final ChatMessage message = messages.get(position);
        holder.onBind(message);
        ((TextView) holder.itemView.findViewById(R.id.sender)).setText(message.getSender().getName());
        holder.itemView.setOnClickListener(message.getDocument() == null || isOutcoming(message) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                client.recordMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
