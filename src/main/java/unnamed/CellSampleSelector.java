/*
 * Builds one signal record from the newest rows already stored for network state, service state,
 * Wi-Fi and two kinds of phone signal samples, writes it to the signal table, and links it to a
 * row the caller names. storeBestSample reads each source newest-first and keeps the latest sample
 * time seen, together with that row's system time and time-zone offset. It also decides whether
 * the device can give a reading at all. evaluateUmtsData and evaluateLteData each turn one
 * phone-sample row into four candidate readings and pass them to selectBestCandidate. Every
 * candidate and every result is a pair of a source code and a value. selectBestCandidate fills the
 * shared voice and data pairs according to the network family. The result is inserted as a new
 * row, merged into the last signal row, or skipped, depending on how it compares with the last
 * stored signal.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import com.zennovex.data.collection.EnumLookup.ListenerType;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.SignalColumns;

/**
 * Polishes and inserts cell information
 * 
 */
public class CellSampleSelector
{

    /**
     * For the given context, looks at the native provider values and selects the most
     * relevant network state information
     * 
     * @param context
     *            for the application
     * @param db
     *            The database used to read cell data and to write the signal
     * @param insertAddress
     *            The table of the row that receives the signal id
     * @param insertId
     *            The id of the row that receives the signal id
     * @param wriDb
     *            not used
     * @return long the row id of the inserted signal, 0 if the last signal was updated,
     *         else -1
     */
    public static long storeBestSample(Context context, SQLiteDatabase db, String insertAddress,
            long insertId, SQLiteDatabase wriDb)
    {
        // Stays -1 unless a row is inserted, in which case it becomes the new row id, or the last
        // signal row is updated, in which case it becomes 0.
        long rowId = -1;
        // Newest sample time among all the sources read so far. A later source replaces it, and
        // also replaces systemTime and timezoneOffset, only when its own sample time is greater,
        // so these three values always come from the same row.
        long timestamp = 0;
        long systemTime = 0;
        int timezoneOffset = -1;
        // Integer.MIN_VALUE is kept when the signal table has no row. The checks further down read
        // that as "no previous signal".
        int lastDataSource = Integer.MIN_VALUE;
        int lastVoiceSource = Integer.MIN_VALUE;
        int phoneType = 0;
        String source = null;
        long networkSampleTime = 0;
        boolean isDataConnected = false;
        boolean isInAirplaneMode = false;
        // -1 means no network row with all four state columns was found. Both the unknown-data
        // branch and the Wi-Fi branch test for it.
        int connectionType = -1;
        int dataState = 0;
        // Set to true only when a complete network row exists. The service-state and phone-type
        // lookups can reset it to false but never set it to true, so all three rows must exist for
        // it to stay true.
        boolean isActive = false;
        int telNetworkType = 0;
        int serviceState = 0;
        // Each signal is a pair: index 0 holds the source code of the reading and index 1 its
        // value. A 0 at index 0 means the pair is still open. Any other value there, including
        // Integer.MIN_VALUE for "unknown", closes the pair, and later steps no longer overwrite
        // it.
        int[] voiceSignal = new int[2];
        int[] dataSignal = new int[2];

        // The same store is given to every TypedCursorWrapper and to every toStoredValue call, so
        // typed reads and query arguments use one conversion context.
        ProviderHandle store = RecordStore.getInstance(context).getStore();

        // Takes the newest network row where all four state columns are set. Rows with any of them
        // null are skipped, so connection type, network type, data state and airplane flag all
        // come from one sample.
        Cursor lastNetworkCursor = db.query(
                NetworkColumns.getTableName(),
                new String[] { CommonColumns.sampleTime.toString(),
                        CommonColumns.systemTime.toString(),
                        CommonColumns.timeZoneOffset.toString(),
                        NetworkColumns.connectionType.toString(),
                        NetworkColumns.telNetworkType.toString(),
                        NetworkColumns.dataState.toString(),
                        NetworkColumns.airplaneMode.toString() },
                NetworkColumns.connectionType + " IS NOT NULL AND "
                        + NetworkColumns.telNetworkType + " IS NOT NULL AND "
                        + NetworkColumns.dataState + " IS NOT NULL AND "
                        + NetworkColumns.airplaneMode + " IS NOT NULL", null, null, null,
                CommonColumns.sampleTime + " DESC", "1");

        if (lastNetworkCursor != null)
        {
            Cursor convertedNetworkCursor = new TypedCursorWrapper(lastNetworkCursor, store,
                    NetworkColumns.getHandler());

            if (convertedNetworkCursor.moveToFirst())
            {
                isActive = true;

                telNetworkType = convertedNetworkCursor.getInt(convertedNetworkCursor
                        .getColumnIndex(NetworkColumns.telNetworkType.toString()));
                connectionType = convertedNetworkCursor.getInt(convertedNetworkCursor
                        .getColumnIndex(NetworkColumns.connectionType.toString()));
                dataState = convertedNetworkCursor.getInt(convertedNetworkCursor
                        .getColumnIndex(NetworkColumns.dataState.toString()));

                int airpLaneModeValue = convertedNetworkCursor.getInt(convertedNetworkCursor
                        .getColumnIndex(NetworkColumns.airplaneMode.toString()));

                // Only the value 1 counts as airplane mode; any other value counts as off.
                isInAirplaneMode = (1 == airpLaneModeValue ? true : false);

                networkSampleTime = convertedNetworkCursor.getLong(convertedNetworkCursor
                        .getColumnIndex(CommonColumns.sampleTime.toString()));

                // A sample time of zero or less leaves timestamp at 0, so any later source with a
                // positive time takes over systemTime and timezoneOffset.
                if (networkSampleTime > 0)
                {
                    systemTime = convertedNetworkCursor.getLong(convertedNetworkCursor
                            .getColumnIndex(CommonColumns.systemTime.toString()));

                    timezoneOffset = convertedNetworkCursor.getInt(convertedNetworkCursor
                            .getColumnIndex(CommonColumns.timeZoneOffset.toString()));
                    timestamp = networkSampleTime;
                }
                else
                {
                    networkSampleTime = 0;
                }
            }

            convertedNetworkCursor.close();
        }

        // Service state is read from its own newest non-null row, which may be newer or older than
        // the network row read above.
        Cursor lastServiceStateCursor = db.query(
                NetworkColumns.getTableName(),
                new String[] { CommonColumns.sampleTime.toString(),
                        CommonColumns.systemTime.toString(),
                        CommonColumns.timeZoneOffset.toString(),
                        NetworkColumns.serviceState.toString() },
                NetworkColumns.serviceState + " IS NOT NULL", null, null, null,
                CommonColumns.sampleTime + " DESC", "1");

        if (lastServiceStateCursor != null)
        {
            Cursor convertedServiceCursor = new TypedCursorWrapper(lastServiceStateCursor, store,
                    NetworkColumns.getHandler());

            if (convertedServiceCursor.moveToFirst())
            {
                serviceState = convertedServiceCursor.getInt(convertedServiceCursor
                        .getColumnIndex(NetworkColumns.serviceState.toString()));

                long serviceStateSampleTime = convertedServiceCursor.getLong(convertedServiceCursor
                        .getColumnIndex(CommonColumns.sampleTime.toString()));

                // Example: a network row at 1000 and a service-state row at 1500 give timestamp
                // 1500, with the service row's system time and offset.
                if (serviceStateSampleTime > timestamp)
                {
                    systemTime = convertedServiceCursor.getLong(convertedServiceCursor
                            .getColumnIndex(CommonColumns.systemTime.toString()));

                    timezoneOffset = convertedServiceCursor.getInt(convertedServiceCursor
                            .getColumnIndex(CommonColumns.timeZoneOffset.toString()));

                    timestamp = serviceStateSampleTime;
                }
            }
            else
            {
                // If no service-state row exists, the device is marked inactive. That blocks both
                // the signal evaluation and the write.
                isActive = false;
            }

            convertedServiceCursor.close();
        }
        else
        {
            isActive = false;
        }

        // get last signal to get the ID and source; we need to make sure we don't insert
        // duplicate values
        Cursor lastSignalCursor = db.query(SignalTable.getBaseName(), null, null, null, null, null,
                CommonColumns.sampleTime + " DESC", "1");

        // -1 is kept when the signal table is empty. The timestamp is never below 0, so the
        // equality check before writing can then never match.
        long lastSignalSampleTime = -1;
        long lastSignalId = -1;

        if (lastSignalCursor != null)
        {
            Cursor convertedSignalCursor = new TypedCursorWrapper(lastSignalCursor, store,
                    SignalTable.getColumnHandler());

            if (convertedSignalCursor.moveToFirst())
            {
                // This id is what the caller's row gets linked to at the end, even when nothing
                // new is written.
                lastSignalId = convertedSignalCursor.getLong(convertedSignalCursor
                        .getColumnIndex(IdColumns.ID.toString()));
                lastSignalSampleTime = convertedSignalCursor.getLong(convertedSignalCursor
                        .getColumnIndex(CommonColumns.sampleTime.toString()));
                lastVoiceSource = convertedSignalCursor.getInt(convertedSignalCursor
                        .getColumnIndex(SignalTable.VOICE_NETWORK_SOURCE.toString()));
                lastDataSource = convertedSignalCursor.getInt(convertedSignalCursor
                        .getColumnIndex(SignalTable.DATA_NETWORK_SOURCE.toString()));
            }

            convertedSignalCursor.close();
        }

        // no connection type is known yet, but the last signal had a data source: keep the
        // data signal as unknown
        if (connectionType == -1 && (serviceState == ServiceState.STATE_IN_SERVICE)
                && (dataState != TelephonyManager.DATA_CONNECTED)
                && (lastDataSource != 0))
        {
            // Putting MIN_VALUE at index 0 closes the data pair, so neither evaluator fills it
            // later. An empty signal table leaves lastDataSource at MIN_VALUE, which also passes
            // the "not 0" test.
            dataSignal[0] = Integer.MIN_VALUE;
            dataSignal[1] = UNKNOWN_SIGNAL;
        }
        else if (connectionType == ConnectivityManager.TYPE_WIFI)
        {
            // on Wifi the last Wifi RSSI is the data signal
            Cursor lastWifiCursor = db.query(WifiTable.getTableSuffix(), new String[] {
                    CommonColumns.sampleTime.toString(), CommonColumns.systemTime.toString(),
                    CommonColumns.timeZoneOffset.toString(), WifiTable.rssiColumn.toString() },
                    null, null, null, null, CommonColumns.sampleTime + " DESC", "1");

            if (lastWifiCursor != null)
            {
                Cursor convertedWifiCursor = new TypedCursorWrapper(lastWifiCursor, store,
                        WifiTable.getSchema());

                if (convertedWifiCursor.moveToFirst())
                {
                    // The Wi-Fi reading gets its own fixed source code and uses the raw RSSI as
                    // its value. It closes the data pair before any phone sample is evaluated, so
                    // Wi-Fi wins over cellular data.
                    dataSignal[0] = 65537;
                    dataSignal[1] = convertedWifiCursor.getInt(convertedWifiCursor
                            .getColumnIndex(WifiTable.rssiColumn.toString()));

                    long wifiSampleTime = convertedWifiCursor.getLong(convertedWifiCursor
                            .getColumnIndex(CommonColumns.sampleTime.toString()));

                    // The Wi-Fi row's time is used only if it is newer than every time seen so
                    // far.
                    if (wifiSampleTime > timestamp)
                    {
                        systemTime = convertedWifiCursor.getLong(convertedWifiCursor
                                .getColumnIndex(CommonColumns.systemTime.toString()));

                        timezoneOffset = convertedWifiCursor.getInt(convertedWifiCursor
                                .getColumnIndex(CommonColumns.timeZoneOffset.toString()));

                        timestamp = wifiSampleTime;
                    }

                    // Labels the row's source. The phone-sample evaluation below may replace it
                    // when it runs and finds a sample.
                    source = "Wifi";
                }

                convertedWifiCursor.close();
            }
        }

        // last phone type
        Cursor lastPhoneTypeCursor = db.query(
                NetworkColumns.getTableName(),
                new String[] { CommonColumns.sampleTime.toString(),
                        CommonColumns.systemTime.toString(),
                        CommonColumns.timeZoneOffset.toString(),
                        NetworkColumns.phoneType.toString() },
                NetworkColumns.phoneType + " IS NOT NULL", null, null, null,
                CommonColumns.sampleTime + " DESC", "1");

        // As with service state, a missing phone-type result marks the device inactive.
        if (lastPhoneTypeCursor != null)
        {
            Cursor convertedPhoneTypeCursor = new TypedCursorWrapper(lastPhoneTypeCursor, store,
                    NetworkColumns.getHandler());

            if (convertedPhoneTypeCursor.moveToFirst())
            {
                phoneType = convertedPhoneTypeCursor.getInt(convertedPhoneTypeCursor
                        .getColumnIndex(NetworkColumns.phoneType.toString()));

                long networkTypeSampleTime = convertedPhoneTypeCursor
                        .getLong(convertedPhoneTypeCursor.getColumnIndex(CommonColumns.sampleTime
                                .toString()));

                if (networkTypeSampleTime > timestamp)
                {
                    systemTime = convertedPhoneTypeCursor
                            .getLong(convertedPhoneTypeCursor.getColumnIndex(CommonColumns.systemTime
                                    .toString()));

                    timezoneOffset = convertedPhoneTypeCursor
                            .getInt(convertedPhoneTypeCursor.getColumnIndex(CommonColumns.timeZoneOffset
                                    .toString()));

                    timestamp = networkTypeSampleTime;
                }
            }
            else
            {
                isActive = false;
            }

            convertedPhoneTypeCursor.close();
        }
        else
        {
            isActive = false;
        }

        // Phone samples are evaluated only when the device is active, not in airplane mode and the
        // radio is not powered off. The else-if branch below covers an active device that is in
        // airplane mode or powered off.
        if ((isActive) && (!isInAirplaneMode)
                && (serviceState != ServiceState.STATE_POWER_OFF))
        {
            // no phone type: the voice signal is unknown
            if (phoneType == 0)
            {
                // Phone type 0 closes the voice pair as unknown, so the evaluators can only fill
                // the data pair.
                voiceSignal[0] = Integer.MIN_VALUE;
                voiceSignal[1] = UNKNOWN_SIGNAL;
            }

            // Data counts as connected when the stored data state says connected, or when the
            // connection type is any of the mobile types, even if the data state disagrees.
            isDataConnected = ((dataState == TelephonyManager.DATA_CONNECTED)
                    || (connectionType == ConnectivityManager.TYPE_MOBILE)
                    || (connectionType == ConnectivityManager.TYPE_MOBILE_DUN)
                    || (connectionType == ConnectivityManager.TYPE_MOBILE_HIPRI)
                    || (connectionType == ConnectivityManager.TYPE_MOBILE_MMS)
                    || (connectionType == ConnectivityManager.TYPE_MOBILE_SUPL));

            // Phone samples are read only when the network type is known and there is either a
            // phone type for voice or a data connection to fill.
            if ((telNetworkType != TelephonyManager.NETWORK_TYPE_UNKNOWN)
                    && ((phoneType != TelephonyManager.PHONE_TYPE_NONE) || isDataConnected))
            {

                String selection = null;
                String[] selectionArgs = null;

                // If the last signal had voice source 0, meaning its voice pair was never filled,
                // only phone samples taken at or after that signal are considered. Otherwise the
                // newest sample of any age is read.
                if ((lastSignalSampleTime > 0) && (lastVoiceSource == 0))
                {
                    selection = CommonColumns.sampleTime + " >= ?";

                    long minTimestamp = lastSignalSampleTime;

                    // The lower bound goes through toStoredValue so that it compares against
                    // sample times in the form they are stored in.
                    selectionArgs = new String[] { String.valueOf(CommonColumns.sampleTime.toStoredValue(
                            store, Long.valueOf(minTimestamp))) };
                }

                // Both phone-sample tables are queried with the same filter, newest row first, one
                // row each. Both cursors stay open until the source choice below is finished.
                Cursor umtsCursor = db.query(PhoneStateTable.getTableName(), null, selection,
                        selectionArgs, null, null, CommonColumns.sampleTime + " DESC", "1");

                Cursor lteCursor = db.query(PhoneSignalStrengthContract.getTableName(), null,
                        selection, selectionArgs, null, null, CommonColumns.sampleTime + " DESC",
                        "1");

                // A zero sample time stands for "no row in this table", and the branch tests below
                // rely on that.
                long lteSampleTime = 0;
                long lteSystemTime = 0;
                int lteTimezoneOffset = 0;

                long umtsSampleTime = 0;
                long umtsSystemTime = 0;
                int umtsTimezoneOffset = 0;

                if (umtsCursor != null)
                {
                    // The wrapper replaces the raw cursor, so the evaluators and the close calls
                    // below work on the wrapper.
                    umtsCursor = new TypedCursorWrapper(umtsCursor, store,
                            PhoneStateTable.getHandler());

                    if (umtsCursor.moveToFirst())
                    {
                        umtsSampleTime = umtsCursor.getLong(umtsCursor
                                .getColumnIndex(CommonColumns.sampleTime.toString()));

                        umtsSystemTime = umtsCursor.getLong(umtsCursor
                                .getColumnIndex(CommonColumns.systemTime.toString()));

                        umtsTimezoneOffset = umtsCursor.getInt(umtsCursor
                                .getColumnIndex(CommonColumns.timeZoneOffset.toString()));
                    }
                }

                if (lteCursor != null)
                {
                    lteCursor = new TypedCursorWrapper(lteCursor, store,
                            PhoneSignalStrengthContract.getConverter());

                    if (lteCursor.moveToFirst())
                    {
                        lteSampleTime = lteCursor.getLong(lteCursor
                                .getColumnIndex(CommonColumns.sampleTime.toString()));

                        lteSystemTime = lteCursor.getLong(lteCursor
                                .getColumnIndex(CommonColumns.systemTime.toString()));

                        lteTimezoneOffset = lteCursor.getInt(lteCursor
                                .getColumnIndex(CommonColumns.timeZoneOffset.toString()));
                    }
                }

                // Example: a phone-state sample at 12000 and a signal-strength sample at 10000
                // give 2000. If one side has no row, its time is 0 and the difference equals the
                // other time.
                long timeDiff = Math.abs(umtsSampleTime - lteSampleTime);

                // This branch is taken only when a phone-state sample exists and is strictly newer
                // than the signal-strength sample. Otherwise, if a signal-strength sample exists,
                // the else-if branch further down handles it.
                if ((umtsSampleTime != 0) && (umtsSampleTime > lteSampleTime))
                {
                    // The phone-state row is evaluated first, and so gets first claim on open
                    // pairs, only when it is at least one second newer. Example: 12000 against
                    // 10000 takes this path. 10600 against 10000 gives a difference of 600 and
                    // takes the else path, where the older signal-strength row is evaluated first.
                    if (timeDiff >= 1000)
                    {
                        source = ListenerType.PHONE_STATE_RECEIVER.getLabel();

                        // Returns true when it filled the voice pair, the data pair, or both.
                        boolean canGetUmts = evaluateUmtsData(voiceSignal, dataSignal,
                                umtsCursor, phoneType, telNetworkType,
                                isDataConnected);

                        // the signal strength sample counts only if it is recent enough and
                        // the phone state sample gave nothing
                        if ((timeDiff < 5000)
                                && evaluateLteData(voiceSignal, dataSignal, lteCursor,
                                        phoneType, telNetworkType, isDataConnected)
                                && (!canGetUmts))
                        {
                            // Because of the && order, evaluateLteData runs whenever timeDiff is
                            // below 5000 and may fill pairs that are still open, even when
                            // canGetUmts is true. The label only switches if the phone-state row
                            // filled nothing. Example: 12000 against 10000 gives 2000, so the
                            // signal-strength row is still consulted.
                            source = ListenerType.SIGNAL_STRENGTH_LISTENER
                                    .getLabel();
                        }

                        // Only the primary source's sample time can advance the record time. The
                        // secondary source fills pairs but never moves the timestamp.
                        if (umtsSampleTime > timestamp)
                        {
                            timestamp = umtsSampleTime;
                            timezoneOffset = umtsTimezoneOffset;
                            systemTime = umtsSystemTime;
                        }
                    }
                    else
                    {
                        // When the two samples are less than a second apart, the signal-strength
                        // row is treated as primary even though the phone-state row is newer.
                        source = ListenerType.SIGNAL_STRENGTH_LISTENER.getLabel();

                        boolean canGetLte = evaluateLteData(voiceSignal, dataSignal,
                                lteCursor, phoneType, telNetworkType,
                                isDataConnected);

                        // evaluateUmtsData is the first operand here, so it always runs and can
                        // fill any pair left open. The label moves to phone state only when the
                        // signal-strength row filled nothing.
                        if (evaluateUmtsData(voiceSignal, dataSignal, umtsCursor, phoneType,
                                telNetworkType, isDataConnected) && (!canGetLte))
                        {
                            source = ListenerType.PHONE_STATE_RECEIVER
                                    .getLabel();
                        }

                        if (lteSampleTime > timestamp)
                        {
                            timestamp = lteSampleTime;
                            timezoneOffset = lteTimezoneOffset;
                            systemTime = lteSystemTime;
                        }
                    }
                }
                else if (lteSampleTime != 0)
                {
                    // Reached when there is no phone-state sample or it is not newer. The
                    // phone-state row is used as a backup only if it lies within 5 seconds.
                    source = ListenerType.SIGNAL_STRENGTH_LISTENER.getLabel();

                    boolean canGetLte = evaluateLteData(voiceSignal, dataSignal,
                            lteCursor, phoneType, telNetworkType,
                            isDataConnected);

                    if ((timeDiff < 5000)
                            && evaluateUmtsData(voiceSignal, dataSignal, umtsCursor,
                                    phoneType, telNetworkType, isDataConnected)
                            && (!canGetLte))
                    {
                        source = ListenerType.PHONE_STATE_RECEIVER
                                .getLabel();
                    }

                    // As in the other branches, only the primary signal-strength time can move the
                    // record time forward.
                    if (lteSampleTime > timestamp)
                    {
                        timestamp = lteSampleTime;
                        timezoneOffset = lteTimezoneOffset;
                        systemTime = lteSystemTime;
                    }
                }

                // The cursors are closed only after both evaluators have read their current rows;
                // the evaluators read columns directly from these cursors.
                if (umtsCursor != null)
                {
                    umtsCursor.close();
                }

                if (lteCursor != null)
                {
                    lteCursor.close();
                }
            }
        }
        else if (isActive)
        {
            // Active but in airplane mode or powered off: voice is recorded as unknown. Data keeps
            // a Wi-Fi reading if one was chosen above, and otherwise becomes unknown too.
            voiceSignal[0] = Integer.MIN_VALUE;
            voiceSignal[1] = UNKNOWN_SIGNAL;

            if (dataSignal[0] == 0)
            {
                dataSignal[0] = Integer.MIN_VALUE;
                dataSignal[1] = UNKNOWN_SIGNAL;
            }
        }

        if ((lastVoiceSource == Integer.MIN_VALUE)
                && ((voiceSignal[0] == 0) || (voiceSignal[0] == Integer.MIN_VALUE))
                && (lastDataSource == Integer.MIN_VALUE)
                && ((dataSignal[0] == 0) || (dataSignal[0] == Integer.MIN_VALUE)))
        {
            // When there was no previous signal row and neither pair got a real reading, both
            // pairs are closed as unknown so that any row written records this explicitly.
            voiceSignal[0] = Integer.MIN_VALUE;
            voiceSignal[1] = UNKNOWN_SIGNAL;
            dataSignal[0] = Integer.MIN_VALUE;
            dataSignal[1] = UNKNOWN_SIGNAL;
        }

        // nothing is written when only unknown signals were found or when the timestamp
        // equals the one of the last signal
        boolean insert = isActive;

        // This rule applies only when the network type is known. With an unknown network type, an
        // all-unknown row is still written as long as the device is active.
        if ((telNetworkType != TelephonyManager.NETWORK_TYPE_UNKNOWN)
                && (voiceSignal[0] == Integer.MIN_VALUE)
                && (dataSignal[0] == Integer.MIN_VALUE))
        {
            insert = false;
        }

        // Equal times mean the newest data is already stored. An empty signal table leaves
        // lastSignalSampleTime at -1, which never matches.
        if ((insert) && (timestamp != lastSignalSampleTime))
        {
            // a sample less than a second after the last signal with the same sources
            // updates that signal instead of adding a new one
            boolean noChangeInTimestampArmRes = ((timestamp > 0)
                    && ((timestamp - lastSignalSampleTime) < 1000)
                    && (lastVoiceSource == voiceSignal[0])
                    && (lastDataSource == dataSignal[0]));

            // Example: the last signal is at 5000 with voice and data source codes equal to the
            // new ones, and the new timestamp is 5600. 5600 - 5000 = 600 is below 1000, so the row
            // stored at 5000 is rewritten instead of a new row being added.
            if (noChangeInTimestampArmRes)
            {
                ValueStore values = RecordStore.getInstance(context)
                        .newRecord();

                // The update also moves the row's sample time to the new timestamp, so the next
                // call compares against the new time.
                values.put(CommonColumns.sampleTime, Long.valueOf(timestamp));
                values.put(CommonColumns.systemTime, Long.valueOf(systemTime));
                values.put(CommonColumns.timeZoneOffset,
                        Integer.valueOf(timezoneOffset));
                values.put(SignalTable.PHONE_TYPE, Integer.valueOf(phoneType));
                values.put(SignalTable.SOURCE, source);
                RecordStore.markPending(values);

                boolean update = false;

                // A pair still open, with source 0, leaves the matching stored columns unchanged.
                if (voiceSignal[0] != 0)
                {
                    values.put(SignalTable.VOICE_NETWORK_SOURCE,
                            Integer.valueOf(voiceSignal[0]));

                    values.put(SignalTable.VOICE_DBM,
                            Integer.valueOf(voiceSignal[1]));

                    update = true;
                }

                if (dataSignal[0] != 0)
                {
                    values.put(SignalTable.DATA_NETWORK_SOURCE,
                            Integer.valueOf(dataSignal[0]));

                    values.put(SignalTable.DATA_DBM,
                            Integer.valueOf(dataSignal[1]));

                    update = true;
                }

                // With both pairs open nothing is written. rowId stays -1, and the unchanged
                // lastSignalId is still linked below.
                if (update)
                {
                    // The row is matched by the previous sample time, converted with toStoredValue
                    // to its stored form.
                    int rows = db.update(SignalTable.getBaseName(), values.getValues(),
                            CommonColumns.sampleTime + " == ?", new String[] { String
                                    .valueOf(CommonColumns.sampleTime.toStoredValue(values.getStore(),
                                            Long.valueOf(lastSignalSampleTime))) });

                    rowId = (rows > 0) ? 0 : -1;

                    // A failed update clears lastSignalId, so the caller's row is not linked
                    // below.
                    if (rows <= 0)
                    {
                        lastSignalId = -1;
                    }
                }
            }
            else
            {
                // A new row gets all four signal columns, including open pairs, which are written
                // as source 0 with value 0.
                ValueStore values = RecordStore.getInstance(context)
                        .newRecord();

                values.put(CommonColumns.sampleTime, Long.valueOf(timestamp));
                values.put(CommonColumns.systemTime, Long.valueOf(systemTime));
                values.put(CommonColumns.timeZoneOffset,
                        Integer.valueOf(timezoneOffset));
                values.put(SignalTable.PHONE_TYPE, Integer.valueOf(phoneType));
                values.put(SignalTable.SOURCE, source);

                RecordStore.markPending(values);

                values.put(SignalTable.VOICE_NETWORK_SOURCE,
                        Integer.valueOf(voiceSignal[0]));

                values.put(SignalTable.VOICE_DBM,
                        Integer.valueOf(voiceSignal[1]));

                values.put(SignalTable.DATA_NETWORK_SOURCE,
                        Integer.valueOf(dataSignal[0]));

                values.put(SignalTable.DATA_DBM,
                        Integer.valueOf(dataSignal[1]));

                // SQLiteDatabase.insert returns -1 on failure. That leaves rowId at -1 and skips
                // the link below.
                lastSignalId = db.insert(SignalTable.getBaseName(), null, values.getValues());

                if (lastSignalId >= 0)
                {
                    rowId = lastSignalId;
                }
            }
        }

        // link the current signal to the destination row
        if (lastSignalId >= 0)
        {
            // lastSignalId is the new row, the updated row, or the unchanged last row when nothing
            // was written, so the caller's row is linked in each of these cases. It is -1 only
            // when the signal table was empty and nothing was inserted, or after a failed insert
            // or update.
            ValueStore cellValues = RecordStore.getInstance(context)
                    .newRecord();
            cellValues.put(SignalColumns.signalId, Long.valueOf(lastSignalId));
            RecordStore.markPending(cellValues);

            // The row at insertId in the table insertAddress receives the signal id. Its id
            // argument is converted with toStoredValue like the other query arguments.
            db.update(insertAddress, cellValues.getValues(), IdColumns.ID + " == ?",
                    new String[] { String.valueOf(IdColumns.ID.toStoredValue(cellValues.getStore(), Long
                            .valueOf(insertId))) });
        }

        return rowId;
    }

    /**
     * Reads the current phone-state row into four candidate pairs and lets selectBestCandidate
     * fill whichever result pairs are open. Returns false without reading when the cursor is null,
     * is not on a row, or neither the voice pair nor a needed data pair is open.
     */
    private static boolean evaluateUmtsData(int[] voiceSignal, int[] dataSignal,
        Cursor umtsCursor, int phoneType, int telNetworkType, boolean isDataConnected)
    {
        boolean insert = false;
        // Each candidate starts with source 0 and value UNKNOWN_SIGNAL, so a candidate that is
        // never read can never be chosen.
        int[] umtsAsu = { 0, UNKNOWN_SIGNAL };
        int[] umtsDbm = { 0, UNKNOWN_SIGNAL };
        int[] umtsEcio = { 0, UNKNOWN_SIGNAL };
        int[] umtsEvdo = { 0, UNKNOWN_SIGNAL };

        // isBeforeFirst and isAfterLast are both false only after a successful moveToFirst, so an
        // empty result returns false here.
        if ((umtsCursor != null) && (!umtsCursor.isBeforeFirst())
                && (!umtsCursor.isAfterLast())
                && ((voiceSignal[0] == 0) || ((isDataConnected) && (dataSignal[0] == 0))))
        {
            // The source code records which column the value came from. Every fallback column
            // below gets its own code, so a stored row shows which reading was used.
            umtsAsu[0] = 33558529;

            int valueRetrieved = umtsCursor.getColumnIndex(PhoneStateTable.gsmDbm
                    .toString());

            // A null column becomes UNKNOWN_SIGNAL, so nulls and marker values are handled the
            // same way.
            umtsAsu[1] = (umtsCursor.isNull(valueRetrieved) == false) ? umtsCursor
                    .getInt(valueRetrieved) : UNKNOWN_SIGNAL;

            // Any of the three marker values counts as missing and switches to the second column
            // with its own source code.
            if ((umtsAsu[1] == UNKNOWN_SIGNAL) || (umtsAsu[1] == UNKNOWN_SIGNAL1)
                    || (umtsAsu[1] == UNKNOWN_SIGNAL2))
            {
                umtsAsu[0] = 33558530;

                valueRetrieved = umtsCursor.getColumnIndex(PhoneStateTable.gsmSignalStrength.toString());

                umtsAsu[1] = (umtsCursor.isNull(valueRetrieved) == false) ? umtsCursor
                        .getInt(valueRetrieved) : UNKNOWN_SIGNAL;

                if ((umtsAsu[1] == UNKNOWN_SIGNAL) || (umtsAsu[1] == UNKNOWN_SIGNAL1)
                        || (umtsAsu[1] == UNKNOWN_SIGNAL2))
                {
                    umtsAsu[1] = UNKNOWN_SIGNAL;
                }
                else if (umtsAsu[1] > 0)
                {
                    // ASU to dBm
                    int dbm = (2 * umtsAsu[1]) - 113;

                    // Example: ASU 20 gives 2*20-113 = -73 and is kept. ASU 57 gives 1, which is
                    // not negative, so it becomes unknown. An ASU of 0 or less goes to the else
                    // branch and is also unknown.
                    if (dbm < 0)
                    {
                        umtsAsu[1] = dbm;
                    }
                    else
                    {
                        umtsAsu[1] = UNKNOWN_SIGNAL;
                    }
                }
                else
                {
                    umtsAsu[1] = UNKNOWN_SIGNAL;
                }
            }

            // The next two candidates are taken straight from their columns, with no conversion,
            // range check or fallback.
            umtsEcio[0] = 33562625;

            valueRetrieved = umtsCursor.getColumnIndex(PhoneStateTable.gsmEcno.toString());

            umtsEcio[1] = (umtsCursor.isNull(valueRetrieved) == false) ? umtsCursor
                    .getInt(valueRetrieved) : UNKNOWN_SIGNAL;

            umtsDbm[0] = 33570817;

            valueRetrieved = umtsCursor.getColumnIndex(PhoneStateTable.tdScdma.toString());

            umtsDbm[1] = (umtsCursor.isNull(valueRetrieved) == false) ? umtsCursor
                    .getInt(valueRetrieved) : UNKNOWN_SIGNAL;

            umtsEvdo[0] = 33587204;

            valueRetrieved = umtsCursor.getColumnIndex(PhoneStateTable.lteSignalStrength.toString());

            umtsEvdo[1] = (umtsCursor.isNull(valueRetrieved) == false) ? umtsCursor
                    .getInt(valueRetrieved) : UNKNOWN_SIGNAL;

            // Only levels 0 to 63 are accepted directly. Anything else, including the marker
            // values, switches to the RSRP column under its own source code.
            if ((umtsEvdo[1] == UNKNOWN_SIGNAL) || (umtsEvdo[1] == UNKNOWN_SIGNAL1)
                    || (umtsEvdo[1] == UNKNOWN_SIGNAL2) || (umtsEvdo[1] < 0) || (umtsEvdo[1] >= 64))
            {
                // level out of range: use the fall back value
                umtsEvdo[0] = 33587208;

                valueRetrieved = umtsCursor.getColumnIndex(PhoneStateTable.lteRsrp.toString());

                umtsEvdo[1] = (umtsCursor.isNull(valueRetrieved) == false) ? umtsCursor.getInt(valueRetrieved) : UNKNOWN_SIGNAL;

                // RSRP is accepted only strictly between -140 and 0. Example: -100 becomes -80
                // after the +20 shift, while -140 or 0 becomes unknown.
                if ((umtsEvdo[1] == UNKNOWN_SIGNAL) || (umtsEvdo[1] == UNKNOWN_SIGNAL1)
                        || (umtsEvdo[1] == UNKNOWN_SIGNAL2) || (umtsEvdo[1] >= 0) || (umtsEvdo[1] <= -140))
                {
                    umtsEvdo[1] = UNKNOWN_SIGNAL;
                }
                else
                {
                    umtsEvdo[1] += 20;
                }
            }
            else
            {
                // 0 == -110 and 63 == -47
                umtsEvdo[1] -= 110;
            }

            // Candidate roles: the first is used for networks matched by isHighSpeedNetwork, the
            // second and third for networks matched by isLegacyNetwork, and the fourth for LTE and
            // as the first fallback for data.
            insert = selectBestCandidate(voiceSignal, dataSignal, phoneType, telNetworkType,
                    isDataConnected, umtsAsu, umtsEcio, umtsDbm, umtsEvdo);
        }

        return insert;
    }

    /**
     * Does the same job as evaluateUmtsData for a signal-strength row. It builds four candidates
     * with their own source codes and lets selectBestCandidate fill open pairs, returning whether
     * it filled any. It returns false under the same guard conditions.
     */
    private static boolean evaluateLteData(int[] voiceSignal, int[] dataSignal,
        Cursor cellCursor, int phoneType, int telNetworkType, boolean isDataConnected)
    {
        boolean insert = false;
        // Every candidate starts as source 0 with value UNKNOWN_SIGNAL, so an unread one is never
        // selected.
        int[] gsmDbm = { 0, UNKNOWN_SIGNAL };
        int[] cdmaDbm = { 0, UNKNOWN_SIGNAL };
        int[] evdoDbm = { 0, UNKNOWN_SIGNAL };
        int[] lteDbm = { 0, UNKNOWN_SIGNAL };

        if ((cellCursor != null) && (!cellCursor.isBeforeFirst())
                && (!cellCursor.isAfterLast())
                && ((voiceSignal[0] == 0) || ((isDataConnected) && (dataSignal[0] == 0))))
        {
            gsmDbm[0] = 16781313;

            gsmDbm[1] = (cellCursor.isNull(-1) == false) ? cellCursor.getInt(-1) : UNKNOWN_SIGNAL;

            // without a dBm value fall back to ASU
            if ((gsmDbm[1] == UNKNOWN_SIGNAL) || (gsmDbm[1] == UNKNOWN_SIGNAL1)
                    || (gsmDbm[1] == UNKNOWN_SIGNAL2))
            {
                gsmDbm[0] = 16781314;

                // ASU needs to be recalculated to dBm using the simple formula:
                int valueRetrieved = cellCursor.getColumnIndex(PhoneSignalStrengthContract.ssGsmAsu.toString());

                // A null ASU column becomes UNKNOWN_SIGNAL, so it is handled like a marker value.
                gsmDbm[1] = (cellCursor.isNull(valueRetrieved) == false) ? cellCursor.getInt(valueRetrieved) : UNKNOWN_SIGNAL;

                if ((gsmDbm[1] == UNKNOWN_SIGNAL) || (gsmDbm[1] == UNKNOWN_SIGNAL1)
                        || (gsmDbm[1] == UNKNOWN_SIGNAL2))
                {
                    gsmDbm[1] = UNKNOWN_SIGNAL;
                }
                else
                {
                    // This path has no range check: ASU 31 gives -51 and ASU 0 gives -113, and
                    // both are kept.
                    gsmDbm[1] = (2 * gsmDbm[1]) - 113;
                }
            }

            // The CDMA dBm column is read first, and a marker value switches to a fallback under
            // its own source code.
            cdmaDbm[0] = 16785409;

            int valueRetrieved = cellCursor.getColumnIndex(PhoneSignalStrengthContract.ssCdmaDbm.toString());

            cdmaDbm[1] = (cellCursor.isNull(valueRetrieved) == false) ? cellCursor.getInt(valueRetrieved) : UNKNOWN_SIGNAL;

            if ((cdmaDbm[1] == UNKNOWN_SIGNAL) || (cdmaDbm[1] == UNKNOWN_SIGNAL1)
                    || (cdmaDbm[1] == UNKNOWN_SIGNAL2))
            {
                cdmaDbm[0] = 16785410;

                cdmaDbm[1] = (cellCursor.isNull(-1) == false) ? cellCursor
                        .getInt(-1) : UNKNOWN_SIGNAL;

                if ((cdmaDbm[1] == UNKNOWN_SIGNAL) || (cdmaDbm[1] == UNKNOWN_SIGNAL1)
                        || (cdmaDbm[1] == UNKNOWN_SIGNAL2))
                {
                    cdmaDbm[1] = UNKNOWN_SIGNAL;
                }
                else
                {
                    cdmaDbm[1] = (2 * cdmaDbm[1]) - 113;
                }
            }

            // The EVDO value is used exactly as read, with no range check or fallback.
            evdoDbm[0] = 16793601;

            valueRetrieved = cellCursor.getColumnIndex(PhoneSignalStrengthContract.ssEvdoDbm.toString());

            evdoDbm[1] = (cellCursor.isNull(valueRetrieved) == false) ? cellCursor.getInt(valueRetrieved) : UNKNOWN_SIGNAL;

            // The LTE value falls back first to a level and then to RSRP, and each step has its
            // own source code.
            lteDbm[0] = 16809985;

            valueRetrieved = cellCursor.getColumnIndex(PhoneSignalStrengthContract.ssLteDbm.toString());

            lteDbm[1] = (cellCursor.isNull(valueRetrieved) == false) ? cellCursor.getInt(valueRetrieved) : UNKNOWN_SIGNAL;

            if ((lteDbm[1] == UNKNOWN_SIGNAL) || (lteDbm[1] == UNKNOWN_SIGNAL1)
                    || (lteDbm[1] == UNKNOWN_SIGNAL2))
            {
                // without a dBm value fall back to the level
                lteDbm[0] = 16809986;

                lteDbm[1] = (cellCursor.isNull(-1) == false) ? cellCursor.getInt(-1) : UNKNOWN_SIGNAL;

                if ((lteDbm[1] == UNKNOWN_SIGNAL) || (lteDbm[1] == UNKNOWN_SIGNAL1)
                        || (lteDbm[1] == UNKNOWN_SIGNAL2) ||
                        (lteDbm[1] < 0) || (lteDbm[1] > 97))
                {
                    // level out of range: fall back to RSRP
                    lteDbm[0] = 16809992;

                    // The RSRP fallback is used only when the level is a marker value or lies
                    // outside 0 to 97.
                    valueRetrieved = cellCursor.getColumnIndex(PhoneSignalStrengthContract.ssLteRsrp.toString());

                    lteDbm[1] = (cellCursor.isNull(valueRetrieved) == false) ? cellCursor
                            .getInt(valueRetrieved) : UNKNOWN_SIGNAL;

                    // Example: RSRP -95 lies strictly between -140 and 0 and becomes -75. A value
                    // of 0 or above, or -140 or below, becomes unknown.
                    if ((lteDbm[1] == UNKNOWN_SIGNAL)
                            || (lteDbm[1] == UNKNOWN_SIGNAL1)
                            || (lteDbm[1] == UNKNOWN_SIGNAL2) || (lteDbm[1] >= 0)
                            || (lteDbm[1] <= -140))
                    {
                        lteDbm[1] = UNKNOWN_SIGNAL;
                    }
                    else
                    {
                        lteDbm[1] += 20;
                    }
                }
                else
                {
                    // 0 == -140 and 97 == -43
                    lteDbm[1] -= 140;
                }
            }

            // The candidates are passed in the same roles as in evaluateUmtsData: GSM-style first,
            // CDMA and EVDO second and third, LTE fourth.
            insert = selectBestCandidate(voiceSignal, dataSignal, phoneType, telNetworkType,
                    isDataConnected, gsmDbm, cdmaDbm, evdoDbm, lteDbm);
        }

        return insert;
    }

    /**
     * Fills each still-open pair from the four candidates according to the network family, and
     * returns true if it filled at least one. A candidate qualifies only when its value is none of
     * 98, 99 or -1. Pairs that are already closed are never touched, so calling it again for a
     * second source only fills the gaps.
     */
    private static boolean selectBestCandidate(int[] voiceSignal, int[] dataSignal,int phoneType, int telNetworkType, 
        boolean isDataConnected, int[] candidate0, int[] candidate1, int[] candidate2, int[] candidate3)
    {
        boolean insert = false;

        // The voice pair is filled only while it is open. isHighSpeedNetwork is tested first, so a
        // GSM phone type on a CDMA network type uses candidate0 and then candidate3. If neither
        // family test matches, for example on LTE with another phone type, voice stays open.
        if (voiceSignal[0] == 0)
        {
            if (isHighSpeedNetwork(phoneType, telNetworkType))
            {
                if ((candidate0[1] != UNKNOWN_SIGNAL) && (candidate0[1] != UNKNOWN_SIGNAL1)
                        && (candidate0[1] != UNKNOWN_SIGNAL2))
                {
                    voiceSignal[0] = candidate0[0];
                    voiceSignal[1] = candidate0[1];

                    insert = true;
                }
                else if ((candidate3[1] != UNKNOWN_SIGNAL) && (candidate3[1] != UNKNOWN_SIGNAL1)
                        && (candidate3[1] != UNKNOWN_SIGNAL2))
                {
                    voiceSignal[0] = candidate3[0];
                    voiceSignal[1] = candidate3[1];

                    insert = true;
                }

            }
            else if (isLegacyNetwork(phoneType, telNetworkType))
            {
                if ((candidate1[1] != UNKNOWN_SIGNAL) && (candidate1[1] != UNKNOWN_SIGNAL1)
                        && (candidate1[1] != UNKNOWN_SIGNAL2))
                {
                    voiceSignal[0] = candidate1[0];
                    voiceSignal[1] = candidate1[1];

                    insert = true;
                }
                else if ((candidate3[1] != UNKNOWN_SIGNAL) && (candidate3[1] != UNKNOWN_SIGNAL1)
                        && (candidate3[1] != UNKNOWN_SIGNAL2))
                {
                    voiceSignal[0] = candidate3[0];
                    voiceSignal[1] = candidate3[1];

                    insert = true;
                }
            }
        }

        // The data pair is filled only when data is connected and the pair is open. On LTE only
        // candidate3 is tried here; the general fallback below covers the case where it fails.
        if ((isDataConnected) && (dataSignal[0] == 0))
        {
            if (isLteNetwork(telNetworkType))
            {
                if ((candidate3[1] != UNKNOWN_SIGNAL) && (candidate3[1] != UNKNOWN_SIGNAL1)
                        && (candidate3[1] != UNKNOWN_SIGNAL2))
                {
                    dataSignal[0] = candidate3[0];
                    dataSignal[1] = candidate3[1];

                    insert = true;
                }
            }
            else if (isHighSpeedNetwork(phoneType, telNetworkType))
            {
                if ((candidate0[1] != UNKNOWN_SIGNAL) && (candidate0[1] != UNKNOWN_SIGNAL1)
                        && (candidate0[1] != UNKNOWN_SIGNAL2))
                {
                    dataSignal[0] = candidate0[0];
                    dataSignal[1] = candidate0[1];

                    insert = true;
                }
            }
            else if (isLegacyNetwork(phoneType, telNetworkType))
            {
                if ((candidate2[1] != UNKNOWN_SIGNAL) && (candidate2[1] != UNKNOWN_SIGNAL1)
                        && (candidate2[1] != UNKNOWN_SIGNAL2))
                {
                    dataSignal[0] = candidate2[0];
                    dataSignal[1] = candidate2[1];

                    insert = true;
                }
                else if ((candidate1[1] != UNKNOWN_SIGNAL) && (candidate1[1] != UNKNOWN_SIGNAL1)
                        && (candidate1[1] != UNKNOWN_SIGNAL2))
                {
                    dataSignal[0] = candidate1[0];
                    dataSignal[1] = candidate1[1];

                    insert = true;
                }
            }

            // Last resort for data, trying candidates in the order 3, 0, 2, 1 regardless of
            // network family, so a connected device keeps any real reading it has.
            if (dataSignal[0] == 0)
            {
                if ((candidate3[1] != UNKNOWN_SIGNAL) && (candidate3[1] != UNKNOWN_SIGNAL1)
                        && (candidate3[1] != UNKNOWN_SIGNAL2))
                {
                    dataSignal[0] = candidate3[0];
                    dataSignal[1] = candidate3[1];

                    insert = true;
                }
                else if ((candidate0[1] != UNKNOWN_SIGNAL) && (candidate0[1] != UNKNOWN_SIGNAL1)
                        && (candidate0[1] != UNKNOWN_SIGNAL2))
                {
                    dataSignal[0] = candidate0[0];
                    dataSignal[1] = candidate0[1];

                    insert = true;
                }
                else if ((candidate2[1] != UNKNOWN_SIGNAL) && (candidate2[1] != UNKNOWN_SIGNAL1)
                        && (candidate2[1] != UNKNOWN_SIGNAL2))
                {
                    dataSignal[0] = candidate2[0];
                    dataSignal[1] = candidate2[1];

                    insert = true;
                }
                else if ((candidate1[1] != UNKNOWN_SIGNAL) && (candidate1[1] != UNKNOWN_SIGNAL1)
                        && (candidate1[1] != UNKNOWN_SIGNAL2))
                {
                    dataSignal[0] = candidate1[0];
                    dataSignal[1] = candidate1[1];

                    insert = true;
                }
            }
        }

        return insert;
    }

    /**
     * The three marker values 98, 99 and -1 are all treated as "no reading". 98 is also the value
     * written for pairs closed as unknown.
     */
    private static final int UNKNOWN_SIGNAL = 98;

    private static final int UNKNOWN_SIGNAL1 = 99;

    private static final int UNKNOWN_SIGNAL2 = -1;

    /**
     * Chooses candidate3 first for the data pair. Only the LTE network type matches.
     */
    private static boolean isLteNetwork(int telNetworkType)
    {
        return (telNetworkType == TelephonyManager.NETWORK_TYPE_LTE);
    }

    /**
     * Family test for the second and third candidates: true for a CDMA phone type or any of the
     * listed CDMA-family network types.
     */
    private static boolean isLegacyNetwork(int phoneType, int telNetworkType)
    {
        return ((phoneType == TelephonyManager.PHONE_TYPE_CDMA)
                || (telNetworkType == TelephonyManager.NETWORK_TYPE_CDMA)
                || (telNetworkType == TelephonyManager.NETWORK_TYPE_EHRPD)
                || (telNetworkType == TelephonyManager.NETWORK_TYPE_EVDO_0)
                || (telNetworkType == TelephonyManager.NETWORK_TYPE_EVDO_A)
                || (telNetworkType == TelephonyManager.NETWORK_TYPE_EVDO_B)
                || (telNetworkType == TelephonyManager.NETWORK_TYPE_1xRTT));
    }

    /**
     * Family test for candidate0: true for a GSM phone type or any of the listed network types.
     * selectBestCandidate checks it before isLegacyNetwork, so it wins when both match.
     */
    private static boolean isHighSpeedNetwork(int phoneType, int telNetworkType)
    {
        return ((phoneType == TelephonyManager.PHONE_TYPE_GSM)
                    || (telNetworkType == TelephonyManager.NETWORK_TYPE_UMTS)
                    || (telNetworkType == TelephonyManager.NETWORK_TYPE_EDGE)
                    || (telNetworkType == TelephonyManager.NETWORK_TYPE_GPRS)
                    || (telNetworkType == TelephonyManager.NETWORK_TYPE_IDEN)
                    || (telNetworkType == TelephonyManager.NETWORK_TYPE_HSDPA)
                    || (telNetworkType == TelephonyManager.NETWORK_TYPE_HSPA)
                    || (telNetworkType == TelephonyManager.NETWORK_TYPE_HSUPA)
                    || (telNetworkType == TelephonyManager.NETWORK_TYPE_HSPAP));
    }
}
