/*
 * Waits for an ad animation to end and then posts message 1 to the activity's splash handler,
 * which picks the next animation; start and repeat events are ignored.
 */
package com.qualevo.android.pocketracing;

import android.view.animation.Animation;

/**
 * Tells the handler to start the next animation when one ends.
 */
final class AnimationFinishListener implements Animation.AnimationListener {
	final LaunchActivity activity;
	AnimationFinishListener(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onAnimationEnd(final Animation animation) {
		activity.splashHandler.sendEmptyMessage(1);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
