/*
 * Broadcast receiver for Eq_Activity that reacts to "song.up.spinner" by moving mSpinner to the
 * sent play index, and to "play.error" by showing a long toast. Before moving the spinner it sets
 * spinnerFlag from the "bt_state" extra, which decides whether the resulting selection is allowed
 * to start the song.
 */
package com.fennorix.isw03;

import android.content.Intent;
import android.widget.Toast;

import com.fennorix.broadcast.SpinnerBroadCastRecive;

final class EqSongReceiver extends SpinnerBroadCastRecive {
	final Eq_Activity activity;

	EqSongReceiver(final Eq_Activity eq_Activity) {
		super();
		activity = eq_Activity;
	}

	@Override
	public final void handleIntent(final Intent intent) {
		// Prints every received action to standard output before it is handled.
		System.out.println("====================" + intent.getAction());
		if (intent.getAction().equals("song.up.spinner")) {
			int playIndex = intent.getIntExtra("playIndex", -1);
			// An intent without "playIndex" gets -1 from the default and leaves the spinner
			// unchanged.
			if (playIndex == -1) {
				return;// 如果没有选择媒体文件,直接返回
			}
			int bt_state = intent.getIntExtra("bt_state", -1);// 获得当前bt button的状态
			// bt_state 1 clears spinnerFlag, so the selection below only updates the display; a
			// missing extra gives -1 and sets the flag.
			if (bt_state == 1) {
				activity.spinnerFlag = false;
			} else {// 否则启动onItemSelected()监听方法
				activity.spinnerFlag = true;
			}
			activity.mSpinner.setSelection(playIndex);
		} else if (intent.getAction().equals("play.error")) {
			Toast.makeText(activity, "This file format can not be played",
					Toast.LENGTH_LONG).show();
		}

	}
}
