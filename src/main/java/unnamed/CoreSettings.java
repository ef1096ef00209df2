package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennovex.rootshare.application.RootApplication;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.ForwardingCache;

import java.util.concurrent.ExecutionException;

/**
 * This class is used by the core services to handle shared preference data.
 *
 */
public class CoreSettings
{

    /**
     * Returns "0" when no version is stored.
     */
    public String getConfigVersion()
    {
        return getString("config_version", "0");
    }

    public String getDevicePhoneNumber(){
        return getString("device_phone_number", "");
    }

    /**
     * Retrieves the singleton instance of this class.
     * @return the CoreSettings singleton
     */
    public static CoreSettings getInstance()
    {
        // The lock ensures that only one instance is ever created.
        synchronized(LOCK)
        {
            if (instance == null)
                instance = new CoreSettings();
        }

        return instance;
    }

    /**
     * Retrieves the string for the key provided. If not present then the
     * default value provided is used.
     * @param key The key used to retrieve the string
     * @param def The default string value is used if no data exists
     * @return the stored string, or the default value
     */
    protected String getString(String key, String def)
    {
        // All string reads go through the cache. PreferenceStringCallable supplies the value from
        // SharedPreferences.
        return cache.lookupString(key, def);
    }

    /**
     * Loads the core shared preferences.
     */
    public CoreSettings()
    {
        // Requires RootApplication.getInstance() to be set up already. The file is opened in
        // MODE_PRIVATE.
        preferences =
        RootApplication.getInstance().
                getApplicationContext().
                getSharedPreferences
                (CoreSettings.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Cache for the preferences stored in SharedPreference.
     */
    protected class PreferenceCache
        extends ForwardingCache.SimpleForwardingCache<String, Object>
    {
        /** The settings whose preferences are read by this cache. */
        final CoreSettings coreSettings = CoreSettings.this;

        protected PreferenceCache()
        {
            super(CacheBuilder.newBuilder().<String, Object>build());
        }

        public String lookupString(String key, String def)
        {
            try
            {
                Object result =
                delegate().get(key, new PreferenceStringCallable(this, key, def));
                // A non-String value under the key fails this assertion.
                Assertions2.checkWithMessage("type mismatch", result instanceof String);
                return (String) result;
            }
            catch (ExecutionException executionException)
            {
                executionException.printStackTrace();
                Assertions2.fail(executionException.getMessage());
                // Reached only if fail() returns. Throwing null raises a NullPointerException, so
                // the method never ends without a value.
                throw null;
            }
        }

    }
    /**
     * The internal reference to the SharedPreferences.
     */
    final SharedPreferences preferences;

    /**
     * Created before the constructor body assigns preferences. This works because the callable
     * reads preferences only when it is called.
     */
    private final PreferenceCache cache = new PreferenceCache();

    /**
     * The singleton instance of this class;
     */
    private static CoreSettings instance = null;

    private static final String PREFS_NAME = "ZennoVex.Core.Shared.Preferences";

    private static final Object
    LOCK = new Object();
}
