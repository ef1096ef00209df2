package com.zennovex.cm.util;

/**
 * A view that shows the client's version and UUID.
 */
public interface ClientInfoView {

    void setClientVersion(String version);

    void setClientUuid(String uuid);
}
