/*
 * Finishes at once with a toast when the uri extra is empty. Otherwise it attaches the platform
 * media controls and starts playing straight away. The back button finishes the screen, and
 * onDestroy stops playback.
 */
package com.my.studenthdpad.content.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.my.studenthdpad.content.R;

/**
 * Plays the audio or video file at the "uri" extra (a remote address or a local path) with the
 * platform controls.
 */
public class VideoMainActivity extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_main);
        videoView = (VideoView) findViewById(R.id.video_main_view);
        findViewById(R.id.video_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String uri = getIntent().getStringExtra("uri");
        // The return stops onCreate before the player is given a uri.
        if (TextUtils.isEmpty(uri)) {
            Toast.makeText(this, "未找到相关文件", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(uri));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback stops the player when the screen is destroyed, including after the early
        // finish.
        if (videoView != null) videoView.stopPlayback();
        super.onDestroy();
    }
}
