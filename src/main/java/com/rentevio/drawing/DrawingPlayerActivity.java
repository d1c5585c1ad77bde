/*
 * Plays a recorded drawing, from the file named by the intent's data URI, into a DrawingView, with
 * a seek bar and labels for elapsed and total time. Playback starts from onLayoutChange or onStart
 * once the view has a non-zero size. It restarts when the view's size no longer matches the
 * player's and stops in onStop. Between the player's start callback and its end or stop callback,
 * a self-reposting runnable on the view's handler refreshes the progress every 300 ms.
 */
package com.rentevio.drawing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

public class DrawingPlayerActivity extends AppCompatActivity implements View.OnLayoutChangeListener,
        SeekBar.OnSeekBarChangeListener, DrawingPlayer.PlaybackListener {

    private DrawingPlayer player;
    private DrawingView drawingView;
    private SeekBar seekBar;
    private TextView minText, maxText;
    private Handler handler;
    private Uri uri;
    /**
     * Reposts itself every 300 ms; when nothing is playing it fills the bar to its maximum, so a
     * finished playback shows full progress.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                seekBar.setProgress((int) player.getCurrentPosition());
                minText.setText(format(player.getCurrentPosition()));
            } else {
                seekBar.setProgress(seekBar.getMax());
                minText.setText(format(seekBar.getMax()));
            }
            handler.postDelayed(this, 300);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏并保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_drawing_player);

        drawingView = (DrawingView) findViewById(R.id.drawingView);
        drawingView.setEnabled(false);
        drawingView.addOnLayoutChangeListener(this);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        minText = (TextView) findViewById(R.id.min);
        maxText = (TextView) findViewById(R.id.max);

        // Only this URI's path is used, as a File, in startPlayback.
        uri = getIntent().getData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The new URI takes effect only when a new player is created; a running playback keeps its
        // file.
        uri = intent.getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        drawingView.removeOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Waits for a real size, and restarts playback when the size changes so the player matches
        // the view.
        if (drawingView.getWidth() > 0 && drawingView.getHeight() > 0) {
            if (!isPlaying()) {
                startPlayback();
            } else if (player.getWidth() != drawingView.getWidth()
                    || player.getHeight() != drawingView.getHeight()) {
                stopPlayback();
                startPlayback();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts after onStop has cleared the player, when the view already has its size.
        if (!isPlaying() && drawingView.getWidth() > 0 && drawingView.getHeight() > 0) {
            startPlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlayback();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the finger is released, and only while playing.
        if (isPlaying()) {
            player.seekTo(seekBar.getProgress());
        }
    }

    @Override
    public void onPlaybackStart(DrawingPlayer player) {
        seekBar.setMax((int) player.getDuration());
        maxText.setText(format(player.getDuration()));
        handler = drawingView.getHandler();
        handler.postDelayed(progressUpdater, 300);
        // Gives an immediate update; run() also posts its own next run.
        progressUpdater.run();
    }

    @Override
    public void onPlaybackEnd(DrawingPlayer player) {
        // One last update, then all pending posts of the updater are removed.
        progressUpdater.run();
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onPlaybackStop(DrawingPlayer player) {
        progressUpdater.run();
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onPlaybackError(DrawingPlayer player) {
        handler.removeCallbacks(progressUpdater);
        Toast.makeText(this, R.string.drawing_player_error, Toast.LENGTH_SHORT).show();
    }

    private boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void startPlayback() {
        // Does nothing while a player object exists, even a finished one; stopPlayback clears it.
        if (player == null) {
            player = new DrawingPlayer(new File(uri.getPath()));
            player.setView(drawingView).setListener(this).start();
        }
    }

    private void stopPlayback() {
        if (player != null) {
            player.stopPlayback();
            player = null;
        }
    }

    private String format(long time) {
        // Converts milliseconds to clock text: 65,000 gives 01:05 and 3,725,000 gives 01:02:05,
        // and hours appear only when there is at least one.
        int totalSeconds = (int) (time / 1000);
        int second = totalSeconds % 60;
        int minute = totalSeconds / 60 % 60;
        int hour = totalSeconds / 3600;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format(Locale.US, "%02d:%02d", minute, second);
        }
    }
}
