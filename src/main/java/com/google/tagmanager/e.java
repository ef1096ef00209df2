package com.google.tagmanager;

import android.util.Log;

/**
 * A message is logged only when the level a_4's ordinal is at most that message level's ordinal.
 * The starting level is WARNING.
 */
class e implements h {
    private h.a a_4 = h.a.WARNING;

    @Override
    public void a(String s) {
        if (a_4.ordinal() <= h.a.ERROR.ordinal()) {
            Log.e("GoogleTagManager", s);
        }
    }

    @Override
    public void b(String s) {
        if (a_4.ordinal() <= h.a.VERBOSE.ordinal()) {
            Log.v("GoogleTagManager", s);
        }
    }

    @Override
    public void c(String s) {
        if (a_4.ordinal() <= h.a.INFO.ordinal()) {
            Log.i("GoogleTagManager", s);
        }
    }

    @Override
    public void d(String s) {
        if (a_4.ordinal() <= h.a.WARNING.ordinal()) {
            Log.w("GoogleTagManager", s);
        }
    }
}
