/*
 * Holds one packed sprite's mesh, its size and ascent, and its crop rectangle as the four ints
 * originX, originY, crop_w, crop_h.
 */
package com.qualevo.android.library.util;

final class SpriteInfo {
	public GridMesh mesh;
	public int[] bounds;
	public float width, height, ascent;

	public SpriteInfo(GridMesh mesh, float width, float height, float ascent,
			int originX, int originY, int crop_w, int crop_h) {
		this.mesh = mesh;
		this.width = width;
		this.height = height;
		this.ascent = ascent;
		bounds = new int[] { originX, originY, crop_w, crop_h };
	}
}
