package com.qualevo.android.pocketracing;

/**
 * Told when the achievement dialog's OK button is tapped.
 */
public interface AchievementDialogListener {
	/**
	 * Takes no arguments: OK is the only outcome the dialog reports.
	 */
	void onOk();
}
