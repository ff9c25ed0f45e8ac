/*
 * Keeps one SQLite helper per name, with a reports table and a sessions table, and a worker thread
 * that receives this helper. Reads take the read lock and direct writes take the write lock of one
 * ReentrantReadWriteLock, so a write excludes every other read and write. New report rows and the
 * prepared session row are not written by their callers: they go into reportQueue or
 * pendingSession under queueLock, and the worker is woken if it says it is waiting.
 */
package com.yandex.metrica;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class SessionDatabase extends SQLiteOpenHelper {
	private static final String TAG;
	/**
	 * Live helpers keyed by the name given to getInstance, guarded by that method's class lock;
	 * entries are never removed in this class.
	 */
	private static Map<String, SessionDatabase> instances;
	private final ReentrantReadWriteLock rwLock;
	private final Lock readLock;
	private final Lock writeLock;
	/**
	 * Most recent row built by prepareSession; each call replaces the previous one, always under
	 * queueLock.
	 */
	ContentValues pendingSession;
	/**
	 * Reports waiting for the worker, appended under queueLock; the Vector is created once, so a
	 * repeat getInstance for the same name keeps reports already queued.
	 */
	List<ContentValues> reportQueue;
	private CounterConfiguration configuration;
	private final Context context;
	DispatchListener listener;
	final Object queueLock;
	private EventDispatchThread worker;

	static {
		TAG = SessionDatabase.class.getSimpleName();
		SessionDatabase.instances = new HashMap<String, SessionDatabase>();
	}

	private SessionDatabase(final String name, final Context context, final DispatchListener listener, final CounterConfiguration counterConfiguration) {
		// The file is db_metrica_<name> under the application context, at schema version 5; a
		// different stored version runs onUpgrade.
		super(context.getApplicationContext(), "db_metrica_" + name, null, 5);
		this.rwLock = new ReentrantReadWriteLock();
		this.readLock = this.rwLock.readLock();
		this.writeLock = this.rwLock.writeLock();
		this.queueLock = new Object();
		this.configure(name, listener, counterConfiguration);
		this.context = context;
	}

	/**
	 * Synchronized so two callers with the same name cannot create two helpers on one file. For a
	 * name already present, configure runs again, which keeps the report queue and replaces the
	 * worker.
	 */
	static synchronized SessionDatabase getInstance(final String name, final Context context, final DispatchListener dispatchListener, final CounterConfiguration counterConfiguration) {
		SessionDatabase sessionDatabase;
		if ((sessionDatabase = instances.get(name)) == null) {
			sessionDatabase = new SessionDatabase(name, context, dispatchListener, counterConfiguration);
			instances.put(name, sessionDatabase);
		} else {
			sessionDatabase.configure(name, dispatchListener, counterConfiguration);
		}
		return sessionDatabase;
	}

	private void configure(final String name, final DispatchListener listener, final CounterConfiguration configuration) {
		this.listener = listener;
		if (this.reportQueue == null) {
			this.reportQueue = new Vector<ContentValues>(3);
		}
		this.configuration = configuration;
		// The previous worker gets destroy() and interrupt() before a fresh one named
		// DatabaseWorker_<name> is started.
		if (this.worker != null) {
			this.worker.destroy();
			this.worker.interrupt();
		}
		(this.worker = new EventDispatchThread(this)).setName("DatabaseWorker_" + name);
		this.worker.start();
	}

	/**
	 * Null is accepted because insertReports may fail before it obtains a database; an exception
	 * from endTransaction is ignored so the caller's finally block still releases the write lock.
	 */
	private static void endTransactionSafely(final SQLiteDatabase sqLiteDatabase) {
		if (sqLiteDatabase != null) {
			try {
				sqLiteDatabase.endTransaction();
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public synchronized void close() {
		if (this.worker != null) {
			this.worker.destroy();
			this.worker.interrupt();
		}
	}

	// Removes the first `count` reports (by id) of the given session.
	void deleteOldReports(final long sessionId, final int count) {
		// A count of zero or less does nothing, which also keeps the LIMIT offset from going
		// negative.
		if (count > 0) {
			this.writeLock.lock();
			try {
				// The subquery picks the id at zero-based offset count - 1 among the session's
				// ascending ids, and every row up to it is deleted. With ids 4, 7, 9, 12 and count
				// 3, LIMIT 2, 1 yields 9, so 4, 7 and 9 go. If the session has fewer than count
				// rows, the subquery yields NULL and nothing is deleted. Errors are swallowed.
				this.getWritableDatabase().delete("reports", String.format(Locale.US, "%s = %s AND %s <= ( SELECT %s FROM %s WHERE %s = %s ORDER BY %s ASC LIMIT %s, 1)", "session_id", Long.toString(sessionId), "id", "id", "reports", "session_id", Long.toString(sessionId), "id", Integer.toString(count - 1)), null);
			} catch (Exception ex) {
				return;
			} finally {
				this.writeLock.unlock();
			}
		}
	}

	/**
	 * Removes every sessions row with this id; that session's reports are left in place, and
	 * errors are swallowed.
	 */
	void deleteSession(final long sessionId) {
		this.writeLock.lock();
		try {
			this.getWritableDatabase().delete("sessions", String.format(Locale.US, "%s = ?", "id"), new String[] {
				Long.toString(sessionId)
			});
		} catch (Exception ex) {
			return;
		} finally {
			this.writeLock.unlock();
		}
	}

	void insertReports(final List<ContentValues> list) {
		SQLiteDatabase writableDatabase = null;
		if (list != null && !list.isEmpty()) {
			this.writeLock.lock();
			try {
				writableDatabase = this.getWritableDatabase();
				writableDatabase.beginTransaction();
				final Iterator<ContentValues> iterator = list.iterator();
				while (iterator.hasNext()) {
					// All rows share one transaction: if any insert throws,
					// setTransactionSuccessful is skipped and endTransaction rolls back the whole
					// batch. A null or empty list does nothing.
					writableDatabase.insertOrThrow("reports", null, iterator.next());
				}
				writableDatabase.setTransactionSuccessful();
			} catch (Exception ex) {
				return;
			} finally {
				endTransactionSafely(writableDatabase);
				this.writeLock.unlock();
			}
		}
	}

	void insertSession(final ContentValues contentValues) {
		if (contentValues != null) {
			this.writeLock.lock();
			try {
				// A null row is ignored and an insert failure is swallowed.
				this.getWritableDatabase().insertOrThrow("sessions", null, contentValues);
			} catch (Exception ex) {
				return;
			} finally {
				this.writeLock.unlock();
			}
		}
	}

	@Override
	public void onCreate(final SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS reports (id INTEGER PRIMARY KEY,name TEXT,value TEXT,number INTEGER,type INTEGER,time INTEGER,session_id TEXT )");
		// sessions.id has no key constraint, so the same id can appear in several rows.
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS sessions (id INTEGER,start_time INTEGER,lat REAL,lon REAL,connection_type INTEGER,network_type TEXT,country_code INTEGER,operator_id INTEGER,cell_id INTEGER,lac INTEGER,signal_strength INTEGER )");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
		// Any version change drops both tables, losing every stored report and session.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS reports");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS sessions");
		this.onCreate(sqLiteDatabase);
	}

	/**
	 * Expects a configuration to be set, since it is used without a null check; the row is only
	 * staged in pendingSession, not inserted here, and start_time is in whole seconds.
	 */
	void prepareSession(final long sessionId) {
		final String tag = SessionDatabase.TAG;
		final ContentValues contentValues = new ContentValues();
		contentValues.put("id", sessionId);
		contentValues.put("start_time", System.currentTimeMillis() / 1000L);
		// With tracking on, only the last known device location is used, and no lat/lon is stored
		// if there is none; manual coordinates apply only when tracking is off and both are set.
		if (this.configuration.isTrackLocationEnabled()) {
			final Location lastKnownLocation = DeviceUtils.getLastKnownLocation(this.context);
			if (lastKnownLocation != null) {
				contentValues.put("lat", lastKnownLocation.getLatitude());
				contentValues.put("lon", lastKnownLocation.getLongitude());
			}
		} else if (this.configuration.getManualLatitude() != null && this.configuration.getManualLongitude() != null) {
			contentValues.put("lat", this.configuration.getManualLatitude());
			contentValues.put("lon", this.configuration.getManualLongitude());
		}
		final NetworkConnection connectionInfo = DeviceUtils.getConnectionInfo(this.context);
		if (connectionInfo != null) {
			if (connectionInfo.type != null) {
				contentValues.put("connection_type", connectionInfo.type);
			}
			if (connectionInfo.subtypeName != null) {
				contentValues.put("network_type", connectionInfo.subtypeName);
			}
		}
		final CellInfo cellInfo = DeviceUtils.getCellInfo(this.context);
		if (cellInfo != null) {
			if (cellInfo.countryCode != null) {
				contentValues.put("country_code", cellInfo.countryCode);
			}
			if (cellInfo.operatorCode != null) {
				contentValues.put("operator_id", cellInfo.operatorCode);
			}
			// A cell id or area code of -1 is left out, just like a null one.
			if (cellInfo.cid != null && -1 != cellInfo.cid) {
				contentValues.put("cell_id", cellInfo.cid);
			}
			if (cellInfo.lac != null && -1 != cellInfo.lac) {
				contentValues.put("lac", cellInfo.lac);
			}
		}
		synchronized (this.queueLock) {
			this.pendingSession = contentValues;
		}
		// notify must run while holding the worker's monitor, or it throws
		// IllegalMonitorStateException; if the worker is not waiting, no wake-up is sent.
		if (this.worker.isWaiting()) {
			synchronized (this.worker) {
				this.worker.notify();
			}
		}
	}

	/**
	 * Returns null on error; the read lock is held only while the query is issued, not while the
	 * cursor is read.
	 */
	Cursor querySession(final long sessionId) {
		this.readLock.lock();
		try {
			return this.getReadableDatabase().query("sessions", null, "id = ?", new String[] {
				Long.toString(sessionId)
			}, null, null, null, null);
		} catch (Exception ex) {
			return null;
		} finally {
			this.readLock.unlock();
		}
	}

	Cursor queryReports(final long sessionId) {
		this.readLock.lock();
		try {
			return this.getReadableDatabase().query("reports", null, "session_id = ?", new String[] {
				Long.toString(sessionId)
			}, null, null, null, null);
		} catch (Exception ex) {
			return null;
		} finally {
			this.readLock.unlock();
		}
	}

	Cursor querySessions() {
		this.readLock.lock();
		try {
			return this.getReadableDatabase().query("sessions", null, null, null, null, null, null, null);
		} catch (Exception ex) {
			return null;
		} finally {
			this.readLock.unlock();
		}
	}

	/**
	 * Builds a report row and queues it instead of writing it, then wakes the worker the same way
	 * prepareSession does.
	 */
	void queueReport(final String name, final int number, final int type, final String value, final long time, final long sessionId) {
		final ContentValues contentValues = new ContentValues(5);
		contentValues.put("name", name);
		contentValues.put("value", value);
		contentValues.put("number", number);
		contentValues.put("type", type);
		contentValues.put("time", time);
		contentValues.put("session_id", sessionId);
		synchronized (this.queueLock) {
			this.reportQueue.add(contentValues);
		}
		if (this.worker.isWaiting()) {
			synchronized (this.worker) {
				this.worker.notify();
			}
		}
	}

	/**
	 * Unlike getInstance, this swaps the configuration without restarting the worker.
	 */
	void setConfiguration(final CounterConfiguration configuration) {
		this.configuration = configuration;
	}

	void updateSessionLocation(final long sessionId) {
		// Runs only when tracking is off and both manual coordinates are set; otherwise nothing
		// changes.
		if (this.configuration != null && !this.configuration.isTrackLocationEnabled() && this.configuration.getManualLongitude() != null && this.configuration.getManualLatitude() != null) {
			final double doubleValue = this.configuration.getManualLatitude();
			final double doubleValue2 = this.configuration.getManualLongitude();
			this.writeLock.lock();
			try {
				// The id is formatted as a double, so session 12 becomes 12.0, which SQLite still
				// matches by numeric value against the integer id 12.
				this.getWritableDatabase().execSQL(String.format(Locale.US, "UPDATE sessions SET lat = %s, lon = %s WHERE id = %s", Double.toString(doubleValue), Double.toString(doubleValue2), Double.toString(sessionId)));
			} catch (Exception ex) {
				return;
			} finally {
				this.writeLock.unlock();
			}
		}
	}
}
