/*
 * Turns touches and key presses into a steering direction on a SmoothedInput, and turns taps into
 * menu callbacks while a menu is open. The constructor creates either a GL or a canvas touch view
 * that reports back to this controller, and setScene attaches the scene's matching HUD to that
 * view. The running and menuActive flags pick the mode: openMenu and closeMenu switch between
 * them, and when both flags are false, touches are swallowed. setInputState, setScene, setMenu
 * and, with hold enabled, setReleaseHandler must be called before events arrive.
 */
package com.qualevo.android.pocketracing;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class InputController {
	protected RaceEventListener menu;
	protected SmoothedInput inputState;
	protected HudOverlay2 scene;
	protected TouchSurfaceView view;
	protected TouchGLSurfaceView glView;
	protected boolean running = false;
	protected boolean menuActive = false;
	protected final boolean holdEnabled;
	protected final boolean useGlView;
	protected final int leftBound;
	protected final int rightBound;
	protected RectF confirmArea;
	protected RectF cancelArea;
	protected final int leftKeyCode;
	protected final int rightKeyCode;
	protected PanController releaseHandler;
	
	public InputController(Context context, boolean useGlView, boolean holdEnabled, int screenWidth, int leftKeyCode, int rightKeyCode) {
		this.useGlView = useGlView;
		this.holdEnabled = holdEnabled;
		// Leaves a dead zone 40 pixels wide in the centre. A 480-wide screen gives bounds of 220
		// and 260.
		this.leftBound = screenWidth/2 - 20;
		this.rightBound = screenWidth/2 + 20;
		this.leftKeyCode = leftKeyCode;
		this.rightKeyCode = rightKeyCode;
		
		if (useGlView) {
			this.glView = new TouchGLSurfaceView(context, this);
		} else {
			this.view = new TouchSurfaceView(context, this);
		}
	}
	
	public final View getView() {
		return this.glView != null ? glView : this.view;
	}
	
	public final void setConfirmArea(RectF confirmArea) {
		this.confirmArea = confirmArea;
	}
	
	public final void setReleaseHandler(PanController releaseHandler) {
		this.releaseHandler = releaseHandler;
	}

	public final void setMenu(RaceEventListener menu) {
		this.menu = menu;
	}

	public final void setInputState(SmoothedInput inputState) {
		this.inputState = inputState;
	}

	public final void setScene(HudOverlay2 scene) {
		this.scene = scene;
		if (useGlView) {
			this.glView.setRenderer(scene.getGlHud());
			this.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		} else {
			this.view.setCanvasHud(scene.getCanvasHud());
		}
	}

	public final void setRunning(boolean value) {
		this.running = value;
	}
	
	protected final boolean isInConfirmArea(float touchX, float touchY) {
		return this.confirmArea == null ? false : this.confirmArea.contains(touchX, touchY);
	}
	
	protected final boolean isInCancelArea(float touchX, float touchY) {
		return this.cancelArea == null ? false : this.cancelArea.contains(touchX, touchY);
	}
	
	/**
	 * Sets direction 2 for the right key, 1 for the left key, and 0 on release or for any other
	 * key. It does not check running and always consumes the event.
	 */
	public final boolean onKey(int keyCode, KeyEvent event) {
		int touchState = 0;
		if (event.getAction() != KeyEvent.ACTION_UP) {
			if (keyCode == this.rightKeyCode) {
				touchState = 2;
			} else if (keyCode == this.leftKeyCode) {
				touchState = 1;
			}
		}
		
		this.inputState.setDirection((short)touchState);
		
		// Blocks the calling thread for 16 ms after each event; an interrupt just ends the wait
		// early.
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {}
		return true;
	}
	
	public boolean onTouch(MotionEvent event) {
		if (this.running || menuActive) {
			if (menuActive) {
				float touchX = event.getX();
				float touchY = event.getY();
				
				// Confirm is tested first, so a tap inside both areas counts as confirm. A null
				// area never matches.
				if (this.isInConfirmArea(touchX, touchY)) {
					this.menu.onMenuConfirm();
					this.scene.reset();
					this.scene.setSpritesVisible(false);
				} else if (this.isInCancelArea(touchX, touchY)) {
					this.menu.onMenuOption(1);
				}
			} else {
				// Steer by which side of the screen is touched
				int touchState = 0;
				
				// A hold release swaps the sprites and the label, and the same UP event then
				// leaves the direction at 0.
				if (this.holdEnabled && event.getAction() == MotionEvent.ACTION_UP) {
					this.releaseHandler.swapSprites();
					this.scene.swapLabel();
				}
				if (event.getAction() != MotionEvent.ACTION_UP) {
					// Example with bounds 220 and 260: x 300 gives 2, x 100 gives 1, and x 240
					// gives 0.
					if (event.getX() > this.rightBound) {
						touchState = 2;
					} else if (event.getX() < this.leftBound) {
						touchState = 1;
					}
				}
				
				this.inputState.setDirection((short)touchState);
				
				try {
					Thread.sleep(16);
				} catch (InterruptedException e) {}
			}
		}
		
		return true;
	}
	
	public final void openMenu() {
		this.menuActive = true;
		this.running = false;
	}
	
	public final void closeMenu() {
		this.menuActive = false;
		this.running = true;
		// Requires setScene to have been called first.
		this.scene.resume();
	}
	
	public final void resetScene() {
		this.scene.requestRedraw();
	}
	
	protected final void stopRunning() {
		this.running = false;
	}
}
