/*
 * Sends lap uploads, leaderboard queries, replay downloads, device and purchase checks to remote
 * endpoints, each as a self-contained static call with no shared state. Every method turns the
 * outcome into an int status: 0 for success, server replies of the form "EC n" become n + 100, and
 * fixed codes in the 700s mark transport or format failures, e.g. 706 for an unexpected HTTP
 * status, 710 for an I/O error and 713 for an empty 204 reply. Results that carry data wrap the
 * status with the body or bytes.
 */
package com.qualevo.android.pocketracing;

import android.os.Build;

import com.qualevo.android.library.util.ByteUtils;
import com.qualevo.android.library.net.HttpPoster;
import com.qualevo.android.library.net.PostResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

// class with methods for server comms
public final class ServerApi {

	/**
	 * Returns the transport code when one was set, otherwise the device code: 0 for a plain reply,
	 * n + 100 for "EC n", e.g. "EC 5" gives 105. A null response or a protocol exception leaves
	 * both at their defaults, so 0 is returned.
	 */
	public static int checkDeviceStatus(String deviceId, String deviceModel) {
		List<NameValuePair> nvp = new ArrayList<NameValuePair>(5);
		nvp.add(new BasicNameValuePair("deviceid", deviceId));
		nvp.add(new BasicNameValuePair("modelid", deviceModel));
		int deviceStatus = 0;
		int status = -1;

		try {
			HttpResponse res = HttpPoster.postForm(
					"https://www.lapserver.example/tdrserver7/dds.php", nvp);

			if (res != null) {
				int response = res.getStatusLine().getStatusCode();

				if (response == HttpURLConnection.HTTP_NO_CONTENT) {
					status = 713;
				} else if (response == HttpURLConnection.HTTP_OK) {
					String entity = EntityUtils.toString(res.getEntity());

					// check result of device test
					if (entity.contains("EC ")) {
						// Parses from index 3, so the "EC " prefix is expected at the very start
						// of the body.
						deviceStatus = Integer.parseInt(entity.substring(3, entity.length()));
						deviceStatus += 100;
					} else {
						deviceStatus = 0;
					}
				} else {
					status = 706;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			status = 710;
		}

		if (status == -1)
			return deviceStatus;
		else
			return status;
	}

	/**
	 * Returns 701 when lapData is missing or its last sample ends outside the 0.3 s window before
	 * totalTime; otherwise builds one binary body and posts it. A 200 reply is 0 unless it is too
	 * short (704), an "EC n" code (n + 100) or lacks "OK" (706); other HTTP codes are returned as
	 * they are.
	 */
	public static int uploadLap(String deviceId, short installType, short playCount, String playerName,
			float totalTime, short trackId, short car, short laps, byte[] lapData,
			byte[] partA, byte[] partB) {

		if (lapData == null)
			return 701;

		// check the last recorded sample is not too long before the lap end
		boolean valid = true;
		final float maxDelta = 0.3f;

		if (valid && lapData != null) {
			byte[] lastFrame = new byte[10];
			final LapRecord lastSample = new LapRecord();

			// The final 10 bytes of lapData are taken as one serialized LapRecord whose time is in
			// milliseconds.
			System.arraycopy(lapData, lapData.length - 10, lastFrame, 0, 10);

			lastSample.readFrom(lastFrame);
			float recordedTime = (float) lastSample.time / 1000;

			if (recordedTime <= totalTime && recordedTime - (totalTime - maxDelta) >= 0) {
				valid = true;
			} else {
				valid = false;
			}

			if (!valid) {
				return 701;
			}
		}

		// pre-calculate sizes of parts A and B for buffer allocation
		int partALength = 0;
		int partBLength = 0;
		byte partAOut[] = null;
		byte partBOut[] = null;

		if (partA != null) {
			partALength = partA.length;
			partAOut = partA;
		}

		if (partB != null) {
			partBLength = partB.length;
			partBOut = partB;
		}

		byte deviceIdBytes[] = deviceId.getBytes();
		// Layout: protocol, install type, play count, id length, id bytes, part A length, part A,
		// part B length, part B; with a 16-byte id and no parts this is 28 bytes.
		byte preABuffer[] = new byte[2 + 2 + 2 + 2 + deviceIdBytes.length + 2 + partALength + 2 + partBLength];
		int pos = 0;

		final short protocol = 13;
		ByteUtils.writeShort(protocol, preABuffer, pos); // protocol
		pos += 2;
		ByteUtils.writeShort(installType, preABuffer, pos); // install type
		pos += 2;
		ByteUtils.writeShort(playCount, preABuffer, pos); // play count
		pos += 2;
		ByteUtils.writeShort((short) deviceIdBytes.length, preABuffer, pos); // client id length
		pos += 2;
		System.arraycopy(deviceIdBytes, 0, preABuffer, pos, deviceIdBytes.length);
		pos += deviceIdBytes.length;
		ByteUtils.writeShort((short) partALength, preABuffer, pos);
		pos += 2;

		if (partALength > 0) {
			System.arraycopy(partAOut, 0, preABuffer, pos, partALength);
			pos += partALength;
		}

		ByteUtils.writeShort((short) partBLength, preABuffer, pos);
		pos += 2;

		if (partBLength > 0) {
			System.arraycopy(partBOut, 0, preABuffer, pos, partBLength);
		}

		// getBytes uses the platform default charset, so the length prefix counts encoded bytes,
		// not characters.
		final byte nameBytes[] = playerName.getBytes();
		pos = 0;
		// Header: a zero short, the 4 time bytes, track, car, laps, name length and name bytes.
		byte lapHeader[] = new byte[2 + 4 + 2 + 2 + 2 + 2 + nameBytes.length];
		byte timeBytes[] = new byte[4];

		if (timeBytes.length >= 4)
			ByteUtils.writeInt(Float.floatToRawIntBits(totalTime), timeBytes, 0);

		// byte order frig :|
		byte reversedTimeBytes[] = new byte[timeBytes.length];

		for (int i = 0; i < timeBytes.length; i++) {
			reversedTimeBytes[i] = timeBytes[timeBytes.length - 1 - i];
		}

		ByteUtils.writeShort((short) 0, lapHeader, pos);
		pos += 2;

		System.arraycopy(reversedTimeBytes, 0, lapHeader, pos, reversedTimeBytes.length);
		pos += reversedTimeBytes.length;

		ByteUtils.writeShort(trackId, lapHeader, pos);
		pos += 2;
		ByteUtils.writeShort(car, lapHeader, pos);
		pos += 2;
		ByteUtils.writeShort(laps, lapHeader, pos);
		pos += 2;
		ByteUtils.writeShort((short) nameBytes.length, lapHeader, pos);
		pos += 2;

		System.arraycopy(nameBytes, 0, lapHeader, pos, nameBytes.length);

		// The full body is the prefix block, the lap header, a 4-byte lapData length and lapData
		// itself.
		byte body[] = new byte[preABuffer.length + lapHeader.length + 4 + lapData.length];
		int cpos = 0;
		System.arraycopy(preABuffer, 0, body, cpos, preABuffer.length);
		cpos += preABuffer.length;
		System.arraycopy(lapHeader, 0, body, cpos, lapHeader.length);
		cpos += lapHeader.length;
		ByteUtils.writeInt(lapData.length, body, cpos);
		cpos += 4;
		System.arraycopy(lapData, 0, body, cpos, lapData.length);

		final PostResult pr = HttpPoster.postBytes(
				"https://www.lapserver.example/tdrserver7/uprrval.php", body);

		HttpURLConnection connection = pr.connection;
		int status = -1;

		if (connection != null) {
			try {
				status = 0;
				int response = connection.getResponseCode();

				if (response == HttpURLConnection.HTTP_OK) {
					String cl = connection.getHeaderField("Content-Length");
					// Without a Content-Length header up to 1024 bytes are read, in a single read
					// call.
					int len = (cl != null) ? Integer.parseInt(cl) : 1024;

					InputStream uis = connection.getInputStream();
					byte uresult[] = new byte[len];
					int numberRead = uis.read(uresult);
					uis.close();
					if (numberRead < 0) numberRead = 0;
					byte tidied[] = new byte[numberRead];
					System.arraycopy(uresult, 0, tidied, 0, numberRead);
					String reply = new String(tidied);

					if (numberRead < 2) {
						status = 704;
					}
					// check for error code
					else if (reply.contains("EC ")) {
						status = Integer.parseInt(reply.substring(3, reply.length()));
						status += 100;
					} else if (!reply.contains("OK")) {
						status = 706;
					}
				} else {
					status = response;
				}

				connection.disconnect();
			} catch (IOException e) {
				connection.disconnect();
				status = 710;
			}
		} else {
			// No connection: pr.status 2 maps to 707, 1 to 708, anything else to 701.
			if (pr.status == 2) {
				status = 707;
			} else if (pr.status == 1) {
				status = 708;
			} else {
				status = 701;
			}
		}

		return status;
	}

	/**
	 * Returns status 0 with the raw body, n + 100 for "EC n", 713, 706 or 710. A null response
	 * leaves status 0 and body null.
	 */
	public static LeaderboardResult fetchLeaderboard(short trackId, short laps, int offset,
			String clientId) {
		final LeaderboardResult out = new LeaderboardResult();
		int status = 0;
		List<NameValuePair> nvp = new ArrayList<NameValuePair>(5);
		nvp.add(new BasicNameValuePair("version", String.valueOf(13)));
		nvp
				.add(new BasicNameValuePair("installtype",
						String.valueOf(1)));
		nvp.add(new BasicNameValuePair("trackid", String.valueOf(trackId)));
		nvp.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		nvp.add(new BasicNameValuePair("deviceid", clientId));
		nvp.add(new BasicNameValuePair("laps", String.valueOf(laps)));

		try {
			HttpResponse res = HttpPoster.postForm(
					"http://www.lapserver.example/tdrserver7/getlb.php", nvp);

			if (res != null) {
				int response = res.getStatusLine().getStatusCode();

				if (response == HttpURLConnection.HTTP_NO_CONTENT) {
					status = 713;
				} else if (response == HttpURLConnection.HTTP_OK) {
					status = 0;
					String entity = EntityUtils.toString(res.getEntity());

					// check result
					if (entity.contains("EC ")) {
						status = Integer.parseInt(entity.substring(3, entity.length()));
						status += 100;
						// file list was returned
					} else {
						out.body = entity;
					}
				} else {
					status = 706;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			status = 710;
		} catch (IOException e) {
			e.printStackTrace();
			status = 710;
		}

		out.status = status;
		return out;
	}

	/**
	 * Same request and status mapping as fetchLeaderboard, without the offset field.
	 */
	public static LeaderboardResult findMyRank(short trackId, short laps, String clientId) {
		final LeaderboardResult out = new LeaderboardResult();
		int status = 0;
		List<NameValuePair> nvp = new ArrayList<NameValuePair>(5);
		nvp.add(new BasicNameValuePair("version", String.valueOf(13)));
		nvp
				.add(new BasicNameValuePair("installtype",
						String.valueOf(1)));
		nvp.add(new BasicNameValuePair("trackid", String.valueOf(trackId)));
		nvp.add(new BasicNameValuePair("deviceid", clientId));
		nvp.add(new BasicNameValuePair("laps", String.valueOf(laps)));

		try {
			HttpResponse res = HttpPoster.postForm(
					"http://www.lapserver.example/tdrserver7/findme.php", nvp);

			if (res != null) {
				int response = res.getStatusLine().getStatusCode();

				if (response == HttpURLConnection.HTTP_NO_CONTENT) {
					status = 713;
				} else if (response == HttpURLConnection.HTTP_OK) {
					status = 0;
					String entity = EntityUtils.toString(res.getEntity());

					// check result
					if (entity.contains("EC ")) {
						status = Integer.parseInt(entity.substring(3, entity.length()));
						status += 100;
						// file list was returned
					} else {
						out.body = entity;
					}
				} else {
					status = 706;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			status = 710;
		} catch (IOException e) {
			e.printStackTrace();
			status = 710;
		}

		out.status = status;
		return out;
	}

	/**
	 * Reads the reply in 1024-byte chunks into an 84000-byte buffer, which the whole reply must
	 * fit. Only the first chunk is checked: under 2 bytes gives 711, an error-code prefix gives n
	 * + 100, and a start other than "AZ" gives 712.
	 */
	public static DownloadResult downloadEntry(long entryId, String clientId, String deviceModel,
			String vSignature, String gSignature) {
		final DownloadResult out = new DownloadResult();
		int status = -1;
		List<NameValuePair> nvp = new ArrayList<NameValuePair>(2);
		nvp.add(new BasicNameValuePair("rrid", String.valueOf(entryId)));
		nvp.add(new BasicNameValuePair("deviceid", clientId));
		nvp.add(new BasicNameValuePair("devicemodel", deviceModel + " : " + Build.VERSION.SDK));
		nvp.add(new BasicNameValuePair("version", String.valueOf(13)));
		nvp
				.add(new BasicNameValuePair("installtype",
						String.valueOf(1)));

		if (vSignature != null)
			nvp.add(new BasicNameValuePair("sd", vSignature));

		if (gSignature != null)
			nvp.add(new BasicNameValuePair("sg", gSignature));

		try {
			HttpResponse res = HttpPoster.postForm(
					"https://www.lapserver.example/tdrserver7/dlentry.php", nvp);

			if (res != null) {
				int response = res.getStatusLine().getStatusCode();

				if (response == HttpURLConnection.HTTP_OK) {
					// server can respond with error code or the track data
					byte dl[] = new byte[84000];
					byte junk[] = new byte[1024];
					int tp = 0;
					int r = 0;

					InputStream ds = res.getEntity().getContent();
					while ((r = ds.read(junk)) != -1) {
						if (tp == 0) {
							if (r < 2) {
								status = 711;
								break;
							}

							// check for an error code
							if (junk[0] == 69 && junk[1] == 67 && junk[2] == 32) {
								String ecresponse = new String(junk, 0, r);
								status = Integer.parseInt(ecresponse.substring(3, ecresponse
										.length()));
								status += 100;
								break;
							}

							// or a valid response starting "AZ"
							if (junk[0] != 65 || junk[1] != 90) {
								status = 712;
								break;
							}
						}

						System.arraycopy(junk, 0, dl, tp, r);
						tp += r;
					}
					ds.close();

					// if data body recieved
					if (tp > 0) {
						// The two marker bytes are dropped, e.g. 500 bytes received give 498 bytes
						// of data and status 0.
						out.data = new byte[tp - 2];
						System.arraycopy(dl, 2, out.data, 0, tp - 2);
						status = 0;
					}
				} else {
					status = 706;
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			status = 710;
		} catch (IOException e) {
			e.printStackTrace();
			status = 710;
		}

		// A null response or empty stream leaves status at -1, so out.status keeps its default of
		// 0 and data stays null.
		if (status != -1)
			out.status = status;
		return out;
	}

	/**
	 * Status is 0 unless a 200 reply yields fewer than 20 key bytes in one read (714) or an I/O
	 * error occurs (710); a non-200 reply also leaves 0.
	 */
	public static PurchaseResult verifyPurchase(String userId, String deviceId) {

		final PurchaseResult results = new PurchaseResult();
		results.status = 0;

		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("d", deviceId));
		params.add(new BasicNameValuePair("u", userId));
		params.add(new BasicNameValuePair("a", "YOUR_APP_ID"));

		int status = -1;

		try {
			HttpResponse res = HttpPoster.postForm(
					"http://andappstore.com/AndroidApplications/purchaseCheck", params);

			if (res != null) {
				int response = res.getStatusLine().getStatusCode();

				if (response == 200) {
					InputStream ds = res.getEntity().getContent();
					int r = ds.read(results.key, 0, 20);
					results.status = 714;

					if (r == 20)
						results.status = 0;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			status = 710;
		}

		if (status != -1)
			results.status = status;
		return results;
	}
}
