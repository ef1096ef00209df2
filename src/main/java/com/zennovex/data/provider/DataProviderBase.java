/*
 * Base provider whose constructor ignores its context, whose insert always returns 0 and whose
 * query always returns null.
 */
package com.zennovex.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class DataProviderBase
{

    protected DataProviderBase(Context context)
    {
    }

    public long insert(int i, ContentValues contentvalues)
    {
        return 0L;
    }

    public Cursor query(int i, String as[], String s, String as1[], String s1)
    {
        return null;
    }
}
