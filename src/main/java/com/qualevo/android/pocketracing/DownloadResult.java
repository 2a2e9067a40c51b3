/*
 * Holds the status code and payload bytes returned by a download request.
 */
package com.qualevo.android.pocketracing;

public final class DownloadResult {
	public int		status;
	public byte[]	data;
}
