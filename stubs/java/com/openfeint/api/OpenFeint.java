// Stand-in for the OpenFeint SDK's entry point (the sign-in and achievements service). There is
// no service: it keeps the login in memory, and answers on the main thread as the service would.
package com.openfeint.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.openfeint.api.resource.CurrentUser;

public final class OpenFeint {
	private static Context context;
	private static OpenFeintDelegate delegate;
	private static boolean loggedIn;

	/**
	 * Keeps the context and the delegate; nobody is signed in yet.
	 */
	public static void initialize(Context ctx, OpenFeintDelegate ofDelegate) {
		context = ctx;
		delegate = ofDelegate;
	}

	/**
	 * Signs the local user in and tells the delegate.
	 */
	public static void login() {
		loggedIn = true;
		final OpenFeintDelegate target = delegate;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.userLoggedIn(new CurrentUser());
				}
			});
		}
	}

	public static boolean isUserLoggedIn() {
		return loggedIn;
	}

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkConnected() {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
