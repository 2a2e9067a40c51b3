/*
 * Declares the calls HudOverlay2 makes on either HUD back end: a one-time setupLayout, then
 * progress, label, digit and visibility updates, and a draw that is given either a GL10 or a
 * Canvas.
 */
package com.qualevo.android.pocketracing;

import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public interface HudRenderer {
	public void setProgress(float delta);
	public void setProgressAnimated(float target, boolean force);
	public void setLabel(String label);
	public void draw(GL10 gl, Canvas canvas);
	public void setupLayout(GL10 gl, Paint primaryPaint, Paint secondaryPaint,
			float labelX, float labelY, float valueX, float valueY, float delta,
			float rightEdgeX, float secondLabelY, boolean showLap,
			float centerX, float centerY,
			String label, float messageX, float messageY);
	void setVisible(boolean visible);
	void setDigits(char[] digits);
	boolean isLaidOut();
	void stopAnimation();
}
