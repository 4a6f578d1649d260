/*
 * Screen with three swipeable pages of eight sound-effect buttons each, a song spinner, and eq,
 * play, previous, next and stop buttons. onCreate inflates the pages, wires the 24 effect buttons
 * through buttonIds, and fills the spinner from Tools.SongObject. It then registers two receivers
 * for the same three broadcast actions. onDestroy unregisters those receivers and turns the system
 * sound-effect setting back on if onCreate switched it off. spinnerFlag is shared by onTouch,
 * onItemSelected and SoundFxReceiver: a spinner selection starts a different song through
 * Tools.setServiceIntent only while the flag is true.
 */
package com.fennorix.isw03;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennorix.broadcast.SpinnerBroadCastRecive;
import com.fennorix.broadcast.UpdateUiBroadcast;
import com.fennorix.song.SongListAdapter;
import com.fennorix.tools.Tools;
import com.ionaudio.partyrocker.R;

import java.util.ArrayList;
import java.util.List;

public class SoundFxAll extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {
	/**
	 * Package-visible so that SoundFxReceiver can move the selection.
	 */
	Spinner spinner;
	private ViewPager viewPager;// 页卡内容
	private Button bt_eq, bt_play, bt_stop, bt_last, bt_next, bt_music;
	private ViewGroup buttGroup;
	private boolean longClickFlag = false;
	/**
	 * Set to 1 only when onCreate switched the system sound-effect setting off, so that onDestroy
	 * knows it has to switch the setting back on.
	 */
	private char effectFlag = 0; // 音效标志位
	private View p1, p2, p3;// 页卡视图
	private ArrayList pageView; // Tab页面列表
	private RadioGroup currentIcon;
	private SpinnerBroadCastRecive spinnerBroadcast;// 自定义handle消息广播
	private UpdateUiBroadcast uiBroadcast;
	private AudioManager mAudioManager; // 声音容器

	private MyApplication app;
	/**
	 * p1, p2 and p3 are still null when this initializer runs, so the array starts with three
	 * nulls; onCreate stores the inflated pages into the array, not into p1 to p3.
	 */
	private View[] views = { p1, p2, p3 };
	private ImageButton bt_a1, bt_a2, bt_a3, bt_a4, bt_a5, bt_a6, bt_a7, bt_a8;
	private ImageButton bt_b1, bt_b2, bt_b3, bt_b4, bt_b5, bt_b6, bt_b7, bt_b8;
	private ImageButton bt_c1, bt_c2, bt_c3, bt_c4, bt_c5, bt_c6, bt_c7, bt_c8;
	/**
	 * Starts as nulls for the same reason; onCreate fills it. Row i, column j pairs with
	 * buttonIds[i][j] and is looked up in views[i].
	 */
	private ImageButton[][] buttons = {
			{ bt_a1, bt_a2, bt_a3, bt_a4, bt_a5, bt_a6, bt_a7, bt_a8 },
			{ bt_b1, bt_b2, bt_b3, bt_b4, bt_b5, bt_b6, bt_b7, bt_b8 },
			{ bt_c1, bt_c2, bt_c3, bt_c4, bt_c5, bt_c6, bt_c7, bt_c8 } };
	/**
	 * One row of eight ids per page, in the same order as views; the loop in onCreate uses the
	 * length of row 0 for every row.
	 */
	private int[][] buttonIds = {
			{ R.id.bt_a1, R.id.bt_a2, R.id.bt_a3, R.id.bt_a4, R.id.bt_a5,
					R.id.bt_a6, R.id.bt_a7, R.id.bt_a8 },
			{ R.id.bt_b1, R.id.bt_b2, R.id.bt_b3, R.id.bt_b4, R.id.bt_b5,
					R.id.bt_b6, R.id.bt_b7, R.id.bt_b8 },
			{ R.id.bt_c1, R.id.bt_c2, R.id.bt_c3, R.id.bt_c4, R.id.bt_c5,
					R.id.bt_c6, R.id.bt_c7, R.id.bt_c8 } };
	/**
	 * When false, a spinner selection only changes what is shown; when true, it may start the
	 * selected song. onTouch, onItemSelected and SoundFxReceiver set it.
	 */
	boolean spinnerFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 修改系统的声音设置，去除掉系统自带的音效
		super.onCreate(savedInstanceState);
		// 如果检测到系统音效属性开开启，则关闭
		if ("1".equals(Settings.System.getString(getContentResolver(),
				Settings.System.SOUND_EFFECTS_ENABLED))) {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SOUND_EFFECTS_ENABLED, 0);
			// mAudioManager is obtained only here, so it stays null whenever the setting did not
			// read "1", and onDestroy then restores nothing.
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.unloadSoundEffects();
			effectFlag = 1;
		}

		LayoutInflater mInflater = getLayoutInflater();
		pageView = new ArrayList();
		// pageView receives the pages in this order, 0, 1, 2, which is the order the pager shows
		// them in.
		views[0] = mInflater.inflate(R.layout.activity_main, null);
		views[1] = mInflater.inflate(R.layout.activity_second, null);
		views[2] = mInflater.inflate(R.layout.activity_three, null);

		buttGroup = (ViewGroup) mInflater.inflate(R.layout.sound_fx_all, null);

		pageView.add(views[0]);
		pageView.add(views[1]);
		pageView.add(views[2]);

		spinner = buttGroup.findViewById(R.id.songNameList);
		bt_eq = buttGroup.findViewById(R.id.eq);
		bt_play = buttGroup.findViewById(R.id.play);
		bt_last = buttGroup.findViewById(R.id.last);
		bt_next = buttGroup.findViewById(R.id.next);
		bt_stop = buttGroup.findViewById(R.id.stop);

		bt_eq.setOnClickListener(this);
		bt_play.setOnClickListener(this);
		bt_last.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		bt_stop.setOnClickListener(this);
		spinner.setOnItemSelectedListener(this);
		spinner.setOnTouchListener(this);
		

		// 引导页
		viewPager = buttGroup.findViewById(R.id.guidePages);
		currentIcon = buttGroup.findViewById(R.id.current_icon);

		setContentView(buttGroup);

		GuidePageAdapter adapter = new GuidePageAdapter(pageView);

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		app = (MyApplication) this.getApplication();
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				for (int j = 0; j < buttons[0].length; j++) {
					// Example: for i = 1 and j = 3, R.id.bt_b4 is looked up in the second page and
					// stored in buttons[1][3]; each id must exist in its own page, or
					// setOnClickListener is called on null.
					buttons[i][j] = views[i]
							.findViewById(buttonIds[i][j]);
					buttons[i][j].setOnClickListener(this);
				}
			}
		}

		List songList = Tools.SongObject(SoundFxAll.this);
		// 如果选择列表为空
		if (songList.size() <= 0) {
			// With no songs, play, previous and next are disabled; stop and the effect buttons
			// still work.
			bt_play.setEnabled(false);
			bt_last.setEnabled(false);
			bt_next.setEnabled(false);
		}
		SongListAdapter mSongAdapter = new SongListAdapter(songList, this);
		spinner.setAdapter(mSongAdapter);
		// 监听发送过来的广播,更新应用程序的ui component
		IntentFilter filter = new IntentFilter();
		// Both receivers are registered with one filter, so each of them receives all three
		// actions.
		uiBroadcast = new UpdateUiBroadcast(this, bt_play);
		spinnerBroadcast = new SoundFxReceiver(this);
		filter.addAction("com.fennorix.isw03.updateUI");// 更换播放暂停按钮
		filter.addAction("song.up.spinner");// 根据获得的 spinner index 更新 spinner,
		// 从而改变媒体文件显示
		filter.addAction("play.error");// 系统不支持此格式文件播放
		registerReceiver(uiBroadcast, filter);
		registerReceiver(spinnerBroadcast, filter);
		// 从全局变量中获取媒体文件 position, specify the select state of spinner
		// -1 means no song is selected. This selection reaches onItemSelected while spinnerFlag is
		// still false, so no song is restarted.
		if (app.getSelectedSong() != -1) {
			spinner.setSelection(app.getSelectedSong());
		}

	}

	@Override
	protected void onDestroy() {
		// 退出时还原音效的设置
		if (effectFlag == 1 && mAudioManager != null) {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SOUND_EFFECTS_ENABLED, 1);
			mAudioManager.loadSoundEffects();
			mAudioManager = null;
			effectFlag = 0;
		}
		super.onDestroy();

		// 毁灭广播对象
		if (uiBroadcast != null & spinnerBroadcast != null) {
			unregisterReceiver(uiBroadcast);
			unregisterReceiver(spinnerBroadcast);
		} else if (spinnerBroadcast != null & uiBroadcast == null) {
			unregisterReceiver(spinnerBroadcast);
		} else if (spinnerBroadcast == null & uiBroadcast != null) {
			unregisterReceiver(uiBroadcast);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eq: // 关闭启动音效控制中心
			// The eq button only closes this activity.
			finish();
			break;
		case R.id.bt_a1:
			// Each effect button plays one raw sound through Tools.play_effect; the stop button
			// calls Tools.stop_effect.
			Tools.play_effect(this, R.raw.applause);
			break;
		case R.id.bt_a2:
			Tools.play_effect(this, R.raw.yaaaaay_cheering);
			break;
		case R.id.bt_a3: // Boo！
			Tools.play_effect(this, R.raw.boooooo);
			break;

		case R.id.bt_a4: // 汽笛声
			Tools.play_effect(this, R.raw.siren);
			break;
		case R.id.bt_a5: // 蟋蟀的聒噪
			Tools.play_effect(this, R.raw.crickets);
			break;
		case R.id.bt_a6: // 人的尖叫
			Tools.play_effect(this, R.raw.scream);
			break;
		case R.id.bt_a7: // 小军鼓滚动
			Tools.play_effect(this, R.raw.snare_drum_roll);
			break;
		case R.id.bt_a8:
			Tools.play_effect(this, R.raw.ba_dump_ching);
			break;

		case R.id.bt_b1:
			Tools.play_effect(this, R.raw.buzzer); // 第一个参数是Context, 第二个参数是要播放的声音
			break;
		case R.id.bt_b2:
			Tools.play_effect(this, R.raw.youre_out);
			break;
		case R.id.bt_b3:
			Tools.play_effect(this, R.raw.mwhah_mwhah);
			break;
		case R.id.bt_b4:
			Tools.play_effect(this, R.raw.baby_crying);
			break;
		case R.id.bt_b5:
			Tools.play_effect(this, R.raw.gong);
			break;
		case R.id.bt_b6:
			Tools.play_effect(this, R.raw.that_was_easy);
			break;
		case R.id.bt_b7:
			Tools.play_effect(this, R.raw.taps);
			break;
		case R.id.bt_b8:
			Tools.play_effect(this, R.raw.boing);
			break;

		case R.id.bt_c1: // 雷声
			Tools.play_effect(this, R.raw.thunder);
			break;
		case R.id.bt_c2: // 老虎低吼
			Tools.play_effect(this, R.raw.tige_growling);
			break;
		case R.id.bt_c3:
			Tools.play_effect(this, R.raw.guitar_wank09);
			break;
		case R.id.bt_c4: // 激光声
			Tools.play_effect(this, R.raw.laser_blast);
			break;
		case R.id.bt_c5:
			Tools.play_effect(this, R.raw.whatever);
			break;
		case R.id.bt_c6:
			Tools.play_effect(this, R.raw.record_scratch);
			break;
		case R.id.bt_c7: // 爆炸
			Tools.play_effect(this, R.raw.explosion);
			break;
		case R.id.bt_c8: // 汪汪
			Tools.play_effect(this, R.raw.hund);
			break;
		case R.id.play:
			// The icon is toggled first, and then Tools.playMusic is called.
			Tools.play_pauseIcon(bt_play,this);
			Tools.playMusic(this);
			break;
		case R.id.last:
			// play last music
			if (!longClickFlag) {
				Tools.songSwitch(SoundFxAll.this, 3);
			} else {
				longClickFlag = false;
			}
			break;
		case R.id.next:
			// play next music
			if (!longClickFlag) {
				Tools.songSwitch(SoundFxAll.this, 4);
			} else {
				longClickFlag = false;
			}
			break;
		case R.id.stop:
			Tools.stop_effect();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int index,
			long id) {
		if (spinnerFlag) {// 当true 的时候才能触发,目的为了避免发送intent
			// The id TextView is searched inside the spinner, and its text must parse as an int
			// for the call below.
			TextView songIdView = parent.findViewById(R.id.id);
			// 查看当前播放媒体文件与改变后的媒体文件是否为同一文件
			if (songIdView != null & app.getSelectedSong() != index) {
				bt_play.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pause));
				app.setDefaultValues(Tools.randomNums(parent.getCount()));
				Tools.setServiceIntent(this, Integer.parseInt(songIdView.getText()
						.toString()));
			}
		}
		// While the touch state is 0, the flag is set after every selection, so the next selection
		// can start a song even if this one did not.
		if (app.getTouchState() == 0) {
			spinnerFlag = true;
		}

	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The RadioGroup needs a RadioButton child at each page index 0 to 2; otherwise rb is null
		// or the cast fails.
		RadioButton rb = (RadioButton) currentIcon.getChildAt(position);
		rb.setChecked(true);
	}

	@Override
	protected void onResume() {
		// The play icon is reloaded each time the screen returns, before super.onResume runs.
		Tools.loadPlayIcon(bt_play,this);
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.songNameList:
			// Only ACTION_DOWN arms the spinner; returning false leaves the touch to the spinner,
			// so its list still opens.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				spinnerFlag = true;
				app.setTouchState(0);
			}
			break;
		}
		return false;
	}

}
