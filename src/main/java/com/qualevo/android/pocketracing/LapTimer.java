/*
 * Times a lap divided into sectors and keeps the samples and reference records used to replay and
 * check it. After init sets the sector arrays and track, setMode loads a best or ghost record from
 * the shared static database into recordB (and, when resuming in mode 3, a second one into
 * recordA), reset clears per-lap state, and start stamps the start time. During the lap
 * recordSample appends positions to recordA, while matchPosition and matchPositionB look up replay
 * entries at the same lap-relative time: uptime minus start and pauses, plus the resume offset.
 * onSectorEnd advances sectors and, on the last one, fixes the lap time, disables input and flags
 * an improvement that saveRecord stores once the samples pass its spacing checks.
 */
package com.qualevo.android.pocketracing;

import android.database.SQLException;
import android.os.SystemClock;

import com.qualevo.android.library.game.Sprite;
import com.qualevo.android.library.game.SpriteHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LapTimer extends SpriteHolder {

	public boolean				useAltRate;

	// public record entries
	public RecordTable			recordA;
	public RecordTable			recordB;

	public float				pendingDelta;
	/**
	 * Best time read from the database and compared with elapsedSeconds in onSectorEnd; 0 means
	 * there is no reference, so any finished lap counts as improved.
	 */
	public float				referenceTime;
	/**
	 * Set once recordA holds 8400 samples; it stops further recording, and saveRecord then returns
	 * true without writing anything.
	 */
	public boolean				recordFull;

	public boolean				armed;
	public boolean				raceStarted;
	public boolean				resumed;
	public boolean				smallScreen;
	public boolean				improved;

	public boolean				lapClean;

	// validity and indicator flags
	public boolean				splitBValid;
	public boolean				splitAValid;
	public Sprite				indicatorA;
	public Sprite				indicatorB;
	public Sprite				indicatorC;

	// public triggering and readout state
	public int					triggerState;
	public int					stepCount;
	public long					lapEndTime;
	public long					startTime;
	/**
	 * Uptime at which each sector began, with one extra slot that receives the lap end time when
	 * the last sector completes.
	 */
	public long					sectorStartTimes[];

	public boolean				ready		= false;

	public short				currentSector;
	public short				sectorCount;
	public TouchRegions			track;

	/**
	 * Search start indexes for the two replay tables, so each lookup continues from the last match
	 * instead of rescanning from 0.
	 */
	private int					lastIndexB;
	private int					lastIndexA;

	private long				elapsedTime;
	private float				elapsedSeconds;

	private String				sectorTimestamps[];
	private int					sectorTimes[];

	private short				vehicleId;
	/**
	 * Total paused milliseconds, subtracted from every lap-relative time; sectorPausedTimes holds
	 * the same pauses split per sector.
	 */
	private long				pausedDuration;
	private long				sectorPausedTimes[];
	private long				resumeOffset;

	private boolean				started		= false;
	private int					mode;
	private Boolean				lock;

	// timestamp formatter
	private SimpleDateFormat	timestampFormat;

	/**
	 * Returns 0 when the database throws, closing it only if open() had already succeeded.
	 */
	private static float getBestTime(short trackId, short laps) {
		float time = 0;
		boolean opened = false;

		try {
			database.open();
			opened = true;
			time = database.getBestTime(trackId, laps);
			database.close();
		} catch (SQLException e) {
			if (opened)
				database.close();
		}

		return time;
	}

	public LapTimer() {
		timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		recordA = new RecordTable();
		recordB = new RecordTable();
		pendingDelta = 0;
		referenceTime = 0;
		improved = false;
		recordFull = false;
		resumed = false;
		smallScreen = false;
	}

	/**
	 * referenceTime is refreshed from sectorCount, not laps, on every call. With best set the
	 * record and its time come from getRecord; otherwise ghost data is read and pendingDelta
	 * copies the reference. The table is filled only when data exists, and only then is true
	 * returned.
	 */
	private boolean loadRecord(short trackId, short laps, boolean best, RecordTable table) {
		byte[] recordData;
		boolean found = false;
		boolean opened = false;

		try {
			database.open();
			opened = true;
			referenceTime = database.getBestTime(trackId, sectorCount);

			if (best) {
				TrackInfo info = database.getRecord(trackId, laps);
				recordData = info.data;
				pendingDelta = info.time;
			} else {
				pendingDelta = referenceTime;
				recordData = database.getGhostData(trackId, sectorCount);
			}

			if (recordData != null)
				found = true;

			// The database is closed before parsing, so fromBytes runs without it.
			database.close();

			if (recordData == null)
				return false;

			table.fromBytes(recordData);
		} catch (SQLException e) {
			if (opened)
				database.close();
		}

		return found;
	}

	/**
	 * Converts uptime to lap time, e.g. elapsed 6000, start 1000, paused 500, offset 200 gives
	 * 4700, then searches recordB from the last hit. Returns -1 when no entry matches, leaving the
	 * hint unchanged.
	 */
	public final long matchPosition(long elapsed, LapRecord start, LapRecord end) {
		long deltaTime = -1;

		// never overlay if no replay loaded
		if (recordB == null)
			return deltaTime;

		deltaTime = elapsed - startTime - pausedDuration + resumeOffset;
		int result = recordB.findRecord(deltaTime, lastIndexA, start, end);

		if (result != -1)
			lastIndexA = result;
		else
			deltaTime = -1;

		return deltaTime;
	}

	/**
	 * Same lookup as matchPosition but against recordA with its own hint.
	 */
	public final long matchPositionB(long elapsed, LapRecord start, LapRecord end) {
		long deltaTime = -1;

		// never match B if no B running
		if (recordA == null)
			return deltaTime;

		deltaTime = elapsed - startTime - pausedDuration + resumeOffset;
		int result = recordA.findRecord(deltaTime, lastIndexB, start, end);

		if (result != -1)
			lastIndexB = result;
		else
			deltaTime = -1;

		return deltaTime;
	}

	/**
	 * results needs at least two slots and receives the two validity flags. Mode 2 loads a ghost
	 * into recordB; mode 3 loads the best into recordB and, when resuming, a ghost into recordA;
	 * other modes only refresh referenceTime and zero pendingDelta, leaving splitAValid as it was.
	 */
	public final void setMode(int newMode, boolean resume, boolean results[]) {
		mode = newMode;
		resumed = resume;

		// if not resuming, no part b yet loaded
		if (!resume)
			splitBValid = false;

		switch (newMode) {
			case 2:
				// one lap mode, mode B is the only replay
				splitAValid = loadRecord(track.getKind(), sectorCount, false, recordB);
				break;
			case 3:
				// split mode, best and possibly part B
				splitAValid = loadRecord(track.getKind(), sectorCount, true, recordB);

				if (resume)
					splitBValid = loadRecord(track.getKind(), sectorCount, false, recordA);

				break;
			default:
				// no split mode, referencetime stored in DB but not put in play
				referenceTime = getBestTime(track.getKind(), sectorCount);
				pendingDelta = 0;
				break;
		}

		results[0] = splitAValid;
		results[1] = splitBValid;
	}

	public static TrackDatabase			database;

	/**
	 * Ignored before start or after the lap ends; the per-sector share is later subtracted from
	 * that sector's time in onSectorEnd.
	 */
	public final void addPause(long pauseTime) {
		// do nothing when in last sector or already stopped
		if (isLastSector() || !started)
			return;

		pausedDuration += pauseTime;
		sectorPausedTimes[currentSector] += pauseTime;
	}

	/**
	 * Samples use the same time base as matchPosition, so recorded and replayed positions line up.
	 */
	public final void recordSample(long eventTime, float distanceX, float distanceY, int direction) {
		// nothing is recorded after the lap's end, while the car slows down
		if (recordFull || isLastSector())
			return;

		if (recordA.count >= 8400) {
			recordFull = true;
			return;
		}

		// Entries are preallocated in recordA and reused; only count advances.
		final LapRecord entry = recordA.entries[recordA.count];

		entry.angle = direction;
		entry.time = eventTime - startTime - pausedDuration + resumeOffset;
		entry.x = distanceX;
		entry.y = distanceY;
		recordA.count++;
	}

	/**
	 * Must run before reset, start or onSectorEnd, which index these arrays by currentSector.
	 */
	public final void init(TouchRegions region, short count) {
		sectorCount = count;
		// One slot more than the sector count because completing the last sector writes
		// sectorStartTimes[sectorCount].
		sectorStartTimes = new long[sectorCount + 1];
		sectorTimes = new int[sectorCount];
		sectorTimestamps = new String[sectorCount];
		sectorPausedTimes = new long[sectorCount];

		int i;
		for (i = 0; i < count; i++) {
			sectorStartTimes[i] = 0;
			sectorTimes[i] = 0;
		}

		// mirror the 0th start time
		sectorStartTimes[i] = 0;
		track = region;

		lock = new Boolean(false);
	}

	public final void setVehicle(short vehicle) {
		vehicleId = vehicle;
	}

	/**
	 * Synchronizes on the current lock object, then replaces it with the boxed true value.
	 */
	public final void release() {
		synchronized (lock) {
			lock = true;
		}
	}

	/**
	 * A nonzero offset later marks the lap as not clean and makes getResumeSeconds show
	 * indicatorB.
	 */
	public final void addResumeOffset(long offset) {
		// do nothing when in last sector or already stopped
		if (isLastSector() || !started)
			return;

		resumeOffset += offset;
	}

	public final void setIndicator(boolean bActive) {
		indicatorA.visible = bActive;
	}

	/**
	 * Depends on init and on the three indicator sprites being set. When resuming, recordA keeps
	 * its samples so recording continues from them.
	 */
	public final void reset() {
		useAltRate = false;
		triggerState = 0;
		stepCount = 1;
		currentSector = 0;
		lapEndTime = 0;
		elapsedTime = 0;
		elapsedSeconds = 0;
		startTime = 0;
		sectorStartTimes[0] = 0;
		pausedDuration = 0;
		resumeOffset = 0;
		improved = false;

		for (int i = 0; i < sectorCount; i++)
			sectorPausedTimes[i] = 0;

		lastIndexA = 0;
		lastIndexB = 0;
		count = 1;
		indicatorC.visible = true;
		// indicatorC stays visible only on a large screen, a fresh start and mode 2 or higher.
		if (smallScreen || resumed || mode < 2)
			indicatorC.visible = false;
		indicatorA.visible = false;
		indicatorB.visible = false;
		if (!resumed)
			recordA.count = 0;
		recordFull = false;
		lapClean = false;
		raceStarted = false;
		armed = true;
	}

	/**
	 * The trigger state is cleared whether or not the sector completed. Sector time is event time
	 * minus sector start minus that sector's pauses, e.g. 9500 - 2000 - 300 = 7200 ms.
	 */
	public final boolean onSectorEnd(long eventTime) {
		this.setIndicator(false);

		boolean sectorComplete = triggerState == track.regionCount;
		triggerState = 0;
		stepCount = 1;

		if (sectorComplete) {
			sectorTimes[currentSector] = (int) (eventTime - sectorStartTimes[currentSector] - sectorPausedTimes[currentSector]);
			Date timestamp = new Date();
			sectorTimestamps[currentSector] = timestampFormat.format(timestamp);
			currentSector++;
			sectorStartTimes[currentSector] = eventTime;

			if (isLastSector()) {
				lapClean = resumeOffset == 0;
				raceStarted = (armed && mode == 3);
				// The lap time uses uptime at this moment rather than eventTime, with the same
				// pause and offset adjustments as the samples.
				lapEndTime = SystemClock.uptimeMillis();
				elapsedTime = lapEndTime - startTime - pausedDuration + resumeOffset;
				elapsedSeconds = (float) elapsedTime / 1000.0f;

				setInputEnabled(false);

				// check for improvement
				if (!resumed && (referenceTime == 0 || elapsedSeconds < referenceTime)) {
					improved = true;
				}

				indicatorB.visible = false;
			}
		}

		return sectorComplete;
	}

	/**
	 * Also seeds the first sector's start, and enables pause and offset accounting.
	 */
	public final void start() {
		startTime = SystemClock.uptimeMillis();
		sectorStartTimes[0] = startTime;
		started = true;
	}

	public final float getElapsedSeconds() {
		return elapsedSeconds;
	}

	/**
	 * Live time for display; unlike the final lap time it does not add resumeOffset.
	 */
	public final float getLapSeconds() {
		return (float) (SystemClock.uptimeMillis() - startTime - pausedDuration) / 1000.0f;
	}

	/**
	 * Has the side effect of showing indicatorB the first time a positive offset is read.
	 */
	public final float getResumeSeconds() {
		final float secs = (float) resumeOffset / 1000.0f;
		if (!indicatorB.visible && secs > 0.0f)
			indicatorB.visible = true;
		return secs;
	}

	public final boolean isLastSector() {
		return sectorCount == currentSector;
	}

	/**
	 * Returns false without saving when any sample comes more than 900 ms after the previous one
	 * (the first counted from 0), or when the last sample is not within 0.3 s before the lap time.
	 * Example: lap 42.0 s with last sample 41.8 s passes, 41.6 s fails.
	 */
	public final boolean saveRecord() {
		if (recordFull)
			return true;

		final float lapTime = (float) elapsedTime / 1000;
		long lastTime = 0;
		boolean valid = true;

		for (int i = 0; i < recordA.count; i++) {
			LapRecord record = recordA.entries[i];
			long sampleTime = record.time;

			if (sampleTime > lastTime + 900) {
				valid = false;
				break;
			}

			lastTime = sampleTime;
		}

		// check the last recorded is not too long short of the lap end
		if (valid) {
			final float maxDelta = 0.3f;
			float recordedTime = (float) lastTime / 1000;
			if (recordedTime <= lapTime && recordedTime - (lapTime - maxDelta) >= 0) {
				valid = true;
			} else {
				valid = false;
			}
		}

		if (!valid) {
			return false;
		}

		final short trackId = track.getKind();

		// TODO handle DB failure
		Date saveDate = new Date();
		database.open();

		// save the record for this lap
		database.saveRecord(trackId, lapTime, sectorCount, vehicleId, improved, timestampFormat
				.format(saveDate), recordA.toBytes());

		database.close();

		return true;
	}
}
