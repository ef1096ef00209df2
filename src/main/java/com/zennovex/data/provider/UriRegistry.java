/*
 * A UriMatcher that also remembers the full content URI registered for each code, so callers can
 * turn a match code back into a Uri.
 */
package com.zennovex.data.provider;

import android.content.UriMatcher;
import android.net.Uri;
import android.util.SparseArray;

public class UriRegistry extends UriMatcher
{
    private SparseArray<String> uriByCode = new SparseArray<String>();

    public UriRegistry(int code)
    {
        super(code);
    }

    public Uri getUri(int code)
    {
        String uri = uriByCode.get(code);
        // An unknown code gives null.
        return uri != null ? Uri.parse(uri) : null;
    }

    @Override public void addURI(String authority, String path, int code)
    {
        super.addURI(authority, path, code);
        uriByCode.append(code, "content://" + authority + "/" + path);
    }
}
