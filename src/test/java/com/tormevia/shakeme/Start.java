/*
 * Prepares Robolectric and opens MainActivity, both for MainActivityTest's setUp and for the start
 * test, which reports and renders the screen. launch registers the accelerometer and the media
 * info first because setup runs create, start and resume in one call, leaving no later point to
 * add them before the activity starts.
 */
package com.tormevia.shakeme;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: `mvn test -Dtest=Start` runs MainActivity through
 * create, start and resume, prints what the screen shows and draws it into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Supplies what a phone would (an accelerometer and the decoder for R.raw.music), then
	 * creates, starts and resumes MainActivity.
	 */
	public static ActivityController<MainActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Without an added sensor, getDefaultSensor(TYPE_ACCELEROMETER) gives null in Robolectric.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// ShadowMediaPlayer must know a data source before it can prepare it, and this MediaInfo
		// gives a 500 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.tormevia.shakeme/" + R.raw.music), new ShadowMediaPlayer.MediaInfo(500, 0));
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void start() throws Exception {
		MainActivity activity = launch().get();
		SeekBar bar = (SeekBar) activity.findViewById(R.id.seekBar);
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		System.out.println("MainActivity is open: label '" + activity.sensitivity.getText() + "', bar at " + bar.getProgress() + " of " + bar.getMax()
				+ ", listening to the accelerometer: " + shadowOf(sm).hasListener(activity)
				+ ", GIF views shown: " + (MainActivity.wv.getVisibility() == View.VISIBLE) + ", " + (MainActivity.wv2.getVisibility() == View.VISIBLE));
		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so this relies on setup having laid out
		// the window.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The path is relative to the working directory, and the target folder must already exist.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
