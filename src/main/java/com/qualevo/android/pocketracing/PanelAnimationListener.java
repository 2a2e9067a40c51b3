package com.qualevo.android.pocketracing;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * An animation listener that hides one group of views and fades in another.
 *
 */
public final class PanelAnimationListener implements Animation.AnimationListener {
	/** Group of views being faded out */
	private ViewGroup fadeOutGroup;
	/** Group of view being faded in */
	private ViewGroup fadeInGroup;
	/** action to execute when fade is complete */
	private Runnable endAction;
	final LaunchActivity activity;

	/**
	 * Constructs the listener for the given activity.
	 * @param activity the hosting activity
	 */
	PanelAnimationListener(LaunchActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sets the groups to juggle in the animation. Only the first child of the
	 * fade-in group carries the listener that gets the end action.
	 * @param fadeOutGroup
	 * @param fadeInGroup
	 * @param endAction the lone runnable action to execute once the UI is safe to touch
	 */
	public final void setAnimationGroups(ViewGroup fadeOutGroup, ViewGroup fadeInGroup, Runnable endAction) {
		this.fadeOutGroup = fadeOutGroup;
		this.fadeInGroup = fadeInGroup;
		this.endAction = endAction;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view
	 * .animation.Animation)
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Turn off the fading out group
		if (fadeOutGroup != null) {
			// Children are hidden and their animations cleared so they do not stay visible after
			// the fade-out.
			final int childCount = fadeOutGroup.getChildCount();

			for (int i = 0; i < childCount; i++) {
				View child = fadeOutGroup.getChildAt(i);
				child.setVisibility(View.INVISIBLE);
				child.clearAnimation();
			}

			if (activity.pendingView instanceof TextView) {
				((TextView) activity.pendingView).setTextColor(Color.WHITE);
			}
		}

		// Fade the new group in
		if (fadeInGroup != null) {
			final int childCount = fadeInGroup.getChildCount();

			for (int i = 0; i < childCount; i++) {
				View child = fadeInGroup.getChildAt(i);
				// Only the first child uses fadeInFast with the screen listener, so endAction is
				// handed on once per call. With an empty fade-in group it is never handed on.
				// Because fadeInFast is shared, setting its listener here replaces any earlier
				// one.
				if (i == 0) {
					// Bind the screen listener to the first child's fade-in
					activity.screenAnimListener.setEndAction(endAction);
					activity.screenAnimListener.setContainer(fadeInGroup);
					activity.fadeInFast.setAnimationListener(activity.screenAnimListener);
					child.startAnimation(activity.fadeInFast);
				} else {
					// These start slightly later
					child.startAnimation(activity.fadeInLater);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationRepeat(android
	 * .view.animation.Animation)
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationStart(android
	 * .view.animation.Animation)
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
