// Stand-in for ChatKit's IMessage (com.stfalcon:chatkit, not on Maven Central).
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

/** A chat message as the message holders show it. */
public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
