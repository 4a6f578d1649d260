/*
 * Broadcast receiver for SoundFxAll that moves its spinner to the "playIndex" sent with
 * "song.up.spinner", and shows a long toast on "play.error". It sets soundFx.spinnerFlag from
 * "bt_state" before the move, so that onItemSelected either starts the song or only updates the
 * display.
 */
package com.fennorix.isw03;

import android.content.Intent;
import android.widget.Toast;

import com.fennorix.broadcast.SpinnerBroadCastRecive;

final class SoundFxReceiver extends SpinnerBroadCastRecive {
	final SoundFxAll soundFx;

	SoundFxReceiver(final SoundFxAll soundFxAll) {
		super();
		soundFx = soundFxAll;
	}

	@Override
	public final void handleIntent(final Intent intent) {
		if (intent.getAction().equals("song.up.spinner")) {
			int playIndex = intent.getIntExtra("playIndex", -1);
			// A missing "playIndex" reads as -1, and the spinner is left untouched.
			if (playIndex == -1) {
				return;// 如果没有选择媒体文件,直接返回
			}
			int bt_state = intent.getIntExtra("bt_state", -1);// 获得当前bt button的状态
			// bt_state 1 makes the coming selection display-only; any other value, including a
			// missing extra, lets onItemSelected restart playback.
			if (bt_state == 1) {
				soundFx.spinnerFlag = false;
			} else {// 否则启动onItemSelected()监听方法
				soundFx.spinnerFlag = true;
			}
			soundFx.spinner.setSelection(playIndex);
		} else if (intent.getAction().equals("play.error")) {
			Toast.makeText(soundFx, "This file format can not be played",
					Toast.LENGTH_LONG).show();
		}

	}
}
