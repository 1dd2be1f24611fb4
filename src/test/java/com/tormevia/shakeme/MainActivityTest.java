/*
 * Runs MainActivity in Robolectric and checks how accelerometer readings along x, the sensitivity
 * bar and the pager decide whether the music plays and the GIF views show. shake delivers readings
 * one at a time, and assertPlaying checks the player and both views together. As the tests expect,
 * the first reading only sets a base. Once three changes exist, their average must exceed ten
 * minus the sensitivity to start play and drop below it to stop.
 */
package com.tormevia.shakeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private SensorManager sm;

	@Before
	public void setUp() {
		controller = Start.launch();
		activity = controller.get();
		sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		MainActivity.prog = 0; // static: an earlier test may have left it at 10
	}

	/** Feeds accelerometer readings along x to the listeners. */
	private void shake(float... xs) {
		for (float x : xs) {
			// Each value becomes a separate event with y and z at 0 and the same timestamp 1, so
			// readings differ only in x and in order.
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sm.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[]{x, 0, 0}).setTimestamp(1).build());
		}
	}

	private void setProgress(int progress) {
		((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(progress);
	}

	private void assertPlaying(boolean playing) {
		assertEquals(playing, MainActivity.mp.isPlaying());
		int shown = playing ? View.VISIBLE : View.INVISIBLE;
		assertEquals(shown, MainActivity.wv.getVisibility());
		assertEquals(shown, MainActivity.wv2.getVisibility());
	}

	private String gif() {
		// The chosen GIF shows up only as a file name inside the HTML last passed to wv through
		// loadDataWithBaseURL.
		return shadowOf(MainActivity.wv).getLastLoadDataWithBaseURL().data;
	}

	private void selectPage(int page) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
	}

	@Test
	public void launchShowsScreenListensAndHidesGifs() {
		assertTrue(shadowOf(sm).hasListener(activity));
		assertEquals("Sensitivity (5)", activity.sensitivity.getText().toString());
		assertEquals(10, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());
		assertTrue(shadowOf(MainActivity.wv2).getLastLoadDataWithBaseURL().data.contains("shake_me_text_anim.gif"));
		assertPlaying(false);
	}

	@Test
	public void shakePlaysAndStillnessStops() {
		shake(0, 6, 0);
		assertPlaying(false); // two changes of 6: no decision before three
		shake(6);
		assertPlaying(true);
		shake(6); // changes 6, 6, 0 average 4
		assertPlaying(false);
	}

	@Test
	public void firstReadingOnlySetsTheBase() {
		shake(20, 20, 20, 20);
		assertPlaying(false);
	}

	@Test
	public void averageEqualToThresholdNeitherStartsNorStops() {
		shake(0, 5, 0, 5); // changes 5, 5, 5
		assertPlaying(false);
		shake(11); // 5, 5, 6
		assertPlaying(true);
		shake(7); // 5, 6, 4
		assertPlaying(true);
	}

	@Test
	public void seekBarShowsSensitivityAndSetsThreshold() {
		shake(0, 4, 0, 4); // average 4, under 10 - 5
		assertPlaying(false);
		setProgress(7);
		assertEquals("Sensitivity (7)", activity.sensitivity.getText().toString());
		// Readings 0, 4, 0, 4 gave changes 4, 4, 4 under the old setting, and this reading adds
		// another 4, so the history survives the bar move.
		shake(0); // average 4, over 10 - 7
		assertPlaying(true);
	}

	@Test
	public void leavingStopsListeningAndReturningWaitsForANewShake() {
		shake(0, 6, 0, 6);
		controller.pause();
		assertFalse(shadowOf(sm).hasListener(activity));
		assertPlaying(false);
		controller.resume();
		assertTrue(shadowOf(sm).hasListener(activity));
		assertPlaying(false);
		// Readings from before the pause are kept: the last value 6 is still the base, so 0 is a
		// change of 6, and the average 6 tops 10 - 5.
		shake(0);
		assertPlaying(true);
	}

	@Test
	public void swipingPicksTheGif() {
		selectPage(1);
		assertTrue(gif().contains("raw/trump.gif"));
		// Page 1 loads trump.gif, and pages 2 and 3 load trump2.gif and trump3.gif.
		selectPage(3);
		assertTrue(gif().contains("raw/trump3.gif"));
		shake(0, 6, 0, 6);
		assertPlaying(true);
	}

	@Test
	public void pageZeroKeepsTheLastGifAndSensitivityTenPlaysAtOnce() {
		selectPage(2);
		selectPage(0);
		assertTrue(gif().contains("raw/trump2.gif"));
		assertPlaying(false);
		// The threshold becomes 10 - 10 = 0, and play is expected on the next page change without
		// any reading.
		setProgress(10);
		selectPage(1);
		assertTrue(gif().contains("raw/trump.gif"));
		assertPlaying(true);
	}
}
