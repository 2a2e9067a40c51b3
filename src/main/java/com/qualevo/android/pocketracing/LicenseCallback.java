package com.qualevo.android.pocketracing;

import android.os.Message;

/**
 * The License Verification Library callback listener class.
 * 
 */
final class LicenseCallback implements com.android.vending.licensing.k {	final LaunchActivity activity;

	public LicenseCallback(LaunchActivity activity) { this.activity = activity; }

	/**
	 * Closes the progress dialog, shows the tracks and posts message 1,
	 * unless the activity is finishing.
	 */
	@Override
	public final void a() {
		// Nothing is touched once the activity is finishing.
		if (!activity.isFinishing()) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.displayTracks();
			Message message = new Message();
			message.what = 1;
			activity.networkHandler.sendMessage(message);
		}
	}

	/**
	 * Records the two license strings and posts message 0, unless the
	 * activity is finishing. During the license action (450) it also closes
	 * the progress dialog and shows the tracks.
	 * 
	 * @param textA information about the license
	 * @param textB information about the license
	 */
	@Override
	public final void a(String textA, String textB) {
		if (!activity.isFinishing()) {
			// The dialog is closed and the tracks shown here only during network action 450;
			// message 0 is posted either way.
			if (activity.networkAction == 450) {
				if (activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				activity.displayTracks();
			}
			activity.licenseTextA = textA;
			activity.licenseTextB = textB;
			Message message = new Message();
			message.what = 0;
			activity.networkHandler.sendMessage(message);
		}
	}

	/**
	 * Handled the same way as {@link #a()}.
	 */
	@Override
	public final void b() {
		// Gives the same outcome as a(): the dialog closes, the tracks are shown and message 1 is
		// posted.
		a();
	}
}
