/*
 * Draws the race HUD text over the GL scene: time, speed, an optional delta, an n/m sector counter
 * and an optional message that can flip between title and subtitle. onSurfaceCreated builds the
 * glyph sets and dials each time a GL surface is created. onDrawFrame updates the dials from the
 * shared LapTimer while holding its lock, then draws both glyph sets. setGameState and
 * setGameThread must be called before the surface exists, and setMessage too if the message should
 * appear. Both button setters must precede pause, resume or setButtonsEnabled.
 */
package com.qualevo.android.pocketracing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.qualevo.android.library.game.GameRenderer;
import com.qualevo.android.library.game.TextureSprite;
import com.qualevo.android.library.timing.StopwatchBank;
import com.qualevo.android.library.util.GlyphSet;
import com.qualevo.android.library.util.TextDial;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class RaceHudRenderer extends GameRenderer {
	private TextureSprite leftButton;
	private TextureSprite rightButton;
	private LapTimer gameState;
	private Paint primaryPaint = new Paint();
	private Paint secondaryPaint = new Paint();
	private GlyphSet textFont = null;
	private GlyphSet digitFont = null;
	private boolean hasMessage = false;
	private TextDial messageDial = null;
	private TextDial lapDial;
	private boolean paused = false;
	private boolean firstFrame = true;
	private String currentText;
	private GameThread gameThread;
	
	private final float timeX;
	private final float timeY;
	private final float speedX;
	private final float speedY;
	private final float messageX;
	private final float messageY;
	private final float deltaX;
	private final float deltaY;
	private final float lapX;
	private final float lapY;
	
	private int lastLap = 0;
	private boolean finishHandled = false;
	
	/**
	 * Index 0 holds the sector shown and index 2 the sector count; Character.forDigit yields a
	 * digit only for 0 to 9. The array survives surface re-creation, so a rebuilt lap dial starts
	 * with the last digits shown.
	 */
	private char[] lapDigits = {'0', '/', '0'};
	
	private String subtitleText;
	private String titleText;
	private TextDial timeDial;
	private TextDial speedDial;
	private TextDial deltaDial;
	float deltaValue = 0;
	
	
	/**
	 * Both paints share the font asset and size. The primary paint feeds textFont and the
	 * secondary paint feeds digitFont. The bottom row of dials sits 32 pixels above screenHeight,
	 * so a 480-high screen puts it at y 448.
	 */
	public RaceHudRenderer(Context context, int screenHeight) {
		super(context);
		
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "creative-font7.ttf");
		primaryPaint.setTypeface(tf);
		primaryPaint.setTextSize(24);
		primaryPaint.setAntiAlias(true);
		primaryPaint.setColor(0xfff8f987);
		primaryPaint.setShadowLayer(1, 1, 1, Color.BLACK);
		
		secondaryPaint.setTypeface(tf);
		secondaryPaint.setTextSize(24);
		secondaryPaint.setAntiAlias(true);
		secondaryPaint.setColor(0xffe14141);
		secondaryPaint.setShadowLayer(1, 1, 1, Color.BLACK);
		
		this.timeX = 18;
		this.timeY = screenHeight - 32;
		this.speedX = this.timeX + 95;
		this.speedY = this.timeY;
		this.messageX = 100;
		this.messageY = 40;
		this.deltaX = 364;
		this.deltaY = this.timeY;
		this.lapX = 220;
		this.lapY = this.timeY;
	}
	
	
	/**
	 * Lets the finish branch of onDrawFrame run again and hides the speed dial. speedDial must
	 * already exist, so the surface must have been created.
	 */
	public void clearFinish() {
		this.speedDial.visible = false;
		this.finishHandled = false;
	}
	
	
	public void setGameThread(GameThread gameThread) {
		this.gameThread = gameThread;
	}
	
	
	public void setLeftButton(TextureSprite leftButton) {
		this.leftButton = leftButton;
	}
	
	
	public void setGameState(LapTimer gameState) {
		this.gameState = gameState;
		// Both values are read only once, here, so later changes to sectorCount or pendingDelta
		// are not picked up.
		this.lapDigits[2] = Character.forDigit(this.gameState.sectorCount, 10);
		this.deltaValue = this.gameState.pendingDelta;
	}
	
	public void setMessage(String title, String subtitle) {
		this.hasMessage = true;
		this.titleText = title;
		this.subtitleText = subtitle;
	}
	
	
	public void setButtonsEnabled(boolean isEnabled) {
		// On the last sector the buttons stay hidden whatever is asked. pause shows them and
		// resume hides them.
		if (this.gameState.isLastSector()) {
			isEnabled = false;
		}
		this.leftButton.visible = isEnabled;
		this.rightButton.visible = isEnabled;
	}
	
	
	public void pause() {
		this.paused = true;
		this.setButtonsEnabled(true);
	}
	
	
	public void setRightButton(TextureSprite rightButton) {
		this.rightButton = rightButton;
	}
	
	
	public void resume() {
		this.paused = false;
		this.setButtonsEnabled(false);
	}
	
	
	public void updateMessage() {
		if (this.currentText != null) {
			// Reference comparison works because currentText is only ever assigned from titleText
			// or subtitleText. It flips to the other text only when that text is non-empty;
			// otherwise nothing changes. currentText is set only when the message dial is built,
			// so the null check also covers a missing dial.
			if (this.currentText == this.titleText && this.subtitleText != null && this.subtitleText.length() > 0) {
				this.currentText = this.subtitleText;
			} else if (this.currentText == this.subtitleText && this.titleText != null && this.titleText.length() > 0) {
				this.currentText = this.titleText;
			} else {
				return;
			}
			
			this.messageDial.setText(this.currentText);
		}
	}
	
	
	public void resetDials() {
		if (this.timeDial != null) {
			this.timeDial.setValue(0, 1);
		}
		
		if (this.speedDial != null) {
			this.speedDial.setValue(0, 3);
		}
	}


	@Override
	public void onDrawFrame(GL10 gl) {
		if (!this.firstFrame) {
			StopwatchBank.instance.start(0);
		}
		// Holding the LapTimer's lock keeps the fields read below consistent with any code that
		// locks the same object.
		synchronized (this.gameState) {
			super.onDrawFrame(gl);
			
			int state = this.gameState.state;
			if (this.gameState.isLastSector()) {
				// Runs once per finish: it writes the total elapsed time, hides the speed dial,
				// and stays off until clearFinish.
				if (!this.finishHandled) {
					this.timeDial.setValue(this.gameState.getElapsedSeconds(), 3);
					this.speedDial.visible = false;
					this.finishHandled = true;
				}
			} else if (state == 2 && !this.paused) {
				this.timeDial.setValue(this.gameState.getLapSeconds(), 1);
				float speed = this.gameState.getResumeSeconds();
				// Once the value is non-zero, the speed dial stays shown, even if the value
				// returns to zero, until the finish or clearFinish hides it.
				if (speed != 0) {
					this.speedDial.visible = true;
				}
				this.speedDial.setValue(speed, 3);
			}
			
			if (this.lapDial != null) {
				// Example with sectorCount 3: currentSector 1 shows 2/3, and currentSector 3 is
				// clamped to 3/3. The chars are rewritten only when the number shown changes.
				int sector = this.gameState.currentSector + 1;
				if (sector > this.gameState.sectorCount) {
					sector = this.gameState.sectorCount;
				}
				if (sector != lastLap) {
					lastLap = sector;
					lapDigits[0] = Character.forDigit(sector, 10);
					lapDial.setChars(lapDigits);
				}
			}
			
			this.textFont.draw(gl);
			this.digitFont.draw(gl);
		}
		if (!this.firstFrame) {
			StopwatchBank.instance.stop(0);
		}
		this.firstFrame = false;
	}
	
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The GL thread runs this before any onDrawFrame on the new surface, so the fonts used
		// there are set by then.
		super.onSurfaceCreated(gl, config);
		
		if (this.textFont != null) {
			this.textFont.release(gl);
		}
		if (this.digitFont != null) {
			this.digitFont.release(gl);
		}
		
		Rect bounds = new Rect(0, 0, 0, 0);
		
		this.textFont = new GlyphSet();
		this.textFont.load(gl, this.primaryPaint, bounds);
		
		// Number-only glyph set. Only the speed dial is attached to it; every other dial goes to
		// textFont.
		this.digitFont = new GlyphSet("0123456789.,-/+");
		this.digitFont.load(gl, this.secondaryPaint, bounds);
		
		this.timeDial = new TextDial(7, this.textFont);
		this.timeDial.visible = true;
		this.timeDial.x = this.timeX;
		this.timeDial.y = this.timeY;
		this.timeDial.setValue(0, 1);
		
		this.speedDial = new TextDial(7, this.digitFont.plus, this.digitFont);
		this.speedDial.visible = false;
		this.speedDial.x = this.speedX;
		this.speedDial.y = this.speedY;
		this.speedDial.setValue(0, 1);
		this.digitFont.attach(this.speedDial);
		
		// Delta and lap dials exist only for a race that is not resumed, and the delta dial also
		// needs a positive delta. Otherwise they are null and are skipped when attaching or
		// updating.
		if (!this.gameState.resumed && this.deltaValue > 0) {
			this.deltaDial = new TextDial(7, this.textFont);
			this.deltaDial.x = this.deltaX;
			this.deltaDial.y = this.deltaY;
			this.deltaDial.setValue(this.deltaValue, 3);
			this.deltaDial.visible = true;
		} else {
			this.deltaDial = null;
		}
		
		if (!this.gameState.resumed) {
			this.lapDial = new TextDial(3, this.textFont);
			this.lapDial.visible = true;
			this.lapDial.x = this.lapX;
			this.lapDial.y = this.lapY;
			this.lapDial.setChars(lapDigits);
		} else {
			this.lapDial = null;
		}
		
		this.textFont.attach(this.timeDial);
		if (this.deltaDial != null) {
			this.textFont.attach(this.deltaDial);
		}
		if (this.lapDial != null) {
			this.textFont.attach(this.lapDial);
		}
		
		if (this.hasMessage) {
			this.messageDial = new TextDial(11, this.textFont);
			this.messageDial.visible = true;
			this.messageDial.x = this.messageX;
			this.messageDial.y = this.messageY;
			this.currentText = this.titleText;
			if (this.currentText == null || this.currentText.length() == 0) {
				this.currentText = this.subtitleText;
			}
			if (this.currentText != null) {
				this.messageDial.setText(this.currentText);
			}
			this.textFont.attach(this.messageDial);
		}
		// Loading the textures above is not a race step.
		this.gameThread.resetClock();
	}
}
