package com.qualevo.android.library.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * HTTP POSTs to the game's server.
 * <p>
 * When the system property <code>httpposter.base</code> is set (for example
 * <code>http://127.0.0.1:8088</code>), it replaces the scheme, host and port of every URL posted;
 * unset, URLs go as written.
 */
public final class HttpPoster {

	private static final String BASE_PROPERTY = "httpposter.base";

	/**
	 * The URL actually posted to: "https://host/a/b.php?x=1" with the base "http://127.0.0.1:8088"
	 * becomes "http://127.0.0.1:8088/a/b.php?x=1".
	 */
	private static String target(final String url) {
		final String base = System.getProperty(BASE_PROPERTY);
		if (base == null) {
			return url;
		}
		final int path = url.indexOf('/', url.indexOf("://") + 3);
		return path < 0 ? base : base + url.substring(path);
	}

	/**
	 * Posts the pairs form-encoded. The reply's body is read in full before returning, so the
	 * caller can read it from the response at leisure. HttpClient's own connection code is not
	 * used: Android's boot class path holds older org.apache.http.conn.ssl classes that break it.
	 */
	public static HttpResponse postForm(final String url, final List<NameValuePair> pairs)
			throws ClientProtocolException, IOException {
		// The property is read on every post, so a change takes effect at the next one.
		final HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			final OutputStream out = connection.getOutputStream();
			new UrlEncodedFormEntity(pairs, "UTF-8").writeTo(out);
			// Closing the stream sends the body; getResponseCode then waits for the reply.
			out.close();
			final int status = connection.getResponseCode();
			final BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status,
					connection.getResponseMessage());
			// getInputStream throws for status 400 and above, so those replies are read from the
			// error stream, which may be null.
			final InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in != null) {
				// Copied into memory so the body can still be read after disconnect in finally.
				response.setEntity(new ByteArrayEntity(EntityUtils.toByteArray(new InputStreamEntity(in))));
			}
			return response;
		} finally {
			// Runs on every path, exceptions included; the caller never sees this connection.
			connection.disconnect();
		}
	}

	/**
	 * Posts the bytes as the body. The caller reads the reply from the returned connection and
	 * disconnects it.
	 */
	public static PostResult postBytes(final String url, final byte[] body) {
		// status stays 0 unless a step below fails.
		final PostResult result = new PostResult();
		final HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) new URL(target(url)).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			// Sets Content-Length and streams the body without buffering it; the bytes written
			// must match this length.
			connection.setFixedLengthStreamingMode(body.length);
			connection.connect();
		} catch (IOException e) {
			result.status = 1;
			return result;
		}
		try {
			final OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		} catch (IOException e) {
			// Closed here only on failure; on success the caller owns the connection.
			connection.disconnect();
			result.status = 2;
			return result;
		}
		result.connection = connection;
		return result;
	}

}
