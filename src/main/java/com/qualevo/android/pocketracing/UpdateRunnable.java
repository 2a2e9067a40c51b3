package com.qualevo.android.pocketracing;

/**
 * Runs the activity's update from a posted runnable.
 */
final class UpdateRunnable implements Runnable {
	final LaunchActivity activity;
	UpdateRunnable(final LaunchActivity launchActivity) {
		activity = launchActivity;
	}

	@Override
	public void run() {
		// Each posted run performs one update; reposting it is left to the caller.
		activity.update();
	}
}
