/*
 * Plays one audio source in a small centered dialog with a play/pause toggle, a seek bar and an
 * optional duration label. The toggle flips isPlaying, swaps the button image through Glide and
 * starts or pauses the AudioPlayer. Starting also sizes the seek bar to the player's duration and
 * schedules message 2. PlayProgressHandler consumes message 2 every 500 ms to move the seek bar,
 * until the player's position reads 1; it then stops, reloads the source and resets the button.
 * Dismissal stops the player and drops pending updates.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.my.studenthdpad.content.GlideRequestsUtil;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.media.AudioPlayer;

public class SoundPlayDialog extends Dialog {
    private ImageView playButton;
    private TextView tvTime;
    private SeekBar seekBar;
    private boolean isPlaying;
    private AudioPlayer audioPlayer;
    /**
     * The theme constructor sets mContext and SoundPath, which the progress handler uses when it
     * resets playback.
     */
    public SoundPlayDialog(Context context, String string, String time) {
        this(context, R.style.dialog,string,time);
    }
    private String SoundPath;
    private Context mContext;

    /**
     * string is the audio source handed to AudioPlayer.setSource; time, when non-null, is shown as
     * given in tvTime.
     */
    public SoundPlayDialog(Context context, int theme,String string,String time) {
        super(context, theme);
        this.mContext = context;
        SoundPath = string;
        View view = getLayoutInflater().inflate(R.layout.dialog_soundplay, null,
                false);
        tvTime = (TextView) view.findViewById(R.id.tvtime_soundplay);
        playButton = (ImageView) view.findViewById(R.id.img_play);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar_soundplay);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Half the screen width and a sixth of its height, so 1920 by 1200 pixels gives 960 by
        // 200; setContentView attached layout params, which would be null before it because the
        // view was inflated without a parent.
        params.width = context.getResources().getDisplayMetrics().widthPixels / 2;
        params.height = context.getResources().getDisplayMetrics().heightPixels / 6;
        view.setLayoutParams(params);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        audioPlayer = new AudioPlayer(context);
        audioPlayer.setSource(string);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying is the only record of play state here; the icon and the player calls
                // follow it, so anything that stops playback must also clear it.
                if (isPlaying) {
                    GlideRequestsUtil.getGlideRequests(context).load(R.drawable.music_play_pause).into(playButton);
                    isPlaying = false;
                    if (audioPlayer != null) {
                        audioPlayer.pause();
                    }
                    // Cancels the pending progress tick so the seek bar freezes while paused.
                    progressHandler.removeMessages(2);
                } else {
                    GlideRequestsUtil.getGlideRequests(context).load(R.drawable.music_play_play).into(playButton);
                    isPlaying = true;
                    audioPlayer.play();
                    // Max is set on each play, after play(), so the bar's range matches the
                    // duration in the same units getCurrentPosition uses.
                    seekBar.setMax(audioPlayer.getDuration());
                    progressHandler.sendEmptyMessageDelayed(2, 500);
                }
            }
        });
        // A null time hides the label entirely rather than showing empty text.
        if (time!=null){
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(""+time);
        }else {
            tvTime.setVisibility(View.GONE);
        }


        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GlideRequestsUtil.getGlideRequests(context).load(R.drawable.music_play_pause).into(playButton);
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                progressHandler.removeMessages(2);
            }
        });

    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the thread that creates the
     * dialog, which must have a Looper.
     */
    private PlayProgressHandler progressHandler = new PlayProgressHandler();
    // 每500毫秒刷新一次播放进度
    private class PlayProgressHandler extends Handler {
        public PlayProgressHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                // Removing any queued copy first keeps at most one tick pending, so a double
                // schedule cannot make updates run faster than every 500 ms.
                removeMessages(2);
                if (audioPlayer != null) {
                    seekBar.setProgress(audioPlayer.getCurrentPosition());
                }
                // At this position the handler ends the cycle: it resets the icon and the flag,
                // reloads SoundPath so the next play starts from the source again, and schedules
                // nothing more.
                if (audioPlayer.getCurrentPosition() == 1) {
                    GlideRequestsUtil.getGlideRequests(mContext).load(R.drawable.music_play_pause).into(playButton);
                    isPlaying = false;
                    if (audioPlayer != null) {
                        audioPlayer.stop();
                        audioPlayer.setSource(SoundPath);
                    }
                    removeMessages(2);
                } else {
                    // Otherwise it reschedules itself, which keeps the 500 ms loop alive while
                    // playing.
                    sendEmptyMessageDelayed(2, 500);
                }
            }
        }
    }
}
