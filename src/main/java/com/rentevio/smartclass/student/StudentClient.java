/*
 * Contract for the student-side client obtained from the bound RemoteControlService. It extends
 * NetClient and groups class and user info, screen projection and screenshots, session and server
 * settings, chat messaging with unread counts, file upload, and listener registration.
 * StudentApplication casts the service binder to this type. FloatingAvatarWindow reads
 * getAvatarUrl and subscribes through addOnClientStateListener, and StudentApplication.exit calls
 * disconnect before killing the process.
 */
package com.rentevio.smartclass.student;

import android.media.projection.MediaProjection;

import com.rentevio.drawing.DrawingView;
import com.rentevio.smartclass.student.chat.model.ChatMessage;
import com.rentevio.smartclass.student.chat.model.User;
import com.rentevio.smartclass.student.event.ScreenEventHandler;
import com.rentevio.smartclass.student.utils.DownloadTask;
import com.rentevio.system.ipc.SystemControl;
import com.zenlatec.net.NetClient;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface StudentClient extends NetClient {
    // 基本信息
    String getSchoolName();

    String getClassName();

    void setAvatarUrl(String bindAddress);

    // 移动投影
    MediaProjection getMediaProjection();

    void setMediaProjection(MediaProjection mediaProjection);

    /**
     * Takes a MediaProjectionCallback, whose onProjectionGranted receives the projection.
     */
    void requestMediaProjection(MediaProjectionCallback callback);

    void stopMediaProjection();

    void setDrawingView(DrawingView dv);

    void screenshot(ScreenEventHandler.ScreenshotListener listener);

    void setUserName(String userName);

    String getUserName();

    String getUserId();

    void setTeacherName(String teacherName);

    String getTeacherName();

    boolean isTeacherOnline();

    Collection<DownloadTask> getOnlineMembers();

    int getScore();

    void setServerAddress(String serverAddress);

    SystemControl getWhiteboard();

    String getSessionKey();

    String getAvatarUrl();

    void setDeviceId(String deviceId);

    void setToken(String token);

    boolean hasSession(String userAccount);

    void resetSession();

    void openChat(User user);

    List<ChatMessage> getMessagesWith(User user);

    ChatMessage sendPhotoMessage(User to, File file);

    ChatMessage sendTextMessage(User to, String message);

    ChatMessage sendFileMessage(User to, File file);

    void recordMessage(ChatMessage msg);

    void markAsRead(List<ChatMessage> messages);

    /**
     * Takes a date and a page size, which allows history to be loaded in pages.
     */
    List<ChatMessage> loadChatHistory(User user, Date lastMsgDate, int pageSize);

    int getUnreadCount();

    int getUnreadCountFor(User user);

    void uploadFile(File file);

    void disconnect();

    void setOnChatUnreadMessageListener(ChatUnreadListener chatUnreadMessageListener);

    void setOnChatListener(ChatListener chatListener);

    void setOnExternalActionListener(ExternalActionListener externalActionListener);

    /**
     * Client-state listeners have add and remove methods, so more than one can be registered; the
     * chat, unread and external-action listeners are each set through one setter.
     */
    void addOnClientStateListener(ClientStateListener clientStateListener);

    void removeOnClientStateListener(ClientStateListener clientStateListener);
}
