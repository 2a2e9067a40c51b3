package com.qualevo.android.library.net;

import java.net.HttpURLConnection;

/**
 * The outcome of HttpPoster.postBytes: the connection whose reply is to be read, or null with
 * status 1 (could not connect) or 2 (could not write the body). Status is 0 when posted.
 */
public final class PostResult {

	/**
	 * Null unless status is 0; whoever receives it must disconnect it.
	 */
	public HttpURLConnection connection;

	public int status;

}
