package com.qualevo.android.pocketracing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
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

import com.qualevo.android.library.game.RotatingTextureSprite;
import com.qualevo.android.library.game.SoundEffect;
import com.qualevo.android.library.game.SoundEffectBuilder;
import com.qualevo.android.library.game.SoundManager;
import com.qualevo.android.library.game.Sprite;
import com.qualevo.android.library.game.TextureSprite;
import com.qualevo.android.library.timing.StopwatchBank;
import com.qualevo.android.library.util.ScaleUtil;

import java.io.IOException;

/**
 * The main entry point for the racing game.
 * 
 */
public class TDRGameActivity1_5 extends Activity implements RaceEventListener {
	/**
	 * Lap and race state shared by the controller, physics, camera, HUD and game thread.
	 */
	LapTimer state;
	RaceSurfaceView gameView;
	
	/** the renderer for the HUD */
	private RaceHudRenderer hud;

	/** the car physics */
	private HapticTrackPhysics car;

	/** the panning-camera model */
	private PanController camera;

	/** the thread that executes the game */
	private GameThread gameLoop;

	/** the state for the player's car */
	private RotatingTextureSprite playerCar;
	
	/** the state for the opponent's car */
	private RotatingTextureSprite opponentCar;

	/** the smoothed-out input state */
	private SmoothedInput controller;

	/** the sound player */
	private SoundManager soundPlayer;
	
	/** the track's mask bitmap */
	private Bitmap trackBitmap;
	
	/** the track's touch regions */
	private TouchRegions track;

	/** true if the game is currently paused */
	private boolean paused;
	/** Timer for double back press to end the game. */
	private long backPressTime;

	/** The game's send-back result code */
	int resultCode;

	/** The race flags filled in by the lap timer for the selected mode. */
	boolean[] flags;

	/** player is watching opponent's replays */
	private boolean viewMode;
	/** keyboard input is enabled. */
	private boolean keyboardEnabled;

	/** handler for race event messages */
	private Handler handler = new GameMessageHandler(this);

	/**
	 * Gets the car's model resource (or ghost version) for the given car
	 * model. If the car is invalid/unrecognized, it reverts to the green
	 * sprite.
	 * @param carId the ordinal number for the car model
	 * @param ghost true if using the transparent ghost variant
	 * @return the drawable resource id
	 */
	private static int getCarTileResource(short carId, boolean ghost) {
		// Ids 0, 1, 2 and 4 have their own tiles; 3 and any other value fall through to green. Id
		// 4 is also the value onCreate treats as the custom car.
		switch (carId) {
		case 0:
			return ghost ? R.drawable.car_tiles_blue_ghost
					: R.drawable.car_tiles_blue;
		case 1:
			return ghost ? R.drawable.car_tiles_red_ghost
					: R.drawable.car_tiles_red;
		case 2:
			return ghost ? R.drawable.car_tiles_silver_ghost
					: R.drawable.car_tiles_silver;
		case 4:
			return ghost ? R.drawable.car_tiles_custom_ghost
					: R.drawable.car_tiles_custom;
		default:
			return ghost ? R.drawable.car_tiles_green_ghost
					: R.drawable.car_tiles_green;
		}
	}

	/**
	 * Starts (or restarts) a race: resets the cars to their start positions,
	 * the camera, the timers, the sound and the dials.
	 * @param flags the race flags for the selected mode
	 */
	private void restartRace(boolean[] flags) {
		// In view mode the player's car is only reset when flags[1] is set, matching when it is
		// made visible in onCreate.
		if (!viewMode || flags[1]) {
			playerCar.speed = track.getStartAngle();
			// The angle takes the same start angle as the speed.
			playerCar.angle = playerCar.speed;
			playerCar.worldX = track.getStartX();
			playerCar.worldY = track.getStartY();
			playerCar.spin = 0;
			playerCar.timestamp = 0;
		}
		// The opponent is only placed and shown when the lap timer's setMode set flags[0].
		if (flags[0]) {
			opponentCar.visible = true;
			opponentCar.speed = track.getStartAngle();
			opponentCar.angle = opponentCar.speed;
			opponentCar.worldX = track.getStartX();
			opponentCar.worldY = track.getStartY();
		}
		// Runs after the cars are placed so the camera starts from their reset positions.
		camera.updatePosition();
		// Reset timers
		state.reset();
		// Reset sound
		soundPlayer.update();
		// reset dials
		hud.resetDials();
	}

	/**
	 * Quits the game and returns to the menu screen.
	 */
	final void exitRace() {
		// The game thread is stopped and waited for before the sound player is released and the
		// mask bitmap recycled, because the thread's physics and sound calls use both.
		state.release();
		if (gameLoop != null) {
			gameLoop.requestStop();
			gameLoop.release();
		}
		// Ensure game thread has stopped
		while (gameLoop.isRunning()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				continue;
			}
		}

		if (soundPlayer != null) {
			soundPlayer.release();
		}
		if (trackBitmap != null) {
			// Reclaim resource
			trackBitmap.recycle();
			trackBitmap = null;
		}
		Intent results = new Intent();
		if (state.lapClean) {
			results.putExtra("cleanrace", true);
		}
		if (state.raceStarted) {
			results.putExtra("comeback", true);
		}
		// Return to the requesting activity
		setResult(resultCode, results);
		finish();
	}

	/**
	 * Pauses the game.
	 */
	private void pauseGame() {
		paused = true;
		gameLoop.pause();
		hud.pause();
		gameView.openMenu();
	}

	/**
	 * Resumes the game from a paused state.
	 */
	final void resumeGame() {
		paused = false;
		gameLoop.unpause();
		hud.resume();
		gameView.closeMenu();
	}

	/* (non-Javadoc)
	 * @see com.qualevo.android.pocketracing.RaceEventListener#onRaceFinished()
	 */
	@Override
	public final void onRaceFinished() {
		// Posting through the handler moves handling off the game thread. The what value 2 marks
		// the finish.
		Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
	}

	/* (non-Javadoc)
	 * @see com.qualevo.android.pocketracing.RaceEventListener#onRaceEvent(int)
	 */
	@Override
	public final void onRaceEvent(int event) {
		// The raw event code becomes the message's what, sharing that space with the 2 sent by
		// onRaceFinished.
		Message message = new Message();
		message.what = event;
		handler.sendMessage(message);
	}

	/* (non-Javadoc)
	 * @see com.qualevo.android.pocketracing.RaceEventListener#onMenuConfirm()
	 */
	@Override
	public final void onMenuConfirm() {
		// The restart button: the loop goes back to waiting at the start, the race restarts and
		// the game resumes.
		gameLoop.restart();
		restartRace(flags);
		hud.clearFinish();
		resumeGame();
		backPressTime = 0;
	}

	/* (non-Javadoc)
	 * @see com.qualevo.android.pocketracing.RaceEventListener#onMenuOption(int)
	 */
	@Override
	public final void onMenuOption(int option) {
		// 2 is the finished race, 1 quitting from the menu, 5 a failed game loop.
		switch (option) {
		case 2:
			resultCode = 1;
			exitRace();
			break;
		case 1:
			resultCode = 6;
			exitRace();
			break;
		case 5:
			resultCode = 5;
			exitRace();
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any OutOfMemoryError, NullPointerException or ArrayIndexOutOfBoundsException during
		// setup ends the activity with result 5. That includes a trackId or carModel beyond the
		// GameTuning and TrackData tables.
		try {
			resultCode = 1;

			// full screen, and keep the screen on
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			Intent intent = getIntent();
			// ascertain keyboard state
			keyboardEnabled = intent.getBooleanExtra("keyboardon", false);
			int keyLeft = -1;
			int keyRight = -1;
			
			if (keyboardEnabled) {
				keyLeft = intent.getIntExtra("keyleft", -1);
				keyRight = intent.getIntExtra("keyright", -1);
				// Keyboard steering needs both keys; if either extra is missing, it stays off.
				if (keyLeft == -1 || keyRight == -1) {
					keyboardEnabled = false;
				}
			}
			// retrieve audio settings
			boolean audioOn = intent.getBooleanExtra("sound_on", false);
			short trackId = intent.getShortExtra("track_id", (short)0);
			short carModel = intent.getShortExtra("car_id", (short)0);
			short laps = intent.getShortExtra("laps", (short)3);
			int gameMode = intent.getIntExtra("opponent", -1);
			short opponentCarModel = intent.getShortExtra("opponentCar", (short)0);
			String opponentName = intent.getStringExtra("opponent_name");
			viewMode = intent.getBooleanExtra("view_mode", false);
			// Ensure audio is off for watching shared replays
			boolean soundEnabled = viewMode ? false : audioOn;
			// get custom car components
			boolean customCarEnabled;
			int customCarSpeed = intent.getIntExtra("ccspd", -1);
			int customCarAccel = intent.getIntExtra("ccaccel", -1);
			int customCarGrip = intent.getIntExtra("ccgrip", -1);
			int customCarTurn = intent.getIntExtra("ccturn", -1);
			if (carModel == 4) {
				customCarEnabled = true;
			} else {
				customCarEnabled = false;
			}
			if (customCarEnabled) {
				// a custom car whose combined stats are too high falls back to 5 in each
				if (customCarSpeed + customCarAccel + customCarGrip + customCarTurn > 33) {
					customCarGrip = customCarAccel = customCarSpeed = customCarTurn = 5;
				}
			}
			// just in case
			StopwatchBank.instance.reset();
			paused = false;
			// get screen sizes
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;

			// Only mode 0 is player-only; a missing "opponent" extra gives -1, which is not.
			boolean playerOnly = (gameMode == 0);

			gameView = new RaceSurfaceView(this, viewMode, screenWidth, keyLeft, keyRight);

			state = new LapTimer();
						
			float carTurn;
			if (!customCarEnabled) {
				carTurn = GameTuning.turnRates[carModel];
			} else {
				// For example, a turn stat of 5 gives 0.145 + 5 * 0.014 = 0.215.
				carTurn = 0.145f + customCarTurn * 0.014000001f;
			}
			
			controller = new SmoothedInput(
					state,
					carTurn,
					GameTuning.altTurnRates[0],
					playerOnly,
					viewMode);

			int carTopSpeed;
			float carAccelTime;
			float carAccelScale;
			int carLeadTime;
			float carGripScale;
			// The maximum vibration always comes from the table, even for the custom car (model
			// 4).
			float carMaxVibration = GameTuning.maxVibrations[carModel];
			if (!customCarEnabled) {
				carTopSpeed = GameTuning.topSpeeds[carModel];
				carAccelTime = GameTuning.accelerations[carModel];
				carAccelScale = GameTuning.recoverRates[carModel];
				carLeadTime = GameTuning.leadTimes[carModel];
				carGripScale = GameTuning.dragStrengths[carModel];
			} else {
				// For example, a speed stat of 5 gives 9900 + 2100 = 12000, and a physics second
				// value of round(12000 * 1.3) = 15600. An accel stat of 5 gives an accel time of
				// 13.0.
				carTopSpeed = 9900 + customCarSpeed * 420;
				carAccelTime = 7.0f + 1.2f * customCarAccel;
				// The accel scale is derived from the grip stat, not the accel stat.
				carAccelScale = 0.26f + 0.012f * customCarGrip;
				// A custom car always uses the lead time of model 0.
				carLeadTime = GameTuning.leadTimes[0];
				carGripScale = 2.138f + 0.74799997f * customCarGrip;
			}
			
			car = new HapticTrackPhysics(
					state,
					null,
					carTopSpeed,
					Math.round(carTopSpeed * 1.3f),
					carAccelTime,
					carAccelScale,
					carLeadTime,
					carGripScale,
					carMaxVibration,
					playerOnly,
					viewMode);
			
			hud = new RaceHudRenderer(this, screenHeight);

			// Slot order: 0 track, 1 opponent, 2 player, 3 menu, 4 restart, 5 lap invalid, 6
			// penalty, 7 checkpoint, 8 replay. Slots 1 and 2 are handed to the lap timer and
			// physics below.
			TextureSprite[] sprites = new TextureSprite[9];
			int[] spriteDrawables = new int[1];
			spriteDrawables[0] = TrackData.getDetailDrawable(trackId);
			TextureSprite track = new TextureSprite(spriteDrawables);
			// the track background is a 1024x1024 texture
			track.setSize(1024, 1024);
			track.x = 0;
			track.y = -704;
			sprites[0] = track;
			
			// initialize actual track touch regions
			this.track = TrackData.buildTrack(trackId);
			
			// set up panning package
			camera = new PanController(
					screenWidth,
					screenHeight,
					sprites[0],
					true);

			// Initialize timers
			state.init(this.track, laps);
			state.setVehicle(carModel);
			// Load relevant data for the selected mode
			flags = new boolean[2];
			flags[0] = false;
			flags[1] = false;
			state.setMode(gameMode, viewMode, flags);
			car.setRaceState(state);

			// the opponent is drawn as a ghost unless in view mode; for this view mode
			// combination it uses the player's car model
			short opponentModel = viewMode && gameMode == 2 && flags[0] && !flags[1] ? carModel : opponentCarModel;
			spriteDrawables = new int[1];
			spriteDrawables[0] = getCarTileResource(opponentModel, !viewMode);
			opponentCar = new RotatingTextureSprite(
					spriteDrawables,
					ScaleUtil.scale(450),
					ScaleUtil.scale(200));
			// These starting values remain only when flags[0] is clear; otherwise restartRace
			// replaces them with the track's values.
			opponentCar.worldX = 526;
			opponentCar.worldY = 262;
			opponentCar.angle = 18090;
			opponentCar.visible = false;
			sprites[1] = opponentCar;

			spriteDrawables = new int[1];
			spriteDrawables[0] = getCarTileResource(carModel, false);
			playerCar = new RotatingTextureSprite(
					spriteDrawables,
					ScaleUtil.scale(450),
					ScaleUtil.scale(200));
			
			sprites[2] = playerCar;
			// in view mode the player's car is only shown if flags[1] is set
			if (viewMode && !flags[1]) {
				playerCar.visible = false;
			}
			if (flags[0]) {
				opponentCar.visible = true;
			}

			// set controller target
			controller.setTarget(playerCar);
			// set pan target
			camera.setFirstSprite(playerCar);
			camera.setSecondSprite(opponentCar);
			camera.setState(viewMode, flags[0], flags[1]);
					
			TextureSprite menuButton = new TextureSprite(new int[]{R.drawable.paused});
			menuButton.setSize(128, 32);
			// Centres the button horizontally.
			menuButton.x = screenWidth/2 - menuButton.width/2;
			menuButton.y = screenHeight - 100;
			menuButton.visible = false;
			sprites[3] = menuButton;
			
			TextureSprite restartButton = new TextureSprite(new int[]{R.drawable.restart});
			restartButton.setSize(256, 32);
			restartButton.x = screenWidth/2 - restartButton.width/2;
			restartButton.y = screenHeight / 4;
			restartButton.visible = false;
			sprites[4] = restartButton;

			TextureSprite lapInvalidIcon = new TextureSprite(new int[]{R.drawable.lapinvalid});
			lapInvalidIcon.setSize(128, 32);
			lapInvalidIcon.x = screenWidth/2 - lapInvalidIcon.width/2;
			lapInvalidIcon.y = 20;
			lapInvalidIcon.visible = false;
			sprites[5] = lapInvalidIcon;
			// The lap timer keeps these icons so it can toggle their visibility.
			state.indicatorA = lapInvalidIcon;
			
			TextureSprite penaltyIcon = new TextureSprite(new int[]{R.drawable.penalty});
			penaltyIcon.setSize(64, 64);
			penaltyIcon.x = 70;
			penaltyIcon.y = screenHeight - 54;
			penaltyIcon.visible = false;
			sprites[6] = penaltyIcon;
			state.indicatorB = penaltyIcon;
			
			TextureSprite checkpointIcon = new TextureSprite(new int[]{R.drawable.target});
			checkpointIcon.setSize(128, 16);
			checkpointIcon.x = 276;
			checkpointIcon.y = screenHeight - 28;
			checkpointIcon.visible = false;
			sprites[7] = checkpointIcon;
			state.indicatorC = checkpointIcon;
			
			TextureSprite replayIcon = new TextureSprite(new int[]{R.drawable.camera});
			replayIcon.setSize(64, 64);
			replayIcon.x = screenWidth / 8 - replayIcon.width / 2;
			replayIcon.y = 20;
			replayIcon.visible = viewMode;
			sprites[8] = replayIcon;
			
			if (viewMode) {
				String opponent = "";
				if (gameMode == 2 || (gameMode == 3 && flags[1])) {
					opponent = getString(R.string.you);
				}
				hud.setMessage(opponent, opponentName);
			}
			// Set up sprites
			hud.setSprites(sprites);
			
			hud.setLeftButton(menuButton);
			hud.setRightButton(restartButton);
			
			hud.setGameState(state);
			
			Sprite[] carSprites = new Sprite[2];
			carSprites[0] = sprites[1];
			carSprites[1] = sprites[2];
			state.sprites = carSprites;

			trackBitmap = RaceHudRenderer.decodeResource(
					this, TrackData.maskDrawables[trackId]);
			// A failed decode is treated as out of memory, so setup ends through the result-5
			// path.
			if (trackBitmap == null) {
				throw new OutOfMemoryError();
			}
			car.setTrackBitmap(trackBitmap);
			car.setStates(carSprites[0], carSprites[1]);
			
			// Set up audio engine and load instruments
			SoundPool sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		    AudioManager manager = 
		        (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		    try {
		    	// Initiate all sounds
			    AssetFileDescriptor skidSound = getAssets().openFd("skidloop.ogg");
			    AssetFileDescriptor engineSound = getAssets().openFd("engine3.ogg");
			    SoundEffect skidEffect = new SoundEffectBuilder(skidSound, 1, 0f).withFade().withRepeat().withRate(1.0f).build();
				SoundEffect engineEffect = new SoundEffectBuilder(engineSound, 1, 0f).withRate(0.5f).build();
				
				AssetFileDescriptor lapSound = getAssets().openFd("lap.ogg");
				AssetFileDescriptor finishSound = getAssets().openFd("finishline.ogg");
				AssetFileDescriptor greenSound = getAssets().openFd("go.ogg");
				SoundEffect lapEffect = new SoundEffectBuilder(lapSound, 2, 0.2f).build();
				SoundEffect finishEffect = new SoundEffectBuilder(finishSound, 2, 0.8f).build();
				SoundEffect greenEffect = new SoundEffectBuilder(greenSound, 2, 0.8f).build();
				
				SoundEffect[] loopingEffects = new SoundEffect[2];
				loopingEffects[0] = skidEffect;
				loopingEffects[1] = engineEffect;
				SoundEffect[] oneShotEffects = new SoundEffect[3];
				oneShotEffects[0] = lapEffect;
				oneShotEffects[1] = finishEffect;
				oneShotEffects[2] = greenEffect;
				
				soundPlayer = new TrackMenuLayout(loopingEffects, oneShotEffects);
				soundPlayer.setEnabled(soundEnabled);
				soundPlayer.init(manager, sounds);
				soundPlayer.load();
		    } catch (IOException ex) {
		    }
			car.setSoundManager(soundPlayer);
			
			// Construct main renderer loop
			gameLoop = new GameThread(
					controller,
					car,
					camera,
					state);
			gameLoop.setRaceEventListener(this);
			gameLoop.setSoundPlayer(soundPlayer);
			gameView.attachRenderer(hud);
			gameView.setInputState(controller);
			gameView.setReleaseHandler(camera);
			gameView.setMenu(this);
			// Touch area of the restart button
			RectF area = new RectF();
			area.left = restartButton.x;
			area.right = restartButton.x + restartButton.width;
			// The top edge is measured from the bottom of the screen. For example, with
			// screenHeight 480 and a button height of 32: y = 120, top = 480 - (120 + 16 + 32) =
			// 312, and bottom = 312 + 32 + 20 = 364.
			area.top = screenHeight - (restartButton.y + restartButton.height / 2 + restartButton.height);
			area.bottom = area.top + restartButton.height + 20;
			gameView.setConfirmArea(area);
			
			hud.setGameThread(gameLoop);
			gameLoop.setSurface(gameView);
			// The thread starts before the view is set and the race reset, so restartRace runs
			// while the loop is already live.
			gameLoop.start();
			setContentView(gameView);
			restartRace(flags);
			Runtime.getRuntime().gc();
		} catch (OutOfMemoryError e) {
			setResult(5);
			finish();
			return;
		} catch (NullPointerException e) {
			setResult(5);
			finish();
			return;
		} catch (ArrayIndexOutOfBoundsException e) {
			setResult(5);
			finish();
			return;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// A race left without exitRace still stops its thread before the sound player and the
		// track bitmap are released.
		if (gameLoop != null && gameLoop.isRunning()) {
			gameLoop.requestStop();
			gameLoop.release();
			try {
				gameLoop.join();
			} catch (InterruptedException e) {
			}
			if (soundPlayer != null) soundPlayer.release();
			if (trackBitmap != null) trackBitmap.recycle();
		}
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (paused) {
				resumeGame();
				// Resuming clears the double-back timer, so the next back press pauses again.
				backPressTime = 0;
			} else {
				pauseGame();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back pauses first; while paused, one press arms the exit and the next press exits.
			if (!paused) {
				pauseGame();
			} else if (backPressTime == 0) {
				// double-backbutton shuts the game off.
				backPressTime = SystemClock.uptimeMillis();
			} else {
				resultCode = 6;
				exitRace();
			}
			return true;
		}
		if (keyboardEnabled) {
			gameView.onKey(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key releases are forwarded even when keyboard input is disabled.
		return gameView.onKey(keyCode, event);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// onResume does not unpause, so the game returns with the pause menu open.
		pauseGame();
		gameView.onPause();
		Runtime.getRuntime().gc();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Runtime.getRuntime().gc();
		gameView.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
}
