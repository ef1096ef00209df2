/*
 * Builds a support email for the view it holds. The email has a fixed recipient, a subject with a
 * new ticket suffix on each send, and a body that can start with system and location details
 * before a prompt text. sendContactEmail drives the flow: buildEmailBody reads the view's
 * switches, and the result goes back through the view's submitContact. Resource strings are read
 * once, at construction, from the application context. Nothing is built or sent while no view is
 * held.
 */
package com.zennovex.cm.ui.adjunct.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.os.ConfigurationCompat;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import unnamed.LocationUtils;
import unnamed.ValueHolder2;

public class ContactUsPresenterImpl extends ValueHolder2<ContactUsView> implements SupportContactPresenter {

    /**
     * These label and message strings are resolved once. The two location texts are the fallbacks
     * used when no position can be reported.
     */
    protected String primaryEmail, subject, bodyPrompt, locationUnavailableText, locationRestrictedText;

    public ContactUsPresenterImpl() {
        super();

        final Context context = RootApplication.getInstance().getApplicationContext();
        primaryEmail = context.getString(R.string.contact_us_primary_email);
        subject = context.getString(R.string.contact_us_subject);
        bodyPrompt = context.getString(R.string.contact_us_body_prompt);
        locationUnavailableText = context.getString(R.string.loc_not_available);
        locationRestrictedText = context.getString(R.string.loc_access_restricted);
    }

    /**
     * The missing-permission lint is suppressed because LocationUtils checks the permission before
     * any location read below.
     */
    @SuppressLint("MissingPermission")
    private String buildLocationInfo(){
        final Context context = RootApplication.getInstance().getApplicationContext();
        final String separator = context.getString(R.string.sys_info_list_spacer);
        final StringBuilder builder = new StringBuilder(context.getString(R.string.contact_us_content_loc_label))
                .append(separator);

        // This default stays when there is no LocationManager or when none of the three providers
        // has a cached fix.
        String locString = locationUnavailableText;
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null){
            if (!LocationUtils.hasLocationPermission(context)){
                locString = locationRestrictedText;
            } else {
                // Only cached fixes are read, so no new location request is started. Providers are
                // tried in this order: GPS, then network, then fused.
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null)
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null)
                    location = locationManager.getLastKnownLocation("fused");
                if (location != null){
                    // Only the accuracy goes through the default locale. For example, an accuracy
                    // of 12.5 prints as "+/-12.50m", or "+/-12,50m" in a comma-decimal locale,
                    // while latitude and longitude use plain double text.
                    locString = location.getLatitude() + ", " + location.getLongitude() +
                            " +/-" +
                            String.format(Locale.getDefault(), "%.2f", location.getAccuracy()) +
                            "m";
                }
            }
        }

        builder.append(locString);
        return builder.toString();
    }

    /**
     * Builds " [yy-DDDHH-NNNNNN]": the two-digit year, the day of year and the UTC hour, then a
     * zero-padded random number. For example, day 45 at hour 09 with random 4271 gives
     * "...-04509-004271]".
     */
    private String buildTicketSuffix() {
        final Random random = new Random();
        // The bound of nextInt is exclusive, so values run from 0 to 999998, and %06d always
        // yields six digits.
        final int transactionId = random.nextInt(999999);
        final String uniqueId = String.format(Locale.US, "%06d", transactionId);

        // DDD is the day of the year from 001 to 366, not the day of the month. Using UTC makes
        // the hour independent of the device's time zone.
        SimpleDateFormat dtFormat = new SimpleDateFormat("yy-DDDHH", Locale.US);
        dtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateFormatUTC = dtFormat.format(new Date(System.currentTimeMillis()));

        return new StringBuilder(20)
                .append(" [")
                .append(dateFormatUTC)
                .append("-")
                .append(uniqueId)
                .append("]").toString();
    }

    /**
     * Joins labelled entries with the resource separator: app version, OS release with API level,
     * manufacturer, model and build display, primary locale, time-zone ID, and the device UUID
     * from ClientConfig.
     */
    private String buildSystemInfo() {
        final Context context = RootApplication.getInstance().getApplicationContext();
        final String separator = context.getString(R.string.sys_info_list_spacer);
        final StringBuilder builder = new StringBuilder(context.getString(R.string.contact_us_content_sys_label))
                .append(separator)
                .append(context.getString(R.string.sys_info_app_version))
                .append(ClientConfig.getInstance().getClientVersion())
                .append(separator)
                .append(context.getString(R.string.sys_info_os_version))
                .append(Build.VERSION.RELEASE)
                .append(" (API ")
                .append(Build.VERSION.SDK_INT)
                .append(")")
                .append(separator)
                .append(context.getString(R.string.sys_info_device_model))
                .append(Build.MANUFACTURER)
                .append(" ")
                .append(Build.MODEL)
                .append(" (")
                .append(Build.DISPLAY)
                .append(")")
                .append(separator)
                .append(context.getString(R.string.sys_info_locale))
                .append(ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0));

        final TimeZone timeZone = TimeZone.getDefault();
        builder.append(separator)
                .append(context.getString(R.string.sys_info_time_zone))
                .append(timeZone.getID())
                .append(separator)
                .append(context.getString(R.string.sys_info_anon_uuid))
                .append(ClientConfig.getInstance().getDeviceUuid());

        return builder.toString();
    }

    @Override
    public void sendContactEmail() {
        // The suffix is rebuilt for every send, so two sends get different ticket tags.
        if (hasValue()) {
            // The suffix is appended to a copy of the stored subject, so each send carries only
            // its own suffix.
            final String ticketSubject = subject + buildTicketSuffix();
            value.submitContact(new String[]{primaryEmail}, ticketSubject, buildEmailBody());
        }
    }

    /**
     * Each optional section is added only while a view is held and its switch is on. Each section
     * is followed by a blank line, and the prompt always comes last. For example, with only
     * location on, the body is the location block, two newlines, then the prompt.
     */
    public String buildEmailBody() {
        final StringBuilder builder = new StringBuilder();
        if (hasValue() && value.includesSystemInfo()) {
            builder.append(buildSystemInfo());
            builder.append("\n\n");
        }

        if (hasValue() && value.includesLocationInfo()){
            builder.append(buildLocationInfo());
            builder.append("\n\n");
        }

        builder.append(bodyPrompt);
        return builder.toString();
    }

    /**
     * These overrides add nothing to the inherited behaviour. The prompt calls onUpdate when its
     * view is created and onStart when that view is destroyed.
     */
    @Override
    public void onUpdate(final ContactUsView view) {
        super.onUpdate(view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
