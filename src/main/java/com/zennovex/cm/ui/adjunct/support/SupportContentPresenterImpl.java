/*
 * Gives the support view its client version and device UUID each time a view is supplied. It also
 * turns help-desk and copy-UUID taps into view calls, and does nothing for a tap while no view is
 * held.
 */
package com.zennovex.cm.ui.adjunct.support;

import android.content.Context;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;

import unnamed.ValueHolder2;

public class SupportContentPresenterImpl extends ValueHolder2<SupportView> implements SupportContentPresenter {

    public SupportContentPresenterImpl() {
        super();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onUpdate(SupportView view) {
        super.onUpdate(view);
        // value is used here without a hasValue check, so this relies on super.onUpdate having
        // stored the view just passed in.
        value.setClientVersion(ClientConfig.getInstance().getClientVersion());
        value.setClientUuid(ClientConfig.getInstance().getDeviceUuid());
    }

    public void onHelpDeskClicked() {
        if (hasValue()) {
            value.openHelpDesk();
        }
    }

    public void onCopyUuidClicked() {
        if (hasValue()) {
            final Context context = RootApplication.getInstance().getApplicationContext();
            // The UUID to copy is read fresh from ClientConfig, not taken from the view's label.
            value.showCopyPrompt(context.getString(R.string.support_uuid_copy), context.getString(R.string.support_uuid_copy_action),
                    ClientConfig.getInstance().getDeviceUuid());
        }
    }
}
