package com.zennovex.rootshare.utilities;

import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Background thread that blocks until readySignal gets a permit, polling in 5-second slices.
 */
class GpsSatDataWaiter extends Thread {
    final GpsSatDataHolder owner;

    GpsSatDataWaiter(GpsSatDataHolder holder) {
        this.owner = holder;
    }

    @Override
    public void run() {
        if (owner.readySignal != null) {

            boolean acquired = false;
            while (!acquired) {
                try {
                    if (owner.readySignal.tryAcquire(5, TimeUnit.SECONDS)) {
                        acquired = true;
                        Log.d("GpsSatData", "GPS Ready!");
                    }
                } catch (InterruptedException ex) {
                    // On interruption the shared session is stopped and cleared, and the waiter
                    // stops waiting for the ready signal.
                    if(GpsSatDataHolder.session != null){
                        GpsSatDataHolder.session.stop();
                        GpsSatDataHolder.session = null;
                    }
                    Thread.currentThread().interrupt();
                    return;
                }

            }

        }else if(GpsSatDataHolder.session != null){

            GpsSatDataHolder.session.stop();
            GpsSatDataHolder.session = null;
        }
    }
}
