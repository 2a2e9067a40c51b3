/*
 * Relays OpenFeint delegate events to the hosting LaunchActivity. Login and logout set its
 * openFeintLoggedIn flag before the superclass handling runs. When the dashboard closes, that flag
 * is passed to updateOpenFeintState.
 */
package com.qualevo.android.pocketracing;

import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.User;

/**
 * A delegate listener for events triggered by OpenFeint.
 *
 */
final class OpenFeintListener extends OpenFeintDelegate {
	final LaunchActivity activity;	OpenFeintListener(LaunchActivity activity) { this.activity = activity; }

	/* (non-Javadoc)
	 * @see com.openfeint.api.OpenFeintDelegate#onDashboardAppear()
	 */
	@Override
	public final void onDashboardAppear() { super.onDashboardAppear(); }

	/* (non-Javadoc)
	 * @see com.openfeint.api.OpenFeintDelegate#onDashboardDisappear()
	 */
	@Override
	public final void onDashboardDisappear() {
		super.onDashboardDisappear();
		// Passes the flag as last set by userLoggedIn or userLoggedOut below.
		activity.updateOpenFeintState(activity.openFeintLoggedIn);
	}

	/* (non-Javadoc)
	 * @see com.openfeint.api.OpenFeintDelegate#userLoggedIn(com.openfeint.api.resource.CurrentUser)
	 */
	@Override
	public final void userLoggedIn(CurrentUser user) {
		// The flag is set before the superclass call, so it already reads true while that call
		// runs.
		activity.openFeintLoggedIn = true;
		super.userLoggedIn(user);
	}

	/* (non-Javadoc)
	 * @see com.openfeint.api.OpenFeintDelegate#userLoggedOut(com.openfeint.api.resource.User)
	 */
	@Override
	public final void userLoggedOut(User user) {
		activity.openFeintLoggedIn = false;
		super.userLoggedOut(user);
	}
}
