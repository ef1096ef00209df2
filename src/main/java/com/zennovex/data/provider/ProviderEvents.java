package com.zennovex.data.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import unnamed.IdColumns;
import unnamed.ProviderHandle;
import unnamed.RecordStore;

/**
 * The event log: the Sequence rows that a data row has been linked to. Each recorded sample is
 * announced on getContentUri, which the sample packager observes. The events path lists the
 * events; the status path gives one row with their count and id range. Events are made by the
 * inserts into the data tables, so the event paths take no inserts or updates of their own.
 */
public class ProviderEvents
{
    /** Match code of the events path. */
    static final int EVENTS = 268435457;

    /** Match code of the event status path. */
    static final int EVENT_STATUS = 268435458;

    /**
     * Selects the Sequence rows that hold an event: a row gets its data id when the sample it
     * stands for is inserted.
     */
    public static final String eventWhere = SequenceContract.dataId + " > 0";

    /**
     * Kinds of event; the ordinal is stored in the Sequence table's DataType column, so the order
     * must not change. The names follow the collection modes of the EventType column.
     */
    public enum EventType
    {
        INITIAL_STATE, TEST, ASYNC, POLL, USER, INFO, BACKGROUND, REPORT, SAMPLE
    }

    public static String getEventsPath()
    {
        return "events";
    }

    public static String getEventStatusPath()
    {
        return "events/status";
    }

    public static Uri getContentUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getEventsPath());
    }

    /**
     * Works out the event type of a row inserted with the given match code: the row's own
     * EventType column when it has one, else the kind of its table; null when neither tells.
     *
     * @param handle Handle the values were stored with; null for the record store's.
     */
    public static EventType resolveEventType(int code, Context context, ContentValues values, ProviderHandle handle)
    {
        if (values != null && values.get(EventColumns.eventType.toString()) != null)
        {
            final ProviderHandle store = (handle != null) ? handle : RecordStore.getInstance(context).getStore();
            final Object mode = EventColumns.eventType.fromStoredValue(store, values.get(EventColumns.eventType.toString()));
            // EventType codes start at 1 and follow the constants' order.
            final int index = ((Number) mode).intValue() - 1;
            if (index >= 0 && index < EventType.values().length)
            {
                return EventType.values()[index];
            }
        }

        switch (code & 0xf0ffffff)
        {
            case 65568:
                return EventType.REPORT;
            case 65600:
                return EventType.BACKGROUND;
            case 65664:
                return EventType.INFO;
            case 65792:
                return EventType.USER;
            case 2097154:
                return EventType.INITIAL_STATE;
        }
        if ((code & 0xff0000) == 262144)
        {
            return EventType.TEST;
        }
        return null;
    }

    /** Announces the event of a sample inserted under the given sequence id. */
    public static void recordEvent(Context context, long sequenceId, int code, ContentValues values)
    {
        context.getContentResolver().notifyChange(ContentUris.withAppendedId(getContentUri(), sequenceId), null);
    }

    /** Announces the event of a Sequence row that was written with its data row already known. */
    public static void onSequenceInserted(Context context, long sequenceId, int code, ContentValues values)
    {
        recordEvent(context, sequenceId, code, values);
    }

    /** Events are made by the data inserts; nothing is inserted here. */
    public static Uri insertEvent(int code, ContentValues values)
    {
        return null;
    }

    /** Events are not updated through the event paths. */
    public static int updateEvents(int code, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }

    public static Cursor queryEvents(Uri uri, int code, Context context, SQLiteOpenHelper sequenceHelper, String[] projection,
                                     String selection, String[] selectionArgs, String sortOrder)
    {
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(SequenceContract.getTableName());
        builder.appendWhere(eventWhere);

        if ((code & 0xf0ffffff) == EVENT_STATUS)
        {
            projection = new String[]{"COUNT(*) AS Count", "MIN(" + IdColumns.ID + ") AS MinSequenceId",
                "MAX(" + IdColumns.ID + ") AS MaxSequenceId"};
            sortOrder = null;
        }

        final Cursor cursor = builder.query(sequenceHelper.getReadableDatabase(), projection, selection, selectionArgs, null,
            null, sortOrder);
        cursor.setNotificationUri(context.getContentResolver(), getContentUri());
        return cursor;
    }

    /** Deletes events, that is Sequence rows that hold one; the status path deletes nothing. */
    public static int deleteEvents(int code, Context context, SQLiteOpenHelper sequenceHelper, String selection, String[] selectionArgs)
    {
        if ((code & 0xf0ffffff) == EVENT_STATUS)
        {
            return 0;
        }
        final String where = eventWhere + ((selection != null && selection.length() > 0) ? " AND (" + selection + ")" : "");
        final int count = sequenceHelper.getWritableDatabase().delete(SequenceContract.getTableName(), where, selectionArgs);
        if (count > 0)
        {
            context.getContentResolver().notifyChange(getContentUri(), null);
        }
        return count;
    }

    public static String getMimeType(int code, String type)
    {
        return type + ZennoVexDataProvider.getAuthority() + (((code & 0xf0ffffff) == EVENT_STATUS) ? "EventStatus" : "Events");
    }
}
