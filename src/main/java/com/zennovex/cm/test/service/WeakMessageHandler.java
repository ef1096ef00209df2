/*
 * Forwards each message on its looper to a MessageListener held only weakly, so queued messages do
 * not keep the listener alive; once it has been collected, messages are dropped.
 */
package com.zennovex.cm.test.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakMessageHandler<T extends MessageListener<T>> extends Handler
{
    private final WeakReference<T> listenerRef;

    public WeakMessageHandler(Looper lopper, T listener)
    {
        super(lopper);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        MessageListener weakListener = listenerRef.get();
        if (weakListener != null)
        {
            weakListener.handleMessage(msg);
        }
    }
}
