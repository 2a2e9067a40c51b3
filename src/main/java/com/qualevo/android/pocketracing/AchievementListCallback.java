package com.qualevo.android.pocketracing;

import com.openfeint.api.resource.Achievement;

import java.util.List;

/**
 * Stores the loaded achievement list and continues with pending unlocks.
 */
final class AchievementListCallback extends Achievement.ListCB {
	final LaunchActivity activity;
	AchievementListCallback(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(final String exceptionMessage) {
		activity.achievementsLoaded = false;
		activity.achievementList = null;
		activity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(final List<Achievement> resources) {
		/*
		 * Continue when a refresh was requested or achievement ids are
		 * pending; otherwise just close the progress dialog.
		 */
		activity.achievementList = resources;
		// The refresh flag is cleared before processing so one refresh request triggers only one
		// pass.
		if (activity.achievementsRefreshed
				|| (activity.unlockedAchievementIds != null && activity.unlockedAchievementIds.size() > 0)) {
			activity.achievementsRefreshed = false;
			activity.processAchievementList();
		} else {
			activity.progressDialog.dismiss();
		}
	}
}
