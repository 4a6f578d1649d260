/*
 * Swaps a button's background between play and pause drawables when a
 * "com.fennorix.isw03.updateUI" broadcast arrives, such as the one sent after media-button track
 * changes.
 */
package com.fennorix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.ionaudio.partyrocker.R;

public class UpdateUiBroadcast extends BroadcastReceiver
{
	private Context context;
	private Button button;

	public UpdateUiBroadcast(Context context, Button button) {
		this.context = context;
		this.button = button;
	}

	/**
	 * Type 0, which is also the default when the extra is missing, shows play; any other value
	 * shows pause. Resources come from the constructor's context.
	 */
	private void updateUi(int type) {
		if (type == 0)
			this.button.setBackground(this.context.getResources().getDrawable(R.drawable.play));
		else
			this.button.setBackground(this.context.getResources().getDrawable(R.drawable.pause));
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.fennorix.isw03.updateUI"))
			updateUi(intent.getIntExtra("type", 0));
	}
}
