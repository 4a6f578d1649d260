/*
 * Passes the end of an animation to the Animation_main activity by calling its finishAnimation();
 * the start and repeat callbacks do nothing.
 */
package com.fennorix.isw03;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	final Animation_main activity;

	AnimationEndListener(final Animation_main main) {
		super();
		activity = main;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		activity.finishAnimation();

	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

}
