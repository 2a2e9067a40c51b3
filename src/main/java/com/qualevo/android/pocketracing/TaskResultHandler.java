/*
 * Handles the end of a background network task, using the message's what field as the outcome
 * code. Every message first refreshes the points, laps and status text. Only while the progress
 * dialog is showing does the handler act on the code. Depending on the code it saves a downloaded
 * ghost or opponent, records a posted date and continues a repost, parses and shows a leaderboard,
 * shows achievement stats, or shows a toast for a failure.
 */
package com.qualevo.android.pocketracing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qualevo.android.library.ui.Toaster;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Publishes the results of background network tasks.
 */
final class TaskResultHandler extends Handler {
	final LaunchActivity activity;
	TaskResultHandler(final LaunchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {

		boolean showing = activity.progressDialog.isShowing();

		activity.updatePointsText();
		activity.updateLapsText();
		activity.updateStatusText();

		/*
		 * Task results are only shown to the user while the progress
		 * dialog is showing.
		 */
		if (showing) {
			// The dialog is closed once downloadIndex equals downloadCount, and the switch still
			// runs because showing was read before the dismiss.
			if (activity.downloadIndex == activity.downloadCount) {
				activity.progressDialog.dismiss();
			}
			switch (msg.what) {
				case 0: {
					// if a ghost is selected, save it to the database unless it is slower
					LapTimer.database.open();

					if (activity.ghostRecordSelected) {
						float ghostTime = LapTimer.database.getGhostTime(activity.ollbTrackIndex, activity.lapCount);
						// A stored time of 0 counts as no saved ghost, and an equal or faster time
						// replaces the stored one; for example, 61.2 replaces 62.0, while 63.0
						// only shows the slower-ghost toast.
						if (ghostTime == 0 || activity.selectedOllbEntry.time <= ghostTime) {
							LapTimer.database.saveGhost(activity.ollbTrackIndex, activity.selectedOllbEntry.time, 
								activity.lapCount, activity.selectedOllbEntry.car, true, 
								activity.dateFormat.format(new Date()), activity.downloadedEntry.data);
							activity.opponentName = activity.selectedOllbEntry.name;
							activity.opponentCar = activity.selectedOllbEntry.car;
							activity.opponentNameText = activity.opponentName;
						} else {
							Toaster.showToast(activity, activity.getString(R.string.lb_ghost_slower), 
								Toast.LENGTH_LONG);
						}

					} else {
						long rowId = LapTimer.database.insertOpponent(activity.ollbTrackIndex, activity.selectedOllbEntry.time,
							activity.selectedOllbEntry.car, activity.lapCount, activity.selectedOllbEntry.entryId, 
							activity.selectedOllbEntry.name, activity.downloadedEntry.data);

						activity.opponentName = activity.selectedOllbEntry.name;
						activity.opponentCar = activity.selectedOllbEntry.car;
						activity.opponentNameText = activity.opponentName;

						// The opponent fields above are set whatever the result, but dialog 3 is
						// shown only when the row id is not -1.
						if (rowId != -1) {
							activity.showDialog(3);
						}
					}
					LapTimer.database.close();
					break;
				}
				case 1: {
					String msgShown = activity.getString(R.string.error_check_connectivity);
					Toaster.showToast(activity, msgShown, Toast.LENGTH_SHORT);
					break;
				}
				case 2: {
					// The posted date is today's local date in yyyyMMdd form, and the same string
					// goes to the database and to the in-memory time.
					SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
					GregorianCalendar now = new GregorianCalendar();
					String postedDate = fmt.format(now.getTime());
					Bundle data = msg.getData();
					LapTimer.database.open();
					// The track id and lap count are read as shorts from the message's data
					// bundle, under the keys trackid and laps.
					LapTimer.database.setPostedDate(postedDate, data.getShort("trackid"), data.getShort("laps"));
					LapTimer.database.close();

					// Index -1 marks a single post of the pending time; otherwise the next queued
					// track is posted, then the repost is finished.
					if (activity.downloadIndex == -1) {
						activity.myTimes[activity.pendingTimeIndex].postedDate = postedDate;

					} else if (activity.downloadIndex < activity.downloadCount) {
						activity.downloadTrack(activity.downloadIndex);

					} else {
						activity.reposted = true;
						activity.onReposted(true);
					}
					break;
				}
				case 3: {
					// A failure during a single post shows the connectivity toast, while a failure
					// during a repost ends the repost with a false result.
					if (activity.downloadIndex == -1) {
						String msgShown = activity.getString(R.string.error_check_connectivity);
						Toaster.showToast(activity, msgShown, Toast.LENGTH_SHORT);
					} else {
						activity.reposted = true;
						activity.onReposted(false);
					}
					break;
				}
				case 4: {
					activity.parseLeaderboard(false);
					activity.showLeaderboard(false);
					break;
				}
				case 5: {
					String msgShown = activity.getString(R.string.error_check_connectivity);
					Toaster.showToast(activity, msgShown, Toast.LENGTH_SHORT);
					break;
				}
				// Codes 6 and 12 need nothing beyond the text refresh and dialog handling above.
				case 6:
				case 12: 
					break;
				case 7: {
					String msgShown = activity.getString(R.string.upload_failed_version);
					Toaster.showToast(activity, msgShown, Toast.LENGTH_LONG);
					break;
				}
				case 34: {
					String msgShown = activity.getString(R.string.server_problems);
					Toaster.showToast(activity, msgShown, Toast.LENGTH_LONG);
					break;
				}
				case 31: {
					String msgShown = activity.getString(R.string.server_closed_for_maintenance);
					Toaster.showToast(activity, msgShown, Toast.LENGTH_LONG);
					break;
				}
				case 32: {
					String msgShown = activity.getString(R.string.error_check_connectivity);
					Toaster.showToast(activity, msgShown, Toast.LENGTH_SHORT);
					break;
				}
				case 8: {
					activity.showAchievementStats(0);
					break;
				}
				case 9: {
					activity.showAchievementStats(1);
					break;
				}
				// Codes 4 and 11 both parse and show the leaderboard and differ only in the flag
				// passed: false for 4 and true for 11.
				case 11: {
					activity.parseLeaderboard(true);
					activity.showLeaderboard(true);
					break;
				}
				default: {
					// Any code not listed falls back to a generic completion toast that names the
					// code.
					String text = "task " + msg.what + " is complete";
					Toaster.showToast(activity, text, Toast.LENGTH_SHORT);
				}
			}
		}
	}
}
