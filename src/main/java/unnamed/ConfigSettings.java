package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * The settings RemoteConfigApplier writes from the remote config: upload endpoint, payload
 * sizes, anonymity and location filters. String arguments must not be null.
 */
public interface ConfigSettings {

    void setUploadHost(@NotNull String host);

    void setUploadPathFormat(@NotNull String pathFormat);

    void setMinPayload(int count);

    void setMaxPayload(int count);

    void setPayloadInactivity(int count);

    void setForceAnonymous(boolean forceAnon);

    void setDidMorphFrequency(long frequency);

    void setFilterLocationsByAge(boolean enabled);

    void setMaxLocationAge(long maxAge);

    void setExcludeSol(boolean excludeSol);
}
