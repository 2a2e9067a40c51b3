package com.qualevo.android.pocketracing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.qualevo.android.library.game.GameRenderer;
import com.qualevo.android.library.util.GlyphSet;
import com.qualevo.android.library.util.TextDial;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the HUD of HudOverlay2 with GL: the sprites, then the text as glyph dials, as
 * RaceHudRenderer does. The dials exist only once the surface has been created.
 */
public final class GlHudRenderer extends GameRenderer implements HudRenderer {
	private final HudOverlay2 overlay;
	private GameThread gameThread;
	/** Set to lay the HUD out again on the next frame. */
	public boolean redrawRequested = false;

	private GlyphSet textFont = null;
	private GlyphSet digitFont = null;
	private TextDial timeDial;
	private TextDial valueDial;
	private TextDial deltaDial;
	private TextDial lapDial;
	private TextDial messageDial;
	private boolean ready = false;

	// kept so a new layout shows what the old one did
	private boolean valueVisible = false;
	private char[] lapDigits;
	private String label;

	public GlHudRenderer(Context context, HudOverlay2 overlay) {
		super(context);
		this.overlay = overlay;
	}

	public void setGameThread(GameThread gameThread) {
		this.gameThread = gameThread;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		// Runs on every new surface because the glyph textures belong to the GL context and a new
		// context starts without them.
		this.overlay.drawHud(gl);
		// Loading the textures is not a race step.
		this.gameThread.resetClock();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Cleared before laying out, so a request made during the layout runs on the next frame.
		if (this.redrawRequested) {
			this.redrawRequested = false;
			this.overlay.drawHud(gl);
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// The GL path draws without a Canvas.
		this.overlay.draw(gl, null);
	}

	public void setupLayout(GL10 gl, Paint primaryPaint, Paint secondaryPaint,
			float labelX, float labelY, float valueX, float valueY, float delta,
			float rightEdgeX, float secondLabelY, boolean showLap,
			float centerX, float centerY,
			String label, float messageX, float messageY) {
		// The glyph textures belong to the GL context, so both sets are rebuilt with every layout.
		if (this.textFont != null) {
			this.textFont.release(gl);
		}
		if (this.digitFont != null) {
			this.digitFont.release(gl);
		}
		Rect bounds = new Rect(0, 0, 0, 0);
		GlyphSet text = new GlyphSet();
		text.load(gl, primaryPaint, bounds);
		// The value dial can show only these characters.
		GlyphSet digits = new GlyphSet("0123456789.,-/+");
		digits.load(gl, secondaryPaint, bounds);

		TextDial time = new TextDial(7, text);
		time.visible = true;
		time.x = labelX;
		time.y = labelY;
		time.setValue(0, 1);
		text.attach(time);

		TextDial value = new TextDial(7, digits.plus, digits);
		// Takes the visibility set by setVisible before this layout.
		value.visible = this.valueVisible;
		value.x = valueX;
		value.y = valueY;
		value.setValue(0, 1);
		digits.attach(value);

		// The target time is shown only when there is one.
		TextDial target = null;
		// A zero delta means no target time, and deltaDial stays null.
		if (delta != 0f) {
			target = new TextDial(7, text);
			target.visible = true;
			target.x = rightEdgeX;
			target.y = secondLabelY;
			target.setValue(delta, 3);
			text.attach(target);
		}

		TextDial lap = null;
		if (showLap) {
			lap = new TextDial(3, text);
			lap.visible = true;
			lap.x = centerX;
			lap.y = centerY;
			// Digits set by setDigits before this layout carry over.
			if (this.lapDigits != null) {
				lap.setChars(this.lapDigits);
			}
			text.attach(lap);
		}

		// A label from setLabel wins over the one passed here.
		if (this.label == null) {
			this.label = label;
		}
		TextDial message = null;
		if (this.label != null) {
			message = new TextDial(11, text);
			message.visible = true;
			message.x = messageX;
			message.y = messageY;
			message.setText(this.label);
			text.attach(message);
		}

		// The fields change only after every dial is built, and ready is set last.
		this.textFont = text;
		this.digitFont = digits;
		this.timeDial = time;
		this.valueDial = value;
		this.deltaDial = target;
		this.lapDial = lap;
		this.messageDial = message;
		this.ready = true;
	}

	public void draw(GL10 gl, Canvas canvas) {
		// setupLayout must have run first, since both glyph sets are null before it.
		this.textFont.draw(gl);
		this.digitFont.draw(gl);
	}

	/**
	 * Does nothing before the first layout.
	 */
	public void setProgress(float delta) {
		if (this.valueDial != null) {
			this.valueDial.setValue(delta, 3);
		}
	}

	/**
	 * The running lap time has one decimal; the final time (force) three.
	 */
	public void setProgressAnimated(float target, boolean force) {
		if (this.timeDial != null) {
			this.timeDial.setValue(target, force ? 3 : 1);
		}
	}

	public void setLabel(String label) {
		// Kept so that the next layout shows it even while no message dial exists.
		this.label = label;
		if (this.messageDial != null) {
			this.messageDial.setText(label);
		}
	}

	public void setVisible(boolean visible) {
		this.valueVisible = visible;
		if (this.valueDial != null) {
			this.valueDial.visible = visible;
		}
	}

	public void setDigits(char[] digits) {
		this.lapDigits = digits;
		if (this.lapDial != null) {
			this.lapDial.setChars(digits);
		}
	}

	/**
	 * True once the HUD has been laid out.
	 */
	public boolean isLaidOut() {
		return this.ready;
	}

	public void stopAnimation() {
		if (this.timeDial != null) {
			this.timeDial.setValue(0, 1);
		}
	}
}
