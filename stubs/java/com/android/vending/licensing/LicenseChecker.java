// Stand-in for the licence verification library's checker (the licence server). There is no
// licence server here, so every check is refused: the callback's a() is answered on the main
// thread, as the server's answer would be.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	public LicenseChecker(Context context) {
	}

	public void checkAccess(final k callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a();
			}
		});
	}
}
