/*
 * When an animation ends, this listener hides the launch activity's refresh popup. It then makes
 * every child of an optional container visible and clears its animation, and last runs an optional
 * end action. The container and the action are read only inside onAnimationEnd, so the setters
 * must be called before the animation finishes to take effect.
 */
package com.qualevo.android.pocketracing;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {
    private ViewGroup container;
    private Runnable endAction;

    AnimationEndListener(LaunchActivity activity) {
        this.activity = activity;
    }

    public final void setContainer(ViewGroup container) {
        this.container = container;
    }

    public final void setEndAction(Runnable action) {
        this.endAction = action;
    }

    public final void onAnimationEnd(Animation animation) {
        activity.hideRefreshPopup();
        // With no container set, the loop is skipped, but the popup is still hidden and the end
        // action still runs.
        if (container != null) {
            int childCount = container.getChildCount();
            
            for (int child = 0; child < childCount; child++) {
                View childView = container.getChildAt(child);
                childView.setVisibility(View.VISIBLE);
                childView.clearAnimation();
            }
        }
        
        if (endAction != null) {
            endAction.run();
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
    
    final LaunchActivity activity;
}
