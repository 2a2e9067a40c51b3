package com.qualevo.android.pocketracing;

import android.view.View;

/**
 * Passes clicks on rows of the opponent list to the activity.
 */
final class SecondButtonClickListener implements View.OnClickListener {
	final LaunchActivity activity;
	SecondButtonClickListener(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(final View v) {
		// The view id identifies the clicked row within the opponent list.
		activity.handleRowClick(activity.opponentList, v.getId());
	}
}
