/*
 * A canvas surface view that passes every touch event to the given InputController and returns its
 * answer.
 */
package com.qualevo.android.pocketracing;

import android.content.Context;
import android.view.MotionEvent;

import com.qualevo.android.library.game.CanvasSurfaceView;

public final class TouchSurfaceView extends CanvasSurfaceView
{
    /** Constructs a new TouchSurfaceView with specified input controller */
    public TouchSurfaceView(Context context, InputController touchHandler)
    {
        super(context);
        this.touchHandler = touchHandler;
    }
    
    /**
     * {@inheritDoc}
     */
    public final boolean onTouchEvent(MotionEvent event)
    {
        // The controller's return value decides whether the view consumes the event.
        return touchHandler.onTouch(event);
    }

    private InputController touchHandler;
}
