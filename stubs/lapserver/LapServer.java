// Stand-in for the game's lap server (the tdrserver7 leaderboard and the store's purchase check).
// One file on the JDK's own HTTP server, bound to 127.0.0.1; it keeps the uploaded laps in memory
// and answers from them. Run it alone with `java stubs/lapserver/LapServer.java 8088`, or call
// LapServer.start(port) in-process.
package lapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LapServer implements HttpHandler {
	/** leaderboard entries per page */
	private static final int PAGE = 10;

	/** one stored lap: a device's best on a track over a number of laps */
	private static final class Lap {
		int id;
		String deviceId;
		short track;
		short laps;
		short car;
		float time;
		String name;
		byte[] data;
	}

	private final List<Lap> store = new ArrayList<Lap>();
	private int nextId = 1;

	/**
	 * Starts a server with an empty store on 127.0.0.1 at the port (0 takes any free port).
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new LapServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("LapServer listening on http://127.0.0.1:" + server.getAddress().getPort());
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		String reply;

		if (path.equals("/tdrserver7/uprrval.php")) {
			reply = upload(body);
		} else if (path.equals("/tdrserver7/getlb.php")) {
			Map<String, String> form = parseForm(body);
			reply = page(form.get("trackid"), form.get("laps"), Integer.parseInt(form.get("offset")));
		} else if (path.equals("/tdrserver7/findme.php")) {
			Map<String, String> form = parseForm(body);
			reply = findMe(form.get("trackid"), form.get("laps"), form.get("deviceid"));
		} else if (path.equals("/tdrserver7/dlentry.php")) {
			Map<String, String> form = parseForm(body);
			send(exchange, 200, download(form.get("rrid")));
			return;
		} else if (path.equals("/tdrserver7/dds.php")) {
			reply = "OK";
		} else if (path.equals("/AndroidApplications/purchaseCheck")) {
			// Never paid: an answer shorter than the 20-byte key the game waits for.
			reply = "UNPAID";
		} else {
			send(exchange, 404, "EC 404".getBytes(StandardCharsets.US_ASCII));
			return;
		}
		send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reads the body ServerApi.uploadLap builds (big-endian; the time a little-endian float) and
	 * keeps the lap unless the device already has a faster one for that track and laps.
	 */
	private String upload(byte[] body) {
		ByteBuffer in = ByteBuffer.wrap(body);
		in.getShort(); // protocol
		in.getShort(); // install type
		in.getShort(); // play count
		byte[] client = new byte[in.getShort() & 0xffff];
		in.get(client);
		in.get(new byte[in.getShort() & 0xffff]); // licence text A
		in.get(new byte[in.getShort() & 0xffff]); // licence text B
		in.getShort();

		Lap lap = new Lap();
		lap.deviceId = new String(client, StandardCharsets.UTF_8);
		lap.time = Float.intBitsToFloat(Integer.reverseBytes(in.getInt()));
		lap.track = in.getShort();
		lap.car = in.getShort();
		lap.laps = in.getShort();
		byte[] name = new byte[in.getShort() & 0xffff];
		in.get(name);
		lap.name = new String(name, StandardCharsets.UTF_8);
		lap.data = new byte[in.getInt()];
		in.get(lap.data);

		for (int i = 0; i < store.size(); i++) {
			Lap old = store.get(i);
			if (old.deviceId.equals(lap.deviceId) && old.track == lap.track && old.laps == lap.laps) {
				if (lap.time < old.time) {
					lap.id = nextId++;
					store.set(i, lap);
				}
				return "OK";
			}
		}
		lap.id = nextId++;
		store.add(lap);
		return "OK";
	}

	/**
	 * The laps of one track and lap count, fastest first (the earlier upload first on a tie).
	 */
	private List<Lap> board(String track, String laps) {
		List<Lap> board = new ArrayList<Lap>();
		for (Lap lap : store) {
			if (String.valueOf(lap.track).equals(track) && String.valueOf(lap.laps).equals(laps)) {
				board.add(lap);
			}
		}
		Collections.sort(board, new Comparator<Lap>() {
			@Override
			public int compare(Lap a, Lap b) {
				int byTime = Float.compare(a.time, b.time);
				return byTime != 0 ? byTime : Integer.compare(a.id, b.id);
			}
		});
		return board;
	}

	/**
	 * Up to ten entries from the offset, one a line: rank|id|time|car|name.
	 */
	private String page(String track, String laps, int offset) {
		List<Lap> board = board(track, laps);
		StringBuilder out = new StringBuilder();
		int start = Math.max(offset, 0);
		for (int i = start; i < board.size() && i < start + PAGE; i++) {
			Lap lap = board.get(i);
			out.append(i + 1).append('|').append(lap.id).append('|').append(lap.time).append('|')
					.append(lap.car).append('|').append(lap.name).append('\n');
		}
		return out.toString();
	}

	/**
	 * The page holding the device's best lap, or nothing when it has none there.
	 */
	private String findMe(String track, String laps, String deviceId) {
		List<Lap> board = board(track, laps);
		for (int i = 0; i < board.size(); i++) {
			if (board.get(i).deviceId.equals(deviceId)) {
				return page(track, laps, (i / PAGE) * PAGE);
			}
		}
		return "";
	}

	/**
	 * "AZ" and the lap's data, or error 11 when no lap has that id.
	 */
	private byte[] download(String rrid) {
		for (Lap lap : store) {
			if (String.valueOf(lap.id).equals(rrid)) {
				byte[] out = new byte[2 + lap.data.length];
				out[0] = 'A';
				out[1] = 'Z';
				System.arraycopy(lap.data, 0, out, 2, lap.data.length);
				return out;
			}
		}
		return "EC 11".getBytes(StandardCharsets.US_ASCII);
	}

	private static Map<String, String> parseForm(byte[] body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, byte[] reply) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		// A length of -1 sends no body; 0 would mean a chunked one.
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}
}
