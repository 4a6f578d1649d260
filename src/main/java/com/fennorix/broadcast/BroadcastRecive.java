/*
 * Abstract receiver that passes "com.fennorix.eq" intents to onEqCommand with their "order" and
 * "data" ints, each 0 when absent, and ignores other actions.
 */
package com.fennorix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BroadcastRecive extends BroadcastReceiver
{
	public abstract void onEqCommand(int order, int data);

	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("com.fennorix.eq"))
			onEqCommand(intent.getIntExtra("order", 0), intent.getIntExtra("data", 0));
	}
}
