/*
 * Carries a purchase check's status and a 20-byte key buffer filled from the reply.
 */
package com.qualevo.android.pocketracing;

public final class PurchaseResult {

	public byte		key[];
	public int		status;

	public PurchaseResult() {
		key = new byte[20];
	}
}
