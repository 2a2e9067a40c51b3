/*
 * Handles a long press on a row by resetting the race setup first and then passing the row's view
 * id, with myTimesList, to the activity.
 */
package com.qualevo.android.pocketracing;

import android.view.View;

final class ButtonLongClickListener implements View.OnLongClickListener {
	final LaunchActivity activity;
	ButtonLongClickListener(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public boolean onLongClick(final View v) {
		activity.resetRaceSetup();
		activity.handleRowClick(activity.myTimesList, v.getId());
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
