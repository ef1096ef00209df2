/*
 * Every 5 seconds, on its own thread, this loads a coverage record from the record store and fills
 * it with the ids of the newest qualifying rows in the network, signal and location tables, then
 * writes it back. Three content observers are registered when run starts. They follow changes to
 * those tables and store the highest qualifying row id in shared fields, which the loop reads on
 * each cycle. The first cycle only waits. An interrupt during the wait ends the loop, unregisters
 * the observers and clears the references, so an instance runs only once.
 */
package com.zennovex.data.collection;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.CoverageContract;
import com.zennovex.data.provider.LocationContract;

import unnamed.IdColumns;
import unnamed.NetworkColumns;
import unnamed.RecordStore;
import unnamed.SignalTable;
import unnamed.ValueStore;

public class CoverageCollector
	implements Runnable
{
	private static final String TAG = "a";
	/**
	 * Used as the sort order so that a query on a whole table returns only its newest row, the one
	 * with the largest id.
	 */
	private static final String LATEST_ROW_ORDER = IdColumns.ID + " DESC LIMIT 1";

	private Context context;
	private ContentResolver resolver;
	private CellObserver cellObserver;
	private StateObserver stateObserver;
	private GpsObserver gpsObserver;
	/**
	 * These fields hold row ids, not times, and -1 means no row has been seen yet. Only the
	 * observers raise them. latestGpsTime is also reset to -1 by the loop.
	 */
	private long latestTime, latestSignalTime, latestDataTime, latestServiceTime, latestStateTime, latestGpsTime;
	/**
	 * Solution time of the location row whose id is in latestGpsTime. It is always read and
	 * written together with that id under this object's monitor.
	 */
	private long lastGpsFixTime;

	public CoverageCollector(Context context)
	{
		this.context = context;

		resolver = context.getContentResolver();
		cellObserver = new CellObserver();
		stateObserver = new StateObserver();
		gpsObserver = new GpsObserver();

		// Starting at -1 makes the checks of at least zero in run leave every coverage link unset
		// until an observer reports a row.
		latestTime = -1;
		latestSignalTime = -1;
		latestDataTime = -1;
		latestServiceTime = -1;
		latestStateTime = -1;
		latestGpsTime = -1;
	}

	@Override
	public void run()
	{
		Thread.currentThread().setName(TAG);

		RecordStore store = RecordStore.getInstance(context);
		// Passing true for descendants means changes to single-row URIs under each table are also
		// delivered, with that row's URI.
		resolver.registerContentObserver(NetworkColumns.getContentUri(), true, cellObserver);
		resolver.registerContentObserver(SignalTable.getContentUri(), true, stateObserver);
		resolver.registerContentObserver(LocationContract.getContentUri(), true, gpsObserver);

		long init = SystemClock.elapsedRealtime();
		boolean interrupted = false;

		// the first cycle only waits
		boolean skipFirst = true;

		while (!interrupted)
		{
			if (!skipFirst)
			{
				// The sample time read here is compared with the GPS fix time below to decide
				// whether the location is linked.
				ValueStore coverageValues = store.loadRecord(CoverageContract.getContentUri());
				long sampleTime = coverageValues.getLong(CommonColumns.sampleTime);

				// linking the latest row ids of the observed tables into the coverage row
				if (latestTime >= 0)
				{
					coverageValues.put(CoverageContract.phoneTypeId, latestTime);
				}

				if (latestSignalTime >= 0)
				{
					coverageValues.put(CoverageContract.connectionTypeId, latestSignalTime);
				}

				if (latestDataTime >= 0)
				{
					coverageValues.put(CoverageContract.networkOpId, latestDataTime);
				}
				if (latestServiceTime >= 0)
				{
					coverageValues.put(CoverageContract.simOpId, latestServiceTime);
				}
				if (latestStateTime >= 0)
				{
					coverageValues.put(CoverageContract.signalId, latestStateTime);
				}

				// the GPS location is only linked while its fix is at most 5 seconds older than the sample
				synchronized (this)
				{
					// The location is linked only while its fix is recent. For example, a sample
					// time of 100000 and a fix time of 96000 give 4000, so the location is linked.
					// A fix time of 94000 gives 6000, so the location is not linked and
					// latestGpsTime drops to -1, which lets the next GPS row be accepted whatever
					// its id.
					if (latestGpsTime >= 0 && sampleTime - lastGpsFixTime <= 5000)
					{
						coverageValues.put(CoverageContract.locationId, latestGpsTime);
					}
					else
					{
						latestGpsTime = -1;
					}
				}

				store.updateRecord(CoverageContract.getContentUri(), coverageValues);
			}

			// wait until we're back where we belong
			init += 5000;
			// Sleep targets follow a fixed 5-second grid counted from the start, not from the end
			// of the last cycle, so time spent working does not make the cycles drift.
			long sleep = init - SystemClock.elapsedRealtime();
			if (sleep >= 0)
			{
				try
				{
					Thread.sleep(sleep);
				}
				catch (InterruptedException ex)
				{
					interrupted = true;
					// The loop condition is now false, so continue ends the loop and the observers
					// are unregistered.
					continue;
				}
			}
			else // move us timer ahead if we took too long
			{
				// This moves the target forward past slots that were missed. For example, with a
				// target of 5000 and a current time of 17500, sleep is -12500. floor(-2.5) is -3,
				// so the target moves by 15000 to 20000. The next cycle runs at once and then
				// waits until 25000.
				init += Math.abs(Math.floor(sleep / 5000d) * 5000);
			}

			if (skipFirst)
			{
				skipFirst = false;
			}
		}

		// Unregistering here stops further callbacks into this instance after the loop has ended.
		resolver.unregisterContentObserver(cellObserver);
		resolver.unregisterContentObserver(stateObserver);
		resolver.unregisterContentObserver(gpsObserver);

		cellObserver = null;
		stateObserver = null;
		gpsObserver = null;
		resolver = null;
		context = null;
	}

	private class CellObserver
		extends ContentObserver
	{
		public CellObserver()
		{
			super(null);
		}

		@Override
		public void onChange(boolean selfChange)
		{
			onChange(selfChange, null);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri)
		{
			Cursor cursor = null;
			long id = -1, phoneTypeId = -1, networkOpId = -1, connectionTypeId = -1, simOpId = -1;

			if (uri != null)
			{
				// Only URIs whose last segment is all digits, meaning a single row, are queried.
				// Any other URI leaves the cursor null, and nothing is updated.
				if (String.valueOf(uri.getLastPathSegment()).matches("\\d+"))
				{
					cursor = resolver.query(uri, null, null, null, null);
				}
			}
			else // if uri is null, then everything is changed
			{
				// A null URI gives no row, so the newest row of the whole table is read instead.
				cursor = resolver.query(NetworkColumns.getContentUri(), null, null, null, LATEST_ROW_ORDER);
			}

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					id = cursor.getLong(cursor.getColumnIndex(IdColumns.ID.toString()));

					int phoneTypeColumn = cursor.getColumnIndex(NetworkColumns.phoneType.toString());
					int connectionTypeColumn = cursor.getColumnIndex(NetworkColumns.connectionType.toString());
					int networkOpMcc = cursor.getColumnIndex(NetworkColumns.networkOperatorMcc.toString());
					int networkOpMnc = cursor.getColumnIndex(NetworkColumns.networkOperatorMnc.toString());
					int simOpMcc = cursor.getColumnIndex(NetworkColumns.simOperatorMcc.toString());
					int simOpMnc = cursor.getColumnIndex(NetworkColumns.simOperatorMnc.toString());

					// Each link takes the row id only when its column or columns are non-null, so
					// each coverage link points to the newest row that actually carries that
					// value.
					phoneTypeId = !cursor.isNull(phoneTypeColumn) ? id : -1;
					connectionTypeId = !cursor.isNull(connectionTypeColumn) ? id : -1;
					networkOpId = !cursor.isNull(networkOpMcc) && !cursor.isNull(networkOpMnc) ? id : -1;
					simOpId = !cursor.isNull(simOpMcc) && !cursor.isNull(simOpMnc) ? id : -1;
				}

				cursor.close();
			}

			// Ids only ever increase, so a late notification for an older row cannot move a link
			// backwards.
			if (phoneTypeId >= 0 && phoneTypeId > latestTime)
			{
				latestTime = phoneTypeId;
			}
			if (connectionTypeId >= 0 && connectionTypeId > latestSignalTime)
			{
				latestSignalTime = connectionTypeId;
			}
			if (networkOpId >= 0 && networkOpId > latestDataTime)
			{
				latestDataTime = networkOpId;
			}
			if (simOpId >= 0 && simOpId > latestServiceTime)
			{
				latestServiceTime = simOpId;
			}
		}
	}

	private class GpsObserver
		extends ContentObserver
	{
		public GpsObserver()
		{
			super(null);
		}

		@Override
		public void onChange(boolean selfChange)
		{
			onChange(selfChange, null);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri)
		{
			Cursor cursor = null;
			long id = -1, lastFixTime = -1;

			if (uri != null)
			{
				if (String.valueOf(uri.getLastPathSegment()).matches("\\d+"))
				{
					cursor = resolver.query(uri, null, null, null, null);
				}
			}
			else // if uri is null, then everything is changed
			{
				cursor = resolver.query(LocationContract.getContentUri(), null, null, null, LATEST_ROW_ORDER);
			}

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					int idColumn = cursor.getColumnIndex(IdColumns.ID.toString());
					cursor.getColumnIndex(CommonColumns.sampleTime.toString());
					int solutionTimeColumn = cursor.getColumnIndex(LocationContract.solutionTime.toString());

					String solutionProviderName = cursor.getString(cursor.getColumnIndex(LocationContract.locSource.toString()));

					// Only rows whose source is "gps" count. Rows from other providers leave the
					// id at -1, and the stored values stay as they were.
					if ("gps".equals(solutionProviderName))
					{
						id = cursor.getLong(idColumn);
						lastFixTime = cursor.getLong(solutionTimeColumn);
					}
				}

				cursor.close();
			}

			// The id and the fix time change together under the collector's monitor, so the loop
			// never sees the id of one row paired with the fix time of another.
			synchronized (CoverageCollector.this)
			{
				if (id >= 0 && id > latestGpsTime)
				{
					latestGpsTime = id;
					lastGpsFixTime = lastFixTime;
				}
			}
		}
	}

	private class StateObserver
		extends ContentObserver
	{
		public StateObserver()
		{
			super(null);
		}

		@Override
		public void onChange(boolean selfChange)
		{
			onChange(selfChange, null);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri)
		{
			Cursor cursor = null;
			long id = -1;

			if (uri != null)
			{
				if (String.valueOf(uri.getLastPathSegment()).matches("\\d+"))
				{
					cursor = resolver.query(uri, null, null, null, null);
				}
			}
			else // if uri is null, then everything is changed
			{
				cursor = resolver.query(SignalTable.getContentUri(), null, null, null, LATEST_ROW_ORDER);
			}

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					// Unlike the other observers, any row in the signal table counts, with no
					// column checks.
					id = cursor.getLong(cursor.getColumnIndex(IdColumns.ID.toString()));
				}

				cursor.close();
			}

			if (id >= 0 && id > latestStateTime)
			{
				latestStateTime = id;
			}
		}
	}
}
