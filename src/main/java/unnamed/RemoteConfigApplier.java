/*
 * Copies known keys from a remote string map onto a ConfigSettings object: upload host, path
 * format and payload limits, metadata flags, and location filter options. A key changes its
 * setting only when it is present. A numeric value that fails to parse is ignored, so the current
 * setting stays in place.
 */
package unnamed;

import java.util.Map;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class RemoteConfigApplier {
    public final void applyRemoteConfig(@Nullable ConfigSettings configSettings, @Nullable Map<String, String> remoteSettings) {
        // Return early if either is null, or if remoteSettings is empty
        if (configSettings == null || remoteSettings == null || remoteSettings.isEmpty()) {
            return;
        }

        // Uploads
        String p;
        p = remoteSettings.get("data:uploads:host");
        if (p != null) configSettings.setUploadHost(p);

        p = remoteSettings.get("data:uploads:path-format");
        if (p != null) configSettings.setUploadPathFormat(p);

        p = remoteSettings.get("data:uploads:payload[min]");
        Integer i;
        // toIntOrNull returns null for text that is not a number or does not fit an int, such as
        // "12k" or "3000000000". Either value leaves the payload limit unchanged.
        if (p != null && (i = StringsKt.toIntOrNull(p)) != null)
            configSettings.setMinPayload(i.intValue());

        p = remoteSettings.get("data:uploads:payload[max]");
        if (p != null && (i = StringsKt.toIntOrNull(p)) != null)
            configSettings.setMaxPayload(i.intValue());

        p = remoteSettings.get("data:uploads:payload[inactivity]");
        if (p != null && (i = StringsKt.toIntOrNull(p)) != null)
            configSettings.setPayloadInactivity(i.intValue());

        // Metadata
        p = remoteSettings.get("data:meta:anon[force]");
        // Boolean.parseBoolean gives true only for "true", ignoring case. Any other present value,
        // including "1" or "yes", sets false.
        if (p != null) configSettings.setForceAnonymous(Boolean.parseBoolean(p));

        p = remoteSettings.get("data:meta:did-morph[freq]");
        Long l;
        // The frequency and the location age are parsed as long, so values beyond the int range
        // are accepted.
        if (p != null && (l = StringsKt.toLongOrNull(p)) != null)
            configSettings.setDidMorphFrequency(l.longValue());

        // Location filters
        p = remoteSettings.get("data:filters:loc[filter-by-age]");
        if (p != null) configSettings.setFilterLocationsByAge(Boolean.parseBoolean(p));

        p = remoteSettings.get("data:filters:loc[max-age]");
        if (p != null && (l = StringsKt.toLongOrNull(p)) != null)
            configSettings.setMaxLocationAge(l.longValue());

        p = remoteSettings.get("data:filters:loc[exclude-sol]");
        if (p != null) configSettings.setExcludeSol(Boolean.parseBoolean(p));
    }
}
