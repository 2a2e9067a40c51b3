/*
 * Draws the race HUD as up to five text items: progress text, a value, a digit timer, a numeric
 * label and a status message. Each item has its own position and visibility. setupLayout sets the
 * paints and positions and marks the overlay ready. Canvas drawing goes through the HudOverlay2
 * renderer, which calls back into draw(GL10, Canvas). The setters only store values that the next
 * frame draws. setGameThread must be called before onStart, which resets that thread's clock.
 */
package com.qualevo.android.pocketracing;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qualevo.android.library.game.Scene;

import javax.microedition.khronos.opengles.GL10;

public final class HudOverlay extends Scene implements HudRenderer
{
    public HudOverlay(HudOverlay2 overlay)
    {
        renderer = overlay;
        // digits is how many leading characters of text are drawn; it starts at 3 and
        // stopAnimation puts it back there.
        digits = 3; 
    }
    
    public final boolean isLaidOut() {
        return ready;
    }

    public final void onStart() {
        super.onStart();
        // The renderer is handed a null argument here; the GL10 parameter of draw is likewise
        // never used for drawing.
        renderer.drawHud(null);
        // The surface's setup time is not a race step.
        gameThread.resetClock();
    }
    
    public final void setGameThread(GameThread thread) {
        gameThread = thread;
    }
    
    public final void setProgress(float delta) {
        value = delta;
    }

    public final void setProgressAnimated(float value, boolean animated)
    {
        // The text is the plain float string, so 12.5f becomes "12.5", which is 4 characters.
        text = "" + value;
        
        // The 4-to-5 check runs before the 3-to-4 check, so one call raises digits by at most one
        // from these tests. For example, with value 150 the first call goes 3 to 4 and the next
        // goes 4 to 5. animated adds 2 more on top.
        if (digits == 4 && value >= 100f) {
            digits++;
        }
        
        if (digits == 3 && value >= 10f) {
            digits++;
        }
        
        if (animated) {
            digits += 2;
        }
    }
    
    public final void setLabel(String label)
    {
        status = label;
    }
    
    @Override
    public final void draw(Canvas canvas) {
        renderer.draw(null, canvas);
    }
    
    public final void draw(GL10 gl, Canvas canvas) {
        if (showText) {
            try {
                // If digits is longer than the text, substring throws and digits drops by one, so
                // the width shrinks one step per frame until it fits. For "5.0" with digits 5, two
                // frames are skipped and the third draws all 3 characters.
                canvas.drawText(this.text.substring(0, digits), textX, textY, textPaint); 
            }
            catch (StringIndexOutOfBoundsException e) {
                digits--;
            }
        }
        
        // A value of exactly 0 is hidden even when showValue is on.
        if (showValue && value != 0f) {
            canvas.drawText(value + "", valueX, valueY, valuePaint);
        }
        
        if (showTimer) {
            canvas.drawText(timerText, timerX, timerY, textPaint);
        }
        
        if (label != null) {
            canvas.drawText(label, labelX, labelY, textPaint);
        }
        
        if (status != null) {
            canvas.drawText(status, statusX, statusY, textPaint);
        }
    }
    
    public final void setupLayout(GL10 gl, Paint primaryPaint, Paint secondaryPaint, float x, float y, 
            float progressX, float progressY, float labelValue, float labelX, float labelY,
            boolean showDigits, float digitsX, float digitsY, String message, 
            float messageX, float messageY)
    {
        textPaint = primaryPaint;
        valuePaint = secondaryPaint;
        
        textX = x;
        textY = y;
        
        valueX = progressX;
        valueY = progressY;
        // A zero labelValue leaves label as it was, null before the first layout, so no label is
        // drawn.
        if (labelValue != 0f) {
            label = labelValue + "";
        }
        this.labelX = labelX;
        this.labelY = labelY;
        showTimer = showDigits;
        this.timerX = digitsX;
        this.timerY = digitsY;
        // A null message keeps any earlier status text and its old position.
        if (message != null) {
            status = message;
            statusX = messageX;
            statusY = messageY;
        }
        
        showText = true;
        text = "0.0";
        
        ready = true;
    }
    
    public final void setVisible(boolean visible) {
        showValue = visible;
    }
    
    public final void setDigits(char[] digits) {
        timerText = String.valueOf(digits);
    }

    public final void drawLayer(Canvas canvas) {
        // Calls Scene's draw directly, bypassing this class's override that routes through the
        // renderer.
        super.draw(canvas);
    }

    public final void stopAnimation() {
        digits = 3;
    }

    
    private boolean ready;
    
    private String text;
    private boolean showText;
    private float textX;
    private float textY;
    
    private float value;
    private boolean showValue;
    private float valueX;
    private float valueY;
    
    private String timerText;
    private boolean showTimer;
    private float timerX;
    private float timerY;
    
    private String label;
    private float labelX;
    private float labelY;
    
    private String status;
    private float statusX;
    private float statusY;
    
    private int digits;
    
    private Paint textPaint;
    private Paint valuePaint;
    private HudOverlay2 renderer;
    private GameThread gameThread;
}
