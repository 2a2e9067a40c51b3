/*
 * GLSurfaceView that renders the race through RaceHudRenderer and itself turns touches and keys
 * into a steering direction on a SmoothedInput. It keeps the same running and menuActive modes and
 * the same 40-pixel centre dead zone as InputController. Menu confirm and hold release act on the
 * renderer directly. setInputState, setMenu, attachRenderer and, with hold enabled,
 * setReleaseHandler must be called before events arrive.
 */
package com.qualevo.android.pocketracing;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public final class RaceSurfaceView extends GLSurfaceView {
	private RaceEventListener menu;
	private SmoothedInput inputState;
	private RaceHudRenderer renderer;
	private boolean running = false;
	private boolean menuActive = false;
	private float zoom = 1.0f;
	private final boolean holdEnabled;
	protected final int leftKeyCode;
	protected final int rightKeyCode;
	private final int leftBound;
	private final int rightBound;
	private RectF confirmArea;
	private RectF cancelArea;
	private PanController releaseHandler;
	
	public RaceSurfaceView(Context context, boolean holdEnabled, int screenWidth, int leftKeyCode, int rightKeyCode) {
		super(context);
		this.holdEnabled = holdEnabled;
		this.leftKeyCode = leftKeyCode;
		this.rightKeyCode = rightKeyCode;
		
		this.leftBound = screenWidth/2 - 20;
		this.rightBound = screenWidth/2 + 20;
	}
	
	
	public final void openMenu() {
		this.menuActive = true;
		this.running = false;
	}
	
	public final void setConfirmArea(RectF area) {
		this.confirmArea = area;
	}
	
	
	public final void setReleaseHandler(PanController handler) {
		this.releaseHandler = handler;
	}

	public final void setMenu(RaceEventListener menu) {
		this.menu = menu;
	}

	public final void setInputState(SmoothedInput state) {
		this.inputState = state;
	}

	
	/**
	 * setRenderer must come first, because GLSurfaceView starts its render thread there and
	 * setRenderMode relies on that thread. setRenderer may be called only once per view.
	 */
	public final void attachRenderer(RaceHudRenderer renderer) {
        super.setRenderer(renderer);
        this.renderer = renderer;
        this.setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	
	public final void setRunning(boolean value) {
		this.running = value;
	}
	
	/**
	 * Direction is 2 for the right key, 1 for the left key, and 0 on release or for other keys.
	 * This happens whether or not running is set.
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
		
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {}
		return true;
	}
	
	public final void closeMenu() {
		this.menuActive = false;
		this.running = true;
		this.renderer.resume();
	}
	
	@Override
	protected final void onDetachedFromWindow() {
		this.running = false;
		super.onDetachedFromWindow();
	}
	
	
	@Override
	public final void onPause() {
		// The flag is set before super.onPause pauses the GL render thread.
		this.renderer.surfacePaused = true;
		super.onPause();
	}

	
	@Override
	public final void onResume() {
		super.onResume();
	}
	
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
	}
	
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (this.running || menuActive) {
			if (menuActive) {
				float touchX = event.getX();
				float touchY = event.getY();
				
				// Confirm wins when both areas contain the tap. It also resets the finish state
				// and hides the on-screen buttons.
				if (this.confirmArea != null && this.confirmArea.contains(touchX, touchY)) {
					this.menu.onMenuConfirm();
					this.renderer.clearFinish();
					this.renderer.setButtonsEnabled(false);
				} else if (this.cancelArea != null && this.cancelArea.contains(touchX, touchY)) {
					this.menu.onMenuOption(1);
				}
			} else {
				// Steer by which side of the screen is touched
				int touchState = 0;
				
				// On hold release the sprites swap and the message flips between title and
				// subtitle; the direction then drops to 0.
				if (this.holdEnabled && event.getAction() == MotionEvent.ACTION_UP) {
					this.releaseHandler.swapSprites();
					this.renderer.updateMessage();
				}
				if (event.getAction() != MotionEvent.ACTION_UP) {
					if (event.getX() > this.rightBound) {
						touchState = 2;
					} else if (event.getX() < this.leftBound) {
						touchState = 1;
					}
				}
				
				this.inputState.setDirection((short)touchState);
				
				// Each handled event blocks the calling thread for 16 ms.
				try {
					Thread.sleep(16);
				} catch (InterruptedException e) {}
			}
		}
		
        return true;
	}
}
