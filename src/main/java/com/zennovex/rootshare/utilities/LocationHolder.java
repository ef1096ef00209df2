package com.zennovex.rootshare.utilities;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * Binds a local service and holds it while bound. The given connection, if any, hears the same
 * callbacks once the service is held.
 */
public abstract class LocationHolder implements ServiceConnection {

    /**
     * Binder of a local service: hands out the service object itself.
     */
    public abstract static class ServiceBinder extends Binder {
        public abstract Service getService();
    }

    private final Context context;
    private final ServiceConnection connection;
    /** bindService was called and not yet undone. */
    private boolean requested;
    private Service service;

    public LocationHolder(Context context) {
        this(context, null);
    }

    public LocationHolder(Context context, ServiceConnection connection) {
        this.context = context;
        this.connection = connection;
    }

    protected abstract Class<?> getServiceClass();

    /**
     * Asks for the binding; the service is held once onServiceConnected arrives.
     */
    public synchronized void bind() {
        if (!requested) {
            requested = context.bindService(new Intent(context, getServiceClass()), this, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Binds and blocks until the service is held. Must not run on the main thread, which delivers
     * the connection.
     */
    public synchronized void bindAndWait() throws InterruptedException {
        bind();
        while (requested && service == null) {
            wait();
        }
    }

    public synchronized void unbind() {
        if (requested) {
            requested = false;
            service = null;
            context.unbindService(this);
            notifyAll();
        }
    }

    /**
     * True while the service is held, that is from onServiceConnected until unbind.
     */
    public synchronized boolean isBound() {
        return service != null;
    }

    public boolean isAvailable() {
        return isBound();
    }

    public synchronized Service getBoundService() {
        return service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (this) {
            service = requested ? ((ServiceBinder) binder).getService() : null;
            notifyAll();
        }
        if (connection != null) {
            connection.onServiceConnected(name, binder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (this) {
            service = null;
        }
        if (connection != null) {
            connection.onServiceDisconnected(name);
        }
    }
}
