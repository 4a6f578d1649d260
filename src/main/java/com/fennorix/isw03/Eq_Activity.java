/*
 * Drives a six-band equalizer screen made of six vertical sliders, a curve view that mirrors them,
 * a preset spinner, and a song spinner with play, previous and next buttons. Slider values centre
 * on 48. Each change moves the matching curve point through pointDist, broadcasts the offset from
 * 48 on the com.fennorix.eq action, and stores the raw value in eqValue. Presets and reset go
 * through pointTodrawpoint, which sets the sliders, redraws the curve and broadcasts in one pass.
 * The curve geometry arrives through getPoints, and eqValue and the preset position are kept in
 * MyApplication across onStop and onResume.
 */
package com.fennorix.isw03;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fennorix.broadcast.SpinnerBroadCastRecive;
import com.fennorix.broadcast.UpdateUiBroadcast;
import com.fennorix.song.SongListAdapter;
import com.fennorix.tools.Tools;
import com.fennorix.user_control.CurveView;
import com.fennorix.user_control.PointsProvider;
import com.fennorix.user_control.SeekbarListener;
import com.fennorix.user_control.VerticalSeekbar;
import com.ionaudio.partyrocker.R;

import java.util.List;

public class Eq_Activity extends Activity implements View.OnClickListener, View.OnTouchListener,
 AdapterView.OnItemSelectedListener, PointsProvider, SeekbarListener {

	private Button reset_eq;
	private int[] drawPoint = new int[6];
	public int[] point;
	private Button play;

	private Button sound_fx;
	private Handler handler;
	/**
	 * Raw slider progress for each band; 48 is the flat centre, so an entry of 48 broadcasts as 0.
	 * After onResume this may be the same array object that MyApplication holds.
	 */
	private int[] eqValue = { 48, 48, 48, 48, 48, 48 };
	

	/**
	 * Curve points, one per band; they are created only in eq_point, so entries stay null until
	 * getPoints has run.
	 */
	Point[] eq_ps = new Point[6];
	CurveView curveView;
	

	Spinner mSpinner;
	private SpinnerBroadCastRecive songReceiver;
	
	private MyApplication app;
	private Spinner presetSpinner;
	private UpdateUiBroadcast uiBroadcast;
	private Button next_bt;
	private Button last_bt;
	private float dwidth;
	private float scale;

	/**
	 * Each pass overwrites left5, so only the last index other than pos decides the result: slider
	 * 5, or slider 4 when pos is 5. If that slider sits at 48, band 1 is stored as -10 and -10 is
	 * broadcast for it.
	 */
	private void otherSeekBarToZero(int pos) {
		boolean left5 = false;
		for (int i = 0; i < seekBarEQ.length; i++) {
			if (i != pos) {
				left5 = (seekBarEQ[i].getProgress() - 48 == 0);
			}
		}
		if (left5) {
			eqValue[1] = -10;
			sendData(1, -10);
		} 
	}

	private VerticalSeekbar bandSlider1;
	private VerticalSeekbar bandSlider2;
	private VerticalSeekbar bandSlider3;
	private VerticalSeekbar bandSlider4;
	private VerticalSeekbar bandSlider5;
	private VerticalSeekbar bandSlider6;
	/**
	 * The initializer copies the slider fields while they are still null, so this array holds
	 * nulls until onCreate fills each slot from bandSliderIds.
	 */
	private VerticalSeekbar[] seekBarEQ = { bandSlider1, bandSlider2,
			bandSlider3, bandSlider4, bandSlider5, bandSlider6 };

	
	private boolean longClickFlag;
	private int[] bandSliderIds = { R.id.eq1, R.id.eq2, R.id.eq3, R.id.eq4,
			R.id.eq5, R.id.eq6 };
	boolean spinnerFlag = false;


	/**
	 * Maps a value on the 0 to 96 scale to a screen y, with 0 at the bottom (distTop + height) and
	 * 96 at the top (distTop). Example: height 480 and distTop 20 give unit 5, so y = 48 returns
	 * 500 - 240 = 260, the vertical middle.
	 */
	private int pointDist(int y) {
		float unit = (float) height / 96;// 单位比例尺
		int dist = distTop + height;
		return dist - (int) (unit * y);
	}

	

	private int height;

	private int width;

	private int distLeft;

	private int distTop;
	
	public int start_x = 0;
	public int start_y =0;
	

	
    
    private float dpi =0;
	/**
	 * Spaces the points width pixels apart starting at distLeft and sets each height from the
	 * band's current eqValue; with distLeft 10 and width 100, band 3 sits at x = 310.
	 */
	public void eq_point(int distLeft, int distTop, int width, int height) {
		

		for (int j = 0; j < eq_ps.length; j++) {
			eq_ps[j] = new Point(width * j + distLeft, pointDist(eqValue[j]));
		}

	}
	
	/**
	 * Takes offsets from the centre, not raw values: each entry is shifted by 48 for the curve and
	 * the slider, while the unshifted offset is broadcast, so an all-zero array flattens every
	 * band. It indexes eq_ps, so getPoints must already have filled it.
	 */
	private void pointTodrawpoint(int[] drawPoint) {

		for (int j = 0; j < drawPoint.length; j++) {
			eq_ps[j].y = pointDist(drawPoint[j] + 48);
			seekBarEQ[j].setProgress(drawPoint[j] + 48);
		}
		curveView.setPoints(eq_ps, this);

		for (int j = 0; j < seekBarEQ.length; j++) {
			sendData(j, drawPoint[j]);

		}
	}

	/**
	 * Called back by the curve view with its drawing area. The geometry is cached so pointDist can
	 * use height and distTop, then every point is rebuilt from eqValue and handed back for
	 * drawing.
	 */
	@Override
	public void getPoints(int width, int height, int distLeft, int distTop) {

		this.distLeft = distLeft;
		this.distTop = distTop;
		this.width = width;
		this.height = height;
		eq_point(this.distLeft, this.distTop, this.width, this.height);
		curveView.setPoints(eq_ps, this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		
		case R.id.reset_eq:
			// Broadcasts zero for all bands, then selects preset 0, which onItemSelected ignores,
			// so the flat values stay.
			pointTodrawpoint(new int[6]);
			presetSpinner.setSelection(0);
			break;

		case R.id.sound_fx:
			Intent intent1 = new Intent(Eq_Activity.this, SoundFxAll.class);
			startActivity(intent1);
			break;
		case R.id.play:
			Tools.play_pauseIcon(play, Eq_Activity.this);
			Tools.playMusic(this);
			break;
		case R.id.last:
			if (!longClickFlag) {// 控制长按之后不会有单击的效果
				Tools.songSwitch(this, 3);
			} else
				longClickFlag = false;

			break;
		case R.id.next:
			if (!longClickFlag) {
				

				Tools.songSwitch(this, 4);
			} else
				longClickFlag = false;
			break;

		default:
			
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d);
	
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		    
	
			
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		TextView t1 = findViewById(R.id.fg);
		dpi = dm.density;
		 dwidth =dm.widthPixels;	
		 float dheight = dm.heightPixels;
		// The hint text is visible only when the width-to-height ratio equals one of these two
		// values exactly and the width is not 1280 pixels; every other screen hides it.
		if(dwidth/dheight == 1.6f ||  dwidth/dheight ==1.6611111f){
			
			if(dwidth != 1280)
				t1.setVisibility(View.VISIBLE);
			else 
				t1.setVisibility(View.GONE);
		}else {			
			
				t1.setVisibility(View.GONE);	
			
		}
		
		scale = dwidth/1920;
		
		

		reset_eq = findViewById(R.id.reset_eq);
		

		sound_fx = findViewById(R.id.sound_fx);

		play  = findViewById(R.id.play);
		last_bt = findViewById(R.id.last);
		next_bt = findViewById(R.id.next);
		
		curveView = findViewById(R.id.custom);
		
		

		// bandSliderIds must list exactly as many ids as seekBarEQ has entries.
		for (int i = 0; i < seekBarEQ.length; i++) {
			seekBarEQ[i] = findViewById(bandSliderIds[i]);
			seekBarEQ[i].setListener(this);
		}

		presetSpinner = findViewById(R.id.custom_value);
		presetSpinner.setOnItemSelectedListener(this);
		reset_eq.setOnClickListener(this);

		sound_fx.setOnClickListener(this);
		play.setOnClickListener(this);
		last_bt.setOnClickListener(this);
		next_bt.setOnClickListener(this);
	
		String[] sa = getResources().getStringArray(R.array.sa);
		// Preset positions must match the cases in onItemSelected, where position 0 changes
		// nothing and positions 1 to 22 apply fixed offsets.
		SpinnerAdapter sp = new ArrayAdapter<String>(this, R.layout.list, R.id.textView1, sa);
		presetSpinner.setAdapter(sp);
		// 下面三句是设置歌曲信息
		mSpinner = findViewById(R.id.songNameList);
		mSpinner.setOnTouchListener(this);
		mSpinner.setOnItemSelectedListener(this);
		
		
		
		List songInfos = Tools.SongObject(this);
		// With an empty song list the transport buttons are disabled.
		if(songInfos.size()<=0){
			play.setEnabled(false);
			last_bt.setEnabled(false);
			next_bt.setEnabled(false);
			
		}
		
		
		SongListAdapter songList = new SongListAdapter(songInfos, this);
		mSpinner.setAdapter(songList);
		
		point = drawPoint;
		curveView.setPoints(eq_ps, this);
		handler = new EqHandler(this);
		app = (MyApplication)getApplication();
		// Restores the preset saved in onStop; getSelectedItemId on an ArrayAdapter returns the
		// position, so the stored value is a valid index here.
		presetSpinner.setSelection(app.getCustomIndex());
		
		Tools.loadPlayIcon(play, this);
		
		
		// Both receivers are registered with the same three actions, so each matching broadcast
		// reaches both; onDestroy unregisters each one.
		IntentFilter ift = new IntentFilter();
		ift.addAction("com.fennorix.isw03.updateUI");
		ift.addAction("song.up.spinner");
		ift.addAction("play.error");
		uiBroadcast = new UpdateUiBroadcast(this, play);
		songReceiver = new EqSongReceiver(this);
		registerReceiver(uiBroadcast, ift);
		registerReceiver(songReceiver, ift);
		
		// -1 is MyApplication's default for no chosen song, in which case the spinner keeps its
		// initial item.
		if(app.getSelectedSong()!=-1)
		mSpinner.setSelection(app.getSelectedSong());
		
		sendBroadcastOther();
		
		
	}

	/**
	 * 发送广播
	 */
	private void sendBroadcastOther() 
	{
		// Asks any player listening for this command action to pause its playback.
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		sendBroadcast(intent);
		
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(uiBroadcast);
		unregisterReceiver(songReceiver);
		super.onDestroy();
	}
	
	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		
		switch (parent.getId()){

	
	
		case  R.id.custom_value:
			// Each preset is six offsets from the centre 48, passed to pointTodrawpoint; for
			// example, case 4 moves slider 1 to progress 28 and broadcasts -20 for it.
			switch (pos) {
		
		case 0:
			break;
		case 1:
			pointTodrawpoint(new int[6]);
			break;
		case 2:
			pointTodrawpoint(new int[] { 20, 20, 4, 8, 8, 8 });
			break;
		case 3:
			pointTodrawpoint(new int[] { 20, 16, 8, 0, 0, 0 });
			break;
		case 4:
			pointTodrawpoint(new int[] { -20, -16, -8, 0, 0, 0 });
			break;
		case 5:
			pointTodrawpoint(new int[] { 20, 16, 8, -8, 8, 16 });
			break;

		case 6:
			pointTodrawpoint(new int[] { 12, 24, 0, 12, 16, 0 });
			break;
		case 7:
			pointTodrawpoint(new int[] { 20, 12, 4, 8, -8, -20 });
			break;
		case 8:
			pointTodrawpoint(new int[] { 16, 12, -4, 8, 4, 20 });
			break;
		case 9:
			pointTodrawpoint(new int[] { 20, 16, 8, -8, -4, 8 });
			break;
		case 10:
			pointTodrawpoint(new int[] { 20, 12, 8, -8, 4, 12 });
			break;
		case 11:
			pointTodrawpoint(new int[] { 16, 8, 0, -8, 0, 16 });
			break;
		case 12:
			pointTodrawpoint(new int[] { 20, 12, 0, -4, -12, 4 });
			break;
		case 13:
			pointTodrawpoint(new int[] { -16, -8, 4, 8, 8, 4 });
			break;
		case 14:
			pointTodrawpoint(new int[] { 8, 8, 8, 4, 16, 12 });
			break;
		case 15:
			pointTodrawpoint(new int[] { -8, -4, 8, 8, 0, -8 });
			break;
		case 16:
			pointTodrawpoint(new int[] { 8, 28, 4, -8, 8, 12 });
			break;
		case 17:
			pointTodrawpoint(new int[] { 20, 12, 4, -8, 8, 16 });
			break;
		case 18:
			pointTodrawpoint(new int[] { 20, 16, 8, 0, -12, -20 });
			break;
		case 19:
			pointTodrawpoint(new int[] { -16, -4, 0, 16, 16, 0 });
			break;
		case 20:
			pointTodrawpoint(new int[] { 0, 0, 0, 4, 12, 20 });
			break;
		case 21:
			pointTodrawpoint(new int[] { 0, 0, 0, -4, -12, -20 });
			break;
		case 22:
			pointTodrawpoint(new int[] { -8, -12, 4, 12, 4, -8 });
			break;

		}
		
		
		
		
			break;
		case R.id.songNameList:	
			
			// spinnerFlag starts false, so the first selection callback starts no playback. The
			// flag is set afterwards when touchState is 0, or by a press in onTouch.
			if(spinnerFlag)
			{
				TextView songIdView = parent.findViewById(R.id.id);
			    // Playback starts only when the row holds an id view and the position differs from
			    // the song MyApplication already records. The id text must parse as an int, or
			    // parseInt throws NumberFormatException.
			    if((songIdView != null)&(app.getSelectedSong()!=pos))
			    {
					play.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause));				
					app.setDefaultValues(Tools.randomNums(parent.getCount()));//产生随机数。
					int songId = Integer.parseInt(songIdView.getText().toString()) ;
					Tools.setServiceIntent(this,songId);						   
			    }              
			}
			if(app.getTouchState()==0)
			{
				spinnerFlag=true;
			}       
			break;
		}
	}

	

	

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

		
	}

	/**
	 * Broadcasts one band change, where order is the band index 0 to 5 and data is the offset from
	 * 48; slider progress 60 on band 2 sends order 2 and data 12.
	 */
	private void sendData(int order, int data) {
		Intent newIntent = new Intent();
		newIntent.setAction("com.fennorix.eq");
		newIntent.putExtra("order", order);
		newIntent.putExtra("data", data);
		sendBroadcast(newIntent);
		
		
	}

	/**
	 * Matches the slider by id, moves its curve point, broadcasts progress - 48 and records the
	 * raw progress. The whole curve is redrawn once after the switch.
	 */
	@Override
	public void onProgressChanged(VerticalSeekbar vs, int progress) {
		
		switch (vs.getId()) {

		case R.id.eq1:
			eq_ps[0].y = pointDist(progress);
			

            
			if (seekBarEQ[1].getProgress() == 0) {
				eqValue[1] = 49;

			}
			
			
            
			otherSeekBarToZero(0);
			sendData(0, progress - 48);
			eqValue[0] = progress;
			break;
		case R.id.eq2:
			eq_ps[1].y = pointDist(progress);
			sendData(1, progress - 48);
			eqValue[1] = progress;
			break;
		case R.id.eq3:
			eq_ps[2].y = pointDist(progress);
			sendData(2, progress - 48);
			eqValue[2] = progress;
			break;
		case R.id.eq4:
			eq_ps[3].y = pointDist(progress);
			sendData(3, progress - 48);
			eqValue[3] = progress;
			break;
		case R.id.eq5:
			eq_ps[4].y = pointDist(progress);
			sendData(4, progress - 48);
			eqValue[4] = progress;
			break;
		case R.id.eq6:
			eq_ps[5].y = pointDist(progress);
			otherSeekBarToZero(5);
			sendData(5, progress - 48);
			eqValue[5] = progress;
			break;
		}
		curveView.setPoints(eq_ps, this);
		
	}

	@Override
	protected void onResume() {
		if(app.getPlayState()==1){
			
			play.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause));
			
		}
		else{
			play.setBackgroundDrawable(getResources().getDrawable(R.drawable.play));
		}
		// The first resume hands this activity's array to MyApplication, and later resumes adopt
		// the stored array. After either, both refer to one object, so slider changes reach it
		// directly.
		if (app.getEqValues() == null) {
			app.setEqValues(eqValue);
		
		} else {
			
			eqValue = app.getEqValues();
			

		}
	
		super.onResume();
	}

	@Override
	public void onStartTrackingTouch(VerticalSeekbar vs) {
	
		
	}

	@Override
	protected void onStop() {
		// Saves the band values and the preset position so that onCreate and onResume can restore
		// them.
		app.setEqValues(eqValue);
		app.setCustomIndex((int) presetSpinner.getSelectedItemId());
		
		super.onStop();
	}

	/**
	 * A manual drag puts the preset spinner back on entry 0, which applies nothing, so the dragged
	 * values are kept.
	 */
	public void onStopTrackingTouch(VerticalSeekbar vs) {
		presetSpinner.setSelection(0);
	}
	
	

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (v.getId()) {
		case R.id.songNameList:
	        // A press marks the next song selection as user-made; returning false lets the spinner
	        // still handle the touch itself.
	        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	           spinnerFlag = true;
		       app.setTouchState(0);       	
	       }          
		   break;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs Tools.exitApp and then still passes the key on to the default handling.
		if (keyCode ==KeyEvent.KEYCODE_BACK) {
			 Tools.exitApp(Eq_Activity.this);
		}
	
		return super.onKeyDown(keyCode, event);
	}
	
	
	
}
