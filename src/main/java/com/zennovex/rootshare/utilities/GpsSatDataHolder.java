package com.zennovex.rootshare.utilities;

import java.util.concurrent.Semaphore;

/**
 * Only the first instance constructed sets up the semaphores, GPS session and waiter thread. Later
 * instances keep null fields.
 */
public class GpsSatDataHolder {


    private static GpsSatDataHolder instance;
    private static GpsService.GpsListener listener;
    static GpsService.GpsSession session;

    Semaphore readySignal;

    private Semaphore stopSignal;

    public GpsSatDataHolder() {
        if (instance == null) {
            instance = this;
            // Both semaphores start with no permits, so the waiter blocks until one is released.
            readySignal = new Semaphore(0);
            stopSignal = new Semaphore(0);
            session = new GpsService.GpsSession(true, true, readySignal, stopSignal , 0, 0);
            if(session != null){
                listener  = new GpsService.GpsListener(true);
            }
            startWaiter();
        }
    }

    private void startWaiter(){
        new GpsSatDataWaiter(this).start();
    }
}
