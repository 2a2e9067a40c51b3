/*
 * Fronts one of two HUD back ends through HudRenderer, a GL renderer or a canvas HudOverlay,
 * chosen once by glMode. It computes fixed text positions from the screen size and builds two
 * paints that share one typeface. draw runs each frame: in canvas mode it first throttles to about
 * 16 ms, then, while holding the LapTimer's monitor, draws the sprites, updates the progress,
 * finish and lap digits, and asks the back end to draw. setRaceState must be called before draw,
 * drawHud or setSpritesVisible, and both buttons must be set before setSpritesVisible.
 */
package com.qualevo.android.pocketracing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;

import com.qualevo.android.library.timing.StopwatchBank;
import com.qualevo.android.library.game.CanvasSprite;
import com.qualevo.android.library.game.Sprite;
import com.qualevo.android.library.game.TextureSprite;

import javax.microedition.khronos.opengles.GL10;

public final class HudOverlay2 {

	private HudOverlay canvasHud;
	private GlHudRenderer glHud;
	private final boolean useGl;
	private HudRenderer hud;
	
	 // layout scratch vars
    public final float labelX;
    public final float labelY;
    public final float valueX;
    public final float valueY;
    public final float messageY;
    public final float messageX;
    public final float rightEdgeX;
    public final float secondLabelY;

    public final float centerX;
    public final float centerY;

	private Paint primaryPaint;
	private Paint secondaryPaint;

	private boolean paused;
	private boolean firstFrame;
	private long lastFrameTime;

	public HudOverlay2(Context context,
			boolean glMode, int width, int height) {
		useGl = glMode;
		primaryPaint = new Paint();
		secondaryPaint = new Paint();
		Typeface f = Typeface.createFromAsset(
				context.getAssets(), "creative-font7.ttf");
		primaryPaint.setTypeface(f);
		primaryPaint.setTextSize(24f);
		primaryPaint.setAntiAlias(true);
		primaryPaint.setColor(0xFFF8F987);
		primaryPaint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
		
		secondaryPaint.setTypeface(f);
		secondaryPaint.setTextSize(24f);
		secondaryPaint.setAntiAlias(true);
		secondaryPaint.setColor(0xFFE14141);
		secondaryPaint.setShadowLayer(1f, 1f, 1f, Color.BLACK);

		paused = false;
		firstFrame = true;

        labelX = 18f;
        // GL counts y upward, so the label row sits 32 from the top of the screen in both modes,
        // with the message row at the opposite edge. A height of 800 gives labelY 768 in GL and 32
        // on canvas.
        if (glMode)
        {
	        labelY = height - 32f; // flip position
        }
        else
        {
         	labelY = 32f;  // canvas mode
        }
        valueX = labelX + 95f;
        valueY = labelY;
        messageX = 100;
        if (glMode)
        {
        	messageY = 32f;
        }
        else
        {
        	messageY = height - 32f;
        }
        // A width of 800 gives a right edge of 680 and, by integer division, a centerX of 380.
        // Widths up to 480 use 364 and 220.
        if (width > 480) {
        	// scale x with width
        	rightEdgeX = width - 120;
        } else {
        	rightEdgeX = 364f;
        }
        secondLabelY = labelY;
        if (width > 480) {
        	centerX = width / 2 - 20;
        } else {
        	centerX = 220f;
        }
        centerY = labelY;
        lastLap = 0;
        finishShown = false;
        lapDigits = new char[]{'0', '/', '0'};

        progress = 0;
        if (glMode)
        {
        	glHud = new GlHudRenderer(context, this);
        	hud = glHud;
        }
        else
        {
			canvasHud = new HudOverlay(this);
			hud = canvasHud;
        }
    }

	public final GlHudRenderer getGlHud() {
		return glHud;
	}

	public final void setGameThread(GameThread t) {
		if (glHud != null) {
			glHud.setGameThread(t);
		} else {
			canvasHud.setGameThread(t);
		}
	}

	private Sprite leftButton;
	private Sprite rightButton;

	public final void setLeftButton(Sprite state) {
		leftButton = state;
	}

	private LapTimer raceState;

	public final void setRaceState(LapTimer state) {
		raceState = state;
		// Sets the total digit and takes the initial progress from the timer's pending delta.
		lapDigits[2] = Character.forDigit(state.sectorCount, 10);
		progress = state.pendingDelta;
	}

	private String primaryLabel;
	private String secondaryLabel;
	private String currentLabel; // label used in current frame


	public final void setLabels(String primary, String secondary) {
		primaryLabel = primary;
		secondaryLabel = secondary;
		
		// cache the label currently shown
		currentLabel = primaryLabel;
		if (currentLabel == null) {
			currentLabel = secondaryLabel;
		}
	}

	float progress;
	
	public final void drawHud(GL10 gl) {
		// The right edge moves 40 left on small screens. The lap display is shown until the race
		// has resumed, and the label is the primary one unless it is null or empty.
		hud.setupLayout(gl, primaryPaint, secondaryPaint,
				labelX, labelY, valueX, valueY,
			progress, !raceState.smallScreen ? rightEdgeX : rightEdgeX - 40f,
			secondLabelY, !raceState.resumed,
		    centerX, centerY, primaryLabel != null && primaryLabel.length() != 0
		            ? primaryLabel
		            : secondaryLabel,
		        messageX, messageY);
	}

	private int lastLap;
	private boolean finishShown;
	private char[] lapDigits;

	public final void draw(GL10 gl, Canvas canvas) {

		if (gl == null)
		{
			// constrain canvas mode to 60Hz
			long now = SystemClock.uptimeMillis();
			long inter = now - lastFrameTime;
			// The wait is measured from the end of the previous frame, so 10 ms since then gives a
			// 6 ms sleep. An interruption just ends the sleep early.
			if (inter < 16)
			{
				// sleep remaining time
				try {
					Thread.sleep(16 - inter);
				} catch (InterruptedException e) {
				}
			}
		}

		// The first frame is not timed.
		if (!firstFrame) {
			StopwatchBank.instance.start(0);
		}

		// always draw sprites
		synchronized (raceState) {
			if (gl != null) {
				// draw sprites
				glHud.drawSprites(gl);
			} else {
				// draw sprites layer
				canvasHud.drawLayer(canvas);
			}

			int raceStage = raceState.state;
			if (raceState.isLastSector()) {
				// The final time is forced in once and the HUD is hidden. finishShown keeps this
				// from repeating until reset.
				if (!finishShown) {
					// show final time
					hud.setProgressAnimated(
							raceState.getElapsedSeconds(), true);
					hud.setVisible(false);
					finishShown = true;
				}
			} else if (raceStage == 2 && !paused) {
				hud.setProgressAnimated(
						raceState.getLapSeconds(), false);
				float delta = raceState.getResumeSeconds();
				// A nonzero resume delta makes the HUD visible, so it stays hidden while the delta
				// is zero.
				if (delta != 0d) {
					// ensure visible
					hud.setVisible(true);
				}
				hud.setProgress(delta);
			}
			// Capped at the sector count, so current sector 3 of 3 still shows 3. The digits are
			// pushed only when the value changes.
			int lap = raceState.currentSector + 1; // lap starts at zero
			if (lap > raceState.sectorCount) {
				lap = raceState.sectorCount;
			}
			if (lap != lastLap) {
				lastLap = lap;
				// update lap
				lapDigits[0] = Character.forDigit(lap, 10);
				hud.setDigits(lapDigits);
			}
			hud.draw(gl, canvas);
		}
		if (!firstFrame) {
			StopwatchBank.instance.stop(0);
		}
		firstFrame = false;
		lastFrameTime = SystemClock.uptimeMillis();
	}

	public final void setSpritesVisible(boolean visible) {
		// In the last sector the buttons are always hidden, whatever is requested.
		if (raceState.isLastSector())
		{
			// should not draw intro ghosts when in outro mode
			visible = false;
		}
		leftButton.visible = visible;
		rightButton.visible = visible;
	}

	/**
	 * Builds sprites of the kind that matches the mode chosen in the constructor.
	 */
	public final void setSprites(SpriteSource sources[]) {
		int len = sources.length;
		if (useGl)
		{
			TextureSprite[] sprites = new TextureSprite[len];
			for (int i = 0; i < len; i++) {
				sprites[i] = sources[i].getTextureSprite();
			}
			glHud.setSprites(sprites);
		}
		else
		{
			CanvasSprite[] spritesB = new CanvasSprite[len];
			for (int i = 0; i < len; i++) {
				spritesB[i] = sources[i].getBitmapSprite();
			}
			canvasHud.setSprites(spritesB);
		}
	}

	public final HudOverlay getCanvasHud() {
		return canvasHud;
	}

	public final void setRightButton(Sprite state) {
		rightButton = state;
	}

	public final void reset() {
		hud.setVisible(false);
		hud.stopAnimation();
		finishShown = false;
	}

	public final void pause() {
		paused = true;
		setSpritesVisible(true);
	}

	public final void resume() {
		paused = false;
		setSpritesVisible(false);
	}

	public final void clearDisplay() {
		// Does nothing until the back end has been laid out.
		if (hud.isLaidOut()) {
			hud.setProgressAnimated(0, false);
			hud.setProgress(0);
		}
	}

	/**
	 * Labels are compared by reference. The swap is skipped when the other label is null or empty,
	 * or when the current label matches neither.
	 */
	public final void swapLabel() {
		if (currentLabel != null) {
			if (currentLabel == primaryLabel) {
				if (secondaryLabel != null && secondaryLabel.length() > 0) {
					currentLabel = secondaryLabel;
				}
				else {
					return;
				}
			}
			else if (currentLabel == secondaryLabel) {
				if (primaryLabel != null && primaryLabel.length() > 0) {
					currentLabel = primaryLabel;
				}
				else {
					return;
				}
			}
			else {
				return;
			}
			hud.setLabel(currentLabel);
		}
	}
	
	public final void requestRedraw() {
		// Has no effect in canvas mode.
		if (glHud != null) {
			glHud.redrawRequested = true;
		}
	}
}
