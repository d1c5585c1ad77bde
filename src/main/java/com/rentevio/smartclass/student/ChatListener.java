/*
 * Callbacks for chat: a boolean check before a message is sent, a notice after sending, and chat
 * user-list updates.
 */
package com.rentevio.smartclass.student;

import com.rentevio.smartclass.student.chat.model.ChatMessage;
import com.rentevio.smartclass.student.chat.model.User;

public interface ChatListener {

    boolean onBeforeSend(ChatMessage msg);

    void onMessageSent(ChatMessage msg);

    void onChatUsersUpdated(String userId, String deviceId, User[] users);
}
