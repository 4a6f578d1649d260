/*
 * Handler that, on a message with what 10, gives the Eq_Activity's curveView the activity's eq_ps
 * points to draw, and ignores every other message.
 */
package com.fennorix.isw03;

import android.os.Handler;
import android.os.Message;

final class EqHandler extends Handler {
	final Eq_Activity activity;

	EqHandler(final Eq_Activity eq_Activity) {
		super();
		activity = eq_Activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Any what value other than 10 falls through with no effect, so senders must use exactly
		// 10 to redraw the curve.
		case 10:
			activity.curveView.setPoints(activity.eq_ps, activity);
			break;
		}
	}
}
