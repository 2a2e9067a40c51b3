/*
 * Picks and starts the next ad image animation when a message arrives: message 1 chooses a
 * fade-out, and any other message a fade-in.
 */
package com.qualevo.android.pocketracing;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;

/**
 * Starts the next animation of the ad image.
 */
final class AnimationHandler extends Handler {
	final LaunchActivity activity;
	AnimationHandler(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(final Message msg) {
		Animation newFrame = activity.adFadeIn;
		if (msg.what == 1) {
			// With adState at 2 the prehold fade-out is used and adHoldCount grows by one.
			if (activity.adState == 2) {
				newFrame = activity.adFadeOutPrehold;
				++activity.adHoldCount;
			} else {
				newFrame = activity.adFadeOut;
			}
		}
		activity.gtAdView.startAnimation(newFrame);
	}
}
