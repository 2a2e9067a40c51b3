package com.qualevo.android.pocketracing;

/**
 * Requests a network action from a posted runnable.
 */
final class ReloadRunnable implements Runnable {
	final LaunchActivity activity;
	ReloadRunnable(final LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Posted so the request runs later on the handler's thread rather than inside the caller.
		activity.requestNetworkAction(452);
	}
}
