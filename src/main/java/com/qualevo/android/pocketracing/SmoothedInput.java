/*
 * Turns the target sprite's angle at a fixed rate per millisecond while a direction is held, and
 * when the direction is 0 or the lap has ended snaps the angle to the nearest multiple of 10.
 * active is always false, so update drives integrate on each frame and setDirection only stores
 * the new direction; directions are ignored while the lap timer disables input or when input is
 * blocked.
 */
package com.qualevo.android.pocketracing;

import android.os.SystemClock;

import com.qualevo.android.library.game.Sprite;

public final class SmoothedInput {

	// for nature of the inputs
	private final boolean	active, blocked;

	// smoothed values
	private Sprite			target;
	private final float		turnRate;
	private final float		altTurnRate;

	// motion state
	private long			lastTime;
	private short			direction;
	private short			lastDirection;

	private LapTimer		lapTimer;

	public SmoothedInput(LapTimer timer, float turnRate, float altTurnRate, boolean relaxed, boolean cut) {
		lapTimer = timer;
		resetState();
		active = false;
		if (relaxed) {
			// Relaxed handling scales the normal rate to 75%, e.g. 0.2 becomes 0.15 per ms.
			this.turnRate = turnRate * .75f;
		} else {
			this.turnRate = turnRate;
		}
		this.altTurnRate = altTurnRate;
		blocked = cut;
	}

	private final void integrate() {
		long time = SystemClock.uptimeMillis();

		if (direction == 0 || lapTimer.isLastSector()) {
			// stop and round the angle to a multiple of 10
			lastTime = 0;
			lastDirection = 0;
			// Rounds to the nearest 10 with 5 rounding down: 37 becomes 40, 35 becomes 30, and -3
			// (mod fixed to 7) becomes 0.
			int centis = (int) target.angle;
			int mod = centis % 10;
			if (mod < 0) mod += 10;

			if (mod > 5) {
				centis += 10 - mod;
			} else {
				centis -= mod;
			}

			target.angle = centis;
			target.timestamp = 0;
			return;
		}

		// transition from stop to move
		if (lastDirection != direction || lastTime == 0) {
			// Starting one millisecond back makes the first step after a stop or direction change
			// cover exactly 1 ms.
			lastTime = time - 1;
			target.timestamp = time;
		}

		long elapsed = time - lastTime;
		lastTime = time;
		float delta;

		if (!lapTimer.useAltRate) {
			// Step size grows with the frame gap, e.g. rate 0.2 over 16 ms turns 3.2.
			delta = turnRate * elapsed;
		} else {
			delta = altTurnRate * elapsed;
		}

		// direction 1 turns the angle negatively
		if (direction == 1)
			delta = -delta;

		target.angle += delta;
		lastDirection = direction;
	}

	private final void resetState() {
		lastTime = 0;
		lastDirection = 0;
		direction = 0;
	}

	public final void update() {
		if (!active)
			integrate();
	}

	public final void setTarget(Sprite newTarget) {
		target = newTarget;
	}

	public final void setDirection(short newDirection) {
		// only update direction when the timer allows it and input isn't blocked
		if (!lapTimer.isInputEnabled() || blocked)
			return;

		direction = newDirection;

		if (active)
			integrate();
	}

	public final void clear() {
		resetState();
	}

	public final void halt() {
		resetState();
	}
}
