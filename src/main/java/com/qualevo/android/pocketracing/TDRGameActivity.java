/*
 * Runs one race screen. onCreate reads the race settings from the launching intent, builds the
 * input, physics, camera, HUD and sprite objects, wires them into a GameThread and starts it. An
 * OutOfMemoryError, NullPointerException or ArrayIndexOutOfBoundsException during setup ends the
 * activity with result 5. Race events from the thread arrive through the RaceEventListener
 * callbacks and are forwarded to handler as messages. Key presses and menu choices pause, resume,
 * restart or finish the race. finishRace stops the thread, releases sounds and the track bitmap,
 * and returns resultCode with extras.
 */
package com.qualevo.android.pocketracing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dortara.uhl.Device;
import com.qualevo.android.library.game.Sprite;
import com.qualevo.android.library.game.SoundEffect;
import com.qualevo.android.library.game.SoundEffectBuilder;
import com.qualevo.android.library.game.SoundManager;
import com.qualevo.android.library.timing.StopwatchBank;
import com.qualevo.android.library.util.ScaleUtil;

import java.io.IOException;

public class TDRGameActivity extends Activity implements RaceEventListener {
	InputController inputController;
	LapTimer raceState;
	private PanController camera;
	private GameThread gameThread;
	private HudOverlay2 hud;
	private GameScreen playerSprite;
	private SmoothedInput carController;
	private HapticTrackPhysics physics;
	private SoundManager sounds;
	private Bitmap trackBitmap;
	private TouchRegions track;
	private boolean paused;
	private GameScreen opponentSprite;
	/**
	 * Zero means no Back press has been recorded while paused. Once it is set, the next Back press
	 * leaves the race. Resuming through the Menu key or onMenuConfirm clears it.
	 */
	private long backPressTime;
	/**
	 * Returned by finishRace through setResult. It starts at 1 in onCreate; onMenuOption and the
	 * Back key change it to 6 or 5.
	 */
	int resultCode;
	/**
	 * Two switches written by raceState.setMode. flags[0] puts the opponent at the start and makes
	 * both cars visible. flags[1] keeps the player car visible and reset in view mode.
	 */
	boolean[] flags;
	private boolean viewMode;
	private boolean useGl;
	private boolean keyboardEnabled;
	/**
	 * Callbacks from the game thread reach the activity only as messages posted here, with the
	 * event code in what.
	 */
	private Handler handler = new GameMessageHandler(this);

	/**
	 * A race left without finishRace (a failed start, or the system ending the activity) still
	 * stops its thread before the sounds and the track bitmap are released.
	 */
	@Override
	protected void onDestroy() {
		if (gameThread != null && gameThread.isRunning()) {
			gameThread.requestStop();
			gameThread.release();
			// The join waits for the loop to end before its sounds and bitmap are released. An
			// interrupt just stops the wait.
			try {
				gameThread.join();
			} catch (InterruptedException e) {
			}
			if (sounds != null) sounds.release();
			if (trackBitmap != null) trackBitmap.recycle();
		}
		super.onDestroy();
	}

	/**
	 * Indices 0, 1, 2 and 4 have their own tiles; 3 and any other value fall back to green.
	 * opponent picks the ghost version, for example 4 with opponent true gives
	 * car_tiles_custom_ghost.
	 */
	private static int carTileDrawable(short carIndex, boolean opponent) {
		int carImageRes = R.drawable.car_tiles_green_ghost;
		switch (carIndex) {
		case 0: carImageRes = opponent ? R.drawable.car_tiles_blue_ghost : R.drawable.car_tiles_blue; break;
		case 1: carImageRes = opponent ? R.drawable.car_tiles_red_ghost : R.drawable.car_tiles_red; break;
		case 2: carImageRes = opponent ? R.drawable.car_tiles_silver_ghost : R.drawable.car_tiles_silver; break;
		case 4: carImageRes = opponent ? R.drawable.car_tiles_custom_ghost : R.drawable.car_tiles_custom; break;
		default: carImageRes = opponent ? carImageRes : R.drawable.car_tiles_green; break;
		}
		return carImageRes;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Result 1 is the default; it is replaced only by the catch blocks or by the menu and
			// key paths.
			resultCode = 1;
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			int keyLeft = -1;
			int keyRight = -1;
			Intent intent = getIntent();
			keyboardEnabled = intent.getBooleanExtra("keyboardon", false);
			if (keyboardEnabled) {
				keyLeft = intent.getIntExtra("keyleft", -1);
				keyRight = intent.getIntExtra("keyright", -1);
				// Keyboard steering needs both keys; if either extra is missing, keyboard input is
				// turned off.
				if (keyLeft == -1 || keyRight == -1) keyboardEnabled = false;
			}
			int controlMode = intent.getIntExtra("controlstyle", 1);
			boolean useOpenGl = intent.getBooleanExtra("use_gl", false);
			boolean vibrationOn = intent.getBooleanExtra("vibe_on", false);
			boolean smallWindow = intent.getBooleanExtra("smallscreen", false);
			boolean soundOn = intent.getBooleanExtra("sound_on", false);
			short trackId = intent.getShortExtra("track_id", (short)0);
			short vehicle = intent.getShortExtra("car_id", (short)0);
			short maxLaps = intent.getShortExtra("laps", (short)3);
			int opponent = intent.getIntExtra("opponent", -1);
			short opponentVehicle = intent.getShortExtra("opponentCar", (short)0);
			String opponentName = intent.getStringExtra("opponent_name");
			viewMode = intent.getBooleanExtra("view_mode", false);
			// View mode is always silent, whatever sound_on says.
			if (viewMode) soundOn = false;
			useGl = useOpenGl;
			int custSpd = intent.getIntExtra("ccspd", -1);
			int custAcl = intent.getIntExtra("ccaccel", -1);
			int custGrp = intent.getIntExtra("ccgrip", -1);
			int custTrn = intent.getIntExtra("ccturn", -1);
			boolean customCar = vehicle == 4;
			// Only a custom car's stat points are checked. A sum above 33 resets all four to 5.
			if (customCar && (custSpd + custAcl + custGrp + custTrn) > 33) {
				custSpd = custAcl = custGrp = custTrn = 5;
			}
			StopwatchBank.instance.reset();
			paused = false;
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			// Opponent value 0 means a single-player race.
			boolean singlePlayerMode = opponent == 0;
			InputController touchInput = null;
			// A controlstyle other than 1 or 2 leaves touchInput null. touchInput.setScene then
			// throws NullPointerException, which ends with result 5.
			if (controlMode == 1) {
				touchInput = new InputController(this, useOpenGl, viewMode, screenWidth, keyLeft, keyRight);
			}
			else if (controlMode == 2) {
				touchInput = new MultiTouchController(this, useOpenGl, viewMode, screenWidth, keyLeft, keyRight);
			}
			inputController = touchInput;
			raceState = new LapTimer();
			Device vibrationDevice = null;
			if (vibrationOn && !viewMode) vibrationDevice = LaunchActivity.vibeDevice;
			// Custom turn rate grows with custTrn; for custTrn 5 it is 0.145 + 0.07 = 0.215. The
			// vibration limit on the next line is still read by vehicle index, including index 4.
			float carScale = !customCar ? GameTuning.turnRates[vehicle] : 0.145f + 0.014000001f * custTrn;
			carController = new SmoothedInput(raceState, carScale, GameTuning.altTurnRates[0], singlePlayerMode, viewMode);
			float maxVibration = GameTuning.maxVibrations[vehicle];
			float weight, acceleration, grip;
			int leadTime, topSpeed;
			if (!customCar) {
				weight 			= GameTuning.recoverRates[vehicle];
				leadTime 		= GameTuning.leadTimes[vehicle];
				acceleration 	= GameTuning.accelerations[vehicle];
				topSpeed 		= GameTuning.topSpeeds[vehicle];
				grip 			= GameTuning.dragStrengths[vehicle];
			} else {
				// Custom cars take the lead time of car 0 and derive the rest from their stats.
				// With every stat at 5: grip 5.878, weight 0.32, acceleration 13, top speed 12000.
				leadTime 	= GameTuning.leadTimes[0];
				grip 		= 2.138f + 0.74799997f * custGrp;
				weight 		= 0.26f + 0.012f * custGrp;
				acceleration 	= 7f + 1.2f * custAcl;
				topSpeed 		= 9900 + 420 * custSpd;
			}
			// The second speed is 1.3 times the top speed, rounded; for 12000 it is 15600.
			physics = new HapticTrackPhysics(
					raceState, vibrationDevice, topSpeed, Math.round(topSpeed * 1.3f),
					acceleration, weight, leadTime, grip, maxVibration,
					singlePlayerMode, viewMode);
			hud = new HudOverlay2(this, useOpenGl, screenWidth, screenHeight);
			int spriteCount = 9;
			SpriteSource[] sprites = new SpriteSource[spriteCount];
			final SpriteSource trackSprite = new SpriteSource(this, useOpenGl, new int[] { TrackData.getDetailDrawable(trackId) });
			SpriteSource.screenWidth = screenWidth;
			SpriteSource.screenHeight = screenHeight;
			SpriteSource.mirrored = useOpenGl;
			// The track texture is a 1024 square placed at screen offset (0, -704).
			trackSprite.setSize(1024f, 1024f);
			trackSprite.setScreenPosition(0, -704);
			sprites[0] = trackSprite;
			track = TrackData.buildTrack(trackId);
			// The camera pans whichever sprite type matches the chosen renderer.
			Sprite ts = useOpenGl ? trackSprite.getTextureSprite() : trackSprite.getBitmapSprite();
			camera = new PanController(screenWidth, screenHeight, ts, useOpenGl);
			raceState.init(track, maxLaps);
			raceState.setVehicle(vehicle);
			flags = new boolean[2];
			flags[0] = false;
			flags[1] = false;
			// setMode may write into flags, and the sprite visibility, opponent car choice and
			// reset steps below all read it afterwards, so it must run before them.
			raceState.setMode(opponent, viewMode, flags);
			raceState.smallScreen = smallWindow;
			physics.setRaceState(raceState);
			int selectedOpponentVehicle = opponentVehicle;
			// In view mode with opponent 2, flags[0] set and flags[1] clear, the opponent is drawn
			// with the player's car.
			if (viewMode && opponent == 2 && flags[0] && !flags[1]) selectedOpponentVehicle = vehicle;
			// The opponent uses a ghost tile whenever the race is not in view mode.
			int opponentCarRes = carTileDrawable((short)selectedOpponentVehicle, !viewMode);
			int playerCarRes = carTileDrawable(vehicle, false);
			int pausedRes = R.drawable.paused;
			int restartRes = R.drawable.restart;
			int lapInvalidRes = R.drawable.lapinvalid;
			int collisionRes = R.drawable.penalty;
			int trackForkRes = R.drawable.target;
			int cameraRes = R.drawable.camera;
			RectF restartToggle = new RectF();
			opponentSprite = new GameScreen(this, useOpenGl, new int[] {opponentCarRes}, ScaleUtil.scale(450), ScaleUtil.scale(200));
			opponentSprite.setStartPosition(262);
			opponentSprite.setStartAngle();
			opponentSprite.setVisible(false);
			sprites[1] = opponentSprite;
			playerSprite = new GameScreen(this, useOpenGl, new int[] {playerCarRes}, ScaleUtil.scale(450), ScaleUtil.scale(200));
			sprites[2] = playerSprite;
			if (viewMode && !flags[1]) playerSprite.setVisible(false);
			// Checked after the view-mode test, so flags[0] shows the player even in view mode.
			if (flags[0]) playerSprite.setVisible(true);
			Sprite playerCar = playerSprite.activeSprite;
			Sprite opponentCar = opponentSprite.activeSprite;
			//
			SpriteSource pauseButton = new SpriteSource(this, useOpenGl, new int[] {pausedRes});
			pauseButton.setSize(128f, 32f);
			// Each overlay sprite is sized with setSize before setScreenPosition, because the
			// centring math reads activeSprite.width.
			pauseButton.setScreenPosition((int)(screenWidth/2 - pauseButton.activeSprite.width/2f), screenHeight - 100);
			pauseButton.setVisible(false);
			sprites[3] = pauseButton;
			//
			SpriteSource restartButton = new SpriteSource(this, useOpenGl, new int[] {restartRes});
			restartButton.setSize(256f, 32f);
			restartButton.setScreenPosition((int)(screenWidth/2 - restartButton.activeSprite.width/2f), screenHeight/4);
			restartButton.setVisible(false);
			sprites[4] = restartButton;
			//
			SpriteSource lapInvalidButton = new SpriteSource(this, useOpenGl, new int[] {lapInvalidRes});
			lapInvalidButton.setSize(128f, 32f);
			lapInvalidButton.setScreenPosition((int)(screenWidth/2 - lapInvalidButton.activeSprite.width/2f), 20);
			lapInvalidButton.setVisible(false);
			sprites[5] = lapInvalidButton;
			// raceState gets the lap-invalid, collision and fork sprites so it can show and hide
			// them during the race.
			raceState.indicatorA = lapInvalidButton.activeSprite;
			//
			SpriteSource collisionAlert = new SpriteSource(this, useOpenGl, new int[] {collisionRes});
			collisionAlert.setSize(64f, 64f);
			collisionAlert.setScreenPosition(70, screenHeight - 54);
			collisionAlert.setVisible(false);
			sprites[6] = collisionAlert;
			raceState.indicatorB = collisionAlert.activeSprite;
			//
			SpriteSource trackForkAlert = new SpriteSource(this, useOpenGl, new int[] {trackForkRes});
			trackForkAlert.setSize(128f, useOpenGl ? 16f : 12f);
			// Screens wider than 480 anchor this alert 206 pixels from the right edge; narrower
			// ones use x = 274.
			trackForkAlert.setScreenPosition(screenWidth > 480 ? screenWidth - 206 : 274, screenHeight - 28);
			trackForkAlert.setVisible(false);
			sprites[7] = trackForkAlert;
			raceState.indicatorC = trackForkAlert.activeSprite;
			//
			SpriteSource viewModeIcon = new SpriteSource(this, useOpenGl, new int[] {cameraRes});
			viewModeIcon.setSize(64f, 64f);
			viewModeIcon.setScreenPosition((int)(screenWidth/8 - viewModeIcon.activeSprite.width/2f), 20);
			viewModeIcon.setVisible(viewMode);
			sprites[8] = viewModeIcon;
			//
			hud.setSprites(sprites);
			hud.setLeftButton(pauseButton.activeSprite);
			hud.setRightButton(restartButton.activeSprite);
			hud.setRaceState(raceState);
			// touch area of the restart button; GL coordinates are flipped vertically
			restartToggle.left = restartButton.activeSprite.x;
			restartToggle.right = restartButton.activeSprite.x + restartButton.activeSprite.width;
			if (useOpenGl) {
				restartToggle.top = screenHeight -
						(restartButton.activeSprite.y + restartButton.activeSprite.height/2f + restartButton.activeSprite.height);
			} else {
				// Example without GL: y 120 and height 32 give top 104 and bottom 156. With GL and
				// screen height 480, top is 480 - 168 = 312.
				restartToggle.top = restartButton.activeSprite.y - restartButton.activeSprite.height/2f;
			}
			restartToggle.bottom = restartToggle.top + restartButton.activeSprite.height + 20f;
			//
			carController.setTarget(playerSprite.activeSprite);
			camera.setFirstSprite(playerCar);
			camera.setSecondSprite(opponentCar);
			camera.setState(viewMode, flags[0], flags[1]);
			if (viewMode) {
				String oppName = "";
				// && binds tighter than ||, so opponent 2 always qualifies, and opponent 3 only
				// with flags[1].
				if (opponent == 2 || opponent == 3 && flags[1]) oppName = getString(R.string.you);
				hud.setLabels(oppName, opponentName);
			}
			// Index 0 is the opponent sprite and index 1 the player, so physics.setStates receives
			// them in that order.
			Sprite[] mySprites = new Sprite[] {sprites[1].activeSprite, sprites[2].activeSprite};
			raceState.sprites = mySprites;
			trackBitmap = SpriteSource.loadBitmap(this, TrackData.maskDrawables[trackId]);
			// A failed mask load goes through the same out-of-memory path, ending with result 5.
			if(trackBitmap == null) throw new OutOfMemoryError();
			physics.setTrackBitmap(trackBitmap);
			physics.setStates(mySprites[0], mySprites[1]);
			// SoundPool allows up to five streams at once.
			final SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			AssetFileDescriptor skidFd;
			// If any sound asset fails to open, sounds stays null. Later calls such as
			// sounds.update() in resetRaceState then throw NullPointerException, ending the
			// activity with result 5.
			try {
				skidFd = getAssets().openFd("skidloop.ogg");
				AssetFileDescriptor engineFd = getAssets().openFd("engine3.ogg");
				SoundEffect skidLoop = new SoundEffectBuilder(skidFd, 1, 0f).withFade().withRepeat().withRate(1.0f).build();
				SoundEffect engineLoop = new SoundEffectBuilder(engineFd, 1, 0f).withRate(0.5f).build();
				AssetFileDescriptor lapFd = getAssets().openFd("lap.ogg");
				AssetFileDescriptor finishFd = getAssets().openFd("finishline.ogg");
				AssetFileDescriptor goFd = getAssets().openFd("go.ogg");
				SoundEffect lapCompleted = new SoundEffectBuilder(lapFd, 2, 0.2f).build();
				SoundEffect raceFinish = new SoundEffectBuilder(finishFd, 2, 0.8f).build();
				SoundEffect raceStart = new SoundEffectBuilder(goFd, 2, 0.8f).build();
				SoundEffect[] soundLoops = new SoundEffect[] {skidLoop, engineLoop};
				SoundEffect[] soundEffects = new SoundEffect[] {lapCompleted, raceFinish, raceStart};
				// The two loops are skid and engine; the three one-shot effects are lap, finish
				// and start.
				sounds = new TrackMenuLayout(soundLoops, soundEffects);
				sounds.setEnabled(soundOn);
				sounds.init(audioManager, soundPool);
				sounds.load();
			} catch (final IOException e) {
			}
			// The thread and physics get sounds here, so they also receive null if asset loading
			// failed.
			physics.setSoundManager(sounds);
			gameThread = new GameThread(carController, physics, camera, raceState);
			gameThread.setRaceEventListener(this);
			gameThread.setSoundPlayer(sounds);
			touchInput.setScene(hud);
			touchInput.setInputState(carController);
			touchInput.setReleaseHandler(camera);
			touchInput.setMenu(this);
			touchInput.setConfirmArea(restartToggle);
			hud.setGameThread(gameThread);
			gameThread.setInput(touchInput);
			gameThread.start();
			setContentView(touchInput.getView());
			resetRaceState(flags);
			Runtime.getRuntime().gc();
		} catch (OutOfMemoryError error) {
			setResult(5);
			finish();
		} catch (NullPointerException nullPointerException) {
			setResult(5);
			finish();
		} catch (ArrayIndexOutOfBoundsException outOfBounds) {
			setResult(5);
			finish();
			return;
		}
	}

	/**
	 * The player is reset unless the race is in view mode without flags[1]. The opponent is reset
	 * only with flags[0]. The camera, race state, sounds and HUD are then reset after the car
	 * positions. A null sounds throws here.
	 */
	private void resetRaceState(boolean[] flags) {
		if (!viewMode || flags[1]) {
			playerSprite.activeSprite.speed = track.getStartAngle();
			playerSprite.activeSprite.angle = playerSprite.activeSprite.speed;
			playerSprite.activeSprite.worldX = track.getStartX();
			playerSprite.activeSprite.worldY = track.getStartY();
			playerSprite.activeSprite.spin = 0;
			// Spin and timestamp are cleared only for the player car.
			playerSprite.activeSprite.timestamp = 0;
		}
		if (flags[0]) {
			opponentSprite.setVisible(true);
			opponentSprite.activeSprite.speed = track.getStartAngle();
			opponentSprite.activeSprite.angle = opponentSprite.activeSprite.speed;
			opponentSprite.activeSprite.worldX = track.getStartX();
			opponentSprite.activeSprite.worldY = track.getStartY();
		}
		camera.updatePosition();
		raceState.reset();
		sounds.update();
		hud.reset();
	}

	final void finishRace() {
		// raceState is released before the thread is asked to stop.
		raceState.release();
		if (gameThread != null) {
			gameThread.requestStop();
			gameThread.release();
		}
		// Polls every 10 ms until the loop reports it has stopped. Only then are sounds and the
		// bitmap freed.
		while (gameThread.isRunning()) {
			// wait to finish
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		if (sounds != null) sounds.release();
		if (trackBitmap != null) {
			trackBitmap.recycle();
			// Clearing the field lets the null checks skip the bitmap on any later release.
			trackBitmap = null;
		}
		Intent intent = new Intent();
		// The extras are added only when set; a caller sees them as absent otherwise.
		if (raceState.lapClean) intent.putExtra("cleanrace", true);
		if (raceState.raceStarted) intent.putExtra("comeback", true);
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * Stops the loop and HUD, then shows the pause menu.
	 */
	private void pauseGame() {
		paused = true;
		gameThread.pause();
		hud.pause();
		inputController.openMenu();
	}

	/**
	 * Undoes pauseGame in the same order but leaves backPressTime unchanged; the callers clear it.
	 */
	final void resumeGame() {
		paused = false;
		gameThread.unpause();
		hud.resume();
		inputController.closeMenu();
	}

	@Override
	public final void onRaceFinished() {
		Message message = new Message();
		// A finished race is posted as message 2.
		message.what = 2;
		handler.sendMessage(message);
	}

	@Override
	public final void onRaceEvent(final int stateEvent) {
		Message message = new Message();
		message.what = stateEvent;
		handler.sendMessage(message);
	}

	@Override
	public final void onMenuConfirm() {
		// The restart button: the thread goes back to waiting at the start, the race is reset as
		// in onCreate, and the game resumes.
		gameThread.restart();
		resetRaceState(flags);
		hud.clearDisplay();
		resumeGame();
		backPressTime = 0;
	}

	@Override
	public final void onMenuOption(final int option) {
		// 2 is the finished race, 1 quitting from the menu, 5 a failed game loop.
		switch (option) {
		case 2: resultCode = 1; finishRace(); break;
		case 1: resultCode = 6; finishRace(); break;
		// Any other option value is ignored.
		case 5: resultCode = 5; finishRace(); break;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Menu toggles pause, clearing any pending Back press when it resumes.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (paused) {
				resumeGame();
				backPressTime = 0;
			}
			else pauseGame();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!paused) {
				pauseGame();
				return true;
			}
			else {
				// a second Back press while paused leaves the race
				if (backPressTime == 0) {
					// Only checked against zero, so the second Back press leaves however much
					// later it comes.
					backPressTime = SystemClock.uptimeMillis();
				} else {
					resultCode = 6;
					finishRace();
				}
				return true;
			}
		}
		// Other keys go to the input only with keyboard steering on, and are still passed to the
		// superclass.
		if (keyboardEnabled) inputController.onKey(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// Every key release goes to the input, even when keyboard steering is off.
		return inputController.onKey(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the activity always pauses the race, so the player returns to the pause menu.
		pauseGame();
		inputController.resetScene();
		Runtime.getRuntime().gc();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//try to release resources
		Runtime.getRuntime().gc();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
