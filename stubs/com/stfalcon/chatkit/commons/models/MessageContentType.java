// Stand-in for ChatKit's MessageContentType (com.stfalcon:chatkit, not on Maven Central).
package com.stfalcon.chatkit.commons.models;

/** Marks a message that carries content other than text. */
public interface MessageContentType extends IMessage {

    /** A message that shows an image. */
    interface Image extends IMessage {
        String getImageUrl();
    }
}
