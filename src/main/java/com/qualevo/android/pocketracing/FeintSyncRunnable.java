package com.qualevo.android.pocketracing;

import com.openfeint.api.OpenFeint;

/**
 * Syncs with OpenFeint when it is enabled, the user is logged in and the
 * network is connected.
 */
final class FeintSyncRunnable implements Runnable {
	final LaunchActivity activity;
	FeintSyncRunnable(final LaunchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// All three conditions are checked at run time, not when the runnable is posted.
		if (activity.feintOn && OpenFeint.isUserLoggedIn() && OpenFeint.isNetworkConnected()) {
			activity.syncOpenFeint();
		}
	}
}
