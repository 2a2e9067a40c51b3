// Stand-in for the OpenFeint SDK's achievement resource (the achievements service). There is no
// service: the achievements this game has on it and the ones unlocked are kept in memory, and each
// answer comes on the main thread as the service's would.
package com.openfeint.api.resource;

import android.os.Handler;
import android.os.Looper;

import com.openfeint.api.OpenFeint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Achievement {
	/** the achievements the game has on the service: id, then title */
	private static final String[][] catalogue = {
		{ "616182", "Red Master" },
		{ "616192", "Green Master" },
		{ "659122", "Blue Master" },
		{ "659132", "Rainbow Master" },
		{ "616102", "Clean 1" },
		{ "616112", "Clean 2" },
		{ "616122", "Clean 3" },
		{ "616132", "Clean 4" },
		{ "616142", "Clean 5" },
		{ "616152", "Clean 6" },
		{ "616162", "Clean 7" },
		{ "616172", "Clean 8" },
		{ "614472", "Squeeky Clean" }
	};
	/**
	 * Unlocks last only while the process runs and are shared by every user, unlike the OpenFeint
	 * service, which kept each user's unlocks on its servers.
	 */
	private static final Set<String> unlockedIds = new HashSet<String>();

	public String id;
	public String title;
	public boolean unlocked;

	public Achievement(String id) {
		this.id = id;
	}

	public static abstract class ListCB {
		public abstract void onSuccess(List<Achievement> resources);

		public void onFailure(String exceptionMessage) {
		}
	}

	public static abstract class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);

		public void onFailure(String exceptionMessage) {
		}
	}

	/**
	 * Answers every achievement of the game, each marked unlocked or not; fails unless signed in.
	 */
	public static void list(final ListCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			post(new Runnable() {
				@Override
				public void run() {
					cb.onFailure("not logged in");
				}
			});
			return;
		}
		final List<Achievement> resources = new ArrayList<Achievement>();
		synchronized (unlockedIds) {
			for (String[] entry : catalogue) {
				Achievement achievement = new Achievement(entry[0]);
				achievement.title = entry[1];
				achievement.unlocked = unlockedIds.contains(entry[0]);
				resources.add(achievement);
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				cb.onSuccess(resources);
			}
		});
	}

	/**
	 * Unlocks this achievement; the answer says whether it was locked before. Fails unless signed
	 * in.
	 */
	public void unlock(final UnlockCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			post(new Runnable() {
				@Override
				public void run() {
					cb.onFailure("not logged in");
				}
			});
			return;
		}
		final boolean newUnlock;
		synchronized (unlockedIds) {
			newUnlock = unlockedIds.add(id);
		}
		unlocked = true;
		post(new Runnable() {
			@Override
			public void run() {
				cb.onSuccess(newUnlock);
			}
		});
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
