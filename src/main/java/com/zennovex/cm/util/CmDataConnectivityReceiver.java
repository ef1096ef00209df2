package com.zennovex.cm.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zennovex.rootshare.application.RootApplication;

import java.util.Observable;

/**
 * Tells its observers of each connectivity change. Registered with the system while at least one
 * screen holds a registration.
 */
public class CmDataConnectivityReceiver extends BroadcastReceiver {

    private static CmDataConnectivityReceiver instance;

    private final Observable observable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };
    private int registrations;

    public static synchronized CmDataConnectivityReceiver getInstance() {
        if (instance == null) {
            instance = new CmDataConnectivityReceiver();
        }
        return instance;
    }

    public Observable getObservable() {
        return observable;
    }

    public synchronized void register() {
        if (registrations++ == 0) {
            RootApplication.getInstance().getApplicationContext().registerReceiver(this,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregister() {
        if (registrations > 0 && --registrations == 0) {
            RootApplication.getInstance().getApplicationContext().unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        observable.notifyObservers(intent);
    }
}
