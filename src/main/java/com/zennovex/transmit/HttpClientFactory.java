/*
 * Lazily builds one process-wide Apache HttpClient with 5-second connect and read timeouts, 8 KB
 * socket buffers, stale checking and redirects turned off, and HTTPS on port 443, with connections
 * pooled by a thread-safe connection manager. Both methods lock on the class. reset only drops the
 * reference, so the next getClient builds a fresh client, while the old one keeps its connections
 * until its own manager is shut down.
 */
package com.zennovex.transmit;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import javax.net.ssl.HttpsURLConnection;

public class HttpClientFactory {
    private static DefaultHttpClient sharedHttpClient;

    private static final int timeout = 5 * 1000;
    private static final int sockBufferSize = 8 * 1024;

    public static synchronized void reset() {
        sharedHttpClient = null;
    }

    public static synchronized DefaultHttpClient getClient() {
        if (sharedHttpClient == null) {
            sharedHttpClient = new DefaultHttpClient();
            ClientConnectionManager connectionManager = sharedHttpClient.getConnectionManager();

            HttpParams client = sharedHttpClient.getParams();
            HttpConnectionParams.setStaleCheckingEnabled(client, false);
            HttpConnectionParams.setConnectionTimeout(client, timeout);
            HttpConnectionParams.setSoTimeout(client, timeout);
            HttpConnectionParams.setSocketBufferSize(client, sockBufferSize);
            HttpClientParams.setRedirecting(client, false);

            // The platform's own SSLSocketFactory, which loads before the library's, has only the
            // legacy socket factory methods: the Scheme constructor taking that kind adapts it.
            // It wraps the default HTTPS socket factory, read anew for each client.
            connectionManager.getSchemeRegistry().register(new Scheme("https",
                    new SSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory()), 443));

            // The first client only supplies default params and a scheme registry. The returned
            // client reuses that same params object and registry under a
            // ThreadSafeClientConnManager, so several threads can share it.
            sharedHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(client,
                    connectionManager.getSchemeRegistry()), client);
        }

        return sharedHttpClient;
    }
}
