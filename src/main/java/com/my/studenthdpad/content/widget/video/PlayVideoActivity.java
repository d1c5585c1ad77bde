/*
 * Plays a local video file, whose path comes from the launching intent, full screen on a
 * SurfaceView with a play/pause button, a seek bar and elapsed/total time labels. Loading and
 * seeking go through play(), which resets and synchronously prepares the player and then seeks to
 * a position in milliseconds. The prepared listener starts playback and schedules a one-second
 * timer task. That task copies the current position into the seek bar and, through the main-thread
 * handler, into the time label. The shared seeking flag, guarded by the activity lock, pauses that
 * task: it is set while the user drags, when stopping during playback and before release, and
 * cleared on each prepare. Surface creation, seek-bar release and player errors all call play(),
 * so returning to the activity resumes from the saved playbackPosition.
 */
package com.my.studenthdpad.content.widget.video;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class PlayVideoActivity extends Activity implements OnClickListener{
	
	private TextView positionView;
	private TextView durationView;
	private SeekBar seekBar;
	private SurfaceView surfaceView;
	private Button preButton;
	private MediaPlayer mediaPlayer;
	private Timer timer;
	private ProgressTask progressTask;
	private LinearLayout controlLayout;
	private String videoPath; //视频文件路径
	/**
	 * Last known position in milliseconds. The timer task and onStop update it, and completion
	 * resets it to 0. It is the resume point when the surface is recreated or an error occurs.
	 */
	private int playbackPosition = 0;
	private boolean stopped = false;
	/**
	 * While true the timer task leaves the seek bar and labels alone; onPrepared is the only place
	 * that clears it.
	 */
	private boolean seeking = false;
	
	/**
	 * 全屏模式
	 */
	protected void enableFullscreen() {
		// 去除标题
		Window window = getWindow();
		// Must run before setContentView, which is why onCreate calls this before setting the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置全屏
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableFullscreen();
		setContentView(R.layout.activity_play_video);
		
		playbackPosition = 0;
		
		// Read once here; every call to play() loads this path again from scratch.
		videoPath = getIntent().getStringExtra("videoFilePath");
		surfaceView = (SurfaceView) this.findViewById(R.id.surface1);
		preButton = (Button) this.findViewById(R.id.pre);
		controlLayout = (LinearLayout)this.findViewById(R.id.linaer1);
		seekBar = (SeekBar) this.findViewById(R.id.seekbar);
		durationView = (TextView) this.findViewById(R.id.tvDur);
		positionView = (TextView) this.findViewById(R.id.tvDurPosition);
		mediaPlayer = new MediaPlayer();
		
		//播放时保持屏幕常亮
		surfaceView.getHolder().setKeepScreenOn(true);
		
		// Playback is not started here; the callback calls play() once the surface exists, so
		// setDisplay gets a ready holder.
		surfaceView.getHolder().addCallback(new SurfaceCallback());
		
		preButton.setOnClickListener(this);
		surfaceView.setOnClickListener(this);
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.e("mwzy", "onStopTrackingTouch=" + seekBar.getProgress());
				try {
					// Progress is in milliseconds because the max is the duration in ms, so it
					// maps directly to a seek position; play() reloads the file and seeks there.
					play(seekBar.getProgress());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Freezes timer updates so they don't pull the thumb back while the user drags.
				seeking = true;
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The next surface recreation or error restart begins from the start; the seek bar
				// itself is left as is.
				playbackPosition = 0;
				preButton.setText("开始");
			}
		});
		
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Reopens timer updates after a drag, a stop or a reload.
				seeking = false;
				mediaPlayer.start();
				Log.e("mwzy", "onPrepared=" + mp.getDuration());
				// The seek bar range is the duration in ms, e.g. 125000 for a video shown as
				// "02:05" after dividing by 1000.
				seekBar.setMax(mp.getDuration());
				durationView.setText(formatTime(mp.getDuration() / 1000));
				// Timer and task are created once; later prepares reuse the task already running.
				if (timer == null) {
					timer = new Timer();
				}
				if (progressTask == null) {
					progressTask = new ProgressTask();
					// First tick immediately, then every 1000 ms.
					timer.schedule(progressTask, 0, 1000);
				}
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
			}
		});
		mediaPlayer.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("mwzy", "onError--what=" + what + ",extra=" + extra);
				try {
					// Reloads the file and resumes from the last saved position.
					PlayVideoActivity.this.play(playbackPosition);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Returning false marks the error as unhandled, so MediaPlayer also calls the
				// completion listener, which resets the position to 0 and the button label.
				return false;
			}
		});
	}
	
	//当这个实例化这个类的Button、TextView可以设置点击事件，然后来执行控件要做
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre:
			// Toggles on the player's real state; the label names the action the next tap
			// performs.
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				preButton.setText("开始");
			} else {
				mediaPlayer.start();
				preButton.setText("暂停");
			}
			break;
		case R.id.surface1:
			if (mediaPlayer != null) {
				// The button's visibility decides both views, so they always toggle together.
				if(preButton.getVisibility()==View.VISIBLE) {
					preButton.setVisibility(View.GONE);
					controlLayout.setVisibility(View.GONE);
				} else {
					preButton.setVisibility(View.VISIBLE);
					controlLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only a playing player saves its position; a paused one keeps the value last written by
		// the timer task.
		if (mediaPlayer.isPlaying()) {
			stopped = true;
			// Keeps the timer task from reading the stopped player.
			seeking = true;
			// Saved before stop() so surfaceCreated can resume here when the activity returns.
			playbackPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			if (progressTask != null) {
				// Cancels the task, then the timer; purge drops cancelled tasks from the queue.
				progressTask.cancel();
			}
			timer.cancel();
			timer.purge();
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// Same lock as the timer task, so a tick in progress finishes before release, and any
		// later tick sees seeking and skips the player.
		synchronized (this) {
			seeking = true;
			mediaPlayer.release();
		}
	}
	
	
	class ProgressTask extends TimerTask {
		@Override
		public void run() {
			// 当没有拖动的时候，播放的当前进度就会实时刷新
			synchronized (PlayVideoActivity.this) {
				// Runs on the timer thread; the text label is updated through the handler rather
				// than here.
				if (!seeking) {
					playbackPosition = mediaPlayer.getCurrentPosition();
					seekBar.setProgress(playbackPosition);
					Message msg = new Message();
					msg.arg1 = 2;
					// Carries whole seconds for the label, e.g. 75400 ms gives 75, shown as
					// "01:15".
					msg.what = mediaPlayer.getCurrentPosition() / 1000;
					handler.sendMessage(msg);
				}
			}
		}
	}

	//监听视频播放，不断获取并显示当前视频的播放时间 
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The handler is created with the activity, so this runs on the main thread.
			positionView.setText(formatTime(msg.what));
		}
	};
	
	private class SurfaceCallback implements Callback{
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// Runs again each time the surface is recreated, e.g. after returning to the
				// activity, resuming from playbackPosition.
				PlayVideoActivity.this.play(playbackPosition);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			
		}
	}
	
	/**
	 * Rebuilds the player for each load: reset clears any error or stopped state, then stream
	 * type, source and display are set again. prepare() blocks until the file is ready, and seekTo
	 * moves to the given millisecond position; the prepared listener starts playback.
	 */
	public void play(int playbackPosition) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);	
		mediaPlayer.setDataSource(videoPath);
		mediaPlayer.setDisplay(surfaceView.getHolder());
		mediaPlayer.prepare();
		mediaPlayer.seekTo(playbackPosition);
	}
	
	//覆盖系统返回键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Consumes the back key after stopping the player and blocking timer updates; onStop
			// then sees a player that is not playing and keeps playbackPosition.
			if (keyCode == KeyEvent.KEYCODE_BACK) {   
				mediaPlayer.stop();
				seeking = true;
				stopped = true;
			    finish();
			    return true;
			}
		    return super.onKeyDown(keyCode, event);
		}
	
	 // 格式化时间
	 public String formatTime(int time) {
	   	 // Time is in seconds. Below one hour only minutes and seconds show, e.g. 125 gives
	   	 // "02:05"; from 3600 up hours are added, e.g. 3725 gives "01:02:05".
	   	 if (time < 3600) {
			SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
			// GMT+0 keeps the epoch-based Date from being shifted by the local zone, so the fields
			// equal the elapsed time.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			Date date = new Date(time * 1000L);
			sdf.format(date);
			return sdf.format(date);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			Date date = new Date(time * 1000L);
			sdf.format(date);
			return sdf.format(date);
		}
	 }
	 
}
