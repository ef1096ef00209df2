/*
 * Sums the sizes of six database files, and when the total is over the limit, prunes old rows. It
 * picks a sequence-id threshold and a sample-time cutoff, passes them with one shared filter
 * through the content resolver, requests a vacuum, and stores the threshold in default shared
 * preferences for the next call. The threshold starts from the stored last_sequence_deleted value
 * and is narrowed by the lowest id in the sequence table. The time cutoff is the largest sample
 * time that five max-time URIs report for rows at or below that threshold.
 */
package com.zennovex.data.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import unnamed.AuxDbHelper;
import unnamed.IdColumns;
import unnamed.RmeDbHelper;
import unnamed.EventDbHelper;
import unnamed.TestsDatabaseHelper;

/**
 * Once the databases together grow past 10 MB, this class deletes old rows in steps of at most
 * 5000 sequence ids and returns the total database size.
 */
public class DataPruner
{
    /**
     * This is the shared filter: a row matches if either its sequence id or its sample time is at
     * or below its bound. The bounds are filled from the prune array in order, threshold first,
     * then time cutoff.
     */
    private static final String rangeWhere =
            CommonColumns.sequenceId + " <= ? OR " + CommonColumns.sampleTime + " <= ?";

    public static long pruneOldData(Context context)
    {
        // A null context makes the method return -1 without touching any database.
        if(context == null)
        {
            return -1;
        }
        com.zennovex.rootshare.utilities.AppDataPaths adp =
                com.zennovex.rootshare.utilities.AppDataPaths.getInstance(context);
        long appSize = 0;
        // The sizes are read before any deletion, so the value returned at the end is the total
        // from before the prune.
        appSize += adp.getDatabaseSize(ZennoVexDataProvider.getDatabaseName());
        appSize += adp.getDatabaseSize(ZennoVexDataProvider.getSequenceDatabaseName());
        appSize += adp.getDatabaseSize(AuxDbHelper.getDatabaseFileName());
        appSize += adp.getDatabaseSize(TestsDatabaseHelper.databaseFileName());
        appSize += adp.getDatabaseSize(EventDbHelper.getDatabaseFileName());
        appSize += adp.getDatabaseSize(RmeDbHelper.getDatabaseFileName());
        // 10485760 is 10 × 1024 × 1024 bytes. At or below this total, nothing is deleted and only
        // the size is returned.
        if(appSize > 10485760L)
        {
            ContentResolver cr = context.getContentResolver();
            // Without a resolver the prune is skipped, but the measured size is still returned.
            if(cr != null)
            {
                SharedPreferences prefs =
                        PreferenceManager.getDefaultSharedPreferences(context);
                long prevSeqDeleted, seqThreshold, sequenceId,
                        prevTimeDeleted, maxTime = 0;
                // This is the previous run's threshold, 0 on the first run. The default cap lets
                // one call move the bound at most 5000 ids past it; for example, 1000 gives 6000.
                prevSeqDeleted = prefs.getLong("last_sequence_deleted", 0L);
                seqThreshold = prevSeqDeleted + 5000L;
                boolean incrementalPrune = false;

                /*
                 * Get the new low end of the threshold.
                 */
                String[] columns = new String[] { "MIN(" + IdColumns.ID + ") AS " + IdColumns.ID };
                // Reads the lowest remaining id in the sequence table that matches
                // ProviderEvents.eventWhere. If the cursor is null or empty, or the id is not
                // positive, the cap above is kept.
                Cursor sequenceQuery = cr.query(SequenceContract.getContentUri(),
                                                columns,
                                                ProviderEvents.eventWhere,
                                                null,
                                                null);
                if (sequenceQuery != null)
                {
                    if (sequenceQuery.moveToFirst())
                    {
                        int idColumn = sequenceQuery.getColumnIndex(IdColumns.ID.toString());
                        sequenceId = sequenceQuery.getLong(idColumn);
                        if (sequenceId > 0)
                        {
                            // When the lowest id directly follows the stored threshold, the new
                            // threshold becomes that id, and incremental mode also deletes
                            // sequence rows up to it. For example, a stored 1000 and a lowest id
                            // of 1001 give 1001.
                            if (sequenceId == prevSeqDeleted + 1)
                            {
                                seqThreshold = Math.min(sequenceId, seqThreshold);
                                incrementalPrune = true;
                            } else
                            {
                                // Otherwise the threshold stops just below the lowest id, still
                                // capped. A stored 1000 with lowest 3000 gives 2999, and with
                                // lowest 9000 gives 6000. A lowest id below the stored value can
                                // move the threshold down.
                                seqThreshold = Math.min(sequenceId - 1, seqThreshold);
                            }
                        }
                    }
                    sequenceQuery.close();
                }

                // maxTime starts at 0 and only grows as each of the five cursors reports a larger
                // sample time. If none of them returns a row, it stays 0.
                prevTimeDeleted = 0;

                /*
                 * Find the latest sample time at or below the sequence threshold.
                 */
                String seqBound = CommonColumns.sequenceId + " IS NOT NULL AND " +
                                  CommonColumns.sequenceId + " <= " + seqThreshold;
                // Every max-time query uses the same seqBound, which excludes rows whose
                // SequenceId is null.
                Cursor timeQuery = cr.query(getMaxTimeUri(),
                                            null,
                                            seqBound,
                                            null,
                                            null);
                if (timeQuery != null)
                {
                    if (timeQuery.moveToFirst())
                    {
                        int timeColumn =
                                timeQuery.getColumnIndex(CommonColumns.sampleTime.toString());
                        long dt = timeQuery.getLong(timeColumn);
                        maxTime = Math.max(prevTimeDeleted, dt);
                    }
                    timeQuery.close();
                }

                // The network, tests, kpi and rme queries repeat the same pattern, and each raises
                // maxTime only if its sample time is larger.
                Cursor networkQuery = cr.query(getNetworkMaxUri(),
                                               null,
                                               seqBound,
                                               null,
                                               null);
                if (networkQuery != null)
                {
                    if (networkQuery.moveToFirst())
                    {
                        int timeColumn =
                                networkQuery.getColumnIndex(CommonColumns.sampleTime.toString());
                        long dt = networkQuery.getLong(timeColumn);
                        maxTime = Math.max(maxTime, dt);
                    }
                    networkQuery.close();
                }

                Cursor testsQuery = cr.query(getTestsMaxUri(),
                                             null,
                                             seqBound,
                                             null,
                                             null);
                if (testsQuery != null)
                {
                    if (testsQuery.moveToFirst())
                    {
                        int timeColumn =
                                testsQuery.getColumnIndex(CommonColumns.sampleTime.toString());
                        long dt = testsQuery.getLong(timeColumn);
                        maxTime = Math.max(maxTime, dt);
                    }
                    testsQuery.close();
                }

                Cursor kpiQuery = cr.query(getKpiMaxUri(),
                                           null,
                                           seqBound,
                                           null,
                                           null);
                if (kpiQuery != null)
                {
                    if (kpiQuery.moveToFirst())
                    {
                        int timeColumn =
                                kpiQuery.getColumnIndex(CommonColumns.sampleTime.toString());
                        long dt = kpiQuery.getLong(timeColumn);
                        maxTime = Math.max(maxTime, dt);
                    }
                    kpiQuery.close();
                }

                Cursor rmeQuery = cr.query(getRmeMaxUri(),
                                           null,
                                           seqBound,
                                           null,
                                           null);
                if (rmeQuery != null)
                {
                    if (rmeQuery.moveToFirst())
                    {
                        int timeColumn =
                                rmeQuery.getColumnIndex(CommonColumns.sampleTime.toString());
                        long dt = rmeQuery.getLong(timeColumn);
                        maxTime = Math.max(maxTime, dt);
                    }
                    rmeQuery.close();
                }

                // These fill the two placeholders of rangeWhere in order; for example, a threshold
                // of 2999 and a cutoff of 52000 give {"2999", "52000"}.
                String[] prune = new String[] {
                        String.valueOf(seqThreshold),
                        String.valueOf(maxTime)
                };

                // Only the incremental case deletes from the sequence table itself, and it matches
                // by ID rather than by rangeWhere.
                if (incrementalPrune)
                {
                    String where = IdColumns.ID + " <= " + seqThreshold;
                    cr.delete(SequenceContract.getContentUri(),
                              where,
                              null);
                }
                // rangeWhere and its bounds are passed to the main provider first and then to each
                // helper call below.
                ZennoVexDataProvider.deleteAllRows(cr, rangeWhere, prune);
                AuxDbHelper.deleteRows(cr,
                                                            rangeWhere,
                                                            prune);
                TestsDatabaseHelper.queryCount(cr,
                                                           rangeWhere,
                                                           prune);
                EventDbHelper.deleteRows(cr,
                                                         rangeWhere,
                                                         prune);
                RmeDbHelper.deleteRows(cr,
                                                       rangeWhere,
                                                       prune);
                // Ask the provider to vacuum the database
                cr.update(getVacuumUri(), null, null, null);
                // The threshold is saved only after the deletes and the vacuum request. commit
                // writes synchronously, so the next call reads this value.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("last_sequence_deleted", seqThreshold);
                editor.commit();
            }
        }
        // Returns the size measured above, whether or not pruning ran.
        return appSize;
    }

    /**
     * These path segments are appended to the provider authority to reach the max-time and vacuum
     * endpoints.
     */
    protected static String getKpiMaxPath()
    {
        return "kpimax_time";
    }

    protected static String getNetworkMaxPath()
    {
        return "networkmax_time";
    }

    protected static String getMaxTimePath()
    {
        return "max_time";
    }

    protected static String getRmeMaxPath()
    {
        return "rmemax_time";
    }

    protected static String getTestsMaxPath()
    {
        return "testsmax_time";
    }

    protected static String getVacuumPath()
    {
        return "vacuum";
    }

    protected static Uri getKpiMaxUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getKpiMaxPath());
    }

    protected static Uri getNetworkMaxUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getNetworkMaxPath());
    }

    protected static Uri getMaxTimeUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getMaxTimePath());
    }

    protected static Uri getRmeMaxUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getRmeMaxPath());
    }

    protected static Uri getVacuumUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getVacuumPath());
    }

    protected static Uri getTestsMaxUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getTestsMaxPath());
    }
}
