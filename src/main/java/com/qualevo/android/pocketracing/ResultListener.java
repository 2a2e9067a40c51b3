package com.qualevo.android.pocketracing;

/**
 * Callback interface for dialogs that return a binary choice, such as the
 * confirm yes / no dialog.
 */
public interface ResultListener {
	/**
	 * requestCode is the code the dialog was built with; resultCode is 1 for confirm and 0 for
	 * decline.
	 */
	public void onResult(final int requestCode, final int resultCode);
}
