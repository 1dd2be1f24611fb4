package com.tormevia.shakeme;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

/**
 * Detects shakes from the accelerometer and, while the phone is shaking, plays the music and shows
 * both GIF views.
 */
public class MainActivity extends Activity implements SensorEventListener, SeekBar.OnSeekBarChangeListener{
	
	public TextView sensitivity;
	private SensorManager sm;
	private Sensor accel;
	private SeekBar bar;
	private float xAccel, yAccel, zAccel;
	private ArrayList<Double> previousNoise;
	private boolean initialized;
	/**
	 * Shake threshold for the average change in acceleration, in m/s². It starts at 5 and becomes
	 * 10 - progress once the seek bar moves.
	 */
	private double NOISE = 5;
	/**
	 * Number of recent change magnitudes that are averaged before deciding to start or stop.
	 */
	private final int MAXNOISECOUNT = 3;
	/**
	 * These are static so the static playGif, stopGif and switchGif can reach them. They hold the
	 * views of the most recently created activity, until onDestroy lets go of them.
	 */
	public static WebView wv, wv2;
	private boolean playing = false;
	public static int prog;
	public static MediaPlayer mp;
	final String APP_AD_ID = "YOUR_ADMOB_APP_ID";
	public static String myHtml;
	int[] flag;
	ViewPager viewPager;
	PagerAdapter adapter;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		flag = new int[]{R.drawable.swipe, R.drawable.swipe, R.drawable.swipe, R.drawable.swipe, R.drawable.swipe, R.drawable.swipe, R.drawable.swipe, R.drawable.swipe, R.drawable.swipe, R.drawable.swipe};
		
		viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(MainActivity.this, flag);
        viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position){
				switchGif(position);
			}
		});
		bar = (SeekBar) findViewById(R.id.seekBar);
		bar.setOnSeekBarChangeListener(this);
		sensitivity = (TextView) findViewById(R.id.sensitivity);
		
		//instantiate sensor manager, accelerometer and media player
		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		accel = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		//register the listener
		sm.registerListener(this, accel, SensorManager.SENSOR_DELAY_NORMAL);
		mp = MediaPlayer.create(MainActivity.this, R.raw.music);
		mp.setVolume(1, 1);
		
		//create webview that plays the gif
		wv = (WebView) findViewById(R.id.web);
		// myHtml is static and stays null until switchGif has set it.
		wv.loadDataWithBaseURL(null, myHtml, "text/html", "utf-8", null);
		wv.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		wv.setVisibility(View.INVISIBLE);
		
		wv2 = (WebView) findViewById(R.id.web2);
		String myHtml2 = "<html><body style = 'background:black;'><img src = 'file:///android_res/raw/shake_me_text_anim.gif' style = 'width:100%;'></body></html>";
		wv2.loadDataWithBaseURL(null, myHtml2, "text/html", "utf-8", null);
		wv2.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		wv2.setVisibility(View.INVISIBLE);
		
		//arraylist that stores previous noise calculations, to ensure no false starts occur within noise floor calculations
		previousNoise = new ArrayList<Double>();

		MobileAds.initialize(getApplicationContext(), APP_AD_ID);
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sm.registerListener(this, accel, SensorManager.SENSOR_DELAY_NORMAL);
		mp.start();
		// Hides the views and clears playing, so after resuming the average has to cross the
		// threshold again before playback starts.
		stopGif();
		playing = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops sensor events while the activity is not in the foreground; onResume registers the
		// listener again.
		sm.unregisterListener(this);
		stopGif();
	}

	@Override
	protected void onStop() {
		super.onStop();
		sm.unregisterListener(this);
		stopGif();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sm.unregisterListener(this);
		stopGif();
		// Frees the player and lets go of this activity's views; the next onCreate sets them again.
		mp.release();
		mp = null;
		wv = null;
		wv2 = null;
	}
	
	public static void playGif(){
		mp.start();
		mp.setLooping(true);
		wv.setVisibility(View.VISIBLE);
		wv2.setVisibility(View.VISIBLE);
	}

	public static void stopGif(){
		mp.pause();
		// Keeps the paused position, so the next start resumes there instead of from the
		// beginning.
		mp.seekTo(mp.getCurrentPosition());
		wv.setVisibility(View.INVISIBLE);
		wv2.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		//if it's the first time, there are no previous sensor values on which to calculate noise
		if(!initialized){
			// store intial values
			xAccel = event.values[0];
			yAccel = event.values[1];
			zAccel = event.values[2];
			initialized = true;
		} else{
			//x,y,and z acceleration differences
			float dAX = xAccel - event.values[0];
			float dAY = yAccel - event.values[1];
			float dAZ = zAccel - event.values[2];
			//pythagorean theorem is used to solve three dimensional noise vector
			double noiseVector = Math.sqrt(Math.pow(dAX, 2) + Math.pow(dAY, 2) + Math.pow(dAZ, 2));
			//store new values for next noise calculation
			xAccel = event.values[0];
			yAccel = event.values[1];
			zAccel = event.values[2];
			//add the new magnitude to arraylist and only keep MAXNOISECOUNT valuables in the arraylist
			previousNoise.add(noiseVector);
			// Drops the oldest entries first, so the list holds only the latest MAXNOISECOUNT
			// magnitudes.
			while(previousNoise.size() > MAXNOISECOUNT){
				previousNoise.remove(0);
			}
			//if the arraylist is full of calculations and the music isn't already playing check if the average noise is larger than given noise
			if(previousNoise.size() == MAXNOISECOUNT && !playing){
				double sumOfNoise = 0;
				for(int i = 0; i < MAXNOISECOUNT; i++){
					// Adds the magnitudes themselves, not their squares.
					sumOfNoise += previousNoise.get(i);
				}
				// For example, magnitudes 4, 6 and 8 average to 6, which starts playback at NOISE
				// 5.
				double average = sumOfNoise/MAXNOISECOUNT;
				if(average > NOISE){
					playGif();
					playing = true;
				}
				//if already playing and the average noise is now less than sensitivity floor, stop playing
			} else if(playing){
				double sumOfNoise = 0;
				for(int i = 0; i < MAXNOISECOUNT; i++){
					sumOfNoise += previousNoise.get(i);
				}
				double average = sumOfNoise/MAXNOISECOUNT;
				// Both comparisons are strict, so an average exactly equal to NOISE neither starts
				// nor stops playback.
				if(average < NOISE){
					if(mp.isPlaying()){
						stopGif();
					}
					playing = false;
				}
			}
		}
	}

	//required method, but no additional work necessary
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {		
	}

	//as the bar is changed, update the displayed text first
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		sensitivity.setText("Sensitivity (" + progress + ")");
		// A higher progress gives a lower threshold. Progress 0 gives NOISE 10, and progress 10
		// gives NOISE 0, where any movement triggers playback.
		NOISE = 10 - progress;
		// Stored statically so switchGif can read it.
		prog = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}	
	
	/**
	 * Positions 1 to 11 each load their own GIF. Any other position reloads the previous myHtml.
	 */
	public static void switchGif(int position){
		stopGif();
		
		switch(position){
			case 1: myHtml = "<html><body style = 'background:black;'><img src = 'file:///android_res/raw/trump.gif' style = 'width:100%;'></body></html>";
			break;
			case 2: myHtml = "<html><body style = 'background:black;'><img src = 'file:///android_res/raw/trump2.gif' style = 'width:100%;'></body></html>";
			break;
			case 3: myHtml = "<html><body style = 'background:black;'><img src = 'file:///android_res/raw/trump3.gif' style = 'width:100%;'></body></html>";
			break;
			case 4: myHtml = "<html><body style = 'background:black;'><img src = 'file:///android_res/raw/trump4.gif' style = 'width:100%;'></body></html>";
			break;
			case 5: myHtml = "<html><body style = 'background:black;'><img src = 'file:///android_res/raw/trump5.gif' style = 'width:100%;'></body></html>";
			break;
			case 6: myHtml = "<html><body style = 'background:black;'><img src = 'file:///android_res/raw/trump6.gif' style = 'width:100%;'></body></html>";
			break;
			case 7: myHtml = "<html><body style = 'background:black;'><img src = 'file:///android_res/raw/trump7.gif' style = 'width:100%;'></body></html>";
			break;
			case 8: myHtml = "<html><body style = 'background:black;'><img src = 'file:///android_res/raw/trump8.gif' style = 'width:100%;'></body></html>";
			break;
			case 9: myHtml = "<html><body style = 'background:black;'><img src = 'file:///android_res/raw/trump9.gif' style = 'width:100%;'></body></html>";
			break;
			case 10: myHtml = "<html><body style = 'background:black;'><img src = 'file:///android_res/raw/trump10.gif' style = 'width:100%;'></body></html>";
			break;
			case 11: myHtml = "<html><body style = 'background:black;'><img src = 'file:///android_res/raw/trump11.gif' style = 'width:100%;'></body></html>";
			break;
		}
		
		wv.loadDataWithBaseURL(null, myHtml, "text/html", "utf-8", null);
		wv.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
			
		wv.setVisibility(View.INVISIBLE);
		
		// At progress 10, playback starts right after a switch, without waiting for a shake.
		if(prog == 10){
		  playGif();
		}
	}
}
