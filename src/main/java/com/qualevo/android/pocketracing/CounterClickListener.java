/*
 * Each click increases the help page counter, shows the sign-in prompt only when the counter
 * reaches exactly 4, and then redraws the help page.
 */
package com.qualevo.android.pocketracing;

import android.view.View;

/**
 * Advances the help page on each click.
 */
final class CounterClickListener implements View.OnClickListener {
	final LaunchActivity activity;
	CounterClickListener(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(final View v) {
		++activity.helpPage;
		if (activity.helpPage == 4) {
			activity.showSignInPrompt();
		}
		activity.updateHelpPage();
	}
}
