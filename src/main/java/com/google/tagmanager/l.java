package com.google.tagmanager;

import android.content.SharedPreferences;

final class l implements Runnable {
    final SharedPreferences.Editor a;

    l(SharedPreferences.Editor editor) {
        this.a = editor;
    }

    @Override
    public void run() {
        // commit() writes synchronously and blocks; its boolean success result is dropped.
        this.a.commit();
    }
}
