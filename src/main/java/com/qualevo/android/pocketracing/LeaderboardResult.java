/*
 * Carries a status code and the raw reply body of a leaderboard query.
 */
package com.qualevo.android.pocketracing;

public final class LeaderboardResult {

	public String	body;
	public int		status;
}
