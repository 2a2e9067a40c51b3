/*
 * Tests LaunchActivity's online features against the LapServer that MenuRun starts for each test:
 * posting a best lap, paging the leaderboard, downloading an entry as ghost or opponent, reposting
 * unposted laps, and reporting a server that cannot be reached. openMenu zeroes the stored flags,
 * waits for the startup requests to be answered, then clears the recorded paths so that each test
 * sees only its own requests. A licensed answer is given by calling LicenseCallback.a directly,
 * and the leaderboard is filled through ServerApi.uploadLap. Replies come back on background
 * threads, so settle waits in real time while the progress dialog is open.
 */
package com.qualevo.android.pocketracing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.PrefsUtil;

/**
 * The online features, through LaunchActivity against the lap-server stand-in: posting a best lap,
 * the leaderboard, downloading an entry as ghost or opponent, reposting every unposted lap.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest extends MenuRun {

	private LaunchActivity activity;

	@Before
	public void openMenu() throws Exception {
		// With the flags at zero, bit 1 is unset until a licensed answer sets it, as
		// postsABestLapOnceLicensed checks at its end.
		PrefsUtil.getPrefs(RuntimeEnvironment.getApplication()).flags = 0;

		activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// the device check's reply, then the refused licence check of the start
		awaitRequest("/tdrserver7/dds.php");
		// Gives the reply time to arrive before settle idles the main looper.
		Thread.sleep(200);
		settle();
		// Requests made during startup would otherwise count toward the path checks in the tests.
		paths.clear();
	}

	@Test
	public void postsABestLapOnceLicensed() throws Exception {
		saveLap((short) 0, 61.5f, false);
		// Tapping the first row of the player's times opens the post dialog, and OK asks for the
		// lap to be posted.
		activity.myTimesList.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		settle();
		// Before any licence answer, the post is refused with a toast, no upload request is made
		// and the lap stays unposted.
		assertEquals(activity.getString(R.string.not_licensed), ShadowToast.getTextOfLatestToast());
		assertFalse(paths.contains("/tdrserver7/uprrval.php"));
		assertNull(activity.myTimes[0].postedDate);

		// the licence server's licensed answer
		new LicenseCallback(activity).a("licence", "signature");
		settle();
		// The positive button of the alert that follows the licence answer carries out the post.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();

		// The server's leaderboard for track 0 over 3 laps, read from offset 0, must now hold the
		// time; the body separates its fields with '|'.
		assertTrue(ServerApi.fetchLeaderboard((short) 0, (short) 3, 0, LaunchActivity.deviceId).body
				.contains("|61.5|"));
		LapTimer.database.open();
		assertNotNull(LapTimer.database.getRecord((short) 0, (short) 3).postedDate);
		LapTimer.database.close();
		// The licensed answer must also have set bit 1 of the stored flags.
		assertEquals(1, PrefsUtil.getPrefs(activity).flags & 1);
	}

	@Test
	public void pagesTheLeaderboardAndFindsMe() throws Exception {
		// Twelve entries from 60 s to 65.5 s in half-second steps, then the device's own at 70 s,
		// which ranks 13th.
		for (int i = 0; i < 12; i++) {
			upload("device" + i, "p" + i, 60 + i * 0.5f);
		}
		upload(LaunchActivity.deviceId, "me", 70f);

		activity.findViewById(R.id.ollbTopButton).performClick();
		settle();
		// Pages hold 10 rows, so the top page shows ranks 1 to 10 and the next page shows ranks 11
		// to 13.
		assertEquals(10, activity.ollbList.getChildCount());
		assertTrue(rowText(activity.ollbList, 0).startsWith("1. p0 "));

		activity.findViewById(R.id.ollbNextButton).performClick();
		settle();
		assertEquals(3, activity.ollbList.getChildCount());
		assertTrue(rowText(activity.ollbList, 2).startsWith("13. me "));

		activity.findViewById(R.id.ollbPrevButton).performClick();
		settle();
		assertTrue(rowText(activity.ollbList, 0).startsWith("1. p0 "));

		// Find jumps to the page that holds this device's entry: rank 13 is its third row,
		// starting at offset 10.
		activity.findViewById(R.id.ollbFindButton).performClick();
		settle();
		assertTrue(rowText(activity.ollbList, 2).startsWith("13. me "));
		assertEquals(10, activity.ollbOffset);
	}

	@Test
	public void keepsOnlyAFasterDownloadAsGhostAndRacesIt() throws Exception {
		upload("device0", "fast", 60f);
		upload("device1", "slow", 64f);
		activity.findViewById(R.id.ollbTopButton).performClick();
		settle();

		// as ghost: the faster lap, then the slower one
		activity.ollbList.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		settle();
		activity.ollbList.getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		settle();

		// The slower download is refused with the lb_ghost_slower toast, so both the stored ghost
		// time and its data remain those of the 60 s lap.
		assertEquals(activity.getString(R.string.lb_ghost_slower), ShadowToast.getTextOfLatestToast());
		LapTimer.database.open();
		assertEquals(60f, LapTimer.database.getGhostTime(0, (short) 3), 0);
		assertArrayEquals(lap(60f), LapTimer.database.getGhostData((short) 0, (short) 3));
		LapTimer.database.close();

		// A race against the ghost must carry the downloaded entry's name.
		final Intent race = raceIntent(activity, R.id.modeButton);
		assertEquals(2, race.getIntExtra("opponent", -1));
		assertEquals("fast", race.getStringExtra("opponent_name"));
	}

	@Test
	public void savesADownloadAsOpponentAndRacesIt() throws Exception {
		upload("device0", "rival", 62f);
		activity.findViewById(R.id.ollbTopButton).performClick();
		settle();

		// as opponent
		activity.ollbList.getChildAt(0).performClick();
		// Cancel in the same dialog stores the entry as the opponent instead of as the ghost.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
		settle();

		// "race it now?"
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		final Intent race = startedRace(activity);
		assertEquals(2, race.getIntExtra("opponent", -1));
		assertEquals("rival", race.getStringExtra("opponent_name"));
		LapTimer.database.open();
		assertArrayEquals(lap(62f), LapTimer.database.getGhostData((short) 0, (short) 3));
		LapTimer.database.close();
	}

	@Test
	public void repostsEveryUnpostedLapInOneBatch() throws Exception {
		// Two unposted laps and one already posted: only the first two should be sent.
		saveLap((short) 0, 61.5f, false);
		saveLap((short) 1, 63f, false);
		saveLap((short) 2, 65f, true);
		activity.findViewById(R.id.repostButton).performClick();
		settle();
		// Before the licence answer, the repost does not send anything.
		assertFalse(paths.contains("/tdrserver7/uprrval.php"));

		new LicenseCallback(activity).a("licence", "signature");
		settle();

		assertEquals(activity.getString(R.string.reposted_ok), ShadowToast.getTextOfLatestToast());
		// Exactly two uploads are made, and afterwards all three laps show a posted date.
		assertEquals(2, Collections.frequency(paths, "/tdrserver7/uprrval.php"));
		for (int i = 0; i < 3; i++) {
			assertNotNull(activity.myTimes[i].postedDate);
		}
	}

	@Test
	public void anUnreachableServerIsReported() throws Exception {
		saveLap((short) 0, 61.5f, false);
		saveLap((short) 1, 63f, false);
		// The port is taken from a socket that is closed before any request is made, so requests
		// to it find no server.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("httpposter.base", "http://127.0.0.1:" + closed.getLocalPort());
		}

		activity.findViewById(R.id.ollbTopButton).performClick();
		settle();
		assertEquals(activity.getString(R.string.error_check_connectivity), ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.ollbList.getChildCount());

		activity.findViewById(R.id.repostButton).performClick();
		settle();
		new LicenseCallback(activity).a("licence", "signature");
		settle();
		// A failed repost must show reposted_failed, close its progress dialog and leave the laps
		// unposted.
		assertEquals(activity.getString(R.string.reposted_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.progressDialog.isShowing());
		assertNull(activity.myTimes[0].postedDate);
	}

	/** a lap's data as LapTimer records it: a sample every half second up to the lap's end */
	private static byte[] lap(float seconds) {
		final RecordTable table = new RecordTable();
		// Samples every 500 ms from 0 up to the lap's end, inclusive: 61.5 s gives 0 to 61500,
		// which is 124 entries; the other fields of each entry keep their defaults.
		for (int ms = 0; ms <= seconds * 1000; ms += 500) {
			table.entries[table.count++].time = ms;
		}
		return table.toBytes();
	}

	private void saveLap(short track, float seconds, boolean posted) {
		LapTimer.database.open();
		// Laps are stored over 3 laps, the same lap count the leaderboard and ghost lookups use.
		LapTimer.database.saveRecord(track, seconds, (short) 3, (short) 1, true, "2024-01-31 12:00:00", lap(seconds));
		if (posted) {
			// Marking the lap posted makes it one that the repost leaves alone.
			LapTimer.database.setPostedDate("20240131", track, (short) 3);
		}
		LapTimer.database.close();
		// Reloads the menu's list of times so that myTimes and its rows include the new lap.
		activity.displayTracks();
	}

	private static void upload(String device, String name, float seconds) {
		// Each upload must return 0; lap count 3 and track 0 match the menu's leaderboard query.
		assertEquals(0, ServerApi.uploadLap(device, (short) 1, (short) 0, name, seconds, (short) 0, (short) 2,
				(short) 3, lap(seconds), null, null));
	}

	private static String rowText(android.view.ViewGroup list, int row) {
		return ((TextView) list.getChildAt(row)).getText().toString();
	}

	/** waits in real time for the network replies until the progress dialog closes */
	private void settle() throws InterruptedException {
		// The do-while idles the looper at least once even when no dialog opened, and the loop
		// gives up after 10 s.
		final long until = System.currentTimeMillis() + 10000;
		do {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (activity.progressDialog.isShowing() && System.currentTimeMillis() < until);
	}
}
