package support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings kept in SharedPreferences, loaded once and shared.
 */
public final class PrefsUtil {

	// the preferences file and key the flags are kept under
	public static final String PREFS_NAME = "player";
	public static final String KEY_FLAGS = "flags";

	private static PrefsUtil instance;

	/**
	 * Bit value 1: the player agreed to post times. Bit value 2: this install is not licensed.
	 */
	public int flags;

	private PrefsUtil(final SharedPreferences prefs) {
		// When the key is absent, flags is 0, meaning no bits are set.
		flags = prefs.getInt(KEY_FLAGS, 0);
	}

	/**
	 * Synchronized so two threads can't create two instances. Flags are read only on the first
	 * call, so later changes to the file aren't seen here.
	 */
	public static synchronized PrefsUtil getPrefs(final Context context) {
		if (instance == null) {
			instance = new PrefsUtil(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
		}
		return instance;
	}

}
