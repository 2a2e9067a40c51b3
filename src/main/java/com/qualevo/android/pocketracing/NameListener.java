/*
 * Callback that takes the dialog's result code (1 for an accepted non-empty name, 0 otherwise)
 * together with the typed name.
 */
package com.qualevo.android.pocketracing;

public interface NameListener {
    public void onNameEntered(int result, String name);  
}
