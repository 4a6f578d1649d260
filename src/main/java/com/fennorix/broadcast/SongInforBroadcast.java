/*
 * Empty abstract receiver; subclasses must still implement BroadcastReceiver.onReceive.
 */
package com.fennorix.broadcast;

import android.content.BroadcastReceiver;

public abstract class SongInforBroadcast extends BroadcastReceiver
{
}
