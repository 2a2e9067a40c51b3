package com.qualevo.android.pocketracing;

import android.os.SystemClock;

import com.qualevo.android.library.game.Sprite;

public final class SmoothedInput {

	// for nature of the inputs
	private final boolean	active, blocked;

	// smoothed values
	private Sprite			target;
	private final float		rateForward;
	private final float		rateReverse;

	// motion state
	private long			lastTime;
	private short			direction;
	private short			lastDirection;

	private LapTimer		lapTimer;

	public SmoothedInput(LapTimer timer, float rateL, float rateR, boolean relaxed, boolean cut) {
		lapTimer = timer;
		resetState();
		active = false;
		if (relaxed) {
			rateForward = rateL * .75f;
		} else {
			rateForward = rateL;
		}
		rateReverse = rateR;
		blocked = cut;
	}

	private final void integrate() {
		long time = SystemClock.uptimeMillis();

		if (direction == 0 || lapTimer.isLastSector()) {
			// stop and round the angle to a multiple of 10
			lastTime = 0;
			lastDirection = 0;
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
			lastTime = time - 1;
			target.timestamp = time;
		}

		long elapsed = time - lastTime;
		lastTime = time;
		float delta;

		if (!lapTimer.useAltRate) {
			delta = rateForward * elapsed;
		} else {
			delta = rateReverse * elapsed;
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
