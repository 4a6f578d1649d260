/*
 * Turns media-button broadcasts into player commands. A counter kept statically in PlayService
 * decides which events are acted on. Next and previous keys call Tools.songSwitch, set the
 * application's active flag, and broadcast a UI-update intent whose type follows the play state.
 * Play and pause keys choose a songSwitch code from that flag and the play state, then clear the
 * flag. Volume keys are only logged.
 */
package com.fennorix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.fennorix.isw03.MyApplication;
import com.fennorix.service.PlayService;
import com.fennorix.tools.Tools;

public class BluetoothRecive extends BroadcastReceiver
{
	private final String tag = "BluetoothKey";
	private MyApplication app;

	public void onReceive(Context context, Intent intent) {
		app = (MyApplication)context.getApplicationContext();
		String action = intent.getAction();
		// Any other action returns before the counter is touched.
		if (!"android.intent.action.MEDIA_BUTTON".equals(action))
			return;

		KeyEvent key = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
		Log.i(tag, key.getKeyCode() + "");
		// only every second media button event is handled
		if (0 == ++PlayService.playCount % 2) {
			// Reached when the pre-increment leaves playCount even, e.g. 5 becomes 6. The counter
			// is static, so every instance shares it.
			Intent intent1 = null;
			switch (key.getKeyCode()) {
			default:
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				Log.i(tag, "=》增加音量！");
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				Log.i(tag, "=>减少音量!");
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				Log.i(tag, "=>下一首2");
				// Marks a track change, so the next play or pause key can take its first branch.
				this.app.setActive(true);
				Tools.songSwitch(context, 4);
				intent1 = new Intent();
				intent1.setAction("com.fennorix.isw03.updateUI");
				// Play state 1 sends type 1, which UpdateUiBroadcast shows as the pause image; any
				// other state sends 0.
				if (this.app.getPlayState() == 1) {
					intent1.putExtra("type", 1);
				}
				else {
					intent1.putExtra("type", 0);
				}
				context.sendBroadcast(intent1);
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				Log.i(tag, "=>上一首2");
				this.app.setActive(true);
				Tools.songSwitch(context, 3);
				intent1 = new Intent();
				intent1.setAction("com.fennorix.isw03.updateUI");
				if (this.app.getPlayState() == 1) {
					intent1.putExtra("type", 1);
				} else
					intent1.putExtra("type", 0);
				context.sendBroadcast(intent1);
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				Log.i(tag, "=>播放!");
				Log.i(tag, "==" + this.app.isActive());
				if ((this.app.isActive()) && (this.app.getPlayState() != 1)) {
					Tools.songSwitch(context, 12);
					this.app.setActive(false);
				}
				else
				{
					Tools.songSwitch(context, 0);
				}
				Log.i(tag, "state==" + this.app.getPlayState());
				// Cleared whichever branch ran, so the first branch fires at most once per track
				// change.
				this.app.setActive(false);
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				Log.i(tag, "=>暂停!");
				Log.i(tag, "===" + this.app.isActive());
				if ((this.app.isActive()) && (this.app.getPlayState() != 1)) {
					Tools.songSwitch(context, 12);
					this.app.setActive(false);
				}
				else {
					Tools.songSwitch(context, 0);
				}Log.i(tag, "state==" + this.app.getPlayState());
				this.app.setActive(false);
			}
		}
	}
}
