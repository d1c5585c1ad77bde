// Stand-in for ChatKit's IUser (com.stfalcon:chatkit, not on Maven Central).
package com.stfalcon.chatkit.commons.models;

/** The author of a chat message. */
public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
