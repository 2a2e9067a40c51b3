// Stand-in for the OpenFeint SDK's delegate (the sign-in and achievements service's callbacks).
// Each callback does nothing unless a subclass overrides it.
package com.openfeint.api;

import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.User;

public abstract class OpenFeintDelegate {
	public void onDashboardAppear() {
	}

	public void onDashboardDisappear() {
	}

	public void userLoggedIn(CurrentUser user) {
	}

	public void userLoggedOut(User user) {
	}
}
