/*
 * Binds an incoming document message into ChatKit's incoming text bubble, filling an icon, file
 * name, formatted size and progress bar from the message's DocumentInfo and progress value. The
 * inherited onBind runs first to fill text and time. This class then overlays the document fields.
 * A progress of -1 marks a failed transfer, which resets the bar and shows an error icon to the
 * right of the inherited time view.
 */
package com.rentevio.smartclass.student.chat.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentevio.ik.fm.FileUtils;
import com.rentevio.smartclass.student.R;
import com.rentevio.smartclass.student.chat.model.ChatMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

/**
 * 传入的文档消息ViewHolder
 */
public class IncomingDocumentMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<ChatMessage> {
    private ProgressBar progress;
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvSize;

    /**
     * Looks up the extra views once per holder, so the layout must contain the progress, icon,
     * name and size ids.
     */
    public IncomingDocumentMessageViewHolder(View itemView) {
        super(itemView);
        progress = (ProgressBar) itemView.findViewById(R.id.progress);
        ivIcon = (ImageView) itemView.findViewById(R.id.icon);
        tvName = (TextView) itemView.findViewById(R.id.name);
        tvSize = (TextView) itemView.findViewById(R.id.size);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);

        ChatMessage.DocumentInfo documentInfo = message.getDocument();

        ivIcon.setImageResource(documentInfo.getIcon());
        tvName.setText(documentInfo.getName());
        tvSize.setText(FileUtils.formatSize(documentInfo.getSize()));

        int progressValue = message.getProgress();
        if (-1 == progressValue) {
            progress.setProgress(0);
            time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_chat_message_error, 0);
        } else {
            progress.setProgress(progressValue);
            // Holders are recycled, so a reused holder would keep an earlier message's error icon
            // unless it is cleared here.
            time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
