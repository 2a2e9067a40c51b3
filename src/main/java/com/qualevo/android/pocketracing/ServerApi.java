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

	public static int checkDeviceStatus(String deviceId, String androidId) {
		List<NameValuePair> nvp = new ArrayList<NameValuePair>(5);
		nvp.add(new BasicNameValuePair("deviceid", deviceId));
		nvp.add(new BasicNameValuePair("modelid", androidId));
		int deviceStatus = 0;
		int status = -1;

		try {
			HttpResponse res = HttpPoster.postForm(
					"https://www.lapserver.example/tdrserver7/dds.php", nvp);

			if (res != null) {
				int response = res.getStatusLine().getStatusCode();

				if (response == 204) {
					status = 713;
				} else if (response == 200) {
					String entity = EntityUtils.toString(res.getEntity());

					// check result of device test
					if (entity.contains("EC ")) {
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

	public static int uploadLap(String deviceName, short trackId, short sectors, String vehicle,
			float totalTime, short vtype, short startType, short lapType, byte[] best,
			byte[] partA, byte[] partB) {

		if (best == null)
			return 701;

		// check the last recorded sample is not too long before the lap end
		boolean valid = true;
		final float maxDelta = 0.3f;

		if (valid && best != null) {
			long lapTime;
			byte[] lastbyte = new byte[10];
			final LapRecord recentlyRecorded = new LapRecord();

			System.arraycopy(best, best.length - 10, lastbyte, 0, 10);

			recentlyRecorded.readFrom(lastbyte);
			lapTime = recentlyRecorded.time;
			float recordedTime = (float) lapTime / 1000;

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

		byte db[] = deviceName.getBytes();
		byte preABuffer[] = new byte[2 + 2 + 2 + 2 + db.length + 2 + partALength + 2 + partBLength];
		int pos = 0;

		final short protocol = 13;
		ByteUtils.writeShort(protocol, preABuffer, pos); // protocol
		pos += 2;
		ByteUtils.writeShort(trackId, preABuffer, pos); // track
		pos += 2;
		ByteUtils.writeShort(sectors, preABuffer, pos); // sectors
		pos += 2;
		short kl = (short) db.length;
		ByteUtils.writeShort(kl, preABuffer, pos); // client id
		pos += 2;
		System.arraycopy(db, 0, preABuffer, pos, db.length);
		pos += db.length;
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

		final byte bodyA[] = preABuffer;
		final byte vb[] = vehicle.getBytes();
		int nwlen = 2 + 4 + 2 + 2 + 2 + 2 + vb.length;
		pos = 0;
		byte extraPart[] = new byte[nwlen];
		byte nw[] = new byte[4];

		if (nw.length >= 4)
			ByteUtils.writeInt(Float.floatToRawIntBits(totalTime), nw, 0);

		// byte order frig :|
		byte nwg[] = new byte[nw.length];

		for (int ij = 0; ij < nw.length; ij++) {
			nwg[ij] = nw[nw.length - 1 - ij];
		}

		ByteUtils.writeShort((short) 0, extraPart, pos);
		pos += 2;

		System.arraycopy(nwg, 0, extraPart, pos, nwg.length);
		pos += nwg.length;

		ByteUtils.writeShort(vtype, extraPart, pos);
		pos += 2;
		ByteUtils.writeShort(startType, extraPart, pos);
		pos += 2;
		ByteUtils.writeShort(lapType, extraPart, pos);
		pos += 2;
		short vdl = (short) vb.length;
		ByteUtils.writeShort(vdl, extraPart, pos);
		pos += 2;

		System.arraycopy(vb, 0, extraPart, pos, vb.length);

		byte bodyB[] = extraPart;
		byte bodyC[] = new byte[bodyA.length + bodyB.length + 4 + best.length];
		int cpos = 0;
		System.arraycopy(bodyA, 0, bodyC, cpos, bodyA.length);
		cpos += bodyA.length;
		System.arraycopy(bodyB, 0, bodyC, cpos, bodyB.length);
		cpos += bodyB.length;
		ByteUtils.writeInt(best.length, bodyC, cpos);
		cpos += 4;
		System.arraycopy(best, 0, bodyC, cpos, best.length);

		final PostResult pr = HttpPoster.postBytes(
				"https://www.lapserver.example/tdrserver7/uprrval.php", bodyC);

		HttpURLConnection uc = pr.connection;
		int status = -1;

		if (uc != null) {
			try {
				status = 0;
				int response = uc.getResponseCode();

				if (response == 200) {
					String cl = uc.getHeaderField("Content-Length");
					int len = (cl != null) ? Integer.parseInt(cl) : 1024;

					InputStream uis = uc.getInputStream();
					byte uresult[] = new byte[len];
					int numberRead = uis.read(uresult);
					uis.close();
					if (numberRead < 0) numberRead = 0;
					byte tidied[] = new byte[numberRead];
					System.arraycopy(uresult, 0, tidied, 0, numberRead);
					String residue = new String(tidied);

					if (numberRead < 2) {
						status = 704;
					}
					// check for error code
					else if (residue.contains("EC ")) {
						status = Integer.parseInt(residue.substring(3, residue.length()));
						status += 100;
					} else if (!residue.contains("OK")) {
						status = 706;
					}
				} else {
					status = response;
				}

				uc.disconnect();
			} catch (IOException e) {
				uc.disconnect();
				status = 710;
			}
		} else {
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

	public static LeaderboardResult fetchLeaderboard(short trackId, short type, int offset,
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
		nvp.add(new BasicNameValuePair("laps", String.valueOf(type)));

		try {
			HttpResponse res = HttpPoster.postForm(
					"http://www.lapserver.example/tdrserver7/getlb.php", nvp);

			if (res != null) {
				int response = res.getStatusLine().getStatusCode();

				if (response == 204) {
					status = 713;
				} else if (response == 200) {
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

				if (response == 204) {
					status = 713;
				} else if (response == 200) {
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

	public static DownloadResult downloadEntry(long timingId, String clientId, String deviceModel,
			String vSignature, String gSignature) {
		final DownloadResult out = new DownloadResult();
		int status = -1;
		List<NameValuePair> nvp = new ArrayList<NameValuePair>(2);
		nvp.add(new BasicNameValuePair("rrid", String.valueOf(timingId)));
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

				if (response == 200) {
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

		if (status != -1)
			out.status = status;
		return out;
	}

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
