/*
 * Collects two key codes from the user. onStart resets the dialog to the first prompt, onKeyDown
 * previews the label of the pressed key, and onKeyUp first records a key and then hands both codes
 * to the listener with result 1. Back reports result 0 with both codes set to -1. Only D-pad
 * arrows and printing, non-modifier keys are accepted.
 */
package com.qualevo.android.pocketracing;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

/**
 * A simple dialog that captures the next two keystrokes and returns their
 * key codes to its caller through the key result listener callback.
 *
 * The keys are taken on keyUp.
 */
public final class KeyConfigDialog extends Dialog {
	private boolean awaitingFirstKey;
	private int firstKey;
	private TextView keyMsgText;
	private TextView keyText;
	private KeyResultListener listener;
	private String message;
	private String rightText;

	/**
	 * Constructs a new dialog.
	 */
	public KeyConfigDialog(final Context context, final KeyResultListener listener,
			final String message) {
		super(context);
		this.listener = listener;
		this.message = message;
		rightText = context.getString(R.string.right);
	}

	/**
	 * Every listener call goes through this method, so reporting a result always closes the
	 * dialog.
	 */
	private void notifyResult(final int result, final int keyCode1, final int keyCode2) {
		listener.onKeyResult(result, keyCode1, keyCode2);
		dismiss();
	}

	private static boolean isArrowKey(final int keyCode) {
		return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP;
	}

	private static boolean isAcceptedKey(final int keyCode, final KeyEvent event) {
		// Arrows are allowed even though they do not print, while modifier keys such as Shift are
		// rejected.
		return isArrowKey(keyCode) || (!KeyEvent.isModifierKey(keyCode) && event.isPrintingKey());
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kb_config_dialog);

		keyMsgText = (TextView) findViewById(R.id.keyMsgText);
		keyText = (TextView) findViewById(R.id.keyText);
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			notifyResult(0, -1, -1);
		}
		// Before the first key is chosen, firstKey is -1 and matches no key code; afterwards this
		// check sends a repeat of the first key to the default handling, so the two keys differ.
		if (!isAcceptedKey(keyCode, event) || firstKey == keyCode) {
			return super.onKeyDown(keyCode, event);
		}

		// Appending an empty string turns the char label into text, and arrow keys get word labels
		// instead.
		String keyDisplay = event.getDisplayLabel() + "";
		if (isArrowKey(keyCode)) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				keyDisplay = "LEFT";
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				keyDisplay = "RIGHT";
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				keyDisplay = "UP";
			} else {
				keyDisplay = "DOWN";
			}
		}
		keyText.setText(keyDisplay);
		return true;
	}

	@Override
	public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			notifyResult(0, -1, -1);
		}
		if (!isAcceptedKey(keyCode, event) || firstKey == keyCode) {
			return super.onKeyUp(keyCode, event);
		}

		// The first accepted key switches the prompt to the right-key text and clears the preview;
		// the second accepted key completes the dialog.
		if (awaitingFirstKey) {
			firstKey = keyCode;
			keyText.setText("");
			keyMsgText.setText(rightText);
			keyText.invalidate();
			keyMsgText.invalidate();
			awaitingFirstKey = false;
		} else {
			notifyResult(1, firstKey, keyCode);
		}
		return true;
	}

	@Override
	protected final void onStart() {
		super.onStart();
		// Resetting here makes a reused dialog start again from the first key each time it is
		// shown.
		awaitingFirstKey = true;
		firstKey = -1;
		keyText.setText("");
		keyMsgText.setText(message);
	}

	@Override
	protected final void onStop() {
		super.onStop();
	}

	@Override
	public final boolean onTrackballEvent(final MotionEvent event) {
		return true;
	}
}
