package com.qualevo.android.pocketracing;

import android.view.View;

/**
 * Passes clicks on rows of the player's own times to the activity.
 */
final class ThirdButtonClickListener implements View.OnClickListener {
	final LaunchActivity activity;
	ThirdButtonClickListener(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(final View v) {
		// The view id identifies the clicked row within the list of the player's own times.
		activity.handleRowClick(activity.myTimesList, v.getId());
	}
}
