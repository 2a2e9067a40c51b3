package com.qualevo.android.library.game;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A SurfaceView that, while its surface exists, draws its scene on its own thread about 60 times
 * a second. The scene's onStart runs on that thread before the first frame.
 */
public class CanvasSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/**
	 * 16 ms per frame is about 60 frames a second; a frame that runs longer is followed by no
	 * sleep.
	 */
	private static final long FRAME_MILLIS = 16;

	private Scene scene;
	private Thread drawThread;
	/**
	 * Volatile so the draw thread sees surfaceDestroyed clear it without taking a lock.
	 */
	private volatile boolean drawing;

	public CanvasSurfaceView(final Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setCanvasHud(final Scene scene) {
		this.scene = scene;
	}

	public void surfaceCreated(final SurfaceHolder holder) {
		drawing = true;
		drawThread = new Thread(this);
		drawThread.start();
	}

	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
	}

	public void surfaceDestroyed(final SurfaceHolder holder) {
		// The surface must not be touched once this returns, so wait for the last frame.
		drawing = false;
		boolean retry = true;
		while (retry) {
			try {
				drawThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		drawThread = null;
	}

	public void run() {
		final SurfaceHolder holder = getHolder();
		if (scene != null) {
			scene.onStart();
		}
		while (drawing) {
			final long frameStart = SystemClock.uptimeMillis();
			// lockCanvas returns null while the surface cannot be drawn on; that frame is skipped
			// but still paced.
			final Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					if (scene != null) {
						scene.draw(canvas);
					}
				} finally {
					// In finally, so the canvas is posted and unlocked even when the scene throws.
					holder.unlockCanvasAndPost(canvas);
				}
			}
			final long left = FRAME_MILLIS - (SystemClock.uptimeMillis() - frameStart);
			if (left > 0) {
				try {
					Thread.sleep(left);
				} catch (InterruptedException e) {
				}
			}
		}
	}

}
