package com.qualevo.android.pocketracing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings race events posted from the game thread to the UI thread, as menu options.
 */
final class GameMessageHandler extends Handler {
	private final RaceEventListener listener;

	GameMessageHandler(RaceEventListener listener) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts.
		super(Looper.getMainLooper());
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.onMenuOption(msg.what);
	}
}
