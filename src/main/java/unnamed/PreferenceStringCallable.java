/*
 * Reads one string from the SharedPreferences of the CoreSettings that owns the given
 * PreferenceCache, returning the stored default when the key is absent; the cache runs it only
 * when the key is not already cached.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * This class is used by the PreferenceCache for getting preference data.
 */
class PreferenceStringCallable
        implements Callable<String>
{

    @Override
    public String call()
    {
        return owner.coreSettings.preferences.
                getString(key, defaultValue);
    }

    PreferenceStringCallable(
            CoreSettings.PreferenceCache cache,
            String key,
            String value)
    {
        this.owner = cache;
        this.key = key;
        this.defaultValue = value;
    }

    final
        CoreSettings.PreferenceCache
        owner;

    final String key;
    final String defaultValue;

}
