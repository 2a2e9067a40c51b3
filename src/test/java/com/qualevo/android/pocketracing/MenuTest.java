/*
 * Drives LaunchActivity as a player would, with clicks, key events and dialog buttons, and checks
 * the race intent it builds, how it handles a returning race result, the purchase check sent to
 * MenuRun's lap server, the help pages with their sign-in prompt, achievements, and the key and
 * name dialogs. Before each test, openMenu resets OpenFeint's static login and unlocked set by
 * reflection, builds a fresh menu and idles it long enough for the splash to end. Each new dialog
 * is found with ShadowDialog.getLatestDialog, so a test must read a dialog right after the click
 * that opens it.
 */
package com.qualevo.android.pocketracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.PrefsUtil;

/**
 * The menu as a player uses it: setting up and starting a race, the purchase check, achievements and
 * help, the keys and the name.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends MenuRun {

	/**
	 * A fresh menu for each test, built by openMenu.
	 */
	private LaunchActivity activity;

	/**
	 * The login flag and the unlocked ids are private statics, so they are reached by reflection;
	 * without this reset, a login or unlock from one test would show up in the next.
	 */
	@Before
	public void openMenu() throws Exception {
		// OpenFeint's stand-in keeps its login and unlocks for the whole JVM: start signed out, none unlocked
		final Field loggedIn = OpenFeint.class.getDeclaredField("loggedIn");
		loggedIn.setAccessible(true);
		loggedIn.setBoolean(null, false);
		final Field unlocked = Achievement.class.getDeclaredField("unlockedIds");
		unlocked.setAccessible(true);
		((Set<?>) unlocked.get(null)).clear();

		activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// 100 steps of 100 ms give the splash 10 s of main-looper time before the buttons are
		// used.
		idle(100);
	}

	/**
	 * Each click steps one setting once, so a count of n moves it n steps from where it stands.
	 */
	private void click(final int id, final int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}

	/**
	 * Reads the text of a view inside a dialog rather than inside the activity.
	 */
	private static String text(final Dialog dialog, final int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void setsUpAndStartsARace() throws Exception {
		// The press counts and the extras asserted below go together: changing how many times a
		// button is pressed changes the value that must be expected for its extra.
		click(R.id.trackButton, 2);
		click(R.id.carButton, 4);
		click(R.id.speedButton, 3);
		click(R.id.lapsButton, 1);
		click(R.id.modeButton, 1);
		click(R.id.soundButton, 1);
		click(R.id.controlButton, 1);
		final Intent intent = raceIntent(activity);

		assertEquals(TDRGameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getShortExtra("track_id", (short) -1));
		assertEquals(4, intent.getShortExtra("car_id", (short) -1));
		assertEquals(4, intent.getShortExtra("laps", (short) -1));
		assertEquals(0, intent.getShortExtra("opponentCar", (short) -1));
		assertEquals(2, intent.getIntExtra("opponent", -1));
		assertEquals(8, intent.getIntExtra("ccspd", -1));
		assertEquals(5, intent.getIntExtra("ccturn", -1));
		assertEquals(2, intent.getIntExtra("controlstyle", -1));
		assertEquals(false, intent.getBooleanExtra("sound_on", true));
		assertEquals(true, intent.getBooleanExtra("vibe_on", false));
		assertEquals(false, intent.getBooleanExtra("view_mode", true));
		assertEquals(false, intent.getBooleanExtra("keyboardon", true));
	}

	@Test
	public void customCarNeverPassesThirtyThreePoints() throws Exception {
		// 40 presses go round the four stats, 10 presses each, which is enough to try to spend
		// more points than exist.
		final int[] stats = { R.id.speedButton, R.id.accelButton, R.id.gripButton, R.id.turnButton };
		for (int i = 0; i < 40; i++) {
			click(stats[i % 4], 1);
			final String left = ((TextView) activity.findViewById(R.id.pointsText)).getText().toString();
			// Digits alone must parse, and no minus sign may appear, so the points left never drop
			// below zero.
			assertTrue(left, Integer.parseInt(left.replaceAll("\\D", "")) >= 0 && !left.contains("-"));
		}
		final Intent intent = raceIntent(activity);
		// Whatever the presses did, the four stats sent to the race add up to 33 at most.
		assertTrue(intent.getIntExtra("ccspd", 0) + intent.getIntExtra("ccaccel", 0)
				+ intent.getIntExtra("ccgrip", 0) + intent.getIntExtra("ccturn", 0) <= 33);
	}

	@Test
	public void failedRaceIsToldOnReturn() throws Exception {
		final Intent intent = raceIntent(activity);
		// Result code 5 is what a race sends back when a race step fails (see RaceTest), and the
		// menu must answer it with the race_failed toast.
		shadowOf(activity).receiveResult(intent, 5, new Intent());
		idle(5);
		assertEquals(activity.getString(R.string.race_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidPurchaseKeepsTheInstallUnlicensed() throws Exception {
		// Clears bit 2 of the flags so that the check has to set it again.
		PrefsUtil.getPrefs(activity).flags &= ~2;
		// Clears earlier toasts so that the one read at the end comes from this check.
		ShadowToast.reset();
		click(R.id.purchaseButton, 1);
		final Dialog entry = ShadowDialog.getLatestDialog();
		((EditText) entry.findViewById(R.id.nameEditText)).setText("buyer1");
		entry.findViewById(R.id.okButton).performClick();
		// The request is made off the main thread, so the test waits in real time until the server
		// has seen it, then gives the reply time to arrive before idling the main looper.
		awaitRequest("/AndroidApplications/purchaseCheck");
		Thread.sleep(200);
		idle(5);

		assertTrue(paths.contains("/AndroidApplications/purchaseCheck"));
		// Bit 2 must be set again after the check, and the not_licensed toast must be shown.
		assertEquals(2, PrefsUtil.getPrefs(activity).flags & 2);
		assertEquals(activity.getString(R.string.not_licensed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpPagesOfferSignInOnPageFour() throws Exception {
		final String[] pages = activity.getResources().getStringArray(R.array.help_pages);
		click(R.id.helpButton, 1);
		idle(10);
		final TextView help = (TextView) activity.findViewById(R.id.helpText);
		assertEquals(pages[0], help.getText().toString());
		// Taps on the help text step through pages 1 to 3 in order.
		for (int page = 1; page < 4; page++) {
			help.performClick();
			assertEquals(pages[page], help.getText().toString());
		}
		// The dialog shown before the fifth tap is kept so the test can prove that the tap opened
		// a new one.
		final Dialog before = ShadowDialog.getLatestDialog();
		help.performClick();
		final Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt != before && prompt.isShowing());
		assertEquals(activity.getString(R.string.sign_in_question), text(prompt, R.id.msgText));
		// Accepting the prompt must log in to OpenFeint and set both of the menu's flags.
		prompt.findViewById(R.id.okButton).performClick();
		idle(5);
		assertTrue(OpenFeint.isUserLoggedIn() && activity.openFeintLoggedIn && activity.feintOn);

		// While help is open the menu buttons stay hidden; one more tap closes help and shows them
		// again.
		assertTrue(!activity.findViewById(R.id.trackButton).isShown());
		help.performClick();
		idle(10);
		assertTrue(activity.findViewById(R.id.trackButton).isShown() && !help.isShown());
	}

	@Test
	public void earnedAchievementsAreUnlockedAndListed() throws Exception {
		OpenFeint.login();
		activity.feintOn = true;
		LapTimer.database.open();
		// A record on each of tracks 0 to 7 (3 laps, times 60 to 67 s) is stored before a race
		// result is returned.
		for (short track = 0; track < 8; track++) {
			LapTimer.database.saveRecord(track, 60f + track, (short) 3, (short) 1, true, "2024-01-01 10:00:00",
					new byte[0]);
		}
		LapTimer.database.close();
		final Intent intent = raceIntent(activity);
		// Result code 1 with cleanrace set must make the menu unlock, and show, the achievements
		// these records and the clean race earn.
		shadowOf(activity).receiveResult(intent, 1, new Intent().putExtra("cleanrace", true));
		idle(5);

		final Dialog earned = ShadowDialog.getLatestDialog();
		assertTrue(earned instanceof AchievementDialog);
		// The dialog text begins with a line break and lists each newly unlocked name on its own
		// line.
		assertEquals("\nClean 1\nRed Master", text(earned, R.id.achText));
		earned.findViewById(R.id.okButton).performClick();
		idle(10);
		// Closing the dialog must show the unlocked icon, and tapping it must list every
		// achievement as unlocked or locked.
		assertEquals(View.VISIBLE, activity.unlockedIcon.getVisibility());

		activity.unlockedIcon.performClick();
		idle(5);
		final String list = text(ShadowDialog.getLatestDialog(), R.id.achText);
		assertTrue(list, list.contains("Red Master: " + activity.getString(R.string.unlocked)));
		assertTrue(list, list.contains("Clean 1: " + activity.getString(R.string.unlocked)));
		assertTrue(list, list.contains("Clean 2: " + activity.getString(R.string.locked)));
	}

	@Test
	public void keysAndNameAreSetThroughTheirDialogs() throws Exception {
		click(R.id.keysButton, 1);
		final Dialog keys = ShadowDialog.getLatestDialog();
		// While the keys dialog is open, the first key pressed and released becomes left and the
		// second becomes right, as keyleft and keyright show below.
		for (int code : new int[] { KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_D }) {
			keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
		click(R.id.nameButton, 1);
		final Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.nameEditText)).setText("Ann");
		name.findViewById(R.id.okButton).performClick();
		idle(2);

		// The saved name must appear in the status line.
		assertTrue(((TextView) activity.findViewById(R.id.statusText)).getText().toString().contains("Ann"));
		final Intent intent = raceIntent(activity);
		assertEquals(true, intent.getBooleanExtra("keyboardon", false));
		assertEquals(KeyEvent.KEYCODE_A, intent.getIntExtra("keyleft", -1));
		assertEquals(KeyEvent.KEYCODE_D, intent.getIntExtra("keyright", -1));
	}
}
