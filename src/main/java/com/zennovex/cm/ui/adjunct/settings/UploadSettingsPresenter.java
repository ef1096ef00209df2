package com.zennovex.cm.ui.adjunct.settings;

import android.content.Context;
import android.content.IntentFilter;

import com.zennovex.R;
import com.zennovex.agent.BackgroundStatus;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.cm.util.ConnectivityChecker;
import com.zennovex.cm.util.PackageUploadReceiver;
import com.zennovex.rme.RmeServiceController;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.transmit.TransmitControl;
import com.zennovex.transmit.TransmitSettings;
import com.zennovex.transmit.TransmitTask;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ByteFormatter;
import unnamed.IdentifiedItem;
import unnamed.IntWrapper;
import unnamed.MainThreadHolder;
import com.squareup.otto.Subscribe;
import unnamed.ValueHolder2;

/**
 * Upload data settings association.  Bound to the {@link SettingsView} instance lifecycle,
 * this holder supports configuring the current upload data display components based on user
 * actions.
 */
public class UploadSettingsPresenter extends ValueHolder2<SettingsView>
        implements UploadSettingsContract, PackageUploadReceiver.UploadListener
{
    /**
     * Marker interface for the upload model.
     */
    public interface UploadModel
    {
    }

    /**
     * Marker interface for the upload display model.
     */
    public interface UploadDisplayModel
    {
    }

    /**
     * Marker interface for the toggle model.
     */
    public interface ToggleModel
    {
    }

    /**
     * Marker interface for the service settings model.
     */
    public interface ServiceSettingsModel
    {
    }

    /**
     * Receiver for the sample upload broadcasts.
     */
    PackageUploadReceiver uploadReceiver;

    /**
     * Local and display logic delegate.
     */
    UploadSettingsModel settingsModel;

    /**
     * Internal upload state: 0 no samples, 1 idle, 2 uploading, 3 not yet known.
     */
    int uploadState;

    /**
     * Which upload status line is shown next.
     */
    int pendingAction;

    /**
     * Guards against concurrent upload toggles.
     */
    AtomicBoolean busyFlag;

    /**
     * Presenter (settings view) label to start the sample upload mechanism.
     */
    String startLabel;

    /**
     * Presenter (settings view) label to stop the sample upload mechanism.
     */
    String stopLabel;

    /**
     * Presenter (settings view) label shown when there is nothing to upload.
     */
    String pendingLabel;

    /**
     * Presenter (settings view) label shown before the upload state is known.
     */
    String transitionLabel;

    /**
     * Presenter (settings view) warning shown when the network preference holds the upload.
     */
    String warningText;

    /**
     * Presenter (settings view) label to send the upload anyway.
     */
    String sendLabel;

    /**
     * Checks whether a network is available for upload.
     */
    ConnectivityChecker networkHelper;

    /**
     * Labels are resolved once from the application context. uploadState starts at 3, which
     * updateUploadState never assigns, so the first state update after binding always counts as a
     * change and redraws the upload control.
     */
    public UploadSettingsPresenter()
    {
        Context ctx = RootApplication.getInstance().getApplicationContext();

        settingsModel = new UploadSettingsModel();
        busyFlag = new AtomicBoolean();
        pendingAction = 0;
        uploadState = 3;

        networkHelper = new ConnectivityChecker();

        startLabel = ctx.getString(R.string.settings_upload_start);
        stopLabel = ctx.getString(R.string.settings_upload_stop);
        pendingLabel = ctx.getString(R.string.settings_upload_pending);
        transitionLabel = ctx.getString(R.string.settings_upload_transition);
        warningText = ctx.getString((R.string.settings_upload_warning));
        sendLabel = ctx.getString(R.string.settings_upload_send);
    }

    /**
     * No pending samples wins over a running transmit: with 0 samples the state is 0 even while
     * TransmitTask is transmitting. The control is redrawn only on an actual change, so a repeated
     * 1 → 1 update leaves it alone.
     */
    private void updateUploadState(boolean noPending)
    {
        int initialUploadState = uploadState;

        // Pick the state from the pending samples and the transmit task.
        if (noPending)
        {
            uploadState = 0;
        }
        else if (TransmitTask.isTransmitting())
        {
            uploadState = 2;
        }
        else
        {
            uploadState = 1;
        }

        if (initialUploadState != uploadState)
        {
            // Reset the button to the correct display state.
            refreshUploadControl();
        }
    }

    /**
     * The null check makes this safe to call more than once. Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    private void unregisterUploadReceiver()
    {
        if (uploadReceiver != null)
        {
            RootApplication.getInstance().getApplicationContext().unregisterReceiver(uploadReceiver);
            uploadReceiver = null;
        }
    }

    /**
     * Registers at most once. One receiver handles both the transmit and the pending broadcasts,
     * and it reports back to this presenter.
     */
    private void registerUploadReceiver()
    {
        if (uploadReceiver == null)
        {
            IntentFilter uploadFilter = new IntentFilter("com.rootwireless.noti.SAMPLES_TRANSMIT");
            uploadFilter.addAction("com.rootwireless.noti.SAMPLES_PENDING");
            uploadReceiver = new PackageUploadReceiver(UploadSettingsPresenter.this);

            RootApplication.getInstance().getApplicationContext().
                    registerReceiver(uploadReceiver, uploadFilter);
        }
    }

    /**
     * Maps the state to the button. 0 shows the pending label, disabled. 2 shows stop, enabled. 3
     * shows the transition label, disabled. 1 shows start, enabled. value is used without a
     * hasValue check, so a view must be bound.
     */
    private void refreshUploadControl()
    {
        RootApplication.getInstance().getApplicationContext();
        String label;
        boolean enabled;

        switch (uploadState)
        {
            case 0:
                label   = pendingLabel;
                enabled = false;
                break;
            case 2:
                label   = stopLabel;
                enabled = true;
                break;
            case 3:
                label   = transitionLabel;
                enabled = false;
                break;
            default:
                label   = startLabel;
                enabled = true;
                break;
        }
        // Update display.
        value.setUploadOnDemandControl(label, enabled);
    }

    /**
     * super.bindView must run first because it sets value, and every later line uses it. The
     * upload state is then seeded from the sample count, for example 0 samples gives state 0 and a
     * disabled pending button.
     */
    @Override
    public void bindView(final SettingsView settingsView)
    {
        super.bindView(settingsView);
        // Register for the status events.
        MainThreadHolder.getInstance().register(this);

        TransmitControl.startTransmitting(RootApplication.getInstance().getApplicationContext(),
                true);
        registerUploadReceiver();

        value.setBdeServiceStatus(settingsModel.getBdeStatusText());
        value.setRfnServiceStatus(settingsModel.getRfnStatusText());
        // Sync the current upload preference.
        value.setPreferredUploadNetwork(settingsModel.getUploadMethodLabel());
        // Fresh start, refresh the current local sample package count.
        updateUploadState(SamplePackager.getInstance(null).getSampleCount() < 1);
    }

    /**
     * Ignored while the state is unknown (3) or there is nothing to upload (0). compareAndSet
     * drops any toggle that arrives while another is being handled. Passing isChecked as true
     * starts the upload even when the network preference would hold it.
     */
    public void onToggleUpload(final boolean isChecked)
    {
        // Ignore while the state is unknown or there is nothing to upload.
        if (uploadState == 3 ||
                uploadState == 0)
        {
            return;
        }

        if (busyFlag.compareAndSet(false, true))
        {
            if (uploadState == 1)
            {
                if (this.networkHelper.isConnected())
                {
                    // Network is available, allow action based on current setting and network type.
                    if (isChecked || settingsModel.isUploadAllowed())
                    {
                        // Start the upload.
                        settingsModel.setTransmitEnabled(true);
                        TransmitControl.releaseWorkIfEligible(true);
                        // The state is set to uploading right away rather than waiting for a
                        // broadcast. The next updateUploadState call reconciles it with
                        // TransmitTask.
                        uploadState = 2;
                        refreshUploadControl();
                    }
                    else
                    {
                        // Upload held by the network preference, show the warning.
                        if (hasValue())
                        {
                            value.showUploadWarning(warningText, sendLabel);
                        }
                    }
                }
                else
                {
                    // No network, show the no network alert.
                    showNoNetworkStatus();
                }
            }
            else
            {
                // Uploading, stop the upload.
                settingsModel.setTransmitEnabled(false);
                TransmitControl.releaseIfNotConnected(true);
                // This goes back to idle immediately. A later sample update recomputes the state
                // from the pending count and TransmitTask.
                uploadState = 1;
                refreshUploadControl();
            }

            // Release the busy flag.
            busyFlag.set(false);
        }
    }

    @Override
    public TransmitSettings.NetworkType getUploadNetwork()
    {
        return this.settingsModel.getUploadNetwork();
    }

    /**
     * Display the no network alert, differentiating between airplane mode and no network.
     */
    /* package */void showNoNetworkStatus()
    {
        // Airplane mode is checked first so it gets its own message instead of the generic no
        // network text.
        if (networkHelper.isAirplaneModeOn())
        {
            String msg = RootApplication.getInstance().getApplicationContext().
                    getString(R.string.test_status_airplane_verbose);
            value.showMessage(msg);
        }
        else
        {
            String msg = RootApplication.getInstance().getApplicationContext().
                    getString(R.string.test_status_no_network_verbose);
            value.showMessage(msg);
        }
    }

    /**
     * Show the current BDE status.
     */
    public void showBdeStatus()
    {
        if (hasValue())
        {
            value.setBdeSwitch(settingsModel.isBdeActive());
        }
    }

    /**
     * Show the current RFN status.
     */
    public void showRfnStatus()
    {
        if (hasValue())
        {
            value.showRfnStatus();
        }
    }

    /**
     * Show the current RFN switch state.
     */
    public void showBackgroundStatus()
    {
        if (hasValue())
        {
            value.setRfnSwitch(settingsModel.isRfnActive());
        }
    }

    /**
     * Show the current AUT status.
     */
    public void showAutoStatus()
    {
        if (hasValue())
        {
            value.showAutoStatus();
        }
    }

    /**
     * Allow the presenter to display the latest BDE data collection status.
     *
     * @param eventObj The BDE status event.
     */
    @Subscribe
    public void onBdeStatusEvent(final IdentifiedItem eventObj)
    {
        if (hasValue())
        {
            // Only status 1 counts as on; any other value shows the off text.
            value.setBdeServiceStatus(settingsModel.getOnOffText((eventObj.getCode()
                                                        == 1)));
        }
    }

    /**
     *  Allow the presenter to display the latest RFN data collection status.
     *
     * @param eventId The RFN status event.
     */
    @Subscribe
    public void onRfnStatusEvent(final IntWrapper eventId)
    {
        if (hasValue())
        {
            value.setRfnServiceStatus(settingsModel.getOnOffText(
                                                    BackgroundStatus.isRunning(eventId.getCode())));
        }
    }

    /**
     * This stops the upload broadcasts and the status events; bindView registers both again.
     * Before that, the force upload setting is either passed to a running transmit or cleared.
     */
    @Override
    public void onStart()
    {
        unregisterUploadReceiver();
        settingsModel.applyUploadControl();

        super.onStart();
        MainThreadHolder.getInstance().unregister(this);
    }

    /**
     * Force upload is cleared whenever the count drops below 1, even with no view bound. The state
     * and status line update only while a view is bound, for example 0 data points gives state 0.
     */
    @Override
    public void onDataPointsChanged(final long dataPoints, final boolean mobileDataUsed)
    {
        if (dataPoints < 1)
        {
            settingsModel.setTransmitEnabled(false);
        }
        if (hasValue())
        {
            // Update the upload state so upload of packages can proceed if task is not itself
            // initiating an upload.
            updateUploadState(dataPoints < 1);
            value.showUploadStatus(ByteFormatter.format(dataPoints));
        }
    }

    /**
     * The preference is stored even with no view bound, so the next bindView shows the new label.
     */
    @Override
    public void onUploadNetworkChanged(final TransmitSettings.NetworkType networkType)
    {
        settingsModel.setUploadNetwork(networkType);

        if (hasValue())
        {
            this.value.setPreferredUploadNetwork(this.settingsModel.getUploadMethodLabel());
        }
    }

    /**
     * When WiFi is not required, each call shows the next of three lines and advances
     * pendingAction 0 → 1 → 2 → 0. Data points come first, then ready packages, then packaged
     * bytes. A WiFi-required call shows the uploading status and leaves the rotation where it was.
     * All three texts are formatted on every call, even though only one is shown.
     */
    public void onSamplesChanged(final boolean wifiRequired)
    {
        if (hasValue())
        {
            final SamplePackager.PendingPackagesInfo cachedSampleCounts;
            final String readyPackages, samples, bytesPackaged;

            // Retrieve the current pending sample counts used for the WiFi or any network flag.
            cachedSampleCounts = this.settingsModel.loadSampleCounts(wifiRequired);
            // Format the pending packages.
            readyPackages = this.settingsModel.getPendingPackagesText(cachedSampleCounts.getReadyPackageCount());
            // Format the data point count.
            samples = this.settingsModel.getDataPointsText(cachedSampleCounts.getSampleCount());
            // Format the bytes packaged.
            bytesPackaged = ByteFormatter.format(cachedSampleCounts.getPackagedBytes());

            if (wifiRequired)
            {
                value.showUploadingStatus();
            }
            else
            {
                // Rotate through the data points, pending packages and packaged bytes.
                switch (this.pendingAction)
                {
                    case 0:
                        this.pendingAction = 1;
                        this.value.showDataPointCount(samples);
                        break;
                    case 1:
                        this.pendingAction = 2;
                        this.value.showUploadStatus(readyPackages);
                        break;
                    default:
                        this.pendingAction = 0;
                        this.value.showUploadStatus(bytesPackaged);
                }
            }
        }
    }

    /**
     * Define the pending samples upload settings model.
     */
    public static class UploadSettingsModel implements ToggleModel, UploadDisplayModel,
            UploadModel, ServiceSettingsModel
    {
         /**
         * Context for getting pending package string resource.
         */
        Context appContext;

        /**
         * Transmit logic control logic.
         */
        TransmitSettings transmitter;

        /**
         * Currently selected upload network type.
         *
         * @see TransmitSettings#getNetworkType()
         */
        TransmitSettings.NetworkType uploadNetwork;

        /**
         * Maintains the last used upload method label.
         */
        String uploadMethodLabel;

        /**
         * The network type is cached from TransmitSettings. The label is always set here, so
         * getUploadMethodLabel is never null after construction.
         */
        public UploadSettingsModel()
        {
            appContext = RootApplication.getInstance().getApplicationContext();
            transmitter = new TransmitSettings();

            // Start with the network type stored in the transmit settings.
            uploadNetwork = transmitter.getNetworkType();
            // Start from a known configuration
            updateUploadMethodLabel();
        }

        /**
         * Check the current BDE service state.
         *
         * @return Current BDE service status.
         */
        public boolean isBdeActive()
        {
            return RmeServiceController.getInstance().isServiceEnabled();
        }

        /**
         * Get the BDE ON|OFF status from the service controller and return it.
         *
         * @return Current BDE service status text.
         */
        public String getBdeStatusText()
        {
            // Get the state of the BDE service.
            boolean state = RmeServiceController.getInstance().isServiceEnabled();
            return getOnOffText(state);
        }

        /**
         * Get the current upload network type.
         *
         * @return The currently selected upload network preference.
         */
        public TransmitSettings.NetworkType getUploadNetwork()
        {
            return this.uploadNetwork;
        }

        /**
         * Get the current upload method label.
         *
         * @return Current upload label.
         */
        public String getUploadMethodLabel()
        {
            return uploadMethodLabel;
        }

        /**
         * Check the current RFN service state.
         *
         * @return Current RFN service status.
         */
        public boolean isRfnActive()
        {
            return RmeServiceController.getInstance().isBackgroundActive();
        }

        /**
         * Get the RFN ON|OFF status from the service controller and return it.
         *
         * @return Current RFN service status.
         */
        public String getRfnStatusText()
        {
            // Get the state of the RFN service.
            boolean state = RmeServiceController.getInstance().isBackgroundActive();
            return getOnOffText(state);
        }

        /**
         * Check whether the upload network preference allows an upload now.
         *
         * @return true unless WiFi only is selected and WiFi is not in use.
         */
        public boolean isUploadAllowed()
        {
            // Only WiFi-only blocks. For example, WiFi-only while on cellular gives false, while
            // the all networks preference gives true on any connection.
            return this.uploadNetwork != TransmitSettings.NetworkType.kWIFI_ONLY
                    || TelephonyInfo.getInstance(null).isWifi();
        }

        /**
         * Sets the upload method label from the current upload network.
         */
        /* package */ void updateUploadMethodLabel()
        {
            // equals is called on the constant, so a null uploadNetwork takes the all networks
            // label instead of throwing.
            if (TransmitSettings.NetworkType.kWIFI_ONLY.equals(this.uploadNetwork))
            {
                uploadMethodLabel = appContext.getString(R.string.settings_upload_method_wifi_only);
            }
            else
            {
                uploadMethodLabel = appContext.getString(R.string.settings_upload_method_all_networks);
            }
        }

        /**
         * Return the ON/OFF string based on the provided flag.
         *
         * @param state Service state.
         *
         * @return "On" or "Off" text depending upon the state passed in.
         */
        public String getOnOffText(final boolean state)
        {
            return state ? appContext.getResources().getString(R.string.on) :
                    appContext.getResources().getString(R.string.off);
        }

        public void setTransmitEnabled(final boolean transmitEnabled)
        {
            transmitter.setForceUploadSetting(transmitEnabled);
        }

        public String getDataPointsText(final int dataPoints)
        {
            // The count both selects the plural form and fills the placeholder, so 1 uses the
            // singular resource text.
            return appContext.getResources().getQuantityString(R.plurals.number_of_data_points,
                    dataPoints, dataPoints);
        }

        public String getPendingPackagesText(final int pendingPackages)
        {
            return appContext.getResources().getQuantityString(R.plurals.pending_packages_count,
                    pendingPackages, pendingPackages);
        }

        /**
         * With a transmit running, the force upload setting is handed to it. With none running,
         * the setting is reset to false and the monitor thread is stopped.
         */
        public void applyUploadControl()
        {
            if (TransmitTask.isTransmitting())
            {
                // Transmit task is running, pass on the force upload setting.
                TransmitTask.setPostNotification(transmitter.isForceUploadSetting());

            }
            else
            {
                // Clear the force upload setting and stop the monitor thread.
                transmitter.setForceUploadSetting(false);
                TransmitControl.getInstance((Context) null).stopMonitorThread();
            }
        }

        public SamplePackager.PendingPackagesInfo loadSampleCounts(final boolean required)
        {
            return SamplePackager.getInstance(RootApplication.getInstance().getApplicationContext()).
                    getPendingPackagesInfo(required);
        }

        /**
         * The order keeps the store, the cache and the label in step. The label must be rebuilt
         * after uploadNetwork changes, because updateUploadMethodLabel reads the cached field.
         */
        public void setUploadNetwork(final TransmitSettings.NetworkType preference)
        {
            // Store the preference in the transmit settings.
            transmitter.setNetworkType(preference);
            this.uploadNetwork = preference;
            // Update the label based on that flag.
            updateUploadMethodLabel();
        }
    }
}
