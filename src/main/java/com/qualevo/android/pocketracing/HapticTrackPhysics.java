/*
 * Advances the player car by one frame of physics, probes the track bitmap, sequences sectors
 * through the LapTimer, and drives haptic effects, engine sounds and ghost replay from the result.
 * update reads the player sprite, with angle as the heading, spin as the speed, speed as the
 * steering force and worldX/Y as the position. It then changes speed by steering, recharge and
 * terrain, moves and clamps the car, samples two probe points, checks trigger regions, sets the
 * haptic and sound levels, and writes the values back. setStates and setRaceState must be called
 * before update, since it uses the sprites, raceState and trackMask. In playback mode the physics
 * is skipped and only the ghosts are interpolated.
 */
package com.qualevo.android.pocketracing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;

import com.dortara.uhl.Device;
import com.dortara.uhl.EffectHandle;
import com.dortara.uhl.MagSweepEffectDefinition;
import com.qualevo.android.library.game.GameState;
import com.qualevo.android.library.game.Sprite;
import com.qualevo.android.library.game.SpriteHolder;
import com.qualevo.android.library.util.PolarMath;

import java.util.Random;

/**
 * Haptic track physics implementation
 *
 */
public final class HapticTrackPhysics extends GameState {

	private Device device;
	/**
	 * Milliseconds after the player's timestamp before steering drag begins; zero in free mode.
	 */
	public final int leadTime;
	public final int maxCharge;
	/**
	 * Used as the speed scale for steering fatigue, so steering only slows to half rate at full
	 * charge.
	 */
	public final int doubleMaxCharge;
	private final float maxVibration;
	public final int capacity;
	private Bitmap trackBitmap;
	private long lastTime;
	/**
	 * Set once speed passes 2000 and cleared only by reset; while set, steering cannot drop speed
	 * below 2000.
	 */
	private boolean capped;
	private final float strength;
	private final float recoverRate;
	
	private final float dragStrength;
	
	private final int wallCost;

	private Sprite opponentState;
	private Sprite playerState;

	private boolean hitWall = false;
	
	private final boolean playbackMode;
	private boolean outOfBounds;
	private TouchRegions trackMask;

	public boolean exhausted;

	private LapTimer raceState;

	private boolean decaying;
	
	private final boolean freeCharge;

	private int maxX;

	private int maxY;

	private EffectHandle pulseEffect;
	/**
	 * Longest frame step in ms; any excess is handed to the race clock as a pause.
	 */
	private final long maxStep = 96;

	private float lastRumble;

	private EffectHandle dragEffect;

	private boolean dragPlaying;

	private boolean pulsePlaying;

	private boolean hapticActive;
	
	int pulseCount = 0;
	
	private MagSweepEffectDefinition pulseDefinition
		= new MagSweepEffectDefinition(Integer.MAX_VALUE, 0, 0, 0, 0, 0, 0, 0);
	private MagSweepEffectDefinition dragDefinition
		= new MagSweepEffectDefinition(Integer.MAX_VALUE, 0, 2, 0, 0, 0, 0, 0);
	private MagSweepEffectDefinition bumpDefinition
			= new MagSweepEffectDefinition(100, 0, 2, 300, 100, 200, 0, 0);
	/**
	 * Set when starting a continuous effect throws; from then on setDragStrength and
	 * setPulseStrength return at once. reset does not clear it.
	 */
	private boolean effectsFailed = false;


	/**
	 * Free mode scales strength by 0.4, drops the lead time to zero and raises drag by 1.2, so a
	 * strength of 10 becomes 4 and a drag of 5 becomes 6.
	 */
	public HapticTrackPhysics(SpriteHolder iSprites, Device iDevice,
							  int iCharge, int iCapacity, float strength,
							  float iRecoverRate, int iDelay, float iDrag, float vibStrength,
							  boolean iFree, boolean iPlayback) {
		super(iSprites);
		if (iFree) {
			this.strength = strength * 0.4f;
		}
		else {
			this.strength = strength;
		}
		if (iFree) {
			leadTime = 0;
		}
		else {
			leadTime = iDelay;
		}
		if (iFree) {
			this.dragStrength = iDrag * 1.2f;
		}
		else {
			this.dragStrength = iDrag;
		}
		maxCharge = iCharge;
		doubleMaxCharge = maxCharge * 2;
		capacity = iCapacity;
		maxVibration = vibStrength;
		recoverRate = iRecoverRate;
		// Wall drag per millisecond comes from GameTuning.wallCosts[0] and is fixed for the life of
		// this object.
		wallCost = GameTuning.wallCosts[0];
		freeCharge = iFree;
		playbackMode = iPlayback;
		maxX = 0;
		maxY = 0;
		device = iDevice;
		// Field initialisers have already run here, so reset can use opponentStart and the probe
		// points. frameToggle is set afterwards, so the first recorded frame takes a sample.
		reset();
		frameToggle = true;
	}
	
	/**
	 * Magnitude is 10000 times the strength, so 0.4 gives 4000. A running effect is modified in
	 * place; otherwise a new one is started, and dragPlaying records whether a handle came back.
	 */
	private void setDragStrength(float strength)
	{
		if (device == null || effectsFailed)
			return;
		
		if (dragPlaying)
		{
			dragDefinition.setMagnitude((int)(10000 * strength));
			dragEffect.modifyPlayingMagSweepEffect(dragDefinition);
		}
		else
		{
			try
			{	
				dragDefinition.setMagnitude((int)(10000 * strength));
				dragEffect = device.playMagSweepEffect(dragDefinition);
				dragPlaying = dragEffect != null;
			}
			catch (RuntimeException e)
			{
				effectsFailed = true;
			}
		}
	}

	/**
	 * Magnitude is 100 + 900 * level + 5000 * bump, so a level of 0.5 and a bump of 0.2 give 100 +
	 * 450 + 1000 = 1550, and zeros give 100.
	 */
	private void setPulseStrength(float level, float bumpAmount)
	{
		if (device == null || effectsFailed)
			return;

		pulseDefinition.setMagnitude(
				(int)(100 + (900 * level) + (5000 * bumpAmount))
		);
		
		if (pulsePlaying)
		{
			pulseEffect.modifyPlayingMagSweepEffect(pulseDefinition);
		}
		else
		{
			try
			{	
				pulseEffect = device.playMagSweepEffect(pulseDefinition);
				pulsePlaying = pulseEffect != null;
			}
			catch (RuntimeException e)
			{
				effectsFailed = true;
			}
		}
	}

	/**
	 * Linear blend between two samples, stored in worldX and worldY.
	 * Equal times divide by zero; a negative fraction uses b as it stands.
	 */
	private static void interpolateState(long current, LapRecord a,
			LapRecord b, Sprite state) {
		long timeDif = b.time - a.time;
		float interp = (float) (current - a.time) / timeDif;
		if (interp >= 0f) {
			float xDiff = b.x - a.x;
			state.worldX = a.x + (xDiff * interp);
			float yDiff = b.y - a.y;
			state.worldY = a.y + (yDiff * interp);
		} else {
			// use b
			state.worldX = b.x;
			state.worldY = b.y;
		}
	}
	
	/**
	 * Magnitude is the amount as a share of maxCharge times 10000, with a floor of 5000. An amount
	 * of a quarter of maxCharge gives 2500, which is raised to 5000. Exceptions are dropped and
	 * effectsFailed is left unchanged.
	 */
	private void playBump(float amount)
	{
		if (device == null)
			return;
		
		try
		{
			int scaledAmount = (int)(10000 * (amount / maxCharge));
			if (scaledAmount < 5000)
				scaledAmount = 5000;
			bumpDefinition.setMagnitude(scaledAmount);
			device.playMagSweepEffect(bumpDefinition);
		}
		catch (RuntimeException e)
		{
		}
	}

	/**
	 * An x of -1 on opponentStart and probes at (-1, -1) mark that no ghost sample or probe
	 * reading exists yet.
	 */
	public final void reset() {
		decaying = false;
		exhausted = false;
		capped = false;
		// A zero lastTime makes the next update take the 3 ms first-step path.
		lastTime = 0;
		hapticActive = false;
		opponentStart.x = -1;
		leftProbe.set(-1f, -1f);
		rightProbe.set(-1f, -1f);
		
		outOfBounds = false;
		hitWall = false;
		
		// When no effect is playing, these calls start the continuous effects at their base
		// magnitudes, and playBump(0) plays a bump at the 5000 floor.
		setDragStrength(0f);
		setPulseStrength(0f, 0f);
		playBump(0);
		// Resetting this lets update send the next rumble value, because update only pushes a
		// rumble when it differs from this.
		lastRumble = 0;
	}

	private boolean frameToggle;
	
	
	public final void update(long time) {
		try
		{
			// framerate scaling
			if (!playbackMode)
			{
				if (lastTime == 0)
				{
					lastTime = time - 3; // first step, delegate to a small initial step
				}
				// A 250 ms gap, for example, adds a 154 ms pause and leaves a step of 96.
				long step = time - lastTime; // frame duration
				// clamp overly long steps, pausing the race clock for the excess
				if (step > maxStep)
				{
					raceState.addPause(step - maxStep);
					step = maxStep;
				}
				lastTime = time;
				float direction = playerState.angle;
				float speed = playerState.spin;
				float controlForce = playerState.speed;
				float distanceX = playerState.worldX;
				float distanceY = playerState.worldY;
				long entryTime = playerState.timestamp;
			
				// The sprite fields are reused: spin holds speed, speed holds the steering force,
				// and worldX/Y hold the position.
				float fatigue = 1 - (speed / capacity); // get tiredness
				// apply any drag
				if(decaying) {
					// After the last sector, speed falls by 13 per ms (208 over a 16 ms step)
					// until it reaches zero, which raises exhausted.
					speed -= (13 * step);
					if (speed < 0f) {
						speed = 0f;
						exhausted = true;
					}
				}
				// A nonzero difference means the steering force is still moving toward the
				// heading. It closes the gap by recoverRate * step * mfatigue and snaps to the
				// heading rather than overshooting.
				if (direction - controlForce != 0)
				{
					// applying steering
					float mfatigue = 1 - (speed / doubleMaxCharge);
					boolean turnLeft = direction < controlForce;
					// reduce reactivity while steering
					float rate = recoverRate * step * mfatigue;
					if (turnLeft) {
						controlForce -= rate;
					}
					else {
						controlForce += rate;
					}
					// ensure that steerForce does not
					// overturn
					if ((turnLeft && controlForce < direction)
						|| (!turnLeft && controlForce > direction)) {
						controlForce = direction;
					}
					// penalize for steering
					if (entryTime != 0)
					{
						long distFromEntry = time - (entryTime + leadTime);
						if (distFromEntry > 0)
						{
							int dragTime = 300;
							if (distFromEntry > dragTime) {
								distFromEntry = dragTime;
							}
							float dragPercentage
									= (float) distFromEntry / dragTime;
							// scale drag
							speed -= (dragStrength * step * dragPercentage);
						}
					} else {
						// apply 'no lead' char penalty
						int diff = (int) step * 2;
						// At full charge with a 16 ms step the penalty is 1 * 32 = 32.
						float penalize = (speed / maxCharge) * diff;
						if (penalize < 0) penalize = -penalize;
						speed -= penalize;
					}
					// once capped, steering drag cannot take the speed below 2000
					if (capped) {
						if (speed < 2000) {
							speed = 2000;
						}
					}
				}
				else if (raceState.isRunning())
				{
					// recharge while not steering
					speed += step * (strength * fatigue);
					if (speed > maxCharge) {
						speed = maxCharge;
					}
				}

				// movement vector from heading and speed
				PolarMath.setPolar(controlForce, speed, thrust);
				// scale movement by frame duration
				float mx = thrust.x * step / 32000f;
				float my = thrust.y * step / 32000f;
				mx += distanceX;
				my += distanceY;
				// boundary checking
				boolean boundsWarning = false;
				if (mx > 1012) {
					mx = 1012;
					boundsWarning = true;
				} else if (mx < 16) {
					mx = 16;
					boundsWarning = true;
				}
				if (my < 16) {
					my = 16;
					boundsWarning = true;	
				} else if (my > 1012) {
					my = 1012;
					boundsWarning = true;
				}
				final float guard = 16f;
				PointF a = this.leftSensor;
				PointF b = rightSensor;
				// The probes sit 16 units out at 26 degrees either side of the heading, not of the
				// steering force, measured from the new position. They are clamped to the 0..1023
				// world.
				PolarMath.setPolar((direction - 26) % 360, guard, a);
				PolarMath.setPolar((direction + 26) % 360, guard, b);
				float aX = a.x + mx;
				float aY = a.y + my;
				if (aX < 0) {
					aX = 0;
				} else if (aX > 1023) {
					aX = 1023;
				}
				if (aY < 0) {
					aY = 0;
				} else if (aY > 1023) {
					aY = 1023;
				}

				float bX = b.x + mx;
				float bY = b.y + my;
				if (bX < 0) {
					bX = 0;
				} else if (bX > 1023) {
					bX = 1023;
				}
				if (bY < 0) {
					bY = 0;
				} else if (bY > 1023) {
					bY = 1023;
				}
				
				// read track bitmap
				int leftPixel = 0;
				int rightPixel = 0;
				if (trackBitmap != null) {
					// The y row is flipped against the bitmap's last row, maxY, for both probes.
					leftPixel = trackBitmap.getPixel((int) (aX / 2),
						(maxY - (int)(aY / 2)));
					rightPixel = trackBitmap.getPixel((int) (bX / 2),
						(maxY - (int)(bY / 2)));
				}

				leftProbe.x = aX;
				leftProbe.y = aY;
				rightProbe.x = bX;
				rightProbe.y = bY;
				
				boolean handled = false;
				float pulse = 0f;
				if (raceState.isRunning())
				{
					// Checked in priority order: blue first, then green or out of bounds, then
					// yellow, then white. A blue hit leaves distanceX/Y unchanged, so the car does
					// not move that frame.
					if (leftPixel == Color.BLUE || rightPixel == Color.BLUE) {
						// walls stop the car dead
						handled = true;
						// hitWall limits this to one bump per contact. It is cleared only once
						// speed recovers above 1000 off the wall.
						if (!hitWall)
						{
							// wall bump event
							playBump(speed);
							hitWall = true;
						}
						speed = 0f;
					}
					else
					{
						if (boundsWarning || leftPixel == Color.GREEN
								|| rightPixel == Color.GREEN) {
							// greens
							handled = true;
							int greenDrain = 20;
							float drain = greenDrain * step;
							// If the drain would leave 2000 or less, speed drops straight to 1000.
							// For example, 2200 minus 320 gives 1880, which becomes 1000.
							if ((speed - drain) > 2000) {
								speed -= drain;
							}
							else {
								speed = 1000;
							}
						}
						else if (leftPixel == Color.YELLOW || rightPixel == Color.YELLOW) {
							// roughs
							handled = true;
							int roughsDrain = 40;
							float drain = roughsDrain * step;
							if ((speed - drain) > 2000) {
								speed -= drain;
							}
							else {
								speed = 1000;
							}
						}
						else if (!boundsWarning && (leftPixel == Color.WHITE || rightPixel == Color.WHITE)) {
							float drain = wallCost * step;
							if ((speed - drain) > 2000) {
								speed -= drain;
							} else {
								speed = 2000;
							}
							handled = true;
						}
						if (hitWall && speed > 1000f)
						{
							hitWall = false;
						}
					
						// move position only if no collision
						distanceY = my;
						distanceX = mx;
					}

					// Trigger and bounds tests use only the left probe.
					int probeX = (int) aX;
					int probeY = (int) aY;
					int triggerId = trackMask.hitTest(probeX, probeY);
					if (triggerId != 0)
					{
						// expected sequence
						if (triggerId == raceState.stepCount)
						{
							raceState.setIndicator(false);
							// was correct trigger id
							++raceState.triggerState;
							++raceState.stepCount;
						}
						else if (triggerId > raceState.stepCount)
						{
							raceState.setIndicator(true);
						}
					}
					else 
					{
						if (trackMask.bounds.contains(probeX, probeY))
						{
							// The sector end is only counted on re-entering the bounds after
							// leaving them.
							if (outOfBounds)
							{
								outOfBounds = false;
								// get start / end flag
								// within bounds again
								boolean triggered = raceState.onSectorEnd(time);
								if (raceState.isLastSector())
								{
									// last sector, finish
									// hide ghost
									if (!playbackMode && opponentState.visible)
									{
										opponentState.visible = false;
									}
									// drag until all charge burnt away
									this.decaying = true;
									this.soundManager.play(1);
								}
								else if (triggered)
								{
									// correctly sequenced lap
									this.soundManager.play(0);
								}
							}
						}
						else
						{
							outOfBounds = true;
						}
					}
					
					// get haptic effect strength
					if ((controlForce != direction || playerState.timestamp != 0) && handled == false) {
						hapticActive = true;
						float hapticDiff = (time - playerState.timestamp);
						if (playerState.timestamp == 0)
						{
							hapticDiff = 30;
						}
						if (hapticDiff > 120) {
							hapticDiff -= 120;
							// spin still holds the previous frame's speed here. Elapsed 520 ms at
							// half charge gives (400 / 800) * 0.5 = 0.25, which is then clamped to
							// 0..maxVibration.
							float percentage = playerState.spin / maxCharge;
							int vibrationTime = 800;
							pulse = (hapticDiff / vibrationTime) * percentage;
							if (pulse > maxVibration) {
								pulse = maxVibration;
							}
							if (pulse < 0) {
								pulse = 0;
							}
							this.soundManager.setVolume(0, pulse);
						}
					}
					else
					{
						if (hapticActive)
						{
							// Applied once when the haptic period ends, and lies between 1.05 and
							// 1.15.
							float setting = 1.05f + (random.nextFloat() / 10f);
							hapticActive = false;
							// smooth off
							this.soundManager.setRate(0, setting);
						}
					}
				}
				else
				{
					// Before the race runs, the car moves with no terrain, trigger or haptic
					// checks.
					distanceY = my;
					distanceX = mx;
				}
				
				float rumble = 0f;
				// Rumble is random between 0.15 and 0.65 on handled terrain, so the drag effect is
				// resent on almost every such frame.
				if (speed > 0 & handled)
				{
					rumble = 0.15f + (LaunchActivity.random.nextFloat() / 2);
				}
				if (rumble != lastRumble)
				{
					this.setDragStrength(rumble);
					lastRumble = rumble;
				}
				
				raceState.useAltRate = handled;
				
				// The engine rate runs from 0.5 to 1.5 and the whine volume from 0.5 to 0.6 across
				// zero to full charge.
				float vol = 0.5f + (speed / maxCharge);
				this.soundManager.setRate(1, vol);
				float gearWhine = 0.5f + ((speed / (maxCharge * 10)));
				this.soundManager.setVolume(1, gearWhine);
	
				playerState.worldX = distanceX;
				playerState.worldY = distanceY;
				
				playerState.spin = speed;
				playerState.speed = controlForce;
				if (speed > 2000) {
					capped = true;
				}
	
				{
					// update haptic effects based upon pulse
					float scaledShift = speed / maxCharge;
					this.setPulseStrength(scaledShift, pulse);
				}
			
				// record the run while racing
				if (raceState.isRunning() && !raceState.recordFull)
				{
					// Each handled frame outside free mode adds its step to the resume offset.
					if (!freeCharge && handled)
					{
						// adjust offset
						raceState.addResumeOffset(step);
					}
					// Alternate frames are recorded, so 16 ms frames give a sample every 32 ms.
					if (frameToggle)
					{
						raceState.recordSample(time,
								distanceX, distanceY, (int)direction);
					}
					frameToggle = !frameToggle;
				}
			}

			if (raceState.isRunning())
			{
				// update ghost states
				if (raceState.recordB != null)
				{
					// The ghost position fills the start and end records around the given time and
					// returns a time to interpolate at, or -1 when there is none.
					long posTx = raceState.matchPosition(time, opponentStart, opponentEnd);
					if (posTx > -1)
					{
						interpolateState(posTx, opponentStart, opponentEnd, opponentState);
						// update angle
						opponentState.angle = opponentEnd.angle;
						// always make visible
						opponentState.visible = true;
					}
					else
					{
						// hide ghost
						opponentState.visible = false;
					}
				}
				// update 'self' ghost
				if (playbackMode && raceState.recordA != null)
				{
					long posTx = raceState.matchPositionB(time, playerStart, playerEnd);
					if (posTx > -1)
					{
						interpolateState(posTx, playerStart, playerEnd, playerState);
						playerState.angle = playerEnd.angle;
						playerState.visible = true;
					}
					else
					{
						// hide here due to lack of data
						playerState.visible = false;
					}
				}
			}
		} catch (NullPointerException e) {
			// Sounds are silenced before the exception propagates, for example when update runs
			// before setStates or setRaceState.
			this.soundManager.stopAll();
			throw e;
		}
	}

	// scratch shared allocation
	private PointF leftSensor = new PointF();
	private PointF rightSensor = new PointF();
	private PointF leftProbe = new PointF();
	private PointF rightProbe = new PointF();
	private PointF thrust = new PointF();
	private Random random = new Random(System.currentTimeMillis());

	/**
	 * A null bitmap is ignored and the previous one is kept. maxY is used to flip rows when
	 * probing.
	 */
	public final void setTrackBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			trackBitmap = bitmap;
			maxX = bitmap.getWidth() - 1;
			maxY = bitmap.getHeight() - 1;
		}
	}

	public final void setStates(Sprite opponent, Sprite player) {
		opponentState = opponent;
		playerState = player;
	}

	// replayed state holders
	private LapRecord opponentEnd = new LapRecord();
	private LapRecord opponentStart = new LapRecord();
	private LapRecord playerEnd = new LapRecord();
	private LapRecord playerStart = new LapRecord();


	public final void setRaceState(LapTimer iState) {
		raceState = iState;
		// The trigger regions come from the timer, so this must be called before update.
		trackMask = raceState.track;
	}

	public final void stopEffects() {
		// Clearing the bitmap makes the probes read 0 until setTrackBitmap is called again. Unlike
		// releaseEffects, the playing flags are left unchanged.
		trackBitmap = null;
		if (device != null) {
			device.stopAllPlayingEffects();
		}
	}

	public final void resetClock() {
		// A following update given a time on the uptimeMillis clock takes a step of about 16 ms
		// instead of the whole gap.
		lastTime = SystemClock.uptimeMillis() - 16;
	}

	public final void releaseEffects() {
		if (device != null) {
			device.stopAllPlayingEffects();
		}
		// Clearing the flags makes the next drag or pulse call start a new effect instead of
		// modifying the old handle.
		pulsePlaying = false;
		dragPlaying = false;
	}

}
