package com.qualevo.android.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers for the state of the active network.
 */
public final class NetworkUtils {
	
    /**
     * Gets the current network state. Such as connected, connecting, etc.
     * @param context The current Context object.
     * @return Current network state, or UNKNOWN if there is no active network
     */
    public static NetworkInfo.State getNetworkState(final Context context) {
        NetworkInfo.State state = NetworkInfo.State.UNKNOWN;
        // getActiveNetworkInfo returns null when no network is active, leaving UNKNOWN. Needs the
        // ACCESS_NETWORK_STATE permission.
        NetworkInfo network = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network != null) {
            state = network.getState();
        }
        return state;
    }

    /**
     * Is the active network currently connected.
     * @param context The current Context object.
     * @return Whether the device can access the network or not
     */
    public static boolean isConnected( final Context context ) {
        // Connecting, suspended and other states all count as not connected.
        return (getNetworkState(context) == NetworkInfo.State.CONNECTED);
    }

}
