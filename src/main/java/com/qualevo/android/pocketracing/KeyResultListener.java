package com.qualevo.android.pocketracing;

/**
 * Similar to {@link ResultListener} except that the result may contain more
 * than binary data.
 */
public interface KeyResultListener {
	/**
	 * resultCode is 0 when cancelled, with both key codes -1, and 1 when both key codes are set.
	 */
	public void onKeyResult(final int resultCode, final int keyCode1, final int keyCode2);
}
