package com.rentevio.smartclass.student;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentevio.ik.fm.FileViewer;
import com.rentevio.smartclass.student.album.ImagePicker;
import com.rentevio.smartclass.student.chat.ChatAdapter;
import com.rentevio.smartclass.student.chat.model.ChatMessage;
import com.rentevio.smartclass.student.chat.model.User;
import com.rentevio.smartclass.student.utils.WebApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 课堂主页：班级、教师、学生姓名、积分和在线状态；可打开互动课堂的文件；班级聊天（读和发群消息，发图片和文件）
 */
public class MainActivity extends BaseActivity implements ClientStateListener, ChatListener {

    private TextView classView, teacherView, userView, scoreView, stateView, chatRoomView;
    private RecyclerView messagesList;
    private EditText messageInput;
    private ChatAdapter chatAdapter;
    private StudentClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_main);
        classView = findViewById(R.id.className);
        teacherView = findViewById(R.id.teacherName);
        userView = findViewById(R.id.userName);
        scoreView = findViewById(R.id.score);
        stateView = findViewById(R.id.state);
        findViewById(R.id.files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FileBrowser.class));
            }
        });
        chatRoomView = findViewById(R.id.chatRoom);
        messagesList = findViewById(R.id.messagesList);
        messagesList.setLayoutManager(new LinearLayoutManager(this));
        messageInput = findViewById(R.id.messageInput);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageInput.getText().toString();
                if (client != null && text.length() > 0) {
                    ChatMessage message = client.sendTextMessage(null, text);
                    if (message != null) {
                        showMessage(message);
                        messageInput.setText("");
                    }
                }
            }
        });
        // a photo (the album) and a file (local storage) go to the class chat: see onActivityResult
        findViewById(R.id.sendPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, ImagePicker.class), REQUEST_PHOTO);
            }
        });
        findViewById(R.id.sendFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, FileViewer.class).putExtra("local_storage", true), REQUEST_FILE);
            }
        });
        StudentApplication.getRemoteControl(new StudentApplication.RemoteControlListener() {
            @Override
            public void onReady(StudentClient c) {
                if (client == null && !isFinishing()) {
                    client = c;
                    client.addOnClientStateListener(MainActivity.this);
                    openClassChat();
                }
            }
        });
    }

    private static final int REQUEST_PHOTO = 1, REQUEST_FILE = 2;

    /** The picked photo (ImagePicker: its data) or file (FileViewer: its "uri") is sent to the class chat. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = resultCode != RESULT_OK || data == null ? null
                : requestCode == REQUEST_PHOTO ? data.getData() : (Uri) data.getParcelableExtra("uri");
        if (client != null && uri != null && uri.getPath() != null) {
            File file = new File(uri.getPath());
            ChatMessage message = requestCode == REQUEST_PHOTO ? client.sendFileMessage(null, file) : client.sendPhotoMessage(null, file);
            if (message != null) {
                showMessage(message);
            }
        }
    }

    /** The class chat: earlier messages, then the unread ones, all marked read while they show. */
    private void openClassChat() {
        chatAdapter = new ChatAdapter(client, WebApi.getInstance().getUserId());
        messagesList.setAdapter(chatAdapter);
        List<ChatMessage> unread = client.getMessagesWith(null);
        Date before = unread.isEmpty() ? new Date(System.currentTimeMillis() + 1) : unread.get(0).getCreatedAt();
        List<ChatMessage> shown = new ArrayList<>(client.loadChatHistory(null, before, 50));
        shown.addAll(unread);
        for (ChatMessage m : shown) {
            showMessage(m);
        }
        client.markAsRead(shown);
        client.setOnChatListener(this);
    }

    private void showMessage(ChatMessage message) {
        chatAdapter.update(message);
        messagesList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    @Override
    protected void onDestroy() {
        if (client != null) {
            client.removeOnClientStateListener(this);
            client.setOnChatListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onBeforeSend(ChatMessage msg) {
        // Only the class (group) chat shows here; a private message stays unread.
        if (msg.getRecipient() == null) {
            showMessage(msg);
            return true;
        }
        return false;
    }

    @Override
    public void onMessageSent(ChatMessage msg) {
        if (msg.getRecipient() == null) {
            showMessage(msg);
        }
    }

    @Override
    public void onChatUsersUpdated(String roomId, String roomName, User[] users) {
        if (roomId == null) {
            chatRoomView.setText(R.string.chat_disable);
        } else {
            chatRoomView.setText(roomName);
        }
    }

    @Override
    public void onConnectionStateChanged(int score) {
        scoreView.setText(getString(R.string.main_score, score));
    }

    @Override
    public void onUserAvatarChanged(String className, String teacherName, String userName, String avatarUrl) {
        classView.setText(className);
        teacherView.setText(teacherName);
        userView.setText(userName);
    }

    @Override
    public void onClientOnline(StudentClient client) {
        stateView.setText(R.string.student_notification_online);
        onUserAvatarChanged(client.getClassName(), client.getTeacherName(), client.getUserName(), client.getAvatarUrl());
        onConnectionStateChanged(client.getScore());
    }

    @Override
    public void onClientOffline(StudentClient client) {
        stateView.setText(R.string.student_notification_offline);
        onUserAvatarChanged(client.getClassName(), client.getTeacherName(), client.getUserName(), client.getAvatarUrl());
        onConnectionStateChanged(client.getScore());
    }
}
