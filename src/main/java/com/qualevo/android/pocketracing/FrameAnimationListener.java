package com.qualevo.android.pocketracing;

import android.view.animation.Animation;

/**
 * Moves on to the next ad image when an animation ends, unless the current
 * one is being held.
 */
final class FrameAnimationListener implements Animation.AnimationListener {
	final LaunchActivity activity;
	FrameAnimationListener(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onAnimationEnd(final Animation animation) {
		// The state moves forward even while held; the next image is shown only once the hold
		// count is 0 or below.
		++activity.adState;
		if (activity.adHoldCount <= 0) {
			activity.gtAdView.setImageResource(activity.gtAdImages[activity.adState]);
			// Message 0 makes the handler fade the new image in.
			activity.splashHandler.sendEmptyMessage(0);
		}
	}
	@Override
	public void onAnimationRepeat(final Animation animation) {
	}
	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
