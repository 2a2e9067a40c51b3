/*
 * Starts the launch activity under Robolectric and checks that the menu appears once the start-up
 * work is done. After idling, the test waits for the server request, runs the main looper until it
 * is empty, prints every visible text and saves the screen as a PNG. It then checks the request
 * path, the flag with value 2 and the visible track button.
 */
package com.qualevo.android.pocketracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import support.PrefsUtil;

/**
 * The program's start, as the README runs it: the lap-server stand-in on 127.0.0.1, the menu after the
 * splash, printed and written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends MenuRun {

	@Test
	public void startsWithTheMenu() throws Exception {
		final LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		idle(150);
		awaitRequest("/tdrserver7/dds.php");
		// Work posted to the main looper by this point runs before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();

		final View root = activity.getWindow().getDecorView();
		final StringBuilder shown = new StringBuilder();
		collectTexts(root, shown);
		System.out.println("The menu shows:" + shown);

		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		assertTrue(paths.contains("/tdrserver7/dds.php"));
		// Flag value 2 marks the install as not licensed, so start-up must have set it.
		assertEquals(2, PrefsUtil.getPrefs(activity).flags & 2);
		assertTrue(activity.findViewById(R.id.trackButton).isShown());
	}

	private static void collectTexts(final View view, final StringBuilder shown) {
		// A hidden view skips its whole subtree, and buttons are TextViews, so their labels are
		// printed too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
