package com.qualevo.android.pocketracing;

import android.os.SystemClock;

import com.qualevo.android.library.game.SoundManager;
import com.qualevo.android.library.timing.StopwatchBank;

/**
 * Runs the race: about every 16 ms, unless paused, it steps the steering, the physics and the
 * camera while holding the lap timer's lock, which the HUD also holds while it draws.
 * The lap timer's state is 0 while waiting at the start, 2 while racing and 3 once finished.
 */
public final class GameThread extends Thread {
	/**
	 * 16 ms per step is about 60 steps a second.
	 */
	private static final long FRAME_TIME = 16;

	private final SmoothedInput input;
	private final HapticTrackPhysics physics;
	private final PanController camera;
	private final LapTimer lapTimer;

	private RaceEventListener listener;
	private SoundManager soundPlayer;
	private InputController inputController;
	private RaceSurfaceView surface;

	/**
	 * Volatile because other threads set these while run reads them without the lock.
	 */
	private volatile boolean stopRequested = false;
	private volatile boolean paused = false;
	private long pauseStart;
	// when the wait at the start began; 0 until the lap timer has been reset
	private long waitStart = 0;

	public GameThread(SmoothedInput input, HapticTrackPhysics physics, PanController camera, LapTimer lapTimer) {
		this.input = input;
		this.physics = physics;
		this.camera = camera;
		this.lapTimer = lapTimer;
	}

	public final void setRaceEventListener(RaceEventListener listener) {
		this.listener = listener;
	}

	public final void setSoundPlayer(SoundManager soundPlayer) {
		this.soundPlayer = soundPlayer;
	}

	public final void setInput(InputController inputController) {
		this.inputController = inputController;
	}

	public final void setSurface(RaceSurfaceView surface) {
		this.surface = surface;
	}

	@Override
	public void run() {
		try {
			while (!stopRequested) {
				long frameStart = SystemClock.uptimeMillis();
				if (!paused) {
					// pause, unpause, restart, release and the HUD take the same lock, so none of
					// them sees half a step.
					synchronized (lapTimer) {
						step(frameStart);
					}
				}
				long rest = FRAME_TIME - (SystemClock.uptimeMillis() - frameStart);
				try {
					// Sleeps at least 1 ms even after a long step, so waiting threads get a chance
					// at the lock.
					Thread.sleep(rest > 0 ? rest : 1);
				} catch (InterruptedException e) {
				}
			}
		} catch (NullPointerException e) {
			// the physics has already stopped the sounds
			listener.onRaceEvent(5);
		}
	}

	private void step(long now) {
		if (lapTimer.state == 0) {
			// The camera keeps moving during the wait, while the physics stands still.
			camera.updatePosition();
			// The wait starts once the race has been reset (armed), so it never runs out before.
			if (waitStart == 0) {
				if (lapTimer.armed) waitStart = now;
			} else if (now - waitStart >= lapTimer.count * 1000L) {
				lapTimer.start();
				lapTimer.setInputEnabled(true);
				// the first race step is a normal one, not the whole wait
				physics.resetClock();
				soundPlayer.play(2);
				if (inputController != null) inputController.setRunning(true);
				if (surface != null) surface.setRunning(true);
				// Set last, once the timer, input, sound and views are ready, so the next step is
				// a racing one.
				lapTimer.state = 2;
			}
		} else if (lapTimer.state == 2) {
			input.update();
			physics.update(now);
			camera.updatePosition();
			StopwatchBank.instance.increment();
			// The race ends only in the last sector, once the physics reports exhausted.
			if (lapTimer.isLastSector() && physics.exhausted) {
				lapTimer.state = 3;
				input.halt();
				lapTimer.setInputEnabled(false);
				lapTimer.saveRecord();
				listener.onRaceFinished();
			}
		}
	}

	/**
	 * Stops the haptic effects and the sounds and holds the race until unpause.
	 */
	public final void pause() {
		synchronized (lapTimer) {
			// A repeated pause keeps the first start time, so the whole pause is counted.
			if (!paused) pauseStart = SystemClock.uptimeMillis();
			paused = true;
			physics.releaseEffects();
			if (soundPlayer != null) soundPlayer.stopAll();
		}
	}

	/**
	 * Resumes the race; the paused time is taken off the lap, or added to the wait at the start.
	 */
	public final void unpause() {
		synchronized (lapTimer) {
			if (paused) {
				long pausedFor = SystemClock.uptimeMillis() - pauseStart;
				if (lapTimer.state == 2) {
					// The paused time is not counted in the lap.
					lapTimer.addPause(pausedFor);
				} else if (lapTimer.state == 0 && waitStart != 0) {
					// Moving waitStart on by the pause lets the wait resume where it stopped;
					// before the timer is armed there is nothing to move.
					waitStart += pausedFor;
				}
			}
			// Runs even without a pause, so the first step after this never covers the time spent
			// away.
			resetClock();
			paused = false;
		}
	}

	/**
	 * Puts the race back to waiting at the start; the caller then resets the race state.
	 */
	public final void restart() {
		synchronized (lapTimer) {
			lapTimer.state = 0;
			lapTimer.setInputEnabled(false);
			// With 0 the wait starts again only once the timer is armed.
			waitStart = 0;
			physics.reset();
			input.clear();
		}
	}

	public final void requestStop() {
		// run returns after the step and sleep in progress; the thread is not interrupted.
		stopRequested = true;
	}

	public final void release() {
		synchronized (lapTimer) {
			physics.stopEffects();
		}
	}

	public final boolean isRunning() {
		// True while the thread is alive, whatever the race state.
		return isAlive();
	}

	/**
	 * The next physics step is a normal frame, whatever time has passed since the last one.
	 */
	public final void resetClock() {
		physics.resetClock();
	}
}
