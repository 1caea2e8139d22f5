/*
 * Floats the butterfly animation over other apps. onCreate prepares full-screen translucent
 * overlay window parameters and a MyGameView, then schedules timedTask after the delay that
 * Settings stores in shared preferences; timedTask attaches the view through WindowManager.
 * onDestroy cancels an attach that is still pending and detaches the view if it is showing, so
 * Settings can stop and restart the service to apply a new delay.
 */
package com.minemex.butterfliesonscreen;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

public class Myservice extends Service implements View.OnClickListener {
	private WindowManager windowManager;
	ImageView imageView;
	private LinearLayout touch;
	WindowManager.LayoutParams params;
	private boolean mInitialized = false;
	static final int MAX_DURATION = 500;
	long duration, startTime;
	private SoundPool soundPool;
	boolean flag = false;
	int glassSoundId = -1, screamSoundId = -1;

	private Handler handler = new Handler();
	float downx = 0, downy = 0, upx = 0, upy = 0;
	private boolean isautocrack = false;
	private SharedPreferences prefs;

	int time[] = { 0, 5, 10, 20, 30, 40, 50, 60, 120, 300 };
	int clickCount = 0;
	Runnable emptyTask = new Runnable() {
		@Override
		public void run() {
		}
	};
	static Dialog dialog;
	float actVolume, maxVolume, volume;
	AudioManager audioMgr, audioManager;
	Vibrator vibrator;
	private MyGameView gameView;
	SoundPool soundPlayer;
	HashMap<Integer, Integer> soundMap;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint({ "NewApi", "HandlerLeak" })
	@Override
	public void onCreate() {
		touch = new LinearLayout(this);
		imageView = new ImageView(this);

		ActionBar.LayoutParams linLayoutParam = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		touch.setLayoutParams(linLayoutParam);
		touch.setBackgroundColor(Color.TRANSPARENT);
		touch.setOnClickListener(this);

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		// A match-parent system overlay with a translucent pixel format, so the empty areas of the
		// transparent view show whatever is underneath while the sprites draw on top.
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT);

		params.gravity = Gravity.CENTER;

		// MyGameView only stores this extra bitmap; each sprite decodes its own sheet.
		gameView = new MyGameView(getApplicationContext(),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.butterfly_sprite_1));

		// show the butterflies after the configured delay in seconds
		prefs = getSharedPreferences("ButterfliesOnScreen", MODE_PRIVATE);
		// Example: a stored duration of 10 posts timedTask 10000 ms ahead, and with no saved key
		// the delay is 0. The product is an int, so durations above 2147483 seconds wrap.
		handler.postDelayed(timedTask, prefs.getInt("duration", 0) * 1000);
	}

	@Override
	public void onDestroy() {
		// Drops a timedTask that has not run yet, so the view is not attached after the service
		// stops.
		handler.removeCallbacks(timedTask);
		// A null parent means the delay never elapsed and the view was never added, so there is
		// nothing to remove.
		if (gameView != null && gameView.getParent() != null)
			windowManager.removeViewImmediate(gameView);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onStart(Intent intent, int id) {
	}

	@SuppressLint({ "HandlerLeak", "NewApi" })
	public void addGameView() {
		windowManager.addView(gameView, params);
	}

	@Override
	public void onClick(View v) {
	}

	private Runnable timedTask = new Runnable() {
		@Override
		public void run() {

			addGameView();

		}
	};
}
