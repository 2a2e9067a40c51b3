package com.qualevo.android.pocketracing;

/**
 * Stores the last time index and car as pending and requests a network action.
 */
final class RefreshRunnable implements Runnable {
	final LaunchActivity activity;
	RefreshRunnable(final LaunchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// The time index and car are copied to pending before the request so the network task uses them.
		activity.pendingTimeIndex = activity.lastTimeIndex;
		activity.pendingCar = activity.lastCarId;
		activity.requestNetworkAction(450);
	}
}
