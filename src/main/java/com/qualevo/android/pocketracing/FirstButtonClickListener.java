package com.qualevo.android.pocketracing;

import android.view.View;

/**
 * Passes clicks on rows of the leaderboard list to the activity.
 */
final class FirstButtonClickListener implements View.OnClickListener {
	final LaunchActivity activity;
	FirstButtonClickListener(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// The view id identifies the clicked row within the leaderboard list.
		activity.handleRowClick(activity.ollbList, v.getId());
	}
}
