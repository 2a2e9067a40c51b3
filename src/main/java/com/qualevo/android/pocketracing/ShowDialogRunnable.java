package com.qualevo.android.pocketracing;

/**
 * This lets us queue up displaying a modal dialog.
 */
final class ShowDialogRunnable implements Runnable {
	final LaunchActivity activity;
	ShowDialogRunnable(final LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Posted so the dialog opens after the current work on the UI thread finishes.
		activity.showDialog(11);
	}
}
