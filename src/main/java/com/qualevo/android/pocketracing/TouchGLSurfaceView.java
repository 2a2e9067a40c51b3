package com.qualevo.android.pocketracing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * A GL surface view that passes every touch event to the input controller and returns its
 * result.
 */
public final class TouchGLSurfaceView extends GLSurfaceView
{
    /** Constructs a new TouchGLSurfaceView with specified input controller */
    public TouchGLSurfaceView(Context context, InputController touchHandler)
    {
        super(context);
        this.touchHandler = touchHandler;
    }
    
    /**
     * {@inheritDoc}
     */
    public final boolean onTouchEvent(MotionEvent event)
    {
        // The controller's result is returned as is. When it returns false for a down event,
        // Android sends no more events of that gesture to this view.
        return touchHandler.onTouch(event);
    }

    private InputController touchHandler;
}
