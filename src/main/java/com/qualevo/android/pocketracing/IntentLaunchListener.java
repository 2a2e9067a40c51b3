/*
 * Runs when a launch animation ends. The activity prepares for the launch and saves its audio
 * settings, the container is hidden, and the stored intent is started with startActivityForResult
 * using request code 0. The steps run in that order on each animation end; the repeat and start
 * callbacks do nothing.
 */
package com.qualevo.android.pocketracing;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public final class IntentLaunchListener implements Animation.AnimationListener {
    IntentLaunchListener(LaunchActivity activity, Intent intent, ViewGroup container) {
        this.activity = activity;
        this.intent = intent;
        this.container = container;
    }

    public final void onAnimationEnd(Animation animation) {
        activity.prepareForActivityLaunch();
        activity.saveAudioSettings();
        this.container.setVisibility(View.INVISIBLE);
        // Request code 0 is what the activity's result callback will receive for this launch.
        activity.startActivityForResult(this.intent, 0); 
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
    
    final LaunchActivity activity;
    private ViewGroup container;
    private Intent intent;
}
