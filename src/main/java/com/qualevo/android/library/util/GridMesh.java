/*
 * Builds a fixed 2x2 vertex grid in direct, native-order buffers: three position floats and two
 * texture floats per vertex, plus char indices forming two triangles per quad. The constructor
 * fills the indices once, and setVertex later writes each vertex by absolute index.
 */
package com.qualevo.android.library.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

/**
 * Regular grid mesh.
 */
final class GridMesh {
	
    private int indexCount;
    
    private CharBuffer indices;
    private FloatBuffer positions;
    private FloatBuffer texCoords;
    
    private int columns = 2;
    private int rows = 2;

    public GridMesh() {
    	// 3 floats * 2 * 2 vertices * 4 bytes = 48 bytes, i.e. 12 floats.
    	this.positions = ByteBuffer.allocateDirect( 3*columns*rows * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    	this.texCoords = ByteBuffer.allocateDirect( 2*columns*rows * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    	int quadsAcross = columns - 1;
	    int quadsDown = rows - 1;
	    // With 2x2 vertices there is one quad, so this gives 6 indices.
	    this.indexCount = quadsAcross * quadsDown * 6;
	    this.indices = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asCharBuffer();

	    // two triangles per quad
	    int i = 0;
	    for (int y = 0; y < quadsDown; y++) {
	        for (int x = 0; x < quadsAcross; x++) {
	            // Corners of the quad at (x, y): for (0, 0) this gives a=0, b=1, c=2, d=3, and the
	            // indices become 0,1,2 and 1,2,3.
	            int a = x + y * columns;
	            int b = x + y * columns + 1;
	            int c = x + (y + 1) * columns;
	            int d = x + (y + 1) * columns + 1;
	
	            indices.put(i++, (char) a);
	            indices.put(i++, (char) b);
	            indices.put(i++, (char) c);
	            indices.put(i++, (char) b);
	            indices.put(i++, (char) c);
	            indices.put(i++, (char) d);
	        }
	    }
	}

    /**
     * Sets position and texture coordinate of the vertex at grid cell (i, j).
     */
    final void setVertex(int i, int j, float x, float y, float u, float v) {
		if (i < 0 || i >= columns) {
			throw new IllegalArgumentException("i");
		}
		if (j < 0 || j >= rows) {
			throw new IllegalArgumentException("j");
		}

    	// Slot offset for vertex (i, j): (1, 1) gives 3 * 3 = 9.
    	int p = 3 * (i + j * columns);
    	positions.put(p, x);
    	positions.put(p + 1, y);
    	positions.put(p + 2, 0);

    	p = 2 * (i + j * columns);
    	texCoords.put(p, u);
    	texCoords.put(p + 1, v);
    }
	
}
