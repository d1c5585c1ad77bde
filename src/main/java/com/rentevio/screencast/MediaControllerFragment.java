/*
 * Drives an overlay bar that mirrors the remote player, with a seek bar, elapsed and total time, a
 * play button and a close button that stops playback. onStateUpdate sets the initial state and
 * registers playStateListener. That listener's callbacks keep the bar current until onPause
 * unregisters it. The bar is shown and hidden with a 250 ms slide-and-fade between two y positions
 * measured in onPreDraw. Each change is reported to the parent fragment, or else the activity,
 * through ControllerVisibilityListener.
 */
package com.rentevio.screencast;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class MediaControllerFragment extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener, SeekBar.OnSeekBarChangeListener {

    private View controllerView;
    private ImageView closeButton;
    private TextView timeText;
    private ViewGroup rootView;
    private SeekBar seekBar;
    private ImageView playButton;

    /**
     * Set in onPreDraw: hiddenY is 0 and shownY is the bar's height. showController animates to
     * hiddenY and hideController to shownY, so the visible bar rests at y 0 and the hidden one a
     * full height lower.
     */
    private float hiddenY, shownY;

    /**
     * controllerHidden starts false, so the first showController only makes the bar visible
     * without animating, while the first hideController animates. seeking is true while the user
     * drags the seek bar.
     */
    private boolean controllerHidden, seeking;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_media_controller, container, false);
        rootView.getViewTreeObserver().addOnPreDrawListener(this);
        controllerView = rootView.getChildAt(0);
        controllerView.setVisibility(View.INVISIBLE);
        seekBar = controllerView.findViewById(R.id.seekBar);
        timeText = controllerView.findViewById(R.id.time);
        playButton = controllerView.findViewById(R.id.play);
        closeButton = controllerView.findViewById(R.id.close);
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        return rootView;
    }

    @Override
    public boolean onPreDraw() {
        // Before layout the height is 0, so the listener stays registered and retries on every
        // pre-draw until a real height exists; returning true lets the frame draw.
        if (controllerView.getHeight() > 0) {
            rootView.getViewTreeObserver().removeOnPreDrawListener(this);
            // y等于0时，为显示状态
            // y不等于0时，为隐藏状态
            hiddenY = 0;
            shownY = controllerView.getHeight();
        }
        return true;
    }

    @Override
    protected void onStateUpdate(RemoteController remoteController) {
        super.onStateUpdate(remoteController);
        // This registration is undone in onPause.
        remoteController.setOnPlayStateListener(playStateListener);
        if (remoteController.isPlaying()) {
            // The icon and the tap action both follow canSeekBackward: when true, the play icon is
            // shown and a tap calls playNext; otherwise the pause icon is shown and a tap calls
            // playPrevious.
            if (remoteController.canSeekBackward()) {
                playButton.setImageResource(R.drawable.btn_play);
            } else {
                playButton.setImageResource(R.drawable.btn_pause);
            }
            seekBar.setEnabled(remoteController.canSeekForward());
            playButton.setEnabled(remoteController.canPause());
            showController();
        } else {
            playButton.setImageResource(R.drawable.btn_play);
            seekBar.setEnabled(false);
            playButton.setEnabled(false);
            hideController();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        RemoteController remoteController = AppContext.getRemoteService();
        if (remoteController != null) {
            remoteController.setOnPlayStateListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            RemoteController remoteController = AppContext.getRemoteService();
            if (remoteController != null && remoteController.isPlaying()) {
                remoteController.stopPlayback();
            }
        } else if (id == R.id.play) {
            RemoteController remoteController = AppContext.getRemoteService();
            if (remoteController != null) {
                if (remoteController.canSeekBackward()) {
                    remoteController.playNext();
                } else {
                    remoteController.playPrevious();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While true, onPlayProgress leaves the thumb where the user is dragging it.
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        RemoteController remoteController = AppContext.getRemoteService();
        if (remoteController != null) {
            // A seek is sent once, on release, in the same milliseconds as the max that
            // onPlayProgress sets from duration.
            remoteController.seekTo(seekBar.getProgress());
        }
    }

    private PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onStarted() {
            // Every callback does nothing unless isReady() holds.
            if (isReady()) {
                showController();
                playButton.setImageResource(R.drawable.btn_pause);
            }
        }

        @Override
        public void onPaused() {
            if (isReady()) {
                playButton.setImageResource(R.drawable.btn_play);
            }
        }

        @Override
        public void onResume() {
            if (isReady()) {
                playButton.setImageResource(R.drawable.btn_pause);
            }
        }

        @Override
        public void onStopped() {
            if (isReady()) {
                // 播放停止，隐藏控制栏
                hideController();
                playButton.setImageResource(R.drawable.btn_play);
            }
        }

        @Override
        public void onPlayProgress(long msec, long duration, boolean canSeek, boolean canPlay) {
            if (isReady()) {
                // A positive duration becomes the bar's range in milliseconds; zero or negative
                // resets the progress and disables the bar.
                if (duration > 0) {
                    if (seekBar.getMax() != duration) {
                        seekBar.setMax((int) duration);
                    }
                    if (!seeking) {
                        seekBar.setProgress((int) msec);
                    }
                    seekBar.setEnabled(canSeek);
                } else {
                    seekBar.setProgress(0);
                    seekBar.setEnabled(false);
                }
                playButton.setEnabled(canPlay);
                // For msec 65000 and duration 3725000, this shows "01:05/01:02:05".
                timeText.setText(formatTime(msec) + "/" + formatTime(duration));
            }
        }
    };

    private void showController() {
        controllerView.setVisibility(View.VISIBLE);
        // Animating only on a real state change keeps repeated calls from replaying the slide or
        // notifying listeners twice.
        if (controllerHidden) {
            controllerHidden = false;
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(controllerView, "y", shownY, hiddenY);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(controllerView, "alpha", 0.f, 1.f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setDuration(250);
            animatorSet.playTogether(yAnimator, alphaAnimator);
            animatorSet.start();
            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof ControllerVisibilityListener) {
                ((ControllerVisibilityListener) parent).onControllerShown();
            } else if (getActivity() instanceof ControllerVisibilityListener) {
                ((ControllerVisibilityListener) getActivity()).onControllerShown();
            }
        }
    }

    private void hideController() {
        if (!controllerHidden) {
            controllerHidden = true;

            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(controllerView, "y", hiddenY, shownY);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(controllerView, "alpha", 1.f, 0.f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setDuration(250);
            animatorSet.playTogether(yAnimator, alphaAnimator);
            animatorSet.start();
            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof ControllerVisibilityListener) {
                ((ControllerVisibilityListener) parent).onControllerHidden();
            } else if (getActivity() instanceof ControllerVisibilityListener) {
                ((ControllerVisibilityListener) getActivity()).onControllerHidden();
            }
        }
    }

    /**
     * Truncates to whole seconds and drops the hour field when it is zero. 125000 ms gives
     * "02:05"; 3725000 ms gives total 3725, so hour 1, min 2, sec 5, which is "01:02:05".
     * Locale.US keeps ASCII digits on any device locale.
     */
    public static String formatTime(long milliseconds) {
        int total = (int) (milliseconds / 1000);
        int sec = total % 60;
        int min = total / 60 % 60;
        int hour = total / 3600;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", min, sec).toString();
        }
    }

    public interface ControllerVisibilityListener {
        void onControllerShown();

        void onControllerHidden();
    }
}
