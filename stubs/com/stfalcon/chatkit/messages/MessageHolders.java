// Stand-in for ChatKit's MessageHolders (com.stfalcon:chatkit, not on Maven Central).
package com.stfalcon.chatkit.messages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Row holders for chat messages. A holder's layout names its views messageText, messageTime and
 * image (by id name); a holder fills the ones its layout has.
 */
public class MessageHolders {

    /** Binds the text and the time of a message. */
    public abstract static class BaseMessageViewHolder<M extends IMessage> extends RecyclerView.ViewHolder {
        protected TextView text;
        protected TextView time;

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
            text = (TextView) find("messageText");
            time = (TextView) find("messageTime");
        }

        protected View find(String idName) {
            // This stub looks views up by id name at run time, so a layout without that name
            // leaves the field null. ChatKit's holders use the library's own fixed view ids.
            int id = itemView.getResources().getIdentifier(idName, "id", itemView.getContext().getPackageName());
            return id == 0 ? null : itemView.findViewById(id);
        }

        public void onBind(M message) {
            if (text != null) {
                text.setText(message.getText());
            }
            if (time != null && message.getCreatedAt() != null) {
                time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt()));
            }
        }
    }

    /** Also loads the message's image into the image view. */
    public abstract static class BaseImageMessageViewHolder<M extends MessageContentType.Image> extends BaseMessageViewHolder<M> {
        protected ImageView image;

        public BaseImageMessageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) find("image");
        }

        @Override
        public void onBind(M message) {
            super.onBind(message);
            if (image != null && message.getImageUrl() != null) {
                // This stub loads images straight through Glide. ChatKit loads them through the
                // ImageLoader given to its adapter.
                Glide.with(image).load(message.getImageUrl()).into(image);
            }
        }
    }

    public static class IncomingTextMessageViewHolder<M extends IMessage> extends BaseMessageViewHolder<M> {
        public IncomingTextMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OutcomingTextMessageViewHolder<M extends IMessage> extends BaseMessageViewHolder<M> {
        public OutcomingTextMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class IncomingImageMessageViewHolder<M extends MessageContentType.Image> extends BaseImageMessageViewHolder<M> {
        public IncomingImageMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OutcomingImageMessageViewHolder<M extends MessageContentType.Image> extends BaseImageMessageViewHolder<M> {
        public OutcomingImageMessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
