/*
 * Finishes one achievement unlock: a success shows the unlocked icon and may chain the next
 * unlock, while a failure dismisses the progress dialog.
 */
package com.qualevo.android.pocketracing;

import com.openfeint.api.resource.Achievement;

/**
 * Handles the result of unlocking an achievement and unlocks the next pending
 * one.
 */
final class AchievementUnlockCallback extends Achievement.UnlockCB {
	final LaunchActivity activity;
	AchievementUnlockCallback(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(final String exceptionMessage) {
		super.onFailure(exceptionMessage);
		activity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(final boolean newUnlock) {

		activity.showUnlockedIcon(activity.unlockedIcon);

		// The activity's unlock counters decide whether more unlocks remain, and the dialog stays
		// open until the last one.
		if (activity.unlockIndex < activity.unlockCount) {
			activity.unlockNextAchievement();
		} else {
			activity.progressDialog.dismiss();
		}
	}
}
