package com.qualevo.android.library.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLUtils;
import android.text.TextUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * <b>OpenGL ES 1.1 sliced sprite sheet creator/player.</b>
 * 
 * Sprites are drawn to a bitmap backed canvas, uploaded to a gl texture, and drawn
 * with glDrawTexfOES.
 * 
 * First, you add sprites with the {@link #addSprite(Rect, String, Paint)} command, this is done
 * in set order then when you draw them they are referenced via index.
 */
public final class TextureAtlas {

    // CONSTRUCTOR
    public TextureAtlas( final int width, final int height, final String imageName, final String plistName, final String characters) {        
        // State starts EMPTY. The required order is createTexture, reset, addSprite..., upload,
        // then beginDraw, drawSprite..., endDraw. Any other order throws IllegalArgumentException.
        this.dirty = true;
        this.width = width;
        this.height = height;
        
        // Reciprocals turn pixel positions into 0..1 texture coordinates. A 256-wide atlas gives
        // 0.00390625 per pixel.
        this.invWidth = (float) (1.0 / this.width);
        this.invHeight = (float) (1.0 / this.height);
        
        sprites = new ArrayList();
                paint = new Paint();
                paint.setARGB(0, 0, 0, 0);
                paint.setStyle(Paint.Style.FILL);
                        state = STATE_EMPTY;
        
                        this.imageName = imageName;
                        this.plistName = plistName;
                        this.characters = characters;
    }
    
    // PUBLIC
    
    /*
     * SPRITE MANIPULATION 
     */
    
    /**
     * Gets the width of a sprite
     * @param spriteIndex 
     * @return sprite width
     */
    public float getSpriteWidth(int spriteIndex) {
        // spriteIndex is a value returned by addSprite. Out of range throws
        // IndexOutOfBoundsException.
        return ((SpriteInfo) sprites.get(spriteIndex)).width;
    }
    
    /**
     * To be used via draw calls after uploaded with a pre-made array of sprites.
     * @param gl GL library inst.
     * @param tx Draw position x
     * @param ty Draw position y
     * @param spriteIndex Pre-built sprite to draw and lookup with.
     * @return Width of uploaded sprite
     */
    public final float drawSprite( final GL10 gl, final float tx, final float ty, final int spriteIndex ) 
    {
    	// Only allowed between beginDraw and endDraw; the state stays DRAW.
    	setState(STATE_DRAW,STATE_DRAW);
        
        // SINGLE TEXT DRAW METHOD, CALLED INSIDE A LOOP
        
    	
    	gl.glPushMatrix();

    	// TRANSLATE
    	final float tx2 = (float) Math.floor(tx);
    	// Flooring to whole pixels keeps nearest-filtered glyphs sharp.
    	final float ty2 = (float) Math.floor(ty);
    	gl.glTranslatef( tx2, ty2, 0 );

    	// All sprites share one texture, so the crop rect must be set before each draw.
    	final SpriteInfo sprite = ((SpriteInfo) sprites.get(spriteIndex));
    	
    	gl.glEnable(GL10.GL_TEXTURE_2D);
    	((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
    			sprite.bounds, 0);
    	((GL11Ext) gl).glDrawTexfOES(tx2, ty2, 0, sprite.width, sprite.height);
        
        gl.glPopMatrix();
        
        return sprite.width;
    }
    
    /**
     * Adds a sprite to the atlas.
     * @param padding	Padding for overall sprite.
     * @param text		Text for the sprite.
     * @param paint		Paint for the sprite.
     * @return 			Index id of the last sprite added.
     */
    public final int addSprite( final Rect padding, final String text, final Paint paint ) 
    {
        // Only allowed after reset and before upload. The state stays PREPARED, so sprites can be
        // added repeatedly.
        setState(STATE_PREPARED, STATE_PREPARED);

    	// With null text or paint, the sprite is a box of padding alone that still takes atlas
    	// space.
    	final boolean measureText    = ((text != null) && (paint != null));
    	final Rect padding2 = (padding == null) ? new Rect() : padding;
    	int textHeight = 0, textWidth = 0, ascent = 0;
    	
    	if (measureText) 
    	{
    		// Paint.ascent is negative (above the baseline), hence the negation. Ceil rounds up so
    		// glyph edges are not cut off.
    		ascent = (int) Math.ceil(-paint.ascent());
    		final int descent = (int) Math.ceil(paint.descent());
    		textHeight = ascent + descent;
    		textWidth = (int) Math.ceil(paint.measureText(text));
    	}

    	final int padding_w = padding2.left + padding2.right;
    	final int padding_h = padding2.top + padding2.bottom;

    	// ADJUSTMENT offsets so text is centered.
    	int box_w = Math.max(0, Math.min(width, textWidth) + padding_w);
    	final int box_h = Math.max(0, textHeight + padding_h);

    	// Both offsets are 0 unless the padding sums are negative and the max(0, ...) clamp takes
    	// effect.
    	final int text_y_adj = (box_h - padding_h - textHeight) / 2;
    	final int text_x_adj = (box_w - padding_w - Math.min(width, textWidth)) / 2;

    	int cx = cursorX;
    	int cy = cursorY;
    	int lineHeight = rowHeight;
    	
    	// clip the box at the right border
    	if (box_w > width) {
    		box_w = width;
    	}

    	// go down a row
    	if (cx + box_w > width) {
    		cy += lineHeight;
    		cx = 0;
    		lineHeight = 0;
    	}

    	// new max row height
    	lineHeight = Math.max(lineHeight, box_h);

    	// the row doesn't fit into the texture height.
    	if (cy + lineHeight > height) {
    		throw new IllegalArgumentException("Out of texture space.");
    	}

    	final int left = cx;
    	final int right = cx + box_w;
    	final int top = cy;
    	// text_y is the baseline: the box top plus ascent.
    	final int text_y = cy + ascent;
    	final int bottom = cy + box_h;
    	
    	if (measureText) {
    	        canvas.drawText(text, left + padding2.left + text_x_adj + 1,
    	                        text_y + padding2.top + text_y_adj + 1, paint);
    	}
    	
    	// Only the quad is recorded here; drawSprite reads bounds, not the mesh.
    	final GridMesh mesh = new GridMesh();
    	
    	final float u0 = left * invWidth;
		final float u1 = right * invWidth;
		// V runs bottom-up. With height 256, a top of 0 gives v0 = 1.0 and a bottom of 32 gives v1
		// = 0.875.
		final float v0 = 1.0f - top * invHeight;
		final float v1 = 1.0f - bottom * invHeight;

    	mesh.setVertex(0, 0, 0, 0, u0, v1);
        mesh.setVertex(1, 0, box_w, 0, u1, v1);
        mesh.setVertex(0, 1, 0, box_h, u0, v0);
        mesh.setVertex(1, 1, box_w, box_h, u1, v0);
        	
    	// The next sprite starts right of this one, on the same row if it fits.
    	cursorX = cx + box_w;
    	cursorY = cy;
    	rowHeight = lineHeight;

    	// The crop starts at the box's bottom edge with a negative height. This puts the bitmap's
    	// lower rows at the bottom of the drawn rectangle, so the text appears upright.
    	sprites.add(new SpriteInfo(mesh, box_w, box_h, ascent, left, top
    			+ box_h, box_w, -box_h));

    	// Indices run from 0 in the order sprites are added, and restart after reset.
    	return sprites.size() - 1;
    }

    /**
     * Reset sprites array and canvas stuff
     */
    public final void reset() {
        // Requires FREE, reached through createTexture, upload or endDraw.
        setState(STATE_FREE, STATE_PREPARED);
        sprites.clear();
        
        cursorX = 0;
        cursorY = 0;
        rowHeight = 0;
        
        // ARGB_8888 costs 4 bytes per pixel, so 256x256 takes 256 KB.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        
        bitmap.eraseColor(Color.TRANSPARENT);
    }
    
    
    /*
     *  TEXTURE & DRAW CONTROL 
     *  */
    
    /**
     * Creates ES texture for use with {@link #upload(GL10)}, {@link #beginDraw(GL10, float, float)}
     * or {@link #endDraw(GL10)}. Free it with {@link #release(GL10)}.
     * @param gl GL10 inst.
     */
    public final void createTexture( final GL10 gl ) 
    {
    	// Moves to FREE from any state, so reset can follow.
    	state = STATE_FREE;
    	final int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        textureId = ids[0];
        gl.glBindTexture( GL10.GL_TEXTURE_2D, textureId );
        // Nearest filtering keeps texels whole, so glyphs stay sharp and neighbouring sprites do
        // not blend at the edges.
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );
        // The texture colour is used as-is, ignoring the current colour.
        gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE );
    }

    /**
     * Uploads the bitmap canvas to the texture, optionally saves the image and a plist
     * to the SD card, then frees the bitmap.
     * @param gl GL10 inst. {@link #createTexture(GL10)} must be called before this method.
     */
    public final void upload( final GL10 gl ) 
    {
    	// The bitmap is freed at the end, so reset is needed before adding more sprites.
    	setState(STATE_PREPARED, STATE_FREE);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // createTexture must have run. In OpenGL ES 1.x the atlas size should be a power of two.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

        // Names of 4 characters or fewer skip saving: "a.png" is written, ".png" is not.
        if (imageName != null && imageName.length()>4) {
        	BitmapFileWriter.saveAsPng(bitmap, "/spriteatlas/", imageName);
        }
        
        // Names of 5 characters or fewer skip the plist.
        if (plistName != null && plistName.length()>5) {
        	final StringBuffer plist = new StringBuffer();
        	plist.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        	plist.append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n");
        	plist.append("<plist version=\"1.0\">\n");
        	plist.append("<array>\n");

        	final int spSize = sprites.size();
        	for (int k = 0; k < spSize; k++) {
        		final SpriteInfo sSprite = (SpriteInfo) sprites.get(k);
        		plist.append("  <dict>\n");
        		// characters needs one char per sprite, in the order sprites were added. A shorter
        		// or null string throws.
        		plist.append("    <key>char</key>\n    <string>" + TextUtils.htmlEncode(String.valueOf(characters.charAt(k))) + "</string>\n");
        		plist.append("    <key>width</key>\n    <real>" + sSprite.width + "</real>\n");
        		plist.append("    <key>height</key>\n    <real>" + sSprite.height + "</real>\n");
        		plist.append("    <key>x</key>\n    <real>" + sSprite.bounds[0] + "</real>\n");
        		// bounds[1] is the sprite's bottom edge in bitmap pixels (top plus height).
        		plist.append("    <key>y</key>\n    <real>" + sSprite.bounds[1] + "</real>\n");
        		plist.append("  </dict>\n");
        	}

        	plist.append("</array>\n");
        	plist.append("</plist>\n");
        	
        	// getBytes uses the platform default charset, which is UTF-8 on Android and matches
        	// the declared encoding.
        	BitmapFileWriter.saveBytes(plist.toString().getBytes(), "/spriteatlas/", plistName);
        }
        
        // A recycled bitmap can no longer be drawn on, so the canvas is dropped too.
        bitmap.recycle();
        bitmap = null;
        canvas = null;
    }
    
    /**
     * Stuff to be called immediately before any draw calls with sprites. 
     * Pass normal width and height screen.
     * @param gl GL10 inst.
     */
    public final void beginDraw( final GL10 gl, final float width, final float height) 
    {
        // Only allowed after upload or endDraw. The state stays DRAW until endDraw.
        setState(STATE_FREE, STATE_DRAW);
    	gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    	gl.glShadeModel(GL10.GL_FLAT);
    	gl.glEnable(GL10.GL_BLEND);
    	gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
    	// 0x10000 is 1.0 in 16.16 fixed point: opaque white.
    	gl.glColor4x( 0x10000, 0x10000, 0x10000, 0x10000 );

    	// PUSH CURRENT PROJECTION MATRIX AND SET AN ORTHOGRAPHIC ONE.
    	gl.glMatrixMode(GL10.GL_PROJECTION);
    	gl.glPushMatrix();
    	
    	gl.glLoadIdentity();
    	
    	// Origin at the bottom left, y up, one unit per pixel when the screen size is passed.
    	gl.glOrthof(0, width, 0, height, 0, 1);
    	gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glPushMatrix();
    	gl.glLoadIdentity();
    	
    	// TRANSLATE
    	gl.glTranslatef(0.375F, 0.375F, 0);
    }

    public final void endDraw( final GL10 gl) 
    {
        // Restores both matrices pushed in beginDraw. Each mode has its own stack, and the mode is
        // left at MODELVIEW.
        setState(STATE_DRAW, STATE_FREE);
    	gl.glMatrixMode(GL10.GL_PROJECTION);
    	gl.glPopMatrix();
    	gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glPopMatrix();
    }
    
    /**
     * When called releases the texture from the memory pool.
     * @param gl GL10 inst. Needed to delete handler.
     */
    public final void release( final GL10 gl ) 
    {
    	// Does nothing with a null gl or in state EMPTY. Afterwards createTexture is needed again.
    	if (gl != null && state > STATE_EMPTY) 
    	{
    		gl.glDeleteTextures(1, new int[]{ textureId }, 0);
    		state = STATE_EMPTY;
    	}
    }
    
    
    // PRIVATE
    private void setState( final int current, final int next ) 
    {
    	// next is set only when state matches current.
    	if (state != current) 
    	{
    		throw new IllegalArgumentException("Can't call this method now.");
    	}
    	else
    	{
            state = next;
    	}
    }
    
    
    
    // STATE
    private static final int STATE_EMPTY = 0;
    /**
     * The order matters: release tests state > STATE_EMPTY.
     */
    private static final int STATE_FREE = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_DRAW = 3;
    private int state;
    
    // PAINT
    private Paint paint;
    
    // CANVAS
    private Bitmap bitmap;
    private Canvas canvas;
    
    // VARS
    private int width;
    private int height;
    private float invWidth;
    private float invHeight;
    private boolean dirty;   
    /**
     * cursorX and cursorY are the top left of the next free spot; rowHeight is the tallest sprite
     * in the current row.
     */
    private int cursorX;
    private int cursorY;   
    private int rowHeight; 
    private ArrayList sprites;
    
    // GL
    private int textureId;
    
    // SAVE STRING BUFFER
    private String imageName;
    private String plistName;
    private String characters;
}
