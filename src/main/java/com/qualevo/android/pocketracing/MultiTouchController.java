/*
 * InputController variant that tracks several pointers and steers by the finger put down most
 * recently. Pointer-down events set a direction and remember it, and the final UP clears it. Other
 * actions, such as moves or lifting one of several fingers, repeat the remembered direction.
 */
package com.qualevo.android.pocketracing;

import android.content.Context;
import android.view.MotionEvent;

public final class MultiTouchController extends InputController {
	private short lastState;
	private int pointerIndex;
	
	public MultiTouchController(Context context, boolean useGlView,
			boolean holdEnabled, int screenWidth, int leftKeyCode,
			int rightKeyCode) {
		super(context, useGlView, holdEnabled, screenWidth, leftKeyCode,
				rightKeyCode);
	}
	
	@Override
	public boolean onTouch(MotionEvent motionEvent) {
		if (this.running || this.menuActive) {
			if (this.menuActive) {
				float touchX = motionEvent.getX();
				float touchY = motionEvent.getY();
				
				if (this.isInConfirmArea(touchX, touchY)) {
					this.menu.onMenuConfirm();
					this.scene.reset();
					this.scene.setSpritesVisible(false);
				} else if (this.isInCancelArea(touchX, touchY)) {
					this.menu.onMenuOption(1);
				}
			} else {
				// Steer by which side of the screen the newest pointer touches
				int touchState = 0;
				
				if (this.holdEnabled && motionEvent.getAction() == MotionEvent.ACTION_UP) {
					this.releaseHandler.swapSprites();
					this.scene.swapLabel();
				}
				
				int action = motionEvent.getAction();
				int actionCode = action & MotionEvent.ACTION_MASK;
				switch (actionCode) {
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_DOWN:
					// Extracts the pointer index bits of the action. A second finger at index 1
					// gives action 0x105, which is code ACTION_POINTER_DOWN with index 1. Plain
					// ACTION_DOWN always has index 0.
					this.pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
					
					float touchX = motionEvent.getX(this.pointerIndex);
					if (touchX > this.rightBound) {
						touchState = 2;
					} else if (touchX < this.leftBound) {
						touchState = 1;
					}
					
					this.lastState = (short)touchState;
					break;
				// Only the last finger lifting produces ACTION_UP. That clears the direction sent
				// but leaves lastState, which the next down event overwrites.
				case MotionEvent.ACTION_UP:
					touchState = 0;
					break;
				default:
					touchState = this.lastState;
				}
				
				this.inputState.setDirection((short)touchState);

				try {
					Thread.sleep(16);
				} catch (InterruptedException e) {}
			}
		}
		
		return true;
	}

}
