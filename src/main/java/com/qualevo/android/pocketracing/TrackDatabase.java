package com.qualevo.android.pocketracing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's laps, the ghost of each track and lap count, and the saved opponents.
 * Callers open() before and close() after their calls.
 */
public final class TrackDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "pocketracing.db";
	private static final int DATABASE_VERSION = 1;

	private SQLiteDatabase db;

	public TrackDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every lap is kept. The best one for a track and lap count is picked by the lowest time,
		// not by a flag.
		db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, track INTEGER, laps INTEGER, "
				+ "time REAL, car INTEGER, improved INTEGER, date TEXT, posted TEXT, data BLOB)");
		db.execSQL("CREATE TABLE ghosts (_id INTEGER PRIMARY KEY AUTOINCREMENT, track INTEGER, laps INTEGER, "
				+ "time REAL, car INTEGER, downloaded INTEGER, date TEXT, data BLOB)");
		db.execSQL("CREATE TABLE opponents (_id INTEGER PRIMARY KEY AUTOINCREMENT, track INTEGER, laps INTEGER, "
				+ "time REAL, car INTEGER, entry INTEGER, name TEXT, data BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Every query below uses db, which stays null until this runs, so calling one before open()
	 * throws a NullPointerException.
	 */
	public void open() {
		db = getWritableDatabase();
	}

	/**
	 * Stores one of the player's laps.
	 */
	public void saveRecord(short track, float time, short laps, short car, boolean improved, String date, byte[] data) {
		ContentValues values = new ContentValues();
		values.put("track", track);
		values.put("laps", laps);
		values.put("time", time);
		values.put("car", car);
		// SQLite has no boolean type, so the flag is stored as 1 or 0.
		values.put("improved", improved ? 1 : 0);
		values.put("date", date);
		values.put("data", data);
		db.insert("records", null, values);
	}

	/**
	 * The player's best lap for the track and lap count; an empty TrackInfo (no data) when there
	 * is none.
	 */
	public TrackInfo getRecord(short track, short laps) {
		TrackInfo info = new TrackInfo();
		// Track and laps are bound as text. The columns' INTEGER affinity makes '3' compare equal
		// to 3. When two laps tie on time, which one comes first is not fixed.
		Cursor cursor = db.rawQuery("SELECT time, car, data, posted FROM records WHERE track = ? AND laps = ? "
				+ "ORDER BY time LIMIT 1", new String[] { String.valueOf(track), String.valueOf(laps) });
		try {
			if (cursor.moveToFirst()) {
				// These fields are filled only when a row exists. Otherwise the TrackInfo keeps
				// its defaults.
				info.trackId = track;
				info.laps = laps;
				info.time = cursor.getFloat(0);
				info.car = cursor.getShort(1);
				info.data = cursor.getBlob(2);
				info.postedDate = cursor.getString(3);
			}
		} finally {
			cursor.close();
		}
		return info;
	}

	/**
	 * The player's best time for the track and lap count, or 0.
	 */
	public float getBestTime(short track, short laps) {
		return queryTime("SELECT MIN(time) FROM records WHERE track = ? AND laps = ?", track, laps);
	}

	/**
	 * Marks the best lap of the track and lap count as posted.
	 */
	public void setPostedDate(String date, short track, short laps) {
		// The subquery picks a single _id, so only one row is marked even on a tied time. With no
		// laps recorded it yields NULL and nothing is updated.
		db.execSQL("UPDATE records SET posted = ? WHERE _id = (SELECT _id FROM records WHERE track = ? AND laps = ? "
				+ "ORDER BY time LIMIT 1)", new Object[] { date, track, laps });
	}

	/**
	 * The best lap of every track and lap count, ordered by track, then laps.
	 */
	public List<TrackInfo> getRecords() {
		List<TrackInfo> list = new ArrayList<TrackInfo>();
		// SQLite takes the other columns from the row that holds the MIN.
		Cursor cursor = db.rawQuery("SELECT track, laps, MIN(time), car, data, posted FROM records "
				+ "GROUP BY track, laps ORDER BY track, laps", null);
		try {
			while (cursor.moveToNext()) {
				TrackInfo info = new TrackInfo();
				info.trackId = cursor.getShort(0);
				info.laps = cursor.getShort(1);
				info.time = cursor.getFloat(2);
				info.car = cursor.getShort(3);
				info.data = cursor.getBlob(4);
				info.postedDate = cursor.getString(5);
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Stores the ghost of the track and lap count, replacing the one before.
	 */
	public void saveGhost(short track, float time, short laps, short car, boolean downloaded, String date, byte[] data) {
		// The delete before the insert keeps at most one ghost per track and lap count, as long as
		// every ghost is written here.
		db.delete("ghosts", "track = ? AND laps = ?", new String[] { String.valueOf(track), String.valueOf(laps) });
		ContentValues values = new ContentValues();
		values.put("track", track);
		values.put("laps", laps);
		values.put("time", time);
		values.put("car", car);
		values.put("downloaded", downloaded ? 1 : 0);
		values.put("date", date);
		values.put("data", data);
		db.insert("ghosts", null, values);
	}

	/**
	 * The ghost's time for the track and lap count, or 0.
	 */
	public float getGhostTime(int track, short laps) {
		// MIN over the single ghost row is just its time. It yields 0 when there is no ghost.
		return queryTime("SELECT MIN(time) FROM ghosts WHERE track = ? AND laps = ?", track, laps);
	}

	/**
	 * The ghost's data for the track and lap count, or null.
	 */
	public byte[] getGhostData(short track, short laps) {
		byte[] data = null;
		// There is at most one row, because saveGhost replaces the previous ghost.
		Cursor cursor = db.rawQuery("SELECT data FROM ghosts WHERE track = ? AND laps = ?",
				new String[] { String.valueOf(track), String.valueOf(laps) });
		try {
			if (cursor.moveToFirst()) {
				data = cursor.getBlob(0);
			}
		} finally {
			cursor.close();
		}
		return data;
	}

	/**
	 * Saves a downloaded opponent; returns its row id, or -1 on failure.
	 */
	public long insertOpponent(short track, float time, short car, short laps, int entryId, String name, byte[] data) {
		ContentValues values = new ContentValues();
		values.put("track", track);
		values.put("laps", laps);
		values.put("time", time);
		values.put("car", car);
		values.put("entry", entryId);
		values.put("name", name);
		values.put("data", data);
		return db.insert("opponents", null, values);
	}

	/**
	 * The saved opponents, ordered by track, then time.
	 */
	public List<TrackInfo> getOpponents() {
		List<TrackInfo> list = new ArrayList<TrackInfo>();
		// Within a track, the fastest opponent comes first.
		Cursor cursor = db.rawQuery("SELECT track, laps, time, car, name, data, entry FROM opponents "
				+ "ORDER BY track, time", null);
		try {
			while (cursor.moveToNext()) {
				TrackInfo info = new TrackInfo();
				info.trackId = cursor.getShort(0);
				info.laps = cursor.getShort(1);
				info.time = cursor.getFloat(2);
				info.car = cursor.getShort(3);
				info.name = cursor.getString(4);
				info.data = cursor.getBlob(5);
				info.entryId = cursor.getInt(6);
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * A short track widens to int, so the same helper serves both tables.
	 */
	private float queryTime(String sql, int track, short laps) {
		float time = 0;
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(track), String.valueOf(laps) });
		try {
			// MIN gives NULL when there is no row, read as 0
			if (cursor.moveToFirst()) {
				time = cursor.getFloat(0);
			}
		} finally {
			cursor.close();
		}
		return time;
	}
}
