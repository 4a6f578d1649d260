/*
 * Abstract receiver that hands every intent straight to handleIntent, whatever its action, and
 * drops the context argument.
 */
package com.fennorix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class SpinnerBroadCastRecive extends BroadcastReceiver
{
	public abstract void handleIntent(Intent intent);

	public void onReceive(Context context, Intent intent)
	{
		handleIntent(intent);
	}
}
