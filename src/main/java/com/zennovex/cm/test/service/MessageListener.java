/*
 * Callback receiving messages that WeakMessageHandler delivers on its looper thread.
 */
package com.zennovex.cm.test.service;

import android.os.Message;

public interface MessageListener<T>
{
    void handleMessage(Message msg);
}
