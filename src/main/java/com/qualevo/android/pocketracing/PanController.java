/*
 * Scrolls a large target sprite so that the active car sprite stays centred in the display, while
 * keeping the view inside the target's bounds. When the view hits an edge, the car moves off
 * centre by the overflow instead. A second, inactive sprite is placed relative to the active one
 * by their world-coordinate difference. setFirstSprite and setSecondSprite must be called before
 * setState, because setState copies those references into the active and inactive slots.
 * swapSprites and updatePosition share the object lock.
 */
package com.qualevo.android.pocketracing;

import com.qualevo.android.library.game.GameEntity;
import com.qualevo.android.library.game.Sprite;

public final class PanController extends GameEntity
{
    public final float width;
    public final float height;
    public final float halfWidth;
    public final float halfHeight;
    
    private final float spriteWidth;
    private final float spriteHeight;
    
    private final float minX;
    private final float minY;
    private final float maxX;
    private final float maxY;
    
    private final boolean mirrored;
    
    private Sprite target;
    private Sprite firstSprite;
    private Sprite secondSprite;
    private Sprite activeSprite;
    private Sprite inactiveSprite;

    private boolean firstReady;
    private boolean secondReady;

    public PanController(int displayWidth, int displayHeight, Sprite target, boolean mirrored)
    {
        this.width = displayWidth;
        this.height = displayHeight;
        this.target = target;
        this.mirrored = mirrored;
        
        this.spriteWidth = target.width;
        this.spriteHeight = target.height;
        
        // Half sizes are rounded to whole pixels, so a 481-wide display gives halfWidth 241.
        this.halfWidth = Math.round(this.width / 2f);
        this.halfHeight = Math.round(this.height / 2f);
        
        // The view centre may range from half a display in from each edge of the target sprite.
        // For a 480-wide display over a 1024-wide sprite, x stays within 240 to 784.
        this.minX = this.halfWidth;
        this.minY = this.halfHeight;
        this.maxX = this.spriteWidth - this.halfWidth;
        this.maxY = this.spriteHeight - this.halfHeight;
        
        firstReady = false;
        secondReady = false;
    }
    
    /**
     * Swaps only when both sprites are ready. It is synchronized with updatePosition, so a frame
     * never sees a half-finished swap.
     */
    public final synchronized void swapSprites() {
        Sprite temp;
        
        if (firstReady && secondReady) {
            temp = activeSprite;
            if (activeSprite == firstSprite) {
                activeSprite = secondSprite;
            }
            else {
                activeSprite = firstSprite;
            }
    
            inactiveSprite = temp;
        }
    }

    public final void setSecondSprite(Sprite second)
    {
        this.secondSprite = second;
    }
    
    /**
     * If first is false, or both first and secondReadiness are true, the first sprite is active
     * and the second inactive. If first is true but the second is not ready, the second sprite is
     * active alone and no inactive sprite is placed.
     */
    public final void setState(boolean first, boolean firstReadiness, boolean secondReadiness)
    {
        this.secondReady = secondReadiness;
        this.firstReady = firstReadiness;
        if (!first) {
            this.activeSprite = this.firstSprite;
            this.inactiveSprite = this.secondSprite;
        }
        else {
            if (!secondReadiness) {
                this.activeSprite = this.secondSprite;
                this.inactiveSprite = null;
            } 
            else
            {
                this.activeSprite = this.firstSprite;
                this.inactiveSprite = this.secondSprite;
            }
        }
    }
    
    public final synchronized void updatePosition() {
        // Nothing moves until a target and an active sprite exist.
        if (target == null || activeSprite == null) return;
        
        float clampedX;
        float clampedY;
        
        clampedX = activeSprite.worldX;
        if (mirrored) {
            clampedY = activeSprite.worldY;
        }
        else {
            // When not mirrored, y is flipped against a 1024-unit world height, so worldY 100
            // becomes 924.
            clampedY = 1024 - activeSprite.worldY;
        }
        
        float xOverflow = 0;
        float yOverflow = 0;
        // The overflow is the signed distance past the clamp range: positive past the max,
        // negative below the min, and 0 when inside.
        if (clampedX > maxX) {
            xOverflow = clampedX - maxX;
            clampedX = maxX;
        }
        else if (clampedX < minX) {
            xOverflow = clampedX - minX;
            clampedX = minX;
        }
        
        if (clampedY > maxY) {
            yOverflow = clampedY - maxY;
            clampedY = maxY;
        }
        else if (clampedY < minY) {
            yOverflow = clampedY - minY;
            clampedY = minY;
        }
        
        // The target is shifted so the clamped point lands at the display centre. With clampedX
        // 784 and halfWidth 240, target.x is -544.
        target.x = -clampedX + halfWidth;
        target.y = -clampedY + halfHeight;
        
        // Since minX equals halfWidth, the car sits at screen centre unless clamped. Continuing
        // the example with worldX 900, overflow 116 puts the car at x 356.
        clampedX = minX + xOverflow;
        clampedY = minY + yOverflow;
        synchronized (this) {
            activeSprite.x = clampedX;
            activeSprite.y = clampedY;

            if (inactiveSprite != null) {
                float worldDiff;
                // The inactive sprite keeps its world offset from the active one on screen. The y
                // offset is negated when not mirrored to match the flipped y axis.
                inactiveSprite.x = clampedX - (activeSprite.worldX - inactiveSprite.worldX);
                worldDiff = activeSprite.worldY - inactiveSprite.worldY;
                if (!mirrored) {
                    worldDiff = -worldDiff;
                }
                inactiveSprite.y = clampedY - worldDiff;
            }
        }
    }

    public final void setFirstSprite(Sprite first)
    {
        this.firstSprite = first;
    }    
}
