package com.rentevio.smartclass.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 课堂主页：班级、教师、学生姓名、积分和在线状态；可打开互动课堂的文件
 */
public class MainActivity extends BaseActivity implements ClientStateListener {

    private TextView classView, teacherView, userView, scoreView, stateView;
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
        StudentApplication.getRemoteControl(new StudentApplication.RemoteControlListener() {
            @Override
            public void onReady(StudentClient c) {
                if (client == null && !isFinishing()) {
                    client = c;
                    client.addOnClientStateListener(MainActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (client != null) {
            client.removeOnClientStateListener(this);
        }
        super.onDestroy();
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
