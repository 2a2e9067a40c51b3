package com.qualevo.android.library.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The Canvas form of RotatingTextureSprite: draws the 50x50 cell of a 9x4 rotation sheet that
 * shows its angle, centred on x, y.
 */
public class RotatingSprite extends CanvasSprite {

	private static final int COLUMNS = 9;
	private static final int CELL = 50;

	// reused every frame so drawing allocates nothing
	private final Rect source = new Rect();
	private final RectF target = new RectF();

	public RotatingSprite(final Bitmap sheet, final int width, final int height) {
		super(sheet, (byte) 0);
		// As in FrameSprite, width and height are only the size fields; the cells are always
		// 50x50.
		this.width = width;
		this.height = height;
	}

	@Override
	public void draw(final Canvas canvas) {
		if (visible) {
			final int frame = RotatingTextureSprite.frameFor(angle);
			// Cells run left to right, then down: frame 20 is column 2, row 2, so the source
			// starts at 100, 100.
			final int left = (frame % COLUMNS) * CELL;
			final int top = (frame / COLUMNS) * CELL;
			source.set(left, top, left + CELL, top + CELL);
			// The cell is drawn at its own 50x50 size around x, y; width and height play no part.
			target.set(x - CELL / 2, y - CELL / 2, x + CELL / 2, y + CELL / 2);
			canvas.drawBitmap(bitmap, source, target, null);
		}
	}

}
