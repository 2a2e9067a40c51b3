package com.qualevo.android.pocketracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.qualevo.android.library.game.Sprite;
import com.qualevo.android.library.util.PolarMath;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lapserver.LapServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * What the tests share: the lap-server stand-in on 127.0.0.1 for each test, keeping the paths it was asked
 * for; the menu and the race intent it starts; a race stepped through its start and driven round track 0.
 */
public abstract class MenuRun {

	private HttpServer server;
	/**
	 * Synchronized because the server's threads add paths while the test thread reads them.
	 */
	protected final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so tests never depend on a fixed one.
		server = LapServer.start(0);
		// The root handler from start is swapped for one that logs each path, then hands the
		// exchange to a LapServer.
		server.removeContext("/");
		final LapServer lapServer = new LapServer();
		server.createContext("/", exchange -> {
			paths.add(exchange.getRequestURI().getPath());
			lapServer.handle(exchange);
		});
		// Points the app's requests at this server's port. OnlineTest repoints it at a closed port
		// to test failures.
		System.setProperty("httpposter.base", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Cleared so nothing later is sent to the stopped server through this property.
		System.clearProperty("httpposter.base");
	}

	/** Waits up to 5 s in real time for the server to be asked for path. */
	protected void awaitRequest(final String path) throws InterruptedException {
		// Returns quietly after the timeout. Callers assert on paths themselves.
		final long until = System.currentTimeMillis() + 5000;
		while (!paths.contains(path) && System.currentTimeMillis() < until) {
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for steps of 100 ms, giving background threads real time too. */
	static void idle(final int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// idleFor only moves the clock. The short sleep lets real threads run between steps.
			Thread.sleep(2);
		}
	}

	/** The menu once its splash has run out. */
	static LaunchActivity startMenu() {
		final LaunchActivity menu = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// At most 100 steps, which is 10 s of clock for the splash to end.
		for (int i = 0; i < 100 && menu.findViewById(R.id.startButton).getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return menu;
	}

	/** The menu with the given buttons pressed, then Race: the intent it starts. */
	static Intent raceIntent(final LaunchActivity menu, final int... buttons) throws InterruptedException {
		for (final int button : buttons) {
			menu.findViewById(button).performClick();
		}
		menu.findViewById(R.id.startButton).performClick();
		return startedRace(menu);
	}

	/** Lets the menu fade out and returns the game's intent. */
	static Intent startedRace(final LaunchActivity menu) throws InterruptedException {
		// At most 50 steps, 5 s of clock. The peek leaves the intent in place for the call below
		// to take.
		for (int i = 0; i < 50 && shadowOf(menu).peekNextStartedActivity() == null; i++) {
			idle(1);
		}
		return shadowOf(menu).getNextStartedActivity();
	}

	/** The race from the intent, after the given frames: through the wait at the start and into the lap. */
	static TDRGameActivity race(final Intent intent, final int count) throws InterruptedException {
		final TDRGameActivity game = Robolectric.buildActivity(TDRGameActivity.class, intent).setup().get();
		frames(count);
		// count must take the race through its start. Callers pass 70 or more frames, which is
		// 1.12 s of clock.
		assertEquals(2, game.raceState.state);
		return game;
	}

	/** Advances the clock in 16 ms steps, giving the game thread time for one step each. */
	static void frames(final int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(20);
		}
	}

	/** Waits for the car to slow down and the race to end; returns its result intent. */
	static Intent finish(final Activity race, final int resultCode) throws InterruptedException {
		// At most 300 frames, 4.8 s of clock, before the finish is asserted.
		for (int i = 0; i < 300 && !race.isFinishing(); i++) {
			frames(1);
		}
		assertTrue(race.isFinishing());
		assertEquals(resultCode, shadowOf(race).getResultCode());
		return shadowOf(race).getResultIntent();
	}

	/** Through the checkpoints of track 0 in order, out, then into the start box. */
	static void driveLap(final LapTimer timer, final Sprite car) throws InterruptedException {
		for (final Rect checkpoint : TrackData.sector0Rects) {
			driveTo(timer, car, checkpoint);
		}
		// An empty Rect at (300, 300) whose centre is that point: leaving the start box before
		// driving back into it.
		driveTo(timer, car, new Rect(300, 300, 300, 300));
		driveTo(timer, car, TrackData.trackBounds[0]);
	}

	/** Places the car so that its left probe (16 units out, 26 degrees left) is at the centre of area. */
	static void driveTo(final LapTimer timer, final Sprite car, final Rect area) throws InterruptedException {
		// Holding the timer's lock keeps the game thread from stepping between the writes of x and
		// y.
		synchronized (timer) {
			final PointF probe = new PointF();
			// The angle can be well past 360, as turning tests show. Java's % keeps the sign, so
			// 10 - 26 gives -16.
			PolarMath.setPolar((car.angle - 26) % 360, 16, probe);
			// Subtracting the probe's offset puts the probe, not the car, at the area's centre.
			car.worldX = area.exactCenterX() - probe.x;
			car.worldY = area.exactCenterY() - probe.y;
		}
		frames(3);
	}

	static void touch(final View view, final int action, final float x) {
		// Only x matters to the controls. y stays at 10, and both times are 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}
}
