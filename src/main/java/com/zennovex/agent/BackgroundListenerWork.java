package com.zennovex.agent;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.zennovex.agent.background.BackgroundListenerService;
import com.zennovex.agent.background.TelephonyStateRecorder;

import java.util.concurrent.Semaphore;

public class BackgroundListenerWork extends BackgroundListenerService {

    @Override
    protected void persistState(Context context, SharedPreferences preferences, Semaphore semaphore) {
        preferences.edit().clear();
        // The recorder is created only for its constructor's effect; no reference is kept here.
        new TelephonyStateRecorder((TelephonyManager) context.getSystemService("phone"), preferences, semaphore);
    }

}
