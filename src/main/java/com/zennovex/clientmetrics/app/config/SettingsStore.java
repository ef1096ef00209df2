/*
 * Reads and writes named settings kept as rows in one database table, each row holding a key, a
 * string value and a type name. Getters look up a key through queryValue, parse the newest
 * matching value, and fall back to a hard-coded default when the key is absent or the value is
 * unusable; most numeric getters also replace non-positive values. Most setters validate their
 * argument, convert it to a string (booleans as 1 or 0) and hand it to upsertSetting, which
 * updates the key's rows or inserts one. A single instance, created on first request with the
 * application context, is returned by getInstance.
 */
package com.zennovex.clientmetrics.app.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.zennovex.application.RootApplication;

import unnamed.DbSchema;
import unnamed.IdColumns;
import unnamed.MetaDbHelper;
import unnamed.TableColumn;
import unnamed.ValueStore;

/**
 * This class is intended for reading and writing settings persisted in the
 * application's database.
 */
public final class SettingsStore {

    /**
     * Guards first-time construction in getInstance only; reads and writes take no lock here.
     */
    private static final Object lock = new Object();

    private static SettingsStore instance = null;

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private SettingsStore(Context context) {
        this.context = context;
    }

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance whatever they pass. A null context falls back to RootApplication's instance, and in
     * both cases the application context is kept rather than the caller's object.
     */
    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    Context context1 = context != null
                            ? context.getApplicationContext()
                            : RootApplication.getInstance()
                                             .getApplicationContext();
                    instance = new SettingsStore(context1);
                }
            }
        }
        return instance;
    }

    public static SettingsStore getDefaultInstance() {
        return getInstance(null);
    }

    /**
     * Selects ID and VALUE for rows whose KEY matches, newest ID first, and reads only the first
     * row, so if a key has several rows the latest inserted wins. Returns null when the cursor is
     * null, no row matches or the value is SQL NULL; the cursor is closed whenever one was
     * returned.
     */
    private String queryValue(String key) {
        String value = null;

        Cursor cursor = MetaDbHelper.query(context, DbSchema.getInstance(),
                new String[]{IdColumns.ID.toString(), DbSchema.VALUE.toString()},
                buildKeyClause(key), keyArgs(key), IdColumns.ID + " DESC"
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(DbSchema.VALUE.toString());
                if (!cursor.isNull(index)) value = cursor.getString(index);
            }
            cursor.close();
        }
        return value;
    }

    /**
     * The clause is always the same single-placeholder comparison on KEY; the key value is bound
     * separately through keyArgs.
     */
    private String buildKeyClause(String key) {
        return DbSchema.KEY + " = ?";
    }

    /**
     * The key in its stored form, passed as the clause's parameter.
     */
    private String[] keyArgs(String key) {
        return new String[]{String.valueOf(MetaDbHelper.storeValue(context, DbSchema.KEY, key))};
    }

    /**
     * A missing key makes queryValue return null, and Integer.parseInt(null) throws
     * NumberFormatException, so absence reads as false. Only a stored 1 gives true; for example, 2
     * gives false.
     */
    public boolean isFilterLocByAge() {
        boolean value = false;
        try {
            int i = Integer.parseInt(queryValue("data_filter_loc_by_age"));
            value = (i == 1);
        } catch (NumberFormatException ignored) {
        }
        return value;
    }

    /**
     * Parse failures and non-positive values both fall back to 100: a stored 0, -3 or text all
     * return 100, while 250 returns 250.
     */
    public int getPayloadMax() {
        int defaultValue = 100;
        int value = defaultValue;
        try {
            value = Integer.parseInt(queryValue("document_payload_max"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    public int getPayloadMin() {
        int defaultValue = 50;
        int value = defaultValue;
        try {
            value = Integer.parseInt(queryValue("document_payload_min"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Returns the default host only when queryValue gives null; any stored string is returned as
     * is.
     */
    public String getUploadHost() {
        String value = queryValue("document_upload_host");
        if (value == null) {
            value = "collector.example";
        }
        return value;
    }

    public String getUploadPath() {
        String value = queryValue("document_upload_path");
        if (value == null) {
            // Default path template with three %s placeholders for the caller to fill.
            value = "/data/api/v1/%s/devices/%s/upload/%s/";
        }
        return value;
    }

    public int getTriggerBattery() {
        int defaultValue = 15;
        int value = defaultValue;
        try {
            value = Integer.parseInt(queryValue("dtm_trig_bat"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    public int getTriggerDown() {
        int defaultValue = 10;
        int value = defaultValue;
        try {
            value = Integer.parseInt(queryValue("dtm_trig_down"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    public int getSessionMaxData() {
        int defaultValue = 250;
        int value = defaultValue;
        try {
            value = Integer.parseInt(queryValue("dtm_sess_max_data"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    public int getFreqFast() {
        int defaultValue = 1000;
        int value = defaultValue;
        try {
            value = Integer.parseInt(queryValue("dtm_freq_fast"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    public int getFreqSlow() {
        int defaultValue = 5000;
        int value = defaultValue;
        try {
            value = Integer.parseInt(queryValue("dtm_freq_slow"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    public int getSessionDuration() {
        int defaultValue = 10;
        int value = defaultValue;
        try {
            value = Integer.parseInt(queryValue("dtm_sess_duration"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    public int getTriggerUp() {
        int defaultValue = 2;
        int value = defaultValue;
        try {
            value = Integer.parseInt(queryValue("dtm_trig_up"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    public boolean isForceAnon() {
        boolean value = false;
        try {
            int i = Integer.parseInt(queryValue("force_anon"));
            value = (i == 1);
        } catch (NumberFormatException ignored) {
        }
        return value;
    }

    public int getPackagingInactivity() {
        // The default is 60000 * 60 = 3,600,000; non-positive or unparsable values fall back to
        // it.
        int defaultValue = 60000 * 60;
        int value = defaultValue;
        try {
            value = Integer.parseInt(queryValue("packaging_inactivity_trigger"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * There is no lower-bound check here, so a stored 0 is returned as 0. The default of 60 * 60 *
     * 1000 = 3,600,000 is used only when the key is absent or unparsable, and
     * setProfileMorphFrequency refuses negatives.
     */
    public long getProfileMorphFrequency() {
        long value = 60 * 60 * 1000;
        try {
            value = Long.parseLong(queryValue("profile_morph_frequency"));
        } catch (NumberFormatException ignored) {
        }
        return value;
    }

    public int getRateLimit() {
        int defaultValue = 50;
        int value = defaultValue;
        try {
            value = Integer.parseInt(queryValue("rme_rate_limit"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    public int getPackageUploadTimeout() {
        int defaultValue = 1000 * 60;
        int value = defaultValue;
        try {
            value = Integer.parseInt(queryValue("package_upload_timeout"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Unlike the other flags, defaults to true when the key is absent or unparsable; a stored 0,
     * or any number other than 1, gives false.
     */
    public boolean isRateLimitEnabled() {
        boolean value = true;
        try {
            int i = Integer.parseInt(queryValue("rme_limit_enabled"));
            value = (i == 1);
        } catch (NumberFormatException ignored) {
        }
        return value;
    }

    /**
     * Setters of this kind silently skip zero and negatives, matching getters that would replace
     * such values with their default anyway.
     */
    public void setPayloadMin(int payloadMin) {
        if (payloadMin > 0) {
            upsertSetting("document_payload_min", String.valueOf(payloadMin),
                    TableColumn.ValueType.INTEGER.name());
        }
    }

    public void setUploadPath(String uploadPath) {
        if (uploadPath != null) {
            upsertSetting("document_upload_path", uploadPath,
                    TableColumn.ValueType.STRING.name());
        }
    }

    /**
     * Long counterpart of the int getters: the default is 5000, used for absent, unparsable or
     * non-positive values.
     */
    public long getLocAgeMax() {
        long defaultValue = 5000;
        long value = defaultValue;
        try {
            value = Long.parseLong(queryValue("data_filter_loc_age_max"));
        } catch (NumberFormatException ignored) {
        }
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    public void setSessMaxData(int sessMaxData) {
        if (sessMaxData > 0) {
            upsertSetting("dtm_sess_max_data", String.valueOf(sessMaxData),
                    TableColumn.ValueType.INTEGER.name());
        }
    }

    public void setSessionDuration(int sessDuration) {
        if (sessDuration > 0) {
            upsertSetting("dtm_sess_duration", String.valueOf(sessDuration),
                    TableColumn.ValueType.INTEGER.name());
        }
    }

    public void setFreqSlow(int freqSlow) {
        if (freqSlow > 0) {
            upsertSetting("dtm_freq_slow", String.valueOf(freqSlow),
                    TableColumn.ValueType.INTEGER.name());
        }
    }

    public void setTriggerUp(int triggerUp) {
        if (triggerUp > 0) {
            upsertSetting("dtm_trig_up", String.valueOf(triggerUp),
                    TableColumn.ValueType.INTEGER.name());
        }
    }

    public void setPackagingInactivity(int packagingInactivity) {
        if (packagingInactivity > 0) {
            upsertSetting("packaging_inactivity_trigger",
                    String.valueOf(packagingInactivity),
                    TableColumn.ValueType.INTEGER.name()
            );
        }
    }

    public void setRateLimit(int rateLimit) {
        if (rateLimit > 0) {
            upsertSetting("rme_rate_limit", String.valueOf(rateLimit),
                    TableColumn.ValueType.INTEGER.name()
            );
        }
    }

    public void setUploadHost(String uploadHost) {
        if (uploadHost != null) {
            upsertSetting("document_upload_host", uploadHost,
                    TableColumn.ValueType.STRING.name());
        }
    }

    public void setTriggerBattery(int triggerBattery) {
        if (triggerBattery > 0) {
            upsertSetting("dtm_trig_bat", String.valueOf(triggerBattery),
                    TableColumn.ValueType.INTEGER.name());
        }
    }

    public void setFreqFast(int freqFast) {
        if (freqFast > 0) {
            upsertSetting("dtm_freq_fast", String.valueOf(freqFast),
                    TableColumn.ValueType.INTEGER.name());
        }
    }

    /**
     * Flag setters write on every call, storing 1 or 0, with no validation.
     */
    public void setFilterLocByAge(boolean filterLocByAge) {
        upsertSetting("data_filter_loc_by_age",
                String.valueOf((filterLocByAge ? 1 : 0)),
                TableColumn.ValueType.INTEGER.name()
        );
    }

    public void setForceAnon(boolean forceAnon) {
        upsertSetting("force_anon",
                String.valueOf((forceAnon ? 1 : 0)),
                TableColumn.ValueType.INTEGER.name()
        );
    }

    /**
     * Accepts 0, unlike the other numeric setters, and getProfileMorphFrequency returns a stored 0
     * unchanged.
     */
    public void setProfileMorphFrequency(long profileMorphFrequency) {
        if (profileMorphFrequency >= 0) {
            upsertSetting("profile_morph_frequency",
                    String.valueOf(profileMorphFrequency),
                    TableColumn.ValueType.LONG.name()
            );
        }
    }

    /**
     * Tries an update of VALUE and TYPE on rows matching the key first. When it changes no rows,
     * as on the first write of a key, the thrown SQLiteException sends control to the catch block,
     * which inserts a new row with KEY, VALUE and TYPE; an SQLiteException from the update itself
     * takes the same path. A null type is written as an empty string on update but as String on
     * insert, though every call shown here passes a non-null type.
     */
    private void upsertSetting(String key, String value, String type) {
        try {
            ValueStore store = MetaDbHelper.createBuilder(context);
            store.put(DbSchema.VALUE, value);
            store.put(DbSchema.TYPE, (type != null ? type : ""));
            int rowsUpdated = MetaDbHelper.update(context,
                    DbSchema.getInstance(),
                    store.getValues(),
                    buildKeyClause(key),
                    keyArgs(key)
            );
            if (rowsUpdated > 0) return;
            // Thrown only to reach the insert path below; from here it never leaves this method.
            throw new SQLiteException("No rows updated!");
        } catch (SQLiteException ignored) {
            ValueStore store = MetaDbHelper.createBuilder(context);
            store.put(DbSchema.KEY, key);
            store.put(DbSchema.VALUE, value);
            store.put(DbSchema.TYPE, (type != null ? type : "String"));
            MetaDbHelper.insert(context, DbSchema.getInstance(),
                    store.getValues());
        }
    }

    public boolean isFilterLocExcludeSol() {
        boolean value = false;
        try {
            int i = Integer.parseInt(queryValue("data_filter_loc_exclude_sol"));
            value = (i == 1);
        } catch (NumberFormatException ignored) {
        }
        return value;
    }

    public void setRateLimitEnabled(boolean enabled) {
        upsertSetting("rme_limit_enabled",
                String.valueOf((enabled ? 1 : 0)),
                TableColumn.ValueType.INTEGER.name()
        );
    }

    public void setTriggerDown(int triggerDown) {
        if (triggerDown > 0) {
            upsertSetting("dtm_trig_down", String.valueOf(triggerDown),
                    TableColumn.ValueType.INTEGER.name());
        }
    }

    /**
     * Retrieves the config file version from local storage.
     *
     * @return A string containing the config file version.
     */
    public String getConfigFileVersion() {
        String configFileVersion = queryValue("config_file_version");
        // An absent key reads as "0"; a stored value is returned as is, without parsing.
        if (configFileVersion == null) {
            configFileVersion = "0";
        }
        return configFileVersion;
    }

    /**
     * Updates and persists the config file version.
     *
     * @param configFileVersion
     *         The new version to store.
     */
    public void setConfigFileVersion(String configFileVersion) {
        // Null is ignored, so the previously stored version, or "0", stays in effect.
        if (configFileVersion != null) {
            upsertSetting("config_file_version",
                    configFileVersion,
                    TableColumn.ValueType.STRING.name()
            );
        }
    }

    public void setPayloadMax(int payloadMax) {
        if (payloadMax > 0) {
            upsertSetting("document_payload_max", String.valueOf(payloadMax),
                    TableColumn.ValueType.INTEGER.name());
        }
    }

    /**
     * Non-positive ages are skipped; getLocAgeMax would turn them into 5000 anyway.
     */
    public void setLocAgeMax(long locAgeMax) {
        if (locAgeMax > 0) {
            upsertSetting("data_filter_loc_age_max",
                    String.valueOf(locAgeMax),
                    TableColumn.ValueType.LONG.name()
            );
        }
    }

    public void setFilterLocExcludeSol(boolean filterLocExcludeSol) {
        upsertSetting("data_filter_loc_exclude_sol",
                String.valueOf((filterLocExcludeSol ? 1 : 0)),
                TableColumn.ValueType.INTEGER.name()
        );
    }

    /**
     * Application context from getInstance, used for every MetaDbHelper query, update and insert.
     */
    private Context context;

}
