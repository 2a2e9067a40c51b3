package com.qualevo.android.library.util;

/**
 * Device capabilities quick checkers.
 */
public final class DeviceCheck {
	
	/**
	 * Checks whether the device name does not contain "desire hd".
	 * 
	 * @param deviceName device name
	 * @return true if the name does not contain "desire hd"
	 */
	public static boolean isNotDesireHd(final String deviceName) {
        // Case-sensitive match on lowercase text. A null name throws NullPointerException.
        return !(deviceName.contains("desire hd"));
	}
}
