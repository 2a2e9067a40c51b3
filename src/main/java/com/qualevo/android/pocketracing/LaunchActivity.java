package com.qualevo.android.pocketracing;

import support.PrefsUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.licensing.LicenseChecker;
import com.dortara.uhl.Device;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.qualevo.android.library.ui.LoadingDialog;
import com.qualevo.android.library.ui.Toaster;
import com.qualevo.android.library.util.ByteUtils;
import com.qualevo.android.library.util.DeviceCheck;
import com.qualevo.android.library.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * The program's start: the splash, the menu with the race setup, the lists of times and the
 * online leaderboard, and the network, licence and achievement actions behind them.
 */
public final class LaunchActivity extends Activity implements View.OnClickListener, ResultListener,
		KeyResultListener, NameListener, AchievementDialogListener {
	/** device identity and the shared vibration device and random source */
	static String deviceId;
	/**
	 * Set in onCreate from Build.MODEL; like deviceId and vibeDevice it is static, so it is
	 * reachable without an instance of this activity.
	 */
	static String deviceModel;
	static Device vibeDevice;
	/**
	 * One Random for the whole class, created when the class loads.
	 */
	static final Random random = new Random();

	/** handlers */
	TaskResultHandler refreshHandler;
	MessageHandler networkHandler;
	AnimationHandler splashHandler;
	/**
	 * Shown by requestNetworkAction for every action but 6, and by syncOpenFeint; this class
	 * dismisses it when a repost batch is empty or ends, or when no achievement needs unlocking.
	 */
	LoadingDialog progressDialog;

	/** splash */
	ImageView gtAdView;
	/**
	 * Splash images in show order; onCreate sets the first one and starts adState and adHoldCount
	 * at 0.
	 */
	final int[] gtAdImages = { R.drawable.splash0, R.drawable.splash1, R.drawable.splash2 };
	int adState;
	int adHoldCount;
	Animation adFadeIn;
	Animation adFadeOut;
	/**
	 * The same fade as adFadeOut, but starting after 1500 ms; its listener is panelListener, which
	 * is set up to move from the splash group to the menu group.
	 */
	Animation adFadeOutPrehold;

	/** menu animation */
	Animation fadeInFast;
	Animation fadeInLater;
	private Animation fadeOut;
	AnimationEndListener screenAnimListener;
	private PanelAnimationListener panelListener;
	/**
	 * The help button whose text showHelp turned yellow; updateHelpPage clears it once the pages
	 * run out.
	 */
	View pendingView;
	private ViewGroup menuGroup;
	private ViewGroup splashGroup;
	private ViewGroup helpGroup;

	/** race setup */
	private short trackIndex;
	/**
	 * onClick cycles trackIndex through 0 to 7 and carId through 0 to 4; both index string arrays
	 * and trackIndex is also a bit shift in cleanTracks, so they must stay in those ranges.
	 */
	private short carId;
	short lapCount = 3;
	/**
	 * 0 races alone, 2 races a chosen opponent and 3 races the player's own best; the onClick
	 * cycle skips 1. The value indexes R.array.mode_names.
	 */
	private int opponentMode;
	private boolean viewMode;
	private boolean soundOn;
	private boolean vibeOn;
	private int controlStyle;
	private boolean useGl;
	private boolean glAllowed;
	private boolean smallScreen;
	private boolean keyboardOn;
	private int keyLeft;
	private int keyRight;
	/**
	 * Speed, acceleration, grip and turn; raiseStat keeps each stat at most 10 and their sum at
	 * most 33.
	 */
	private int[] customStats = new int[4];
	String userName;
	String opponentName;
	short opponentCar;
	String opponentNameText;
	int playCount;
	/**
	 * Best time for the current track and lap count before the last race; 0 means there was none,
	 * and onActivityResult treats that as beaten by any time.
	 */
	private float bestBeforeRace;

	/** lists */
	LinearLayout myTimesList;
	LinearLayout ollbList;
	LinearLayout opponentList;
	/**
	 * Rebuilt by displayTracks; a row's view id is its index in this array, and findTime and
	 * isMaster search it.
	 */
	TrackInfo[] myTimes = new TrackInfo[0];
	private TrackInfo[] opponents = new TrackInfo[0];
	private TrackInfo[] ollbEntries = new TrackInfo[0];
	/**
	 * The track a leaderboard page was requested for, captured at request time so parseLeaderboard
	 * tags entries with it even if trackIndex changes in the meantime.
	 */
	short ollbTrackIndex;
	/**
	 * Zero-based offset of the shown leaderboard page, stepped by 10; ollbPrevOffset keeps the
	 * offset from before the last request.
	 */
	int ollbOffset;
	int ollbPrevOffset;

	/** network */
	int networkAction;
	/**
	 * Index into myTimes of the time asked about for posting; it is also passed to every
	 * RequestThread.
	 */
	int pendingTimeIndex;
	int pendingCar;
	int lastTimeIndex;
	int lastCarId;
	String licenseTextA;
	String licenseTextB;
	String downloadedData;
	TrackInfo[] downloadedTimes;
	/**
	 * Position in downloadedTimes of the repost being sent, and the batch size; -1 in both means
	 * no batch is running. requestNetworkAction resets both for any action but 7.
	 */
	int downloadIndex = -1;
	int downloadCount = -1;
	boolean reposted;
	DownloadResult downloadedEntry;
	TrackInfo selectedOllbEntry;
	boolean ghostRecordSelected;
	String savedText;
	private boolean purchaseEntry;
	/**
	 * Formats the date stored with a saved ghost.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private LicenseChecker licenseChecker;

	/** OpenFeint and achievements */
	boolean feintOn;
	boolean openFeintLoggedIn;
	List<Achievement> achievementList;
	boolean achievementsLoaded;
	boolean achievementsRefreshed;
	List<String> unlockedAchievementIds;
	private List<Achievement> pendingUnlocks;
	int unlockIndex;
	int unlockCount;
	ImageView unlockedIcon;
	/**
	 * Bit n is set once a clean race was finished on track n; cleanShown is the mask already
	 * announced.
	 */
	private int cleanTracks;
	private int cleanShown;
	/**
	 * Bits 1, 2, 4 and 8 stand for the red, green, blue and rainbow master achievements already
	 * announced.
	 */
	private int mastersShown;

	/** help */
	int helpPage;
	private TextView helpText;

	private TextView statusText;
	private TextView pointsText;
	private View refreshPopup;
	private Typeface typeface;
	private SharedPreferences prefs;

	/**
	 * Order matters here: the device id, database, default name and typeface are set before
	 * loadSettings uses the name default and displayTracks reads the database, and bindViews runs
	 * before update and displayTracks write to the views.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// identity, database and shared devices
		prefs = getSharedPreferences(PrefsUtil.PREFS_NAME, MODE_PRIVATE);
		deviceId = prefs.getString("deviceid", null);
		// The id is made once and saved, so it stays the same across launches.
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			prefs.edit().putString("deviceid", deviceId).commit();
		}
		deviceModel = Build.MODEL;
		vibeDevice = Device.newDevice(this, 0);
		// Static database that every later open, read and close in this class goes through.
		LapTimer.database = new TrackDatabase(this);
		TrackInfo.defaultName = getString(R.string.default_name);
		typeface = Typeface.createFromAsset(getAssets(), "creative-font7.ttf");

		refreshHandler = new TaskResultHandler(this);
		networkHandler = new MessageHandler(this);
		splashHandler = new AnimationHandler(this);
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(getString(R.string.refreshing));
		licenseChecker = new LicenseChecker(this);

		loadSettings();
		bindViews();
		update();
		displayTracks();

		// splash: three images fade in and out, then the menu fades in
		adFadeIn = new AlphaAnimation(0f, 1f);
		adFadeIn.setDuration(500);
		adFadeIn.setAnimationListener(new AnimationFinishListener(this));
		adFadeOut = new AlphaAnimation(1f, 0f);
		adFadeOut.setDuration(500);
		// adFadeOut holds the image for 1000 ms before its 500 ms fade.
		adFadeOut.setStartOffset(1000);
		adFadeOut.setAnimationListener(new FrameAnimationListener(this));
		adFadeOutPrehold = new AlphaAnimation(1f, 0f);
		adFadeOutPrehold.setDuration(500);
		adFadeOutPrehold.setStartOffset(1500);
		fadeInFast = new AlphaAnimation(0f, 1f);
		fadeInFast.setDuration(300);
		fadeInLater = new AlphaAnimation(0f, 1f);
		fadeInLater.setDuration(300);
		fadeInLater.setStartOffset(150);
		fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(300);
		screenAnimListener = new AnimationEndListener(this);
		fadeInFast.setAnimationListener(screenAnimListener);
		panelListener = new PanelAnimationListener(this);
		// The third group is null, so only the switch from the splash to the menu is set up.
		panelListener.setAnimationGroups(splashGroup, menuGroup, null);
		adFadeOutPrehold.setAnimationListener(panelListener);
		// Menu and help children start invisible, so they appear only when their group is faded
		// in.
		hideChildren(menuGroup);
		hideChildren(helpGroup);
		adState = 0;
		adHoldCount = 0;
		gtAdView.setImageResource(gtAdImages[0]);
		gtAdView.startAnimation(adFadeIn);

		OpenFeint.initialize(this, new OpenFeintListener(this));
		// feintOn was read by loadSettings above, so login runs only when the player turned it on
		// earlier.
		if (feintOn) {
			OpenFeint.login();
		}

		// the device check (reply ignored), then the licence check
		requestNetworkAction(6);
		// This second call overwrites networkAction at once, so it holds 452 when onCreate
		// returns.
		requestNetworkAction(452);
	}

	/**
	 * Reads every setup field with its default; sound and vibe are read here but saved only by
	 * saveAudioSettings.
	 */
	private void loadSettings() {
		trackIndex = (short) prefs.getInt("track", 0);
		carId = (short) prefs.getInt("car", 0);
		lapCount = (short) prefs.getInt("laps", 3);
		soundOn = prefs.getBoolean("sound", true);
		vibeOn = prefs.getBoolean("vibe", true);
		controlStyle = prefs.getInt("controlstyle", 1);
		// GL stays off where the device check says so
		glAllowed = DeviceCheck.isNotDesireHd(Build.MODEL.toLowerCase());
		// A saved true cannot turn GL on where glAllowed is false.
		useGl = glAllowed && prefs.getBoolean("gl", true);
		smallScreen = prefs.getBoolean("smallscreen", false);
		keyboardOn = prefs.getBoolean("keyboard", false);
		keyLeft = prefs.getInt("keyleft", -1);
		keyRight = prefs.getInt("keyright", -1);
		// Each custom stat defaults to 5, a sum of 20 that leaves 13 of the 33 points.
		customStats[0] = prefs.getInt("ccspd", 5);
		customStats[1] = prefs.getInt("ccaccel", 5);
		customStats[2] = prefs.getInt("ccgrip", 5);
		customStats[3] = prefs.getInt("ccturn", 5);
		userName = prefs.getString("name", TrackInfo.defaultName);
		playCount = prefs.getInt("playcount", 0);
		feintOn = prefs.getBoolean("feint", false);
		cleanTracks = prefs.getInt("clean", 0);
		cleanShown = prefs.getInt("cleanshown", 0);
		mastersShown = prefs.getInt("mastersshown", 0);
	}

	private void bindViews() {
		menuGroup = (ViewGroup) findViewById(R.id.menuGroup);
		helpGroup = (ViewGroup) findViewById(R.id.helpGroup);
		splashGroup = (ViewGroup) findViewById(R.id.splashGroup);
		gtAdView = (ImageView) findViewById(R.id.adView);
		statusText = (TextView) findViewById(R.id.statusText);
		pointsText = (TextView) findViewById(R.id.pointsText);
		helpText = (TextView) findViewById(R.id.helpText);
		helpText.setOnClickListener(new CounterClickListener(this));
		refreshPopup = findViewById(R.id.refreshPopup);
		myTimesList = (LinearLayout) findViewById(R.id.myTimesList);
		ollbList = (LinearLayout) findViewById(R.id.ollbList);
		opponentList = (LinearLayout) findViewById(R.id.opponentList);
		unlockedIcon = (ImageView) findViewById(R.id.unlockedIcon);
		unlockedIcon.setOnClickListener(this);
		// Every menu button shares this activity as its click listener, so onClick tells them
		// apart by view id.
		final int[] buttons = { R.id.trackButton, R.id.carButton, R.id.lapsButton, R.id.modeButton,
				R.id.watchButton, R.id.speedButton, R.id.accelButton, R.id.gripButton, R.id.turnButton,
				R.id.soundButton, R.id.vibeButton, R.id.controlButton, R.id.glButton, R.id.smallButton,
				R.id.keysButton, R.id.nameButton, R.id.startButton, R.id.ollbTopButton,
				R.id.ollbPrevButton, R.id.ollbNextButton, R.id.ollbFindButton, R.id.repostButton,
				R.id.purchaseButton, R.id.helpButton };
		for (int i = 0; i < buttons.length; i++) {
			findViewById(buttons[i]).setOnClickListener(this);
		}
	}

	/**
	 * Hides only the children; the group keeps its own visibility.
	 */
	private static void hideChildren(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			group.getChildAt(i).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Writes the whole setup in one commit; sound and vibe are left to saveAudioSettings and the
	 * flags to saveFlags.
	 */
	private void saveSettings() {
		prefs.edit()
			.putInt("track", trackIndex).putInt("car", carId).putInt("laps", lapCount)
			.putInt("controlstyle", controlStyle).putBoolean("gl", useGl)
			.putBoolean("smallscreen", smallScreen).putBoolean("keyboard", keyboardOn)
			.putInt("keyleft", keyLeft).putInt("keyright", keyRight)
			.putInt("ccspd", customStats[0]).putInt("ccaccel", customStats[1])
			.putInt("ccgrip", customStats[2]).putInt("ccturn", customStats[3])
			.putString("name", userName).putInt("playcount", playCount).putBoolean("feint", feintOn)
			.putInt("clean", cleanTracks).putInt("cleanshown", cleanShown)
			.putInt("mastersshown", mastersShown)
			.commit();
	}

	/**
	 * Copies the flags held by PrefsUtil into this activity's preferences under
	 * PrefsUtil.KEY_FLAGS.
	 */
	private void saveFlags() {
		prefs.edit().putInt(PrefsUtil.KEY_FLAGS, PrefsUtil.getPrefs(this).flags).commit();
	}

	/**
	 * Records that the player agreed to post times, and saves the flags.
	 */
	final void savePlayerFlags() {
		// Bit 1 is the posting consent that showAchievementStats checks before posting without
		// asking.
		PrefsUtil.getPrefs(this).flags |= 1;
		saveFlags();
	}

	final void saveAudioSettings() {
		prefs.edit().putBoolean("sound", soundOn).putBoolean("vibe", vibeOn).commit();
	}

	/**
	 * Notes the best time before the race, so a new best can be told on return, and keeps the setup.
	 */
	final void prepareForActivityLaunch() {
		// Counted before launching, so playCount includes the race about to start.
		++playCount;
		LapTimer.database.open();
		// Read before the race, so onActivityResult can compare the saved best against it.
		bestBeforeRace = LapTimer.database.getBestTime(trackIndex, lapCount);
		LapTimer.database.close();
		saveSettings();
	}

	// ------------------------------------------------------------------
	// texts

	final void update() {
		updateStatusText();
		updatePointsText();
		updateLapsText();
	}

	private String onOff(boolean on) {
		return getString(on ? R.string.on : R.string.off);
	}

	private void setButtonText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	/**
	 * Shows the name and the online state; a network result is in, so the refresh popup goes.
	 */
	final void updateStatusText() {
		statusText.setText(getString(R.string.status_text, userName,
				getString(NetworkUtils.isConnected(this) ? R.string.online : R.string.offline)));
		refreshPopup.setVisibility(View.INVISIBLE);
	}

	final void updatePointsText() {
		setButtonText(R.id.speedButton, getString(R.string.speed_label, customStats[0]));
		setButtonText(R.id.accelButton, getString(R.string.accel_label, customStats[1]));
		setButtonText(R.id.gripButton, getString(R.string.grip_label, customStats[2]));
		setButtonText(R.id.turnButton, getString(R.string.turn_label, customStats[3]));
		// Points left are 33 minus the stat sum; with 5, 5, 5 and 5 it shows 13.
		pointsText.setText(getString(R.string.points_text, 33 - customPoints()));
	}

	private int customPoints() {
		return customStats[0] + customStats[1] + customStats[2] + customStats[3];
	}

	/**
	 * Shows the laps and the rest of the race setup.
	 */
	final void updateLapsText() {
		setButtonText(R.id.lapsButton, getString(R.string.laps_label, lapCount));
		setButtonText(R.id.trackButton, getString(R.string.track_label, trackIndex + 1));
		setButtonText(R.id.carButton, getString(R.string.car_label, carName(carId)));
		// opponentMode indexes the mode names directly, so the array needs an entry at index 3.
		String mode = getResources().getStringArray(R.array.mode_names)[opponentMode];
		// In mode 2, once an opponent has been chosen, its name replaces the generic label.
		if (opponentMode == 2 && opponentNameText != null) {
			mode = opponentNameText;
		}
		setButtonText(R.id.modeButton, getString(R.string.mode_label, mode));
		setButtonText(R.id.watchButton, getString(R.string.watch_label, onOff(viewMode)));
		setButtonText(R.id.soundButton, getString(R.string.sound_label, onOff(soundOn)));
		setButtonText(R.id.vibeButton, getString(R.string.vibe_label, onOff(vibeOn)));
		setButtonText(R.id.controlButton, getString(R.string.control_label, controlStyle));
		setButtonText(R.id.glButton, getString(R.string.gl_label, onOff(useGl)));
		setButtonText(R.id.smallButton, getString(R.string.small_label, onOff(smallScreen)));
		setButtonText(R.id.keysButton, getString(R.string.keys_label, onOff(keyboardOn)));
	}

	private String carName(int car) {
		return getResources().getStringArray(R.array.car_names)[car];
	}

	/**
	 * Hides the refresh popup; callable from any thread.
	 */
	final void hideRefreshPopup() {
		refreshHandler.post(new UpdateRunnable(this));
	}

	// ------------------------------------------------------------------
	// menu

	@Override
	public final void onClick(View v) {
		// Every branch falls through to the two text updates at the end, so a cycling button shows
		// its new value at once.
		final int id = v.getId();
		if (id == R.id.trackButton) {
			trackIndex = (short) ((trackIndex + 1) % 8);
		} else if (id == R.id.carButton) {
			carId = (short) ((carId + 1) % 5);
		} else if (id == R.id.lapsButton) {
			// Laps cycle 1, 2, 3, 4, 5 and back to 1; for example, 5 % 5 + 1 gives 1.
			lapCount = (short) (lapCount % 5 + 1);
		} else if (id == R.id.modeButton) {
			// The mode cycles 0, 2, 3 and back to 0.
			opponentMode = opponentMode == 0 ? 2 : (opponentMode == 2 ? 3 : 0);
		} else if (id == R.id.watchButton) {
			viewMode = !viewMode;
		} else if (id == R.id.speedButton) {
			raiseStat(0);
		} else if (id == R.id.accelButton) {
			raiseStat(1);
		} else if (id == R.id.gripButton) {
			raiseStat(2);
		} else if (id == R.id.turnButton) {
			raiseStat(3);
		} else if (id == R.id.soundButton) {
			soundOn = !soundOn;
		} else if (id == R.id.vibeButton) {
			vibeOn = !vibeOn;
		} else if (id == R.id.controlButton) {
			controlStyle = controlStyle == 1 ? 2 : 1;
		} else if (id == R.id.glButton) {
			// Where glAllowed is false, every press leaves useGl false.
			useGl = glAllowed && !useGl;
		} else if (id == R.id.smallButton) {
			smallScreen = !smallScreen;
		} else if (id == R.id.keysButton) {
			new KeyConfigDialog(this, this, getString(R.string.left)).show();
		} else if (id == R.id.nameButton) {
			purchaseEntry = false;
			new NameEntryDialog(this, this, null, userName).show();
		} else if (id == R.id.startButton) {
			startRace();
		} else if (id == R.id.ollbTopButton) {
			requestLeaderboard(1, 0);
		} else if (id == R.id.ollbPrevButton) {
			// Prev clamps at 0: from offset 5 it asks for 0, not -5.
			requestLeaderboard(1, Math.max(0, ollbOffset - 10));
		} else if (id == R.id.ollbNextButton) {
			requestLeaderboard(1, ollbOffset + 10);
		} else if (id == R.id.ollbFindButton) {
			// Action 4 looks up the player's own place; with mine set, parseLeaderboard then moves
			// ollbOffset to that page.
			requestLeaderboard(4, ollbOffset);
		} else if (id == R.id.repostButton) {
			refreshHandler.post(new ReloadRunnable(this));
		} else if (id == R.id.purchaseButton) {
			// The same name dialog reads a purchase id when purchaseEntry is set, and
			// onNameEntered branches on that flag.
			purchaseEntry = true;
			new NameEntryDialog(this, this, null, savedText).show();
		} else if (id == R.id.helpButton) {
			showHelp(v);
		} else if (id == R.id.unlockedIcon) {
			showAchievementList();
		}
		updatePointsText();
		updateLapsText();
	}

	/**
	 * Raises a custom car stat by one while points are left, else starts it again at 1.
	 */
	private void raiseStat(int stat) {
		// Example: stats 10, 10, 10 and 2 sum to 32, so raising the fourth gives 3 and a sum of
		// 33; the next raise fails the sum test and drops it to 1, for a sum of 31. A stat already
		// at 10 always drops to 1.
		if (customStats[stat] < 10 && customPoints() < 33) {
			++customStats[stat];
		} else {
			customStats[stat] = 1;
		}
	}

	/**
	 * Back to racing alone, without a replay.
	 */
	final void resetRaceSetup() {
		opponentMode = 0;
		viewMode = false;
		opponentName = null;
		opponentNameText = null;
		updateLapsText();
	}

	private void startRace() {
		// Build.VERSION.SDK is a string, hence the parse; below Eclair a separate game activity
		// class is started.
		final Class<?> game = Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR ? TDRGameActivity1_5.class
				: TDRGameActivity.class;
		final Intent intent = new Intent(this, game);
		intent.putExtra("keyboardon", keyboardOn);
		intent.putExtra("keyleft", keyLeft);
		intent.putExtra("keyright", keyRight);
		intent.putExtra("controlstyle", controlStyle);
		intent.putExtra("use_gl", useGl);
		intent.putExtra("vibe_on", vibeOn);
		intent.putExtra("smallscreen", smallScreen);
		intent.putExtra("sound_on", soundOn);
		intent.putExtra("track_id", trackIndex);
		intent.putExtra("car_id", carId);
		intent.putExtra("laps", lapCount);
		intent.putExtra("opponent", opponentMode);
		// In mode 2 these are the name and car set by raceAgainst.
		String name = opponentName;
		short car = opponentCar;
		if (opponentMode == 3) {
			// racing one's own best: its car and the player's name
			name = getString(R.string.you);
			// If there is no own best for this track and lap count, opponentCar is sent unchanged.
			final TrackInfo best = findTime(trackIndex, lapCount);
			if (best != null) {
				car = best.car;
			}
		}
		intent.putExtra("opponentCar", car);
		intent.putExtra("opponent_name", name);
		intent.putExtra("view_mode", viewMode);
		intent.putExtra("ccspd", customStats[0]);
		intent.putExtra("ccaccel", customStats[1]);
		intent.putExtra("ccgrip", customStats[2]);
		intent.putExtra("ccturn", customStats[3]);
		// The intent goes to the listener of the menu's fade-out rather than straight to
		// startActivity.
		fadeOut.setAnimationListener(new IntentLaunchListener(this, intent, menuGroup));
		menuGroup.startAnimation(fadeOut);
	}

	private TrackInfo findTime(short track, short laps) {
		for (int i = 0; i < myTimes.length; i++) {
			if (myTimes[i].trackId == track && myTimes[i].laps == laps) {
				return myTimes[i];
			}
		}
		return null;
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// startRace faded the menu out, so it is made visible and faded back in on every return.
		menuGroup.setVisibility(View.VISIBLE);
		screenAnimListener.setContainer(menuGroup);
		screenAnimListener.setEndAction(null);
		fadeInFast.setAnimationListener(screenAnimListener);
		menuGroup.startAnimation(fadeInFast);

		if (resultCode == 5) {
			Toaster.showToast(this, getString(R.string.race_failed), Toast.LENGTH_LONG);
		}
		if (data != null && data.getBooleanExtra("cleanrace", false)) {
			// Sets the current track's bit; track 3, for example, sets the bit of value 8.
			cleanTracks |= 1 << trackIndex;
			saveSettings();
		}
		// Reloading first puts the race's new best into myTimes, so findTime below sees it.
		displayTracks();

		// a new best is offered to the leaderboard
		final TrackInfo best = findTime(trackIndex, lapCount);
		// Offered only for a result code of 1, outside view mode, when there was no earlier best
		// (0) or the new best is faster.
		if (resultCode == 1 && !viewMode && best != null
				&& (bestBeforeRace == 0 || best.time < bestBeforeRace)) {
			for (int i = 0; i < myTimes.length; i++) {
				// Compared by identity, which holds because findTime returned an element of this
				// same array.
				if (myTimes[i] == best) {
					lastTimeIndex = i;
				}
			}
			lastCarId = best.car;
			refreshHandler.post(new RefreshRunnable(this));
		}
		// Runs after every return from the game, whatever the result code.
		announceAchievements();
	}

	// ------------------------------------------------------------------
	// lists

	/**
	 * Reloads the best laps and the saved opponents and shows them.
	 */
	final void displayTracks() {
		// The database is open only around the two reads.
		LapTimer.database.open();
		List<TrackInfo> records = LapTimer.database.getRecords();
		List<TrackInfo> saved = LapTimer.database.getOpponents();
		LapTimer.database.close();
		myTimes = records.toArray(new TrackInfo[records.size()]);
		opponents = saved.toArray(new TrackInfo[saved.size()]);

		myTimesList.removeAllViews();
		final ThirdButtonClickListener timeClick = new ThirdButtonClickListener(this);
		final ButtonLongClickListener timeLongClick = new ButtonLongClickListener(this);
		// Row ids are array indexes, which handleRowClick uses to look the entries up again.
		for (int i = 0; i < myTimes.length; i++) {
			final TrackInfo info = myTimes[i];
			View row = addRow(myTimesList, i, getString(R.string.time_row, info.trackId + 1, info.laps,
					ByteUtils.formatFloat(info.time), carName(info.car),
					info.postedDate != null ? getString(R.string.posted) : ""), timeClick);
			row.setOnLongClickListener(timeLongClick);
		}
		opponentList.removeAllViews();
		final SecondButtonClickListener opponentClick = new SecondButtonClickListener(this);
		for (int i = 0; i < opponents.length; i++) {
			final TrackInfo info = opponents[i];
			addRow(opponentList, i, getString(R.string.opponent_row, info.trackId + 1, info.laps,
					info.name, ByteUtils.formatFloat(info.time), carName(info.car)), opponentClick);
		}
		// Ends with update, so the status, points and setup texts match the reloaded data.
		update();
	}

	private View addRow(LinearLayout list, int index, String text, View.OnClickListener listener) {
		final TextView row = new TextView(this);
		// The id is the index in the backing array, not a resource id, so ids repeat across the
		// three lists; handleRowClick tells the lists apart by the list passed in.
		row.setId(index);
		row.setText(text);
		row.setPadding(4, 8, 4, 8);
		row.setOnClickListener(listener);
		list.addView(row);
		return row;
	}

	/**
	 * Acts on the row with the given index of one of the three lists.
	 */
	final void handleRowClick(ViewGroup list, int id) {
		// Leaderboard rows ask by dialog with request code 2, opponent rows race at once, and
		// own-time rows select their track and laps and ask about posting with request code 1, but
		// only when not yet posted.
		if (list == ollbList) {
			// download as ghost or as opponent
			selectedOllbEntry = ollbEntries[id];
			new ConfirmDialog(this, this, R.string.app_name, getString(R.string.download_question), 2,
					R.string.as_ghost, R.string.as_opponent).show();
		} else if (list == opponentList) {
			final TrackInfo info = opponents[id];
			raceAgainst(info.trackId, info.laps, info.time, info.car, info.name, info.data);
		} else {
			final TrackInfo info = myTimes[id];
			trackIndex = info.trackId;
			lapCount = info.laps;
			updateLapsText();
			if (info.postedDate == null) {
				pendingTimeIndex = id;
				new ConfirmDialog(this, this, R.string.app_name, getString(R.string.post_question), 1).show();
			}
		}
	}

	/**
	 * Makes a lap the track's ghost and the race's opponent.
	 */
	private void raceAgainst(short track, short laps, float time, short car, String name, byte[] data) {
		LapTimer.database.open();
		// The ghost is stored with the current date, formatted by dateFormat.
		LapTimer.database.saveGhost(track, time, laps, car, true, dateFormat.format(new Date()), data);
		LapTimer.database.close();
		trackIndex = track;
		lapCount = laps;
		// Mode 2 makes startRace send this name and car as the opponent.
		opponentMode = 2;
		opponentCar = car;
		opponentName = name;
		opponentNameText = name;
		updateLapsText();
	}

	private void requestLeaderboard(int action, int offset) {
		ollbTrackIndex = trackIndex;
		// The old offset is kept before the new one replaces it.
		ollbPrevOffset = ollbOffset;
		ollbOffset = offset;
		requestNetworkAction(action);
	}

	/**
	 * Parses the downloaded page, one entry a line: rank|id|time|car|name.
	 */
	final void parseLeaderboard(boolean mine) {
		final List<TrackInfo> entries = new ArrayList<TrackInfo>();
		final String[] lines = downloadedData.split("\n");
		for (int i = 0; i < lines.length; i++) {
			final String[] fields = lines[i].trim().split("\\|");
			if (fields.length < 5) {
				continue;
			}
			final TrackInfo entry = new TrackInfo();
			entry.rank = Integer.parseInt(fields[0]);
			entry.entryId = Integer.parseInt(fields[1]);
			entry.time = Float.parseFloat(fields[2]);
			entry.car = Short.parseShort(fields[3]);
			entry.name = fields[4];
			// The track comes from the request and the laps from the current setting, since the
			// lines carry neither.
			entry.trackId = ollbTrackIndex;
			entry.laps = lapCount;
			entries.add(entry);
		}
		ollbEntries = entries.toArray(new TrackInfo[entries.size()]);
		// the page that holds the player's own time sets where paging goes on from
		if (mine && ollbEntries.length > 0) {
			// Rank is 1-based, so a first entry of rank 12 sets the offset to 11.
			ollbOffset = ollbEntries[0].rank - 1;
		}
	}

	/**
	 * Shows the parsed leaderboard page.
	 */
	final void showLeaderboard(boolean mine) {
		// Rows are rebuilt from ollbEntries, so parseLeaderboard must run first.
		ollbList.removeAllViews();
		final FirstButtonClickListener click = new FirstButtonClickListener(this);
		for (int i = 0; i < ollbEntries.length; i++) {
			final TrackInfo entry = ollbEntries[i];
			addRow(ollbList, i, getString(R.string.ollb_row, String.valueOf(entry.rank), entry.name,
					ByteUtils.formatFloat(entry.time), carName(entry.car)), click);
		}
		hideRefreshPopup();
	}

	// ------------------------------------------------------------------
	// dialogs

	@Override
	protected final Dialog onCreateDialog(int id) {
		// Dialog 3 asks whether to race the downloaded opponent; dialog 11 asks for posting
		// consent, and only its yes button has a listener.
		if (id == 3) {
			return new ConfirmDialog(this, this, R.string.app_name, getString(R.string.race_opponent_now), 3);
		} else if (id == 11) {
			return new AlertDialog.Builder(this).setMessage(R.string.post_consent)
					.setPositiveButton(R.string.yes, new ConfirmClickListener(this))
					.setNegativeButton(R.string.no, null).create();
		}
		return null;
	}

	@Override
	public final void onResult(int requestCode, int resultCode) {
		// Request code 2 acts on any result; the other codes act only on result 1.
		if (requestCode == 2) {
			// a leaderboard row: OK takes it as ghost, the other button as opponent
			ghostRecordSelected = resultCode == 1;
			requestNetworkAction(0);
		} else if (resultCode == 1) {
			if (requestCode == 1) {
				// The car of the time chosen in handleRowClick is kept before the licence check
				// starts.
				pendingCar = myTimes[pendingTimeIndex].car;
				requestNetworkAction(450);
			} else if (requestCode == 3) {
				// downloadedEntry must already hold the fetched entry, since its data becomes the
				// ghost.
				raceAgainst(ollbTrackIndex, lapCount, selectedOllbEntry.time, selectedOllbEntry.car,
						selectedOllbEntry.name, downloadedEntry.data);
				startRace();
			} else if (requestCode == 4) {
				// The sign-in consent is saved, then login and a sync are started.
				feintOn = true;
				saveSettings();
				OpenFeint.login();
				refreshHandler.post(new FeintSyncRunnable(this));
			}
		}
	}

	@Override
	public final void onKeyResult(int resultCode, int keyCode1, int keyCode2) {
		// Any result but 1 turns the keyboard off while keeping the old key codes.
		keyboardOn = resultCode == 1;
		if (keyboardOn) {
			keyLeft = keyCode1;
			keyRight = keyCode2;
		}
		saveSettings();
		updateLapsText();
	}

	@Override
	public final void onNameEntered(int result, String name) {
		if (result != 1) {
			return;
		}
		if (purchaseEntry) {
			// the store's user id, to verify the purchase
			savedText = name;
			requestNetworkAction(5);
		} else {
			userName = name;
			saveSettings();
			updateStatusText();
		}
	}

	// ------------------------------------------------------------------
	// network

	/**
	 * Starts a network action: 450 and 452 check the licence, any other runs a request thread.
	 */
	final void requestNetworkAction(int action) {
		// showAchievementStats branches on networkAction, so it is set before anything starts.
		networkAction = action;
		if (action != 7) {
			// Action 7 is one step of a repost batch, so it keeps the batch position.
			downloadIndex = -1;
			downloadCount = -1;
		}
		// the device check's reply is ignored, so it shows no progress
		if (action != 6) {
			progressDialog.show();
		}
		if (action == 450 || action == 452) {
			licenseChecker.checkAccess(new LicenseCallback(this));
		} else {
			if (action == 1 || action == 4) {
				// Only leaderboard requests show the refresh popup, which updateStatusText hides
				// again.
				refreshPopup.setVisibility(View.VISIBLE);
			}
			// The thread is also given pendingTimeIndex.
			new RequestThread(this, action, pendingTimeIndex).start();
		}
	}

	/**
	 * Goes on after the licence check or the purchase check: 0 passed, 1 refused.
	 */
	final void showAchievementStats(int code) {
		// Code 0 clears flag bit 2 and any other code sets it; both paths save the flags.
		if (code == 0) {
			PrefsUtil.getPrefs(this).flags &= ~2;
			saveFlags();
			if (networkAction == 450) {
				// post the pending time, asking first unless the player already agreed
				networkAction = 2;
				if ((PrefsUtil.getPrefs(this).flags & 1) != 0) {
					requestNetworkAction(2);
				} else {
					refreshHandler.post(new ShowDialogRunnable(this));
				}
			} else if (networkAction == 452) {
				// repost every time not yet posted
				final List<TrackInfo> unposted = new ArrayList<TrackInfo>();
				for (int i = 0; i < myTimes.length; i++) {
					if (myTimes[i].postedDate == null) {
						unposted.add(myTimes[i]);
					}
				}
				// The unposted times become the batch; downloadCount is its size and
				// downloadTrack(0) sends the first one.
				downloadedTimes = unposted.toArray(new TrackInfo[unposted.size()]);
				downloadCount = downloadedTimes.length;
				reposted = false;
				if (downloadCount > 0) {
					downloadTrack(0);
				} else {
					// With nothing to repost, the progress dialog shown by requestNetworkAction is
					// closed here.
					progressDialog.dismiss();
				}
			} else if (networkAction == 5) {
				Toaster.showToast(this, getString(R.string.purchase_verified), Toast.LENGTH_SHORT);
			}
		} else {
			PrefsUtil.getPrefs(this).flags |= 2;
			saveFlags();
			Toaster.showToast(this, getString(R.string.not_licensed), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Posts the queued time with the given index.
	 */
	final void downloadTrack(int index) {
		// Stores the position before the request, because requestNetworkAction(7) leaves it
		// untouched.
		downloadIndex = index;
		requestNetworkAction(7);
	}

	final void onReposted(boolean ok) {
		Toaster.showToast(this, getString(ok ? R.string.reposted_ok : R.string.reposted_failed),
				Toast.LENGTH_SHORT);
		// a failed batch ends before its last time, with the progress dialog still up
		progressDialog.dismiss();
		// Clears the batch position, as a fresh action would.
		downloadIndex = -1;
		downloadCount = -1;
		// Reloads so the rows show the posted marks.
		displayTracks();
	}

	// ------------------------------------------------------------------
	// achievements

	private boolean isMaster(int car) {
		// A car is master when myTimes holds at least one time with it on each of tracks 0 to 7,
		// at any lap count; a single missing track returns false at once.
		for (short track = 0; track < 8; track++) {
			boolean found = false;
			for (int i = 0; i < myTimes.length; i++) {
				if (myTimes[i].trackId == track && myTimes[i].car == car) {
					found = true;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The codes earned: masters hold a best lap with one car (red, green, blue; rainbow: every
	 * standard car) on every track; clean laps are marked per track.
	 */
	@SuppressWarnings("unchecked")
	private List<String> earnedCodes(int shownMasters, int shownClean) {
		// Car 1 is red, 3 is green and 0 is blue; rainbow also needs car 2. Bits 1, 2, 4 and 8 of
		// shownMasters mark the ones already announced.
		final boolean red = isMaster(1);
		final boolean green = isMaster(3);
		final boolean blue = isMaster(0);
		final boolean rainbow = red && green && blue && isMaster(2);
		return AchievementCodes.collectCodes(red, (shownMasters & 1) != 0, green, (shownMasters & 2) != 0,
				blue, (shownMasters & 4) != 0, rainbow, (shownMasters & 8) != 0, cleanTracks, shownClean);
	}

	/**
	 * Lists newly earned achievements; OK on the dialog syncs them with OpenFeint.
	 */
	private void announceAchievements() {
		// Codes are collected against the announced masks; syncOpenFeint passes 0 and 0 instead.
		final List<String> codes = earnedCodes(mastersShown, cleanShown);
		if (codes.size() == 0) {
			return;
		}
		final String[] lines = new String[codes.size()];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = AchievementCodes.achievementNames[AchievementCodes.achievementIndex(codes.get(i))];
		}
		// The masks are rebuilt from the current times before the dialog opens; red and blue
		// masters, for example, give 1 | 4 = 5.
		mastersShown = (isMaster(1) ? 1 : 0) | (isMaster(3) ? 2 : 0) | (isMaster(0) ? 4 : 0)
				| (isMaster(1) && isMaster(3) && isMaster(0) && isMaster(2) ? 8 : 0);
		// Every clean bit so far now counts as announced.
		cleanShown = cleanTracks;
		saveSettings();
		new AchievementDialog(this, this, lines, typeface).show();
	}

	@Override
	public final void onOk() {
		// The sync is posted to refreshHandler rather than run inside the dialog callback.
		refreshHandler.post(new FeintSyncRunnable(this));
	}

	final void updateOpenFeintState(boolean loggedIn) {
		if (loggedIn) {
			// A sync is posted only on login; the status text is refreshed either way.
			refreshHandler.post(new FeintSyncRunnable(this));
		}
		updateStatusText();
	}

	/**
	 * Asks the player to sign in to OpenFeint, unless signed in already.
	 */
	final void showSignInPrompt() {
		if (!OpenFeint.isUserLoggedIn()) {
			new ConfirmDialog(this, this, R.string.app_name, getString(R.string.sign_in_question), 4).show();
		}
	}

	/**
	 * Loads the service's achievement list, then unlocks every earned one it does not hold yet.
	 */
	final void syncOpenFeint() {
		// Zero masks mark nothing as announced, so already announced achievements are included
		// too.
		unlockedAchievementIds = earnedCodes(0, 0);
		progressDialog.show();
		// The result comes back through AchievementListCallback.
		Achievement.list(new AchievementListCallback(this));
	}

	final void processAchievementList() {
		// Needs achievementList to be set; marking it loaded lets showAchievementList display it.
		achievementsLoaded = true;
		pendingUnlocks = new ArrayList<Achievement>();
		for (Achievement achievement : achievementList) {
			if (achievement.unlocked) {
				// Any unlocked achievement reveals the icon that opens the list.
				showUnlockedIcon(unlockedIcon);
			} else if (unlockedAchievementIds != null && unlockedAchievementIds.contains(achievement.id)) {
				// A locked one is queued only when its id is among the earned codes.
				pendingUnlocks.add(achievement);
			}
		}
		unlockIndex = 0;
		unlockCount = pendingUnlocks.size();
		// An empty queue ends the sync here and closes the progress dialog.
		if (unlockCount > 0) {
			unlockNextAchievement();
		} else {
			progressDialog.dismiss();
		}
	}

	final void unlockNextAchievement() {
		// Post-increments unlockIndex, so each call takes the next queued achievement; calling it
		// when unlockIndex equals unlockCount throws IndexOutOfBoundsException.
		pendingUnlocks.get(unlockIndex++).unlock(new AchievementUnlockCallback(this));
	}

	final void showUnlockedIcon(View icon) {
		icon.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the achievement list once it is loaded; loads it first otherwise.
	 */
	private void showAchievementList() {
		// Without a loaded list it syncs when signed in and otherwise asks to sign in, and it
		// shows nothing this time.
		if (!achievementsLoaded || achievementList == null) {
			if (OpenFeint.isUserLoggedIn()) {
				achievementsRefreshed = true;
				syncOpenFeint();
			} else {
				showSignInPrompt();
			}
			return;
		}
		// One "title: state" line per achievement.
		String text = "";
		for (Achievement achievement : achievementList) {
			text += achievement.title + ": "
					+ getString(achievement.unlocked ? R.string.unlocked : R.string.locked) + "\n";
		}
		new AchievementDialog2(this, getString(R.string.achievements), text, typeface).show();
	}

	// ------------------------------------------------------------------
	// help

	private void showHelp(View button) {
		// Always starts at the first page.
		helpPage = 0;
		updateHelpPage();
		pendingView = button;
		((TextView) button).setTextColor(Color.YELLOW);
		// The menu fades out through panelListener and the help group takes over.
		switchGroups(menuGroup, helpGroup);
	}

	private void switchGroups(ViewGroup from, ViewGroup to) {
		// The shared fadeOut gets panelListener here, while startRace gives it an
		// IntentLaunchListener, so each use must set its listener first.
		panelListener.setAnimationGroups(from, to, null);
		fadeOut.setAnimationListener(panelListener);
		from.startAnimation(fadeOut);
	}

	/**
	 * Shows the current help page; past the last one, back to the menu.
	 */
	final void updateHelpPage() {
		final String[] pages = getResources().getStringArray(R.array.help_pages);
		// Any page index at or past the end resets to 0, clears the help button and fades back to
		// the menu.
		if (helpPage < pages.length) {
			helpText.setText(pages[helpPage]);
		} else {
			helpPage = 0;
			pendingView = null;
			switchGroups(helpGroup, menuGroup);
		}
	}
}
