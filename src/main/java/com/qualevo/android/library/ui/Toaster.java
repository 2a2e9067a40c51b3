package com.qualevo.android.library.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Simple helper for showing {@link Toast}s. 
 */
public final class Toaster {
	
	/**
	 * Shows a toast using the supplied text and duration.
	 * @param context	Context for which the toast will be displayed in.
	 * @param text		Text for the toast.
	 * @param duration	Duration of the toast.
	 * @return			The toast that was shown.
	 */
    public static Toast showToast( final Context context, final String text, final int duration )
    {
    	// The toast is shown at once. It is returned so the caller can cancel it early.
    	final Toast toast = Toast.makeText( context, text, duration );
        toast.show();
        return toast;
    }

}
