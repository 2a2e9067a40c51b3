package com.qualevo.android.pocketracing;

import android.os.Handler;
import android.os.Message;

/**
 * Passes each message's code on to the activity.
 */
final class MessageHandler extends Handler {
	final LaunchActivity activity;
	MessageHandler(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// The message's what value is passed on unchanged as the stats code.
		activity.showAchievementStats(msg.what);
	}
}
