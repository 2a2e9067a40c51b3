/*
 * Tests library pieces the racing game uses, under Robolectric with native graphics so bitmaps
 * hold real pixels. The sprite test paints a tile sheet in which every cell has its own colour,
 * then reads which cell lands under the sprite. The dial test reads back the glyph indexes each
 * dial holds. Two tests point HttpPoster at a local server through the httpposter.base property
 * and check what reaches it. The last test builds the game activity without GL and draws one
 * Canvas frame. The property is cleared after each test, so the redirection never carries over.
 */
package com.qualevo.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.qualevo.android.library.game.RotatingSprite;
import com.qualevo.android.library.game.Scene;
import com.qualevo.android.library.game.Sprite;
import com.qualevo.android.library.net.HttpPoster;
import com.qualevo.android.library.net.PostResult;
import com.qualevo.android.library.util.GlyphSet;
import com.qualevo.android.library.util.TextDial;
import com.qualevo.android.pocketracing.HudOverlay2;
import com.qualevo.android.pocketracing.LapTimer;
import com.qualevo.android.pocketracing.R;
import com.qualevo.android.pocketracing.SpriteSource;
import com.qualevo.android.pocketracing.TDRGameActivity;
import com.qualevo.android.pocketracing.TrackDatabase;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game library's rules the race rests on: the car frame for an angle, what a dial shows
 * for a time, where HttpPoster posts, and a Canvas frame of a race.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {

	@After
	public void clearBase() {
		System.clearProperty("httpposter.base");
	}

	@Test
	public void drawsTheFrameForItsAngle() {
		// A 450 by 200 sheet of 50-pixel cells holds 9 columns by 4 rows, so 36 frames; a pixel at
		// x 120, y 60 lies in column 2, row 1, giving cell 2 + 1 × 9 = 11.
		final int[] cells = new int[450 * 200];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = cellColour((i % 450) / 50 + (i / 450) / 50 * 9);
		}
		// The last two arguments give the 50 by 50 frame size, and x, y mark the point the frame
		// is centred on.
		final RotatingSprite car = new RotatingSprite(Bitmap.createBitmap(cells, 450, 200, Bitmap.Config.ARGB_8888), 50, 50);
		final Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		car.x = 60;
		car.y = 40;

		// Each frame covers 10 degrees, with the angle wrapped into 0 to 359: 18090 leaves 90, so
		// frame 9; -10 becomes 350, so frame 35; and -370 also lands on 350.
		final float[] angles = { 0, 10, 90, 350, 360, 18090, -10, -90, -370 };
		final int[] frames = { 0, 1, 9, 35, 0, 9, 35, 27, 35 };
		// Every cell is opaque, so each draw fully covers the previous one at the same spot, and
		// the centre pixel shows only the current frame.
		for (int i = 0; i < angles.length; i++) {
			car.angle = angles[i];
			car.draw(new Canvas(frame));
			assertEquals("angle " + angles[i], cellColour(frames[i]), frame.getPixel(60, 40));
		}
		// The last angle drew frame 35, centred on 60, 40, so its corner reaches 35, 15; that puts
		// 36, 16 inside it, while 34, 14 is never drawn and stays 0.
		assertEquals(cellColour(35), frame.getPixel(36, 16));
		assertEquals(0, frame.getPixel(34, 14));
	}

	@Test
	public void dialsShowTimes() {
		final GlyphSet text = new GlyphSet();
		final GlyphSet digits = new GlyphSet("0123456789.,-/+");
		// Capacity 7 counts every shown character, the decimal point included.
		final TextDial time = new TextDial(7, text);
		final TextDial delta = new TextDial(7, digits.plus, digits);
		final TextDial lap = new TextDial(3, text);

		time.setValue(0, 1);
		assertEquals("0.0", shows(time, text));
		time.setValue(61.25f, 3);
		assertEquals("61.250", shows(time, text));
		time.setValue(1.3f, 1);
		assertEquals("1.3", shows(time, text));
		// 59.96 at one decimal rounds up to 60.0, so the carry reaches the integer part.
		time.setValue(59.96f, 1);
		assertEquals("60.0", shows(time, text));
		// 1234.500 needs 8 cells, more than 7, so setValue returns false and the dial keeps
		// showing 60.0.
		assertFalse(time.setValue(1234.5f, 3));
		assertEquals("60.0", shows(time, text));
		// This dial was built with the plus glyph, which is shown ahead of the digits.
		delta.setValue(1.5f, 3);
		assertEquals("+1.500", shows(delta, digits));
		lap.setChars(new char[] { '2', '/', '3' });
		assertEquals("2/3", shows(lap, text));
	}

	@Test
	public void postsToTheBaseKeepingPathAndQuery() throws Exception {
		// The handler runs on the server's threads, so the list of request paths is synchronized.
		final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			seen.add(exchange.getRequestURI().toString());
			final byte[] reply = "OK".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			// The property replaces the scheme, host and port of each URL with the local server's,
			// while the path and query are kept, as the final assertion checks.
			System.setProperty("httpposter.base", "http://127.0.0.1:" + server.getAddress().getPort());
			final HttpResponse response = HttpPoster.postForm("https://games.example.com:8443/tdrserver7/getlb.php?trackid=3&laps=1",
					Arrays.<NameValuePair>asList(new BasicNameValuePair("offset", "10")));
			assertEquals("OK", EntityUtils.toString(response.getEntity()));
			final PostResult posted = HttpPoster.postBytes("http://games.example.com/tdrserver7/uprrval.php", new byte[] { 1, 2 });
			// Status 0 with a live connection is the success case; the caller must disconnect the
			// connection itself.
			assertEquals(0, posted.status);
			assertEquals(200, posted.connection.getResponseCode());
			posted.connection.disconnect();
		} finally {
			server.stop(0);
		}
		assertEquals(Arrays.asList("/tdrserver7/getlb.php?trackid=3&laps=1", "/tdrserver7/uprrval.php"), seen);
	}

	@Test
	public void postBytesReportsNoConnection() throws Exception {
		final int port;
		// Opening and closing a socket on port 0 yields a port that nothing listens on once the
		// block ends.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("httpposter.base", "http://127.0.0.1:" + port);
		final PostResult result = HttpPoster.postBytes("http://games.example.com/tdrserver7/uprrval.php", new byte[] { 1 });
		// A refused connection gives status 1 and no connection object.
		assertEquals(1, result.status);
		assertNull(result.connection);
	}

	@Test
	public void canvasFrameShowsTheTrackAndTheCar() throws Exception {
		LapTimer.database = new TrackDatabase(RuntimeEnvironment.getApplication());
		// With use_gl false, the race is drawn through the HUD's Canvas scene fetched below; track
		// 0 matches the track0_detail bitmap checked later.
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), TDRGameActivity.class)
				.putExtra("controlstyle", 1).putExtra("use_gl", false).putExtra("track_id", (short) 0)
				.putExtra("car_id", (short) 1).putExtra("laps", (short) 1).putExtra("opponent", 0);
		final TDRGameActivity game = Robolectric.buildActivity(TDRGameActivity.class, intent).setup().get();
		// the activity keeps its HUD and race state to itself
		final Field hudField = TDRGameActivity.class.getDeclaredField("hud");
		hudField.setAccessible(true);
		final Scene scene = ((HudOverlay2) hudField.get(game)).getCanvasHud();
		final Field raceField = TDRGameActivity.class.getDeclaredField("raceState");
		raceField.setAccessible(true);
		// Sprite 1 is the car whose position is checked against the drawn frame.
		final Sprite car = ((LapTimer) raceField.get(game)).sprites[1];
		final Bitmap frame = Bitmap.createBitmap(game.getWindow().getDecorView().getWidth(), game.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);

		// what CanvasSurfaceView does once its surface exists
		scene.onStart();
		scene.draw(new Canvas(frame));

		// The pixel under the car must match pixel 25, 25 of the red car tiles, and a point 5
		// pixels in from the right edge at half height must match the track detail's first pixel.
		final int carColour = SpriteSource.loadBitmap(game, R.drawable.car_tiles_red).getPixel(25, 25);
		final int trackColour = SpriteSource.loadBitmap(game, R.drawable.track0_detail).getPixel(0, 0);
		assertEquals(carColour, frame.getPixel((int) car.x, (int) car.y));
		assertEquals(trackColour, frame.getPixel(frame.getWidth() - 5, frame.getHeight() / 2));
		// Option 1 is quit, in the codes RaceEventListener lists.
		game.onMenuOption(1);
	}

	/**
	 * A distinct opaque colour per frame: red rises by 7 and green falls by 7 for each frame,
	 * while blue stays at 100; frame 35 gives red 245 and green 10, which stay within a byte.
	 */
	private static int cellColour(final int frame) {
		return 0xFF000000 | (frame * 7) << 16 | (255 - frame * 7) << 8 | 100;
	}

	/**
	 * Rebuilds the shown text by mapping each filled cell's glyph index into the font's symbols;
	 * cells holding -1 are blank and skipped.
	 */
	private static String shows(final TextDial dial, final GlyphSet font) {
		final StringBuilder shown = new StringBuilder();
		for (int i = 0; i < dial.capacity; i++) {
			if (dial.digits[i] != -1) {
				shown.append(font.symbols.charAt(dial.digits[i]));
			}
		}
		return shown.toString();
	}
}
