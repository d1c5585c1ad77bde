/*
 * Plays the video whose URI arrives as the intent's data in a VideoView with standard playback
 * controls, and closes at once with a short notice when no URI was given.
 */
package com.rentevio.smartclass.student.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.rentevio.smartclass.student.R;

/**
 * 播放intent数据中的视频
 */
public class PlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_player);
        Uri uri = getIntent().getData();
        // Returning here matters because the VideoView must not be handed a null URI after finish.
        if (uri == null) {
            Toast.makeText(this, R.string.file_is_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.start();
    }
}
