package com.qualevo.android.pocketracing;

import android.content.DialogInterface;

/**
 * Sends the intended network action when the user confirms the dialog.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final LaunchActivity activity;
	ConfirmClickListener(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Flags are saved first so the user's choice persists even if the network action fails.
		activity.savePlayerFlags();
		activity.requestNetworkAction(activity.networkAction);
	}
}
