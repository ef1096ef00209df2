/*
 * Posts one JSON package per upload call to a URL formatted from a static template, authorized by
 * a SHA-1 digest over the client type, session name, upload id and secret. The HTTP client is the
 * shared one from HttpClientFactory, picked up by connect, which must run before upload. Timeouts
 * are kept as a requested value and a current value, and are written into the shared client's
 * params. upload reports every outcome in an UploadResult instead of throwing, and close aborts
 * the in-flight request, shuts the pool and resets the factory.
 */
package com.zennovex.transmit;

import android.util.Base64;
import android.util.Log;

import com.zennovex.application.RootApplication;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UploadClient {
	private static final String logTag = "b";
    private static String serverHost;
    /**
     * Static, so a template or host set through one instance applies to all instances.
     */
    private static String urlTemplate;

	private HttpPost            uploadRequest;
	private DefaultHttpClient   httpClient;
	private final String        apiSecret;
	private final String        clientType;
	private final String        contentType;
	/**
	 * timeoutMs is the value last written to the client params; requestedTimeoutMs is the value
	 * applyRequestedTimeout restores. Both start at 60000 ms.
	 */
	private int                 timeoutMs;
	private int                 requestedTimeoutMs;

	public static class UploadResult {
		private long         uploadId;
		private int          responseCode;
		private long         bytesSent;
		
		// for diagnostics
		private long         tripTimeMs;
		private boolean      timedOut;
		/**
		 * Set only together with timedOut, which is why toString checks timedOut before calling
		 * name().
		 */
		private TimeoutKind  timeoutKind;
		
		@Override
		public String toString() {
			String ToString = "UploadId [" + this.uploadId + "]: " +
					"ResponseCode [" + this.responseCode + "], " +
					"Bytes sent [" + this.bytesSent + "], " +
					"Trip time [" + this.tripTimeMs + "], " +
					"Timed out? [" + ( (this.timedOut == false) ? false : this.timeoutKind.name() ) + "]";
			return ToString;
		}

		public boolean isTimedOut() {
			return this.timedOut;
		}
		
		public int getResponseCode() {
			return this.responseCode;
		}
		
		public long getBytesSent() {
			return this.bytesSent;
		}
    }

	public enum TimeoutKind {
		
		SOCKET, CONNECTION;
		/**
		 * Enum constants are singletons, so this value is shared by every result of the same kind,
		 * and the latest timeout overwrites it.
		 */
		int   timeoutMillis;
		
		public void setTimeoutMillis ( final int timeoutMillis ) {
			this.timeoutMillis = timeoutMillis;
		}
	};
	
	public void applyRequestedTimeout() {
		if (timeoutMs != requestedTimeoutMs) {
			timeoutMs = requestedTimeoutMs;
			applyTimeouts();
		}
	}
	
	public void setTimeoutMs ( final int timeoutMs ) {
		// Changes only the current value, so applyRequestedTimeout can later undo the change.
		if (this.timeoutMs != timeoutMs) {
			this.timeoutMs = timeoutMs;
			applyTimeouts();
		}
	}
	
	public int getTimeoutMs() {
		return timeoutMs;
	}
	
	public void requestTimeout( final int requestDeltaMillis ) {
		updateTimeout(requestDeltaMillis, true);
	}

	public boolean connect() {
		// ensureHttpClient is true whenever a client is held, so each connect rewrites the
		// timeouts over the factory's 5-second values on the shared params.
		if (ensureHttpClient() == true)
			applyTimeouts();
		return (httpClient != null);
	}

	/**
	 * Set the requested timeout and optionally apply it right away.
	 * 
	 * @param requestDeltaMillis The time out, in milliseconds.
	 * @param urgent             Apply the requested timeout now.
	 */
	public void updateTimeout( final int requestDeltaMillis, boolean urgent ) {

		// Example: updateTimeout(30000, false) while at 60000 stores 30000, but the client keeps
		// 60000 until applyRequestedTimeout runs.
		if (requestedTimeoutMs != requestDeltaMillis) {
			requestedTimeoutMs = requestDeltaMillis;
		}

		if (urgent == true) {
			applyRequestedTimeout();
		}
	}
	
	private HttpPost buildRequest(final long uploadId, final String sessionName) {
		
		// default URL template
		ensureUrlTemplate();
		
		final long    timestamp = uploadId;
		// Arguments in order are client type, session name and upload id. A null signature from
		// computeSignature becomes the text RWS null.
		final String  url       = String.format(urlTemplate, clientType, sessionName, timestamp);
		final String  signature = String.format("RWS %s", computeSignature(timestamp, sessionName));
		
		if (RootApplication.isLoggingEnabled2())
			Log.d(logTag, "Server URL: " + url);
		
		HttpPost  mUploadRequest = new HttpPost(url);
		
		mUploadRequest.setHeader("Connection", "Keep-Alive");
		mUploadRequest.setHeader("Authorization", signature);
		
		return mUploadRequest;
	}
	
	public void close() {
		if (httpClient != null) {
			if (httpClient.getConnectionManager() != null) {
				// Aborting first frees a thread blocked in execute before the pool shuts down.
				// Nulling httpClient makes the next connect fetch the rebuilt factory client.
				if (uploadRequest != null) {
					uploadRequest.abort();
					uploadRequest = null;
				}
				httpClient.getConnectionManager().shutdown();
				HttpClientFactory.reset();
				httpClient = null;
			}
		}
	}
	
	private void applyTimeouts() {
		// The params object is changed in place, so every holder of the shared client sees the new
		// timeouts. With no client yet, the values are applied at the next connect.
		if ( httpClient != null ) {
			HttpParams bandwidth = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(bandwidth, timeoutMs);
			HttpConnectionParams.setSoTimeout(bandwidth, timeoutMs);
			httpClient.setParams(bandwidth);
		}
	}

	private boolean ensureHttpClient() {
        if (httpClient == null) {
            httpClient = HttpClientFactory.getClient();
            // The keep-alive strategy is set on the shared client, replacing any strategy set by
            // another UploadClient.
            httpClient.setKeepAliveStrategy(new UploadKeepAliveStrategy(this));
        }
        
        return (httpClient != null);
	}
    private void ensureUrlTemplate() {
        if (urlTemplate == null || urlTemplate.compareTo("") == 0)
            urlTemplate = "https://crowd.uploads.example/data/api/v1/%s/devices/%s/upload/%s/";
    }

    /** Create upload client instance.
	 * 
	 * @param url             -- server host.
	 * @param secret          -- client secret for signing.
	 * @param jsonContentType -- content type of the payload.
	 */
	public UploadClient( final String url, final String secret, final String jsonContentType ) {
		
        serverHost    = url;
		apiSecret     = secret;
		clientType    = "crowd";
		contentType   = jsonContentType;
		
		// initialize timeouts
		timeoutMs = requestedTimeoutMs = 60000;
	}
	
	/**
	 * Set the server host.
	 * 
	 * @param host -- the server host; ignored if null.
	 */
	public void setServerHost( final String host ) {
		if ( host != null ) {
			serverHost = host;
		}
	}

	public void setUrlTemplate( final String template ) {
		if ( template != null ) {
			urlTemplate = template;
		}
	}

	public UploadResult upload(final long uploadId, final String sessionName, final ByteArrayEntity data) {

		final UploadResult  result   = new UploadResult();
		result.uploadId = uploadId;
		
		// A negative id or null data returns code 0 with no network access. Calling before connect
		// leaves httpClient null, and the resulting exception is caught below with the same empty
		// result.
		if (uploadId < 0 || data == null) {
			return  result;
		}

		HttpEntity          response = null;
		long startTimeout = 0;
		try {
			
			// setup request
			uploadRequest = buildRequest( uploadId, sessionName );
			uploadRequest.setEntity(data);
			startTimeout = System.currentTimeMillis();
			final HttpResponse responseCluster = httpClient.execute(uploadRequest);
			
			// get result, consume response body (do not impact performance measurement)
			result.tripTimeMs  = (System.currentTimeMillis() - startTimeout);
			response = responseCluster.getEntity();
			result.responseCode = responseCluster.getStatusLine().getStatusCode();
			
			if (result.responseCode == 200) {
				result.bytesSent = data.getContentLength();
			}
			
			if (RootApplication.isLoggingEnabled2())
				Log.i(logTag, "Upload [" + uploadId + "] response: " + result.responseCode);
			
		} catch (SocketTimeoutException e) {	
			
			// socket timed out
			result.timedOut = true;
			// Records the socket timeout in effect on the client params at that moment.
			result.timeoutKind = TimeoutKind.SOCKET;
			result.timeoutKind.setTimeoutMillis( 
					HttpConnectionParams.getSoTimeout(httpClient.getParams()));
		} catch (ConnectTimeoutException e) {
			
			// connect timed out
			result.timedOut = true;
			result.timeoutKind = TimeoutKind.CONNECTION;
			result.timeoutKind.setTimeoutMillis( 
					HttpConnectionParams.getConnectionTimeout(httpClient.getParams()));
        } catch (ClientProtocolException e) {
			
        } catch (IOException e) {
			
        } catch (Exception e) {
			
			e.getCause();
			
        } finally {
            // Consuming the entity releases the pooled connection for reuse; errors while doing so
            // are ignored.
            try {
                if (response != null) {
                	response.consumeContent();
                }
            } catch (IOException ex) {}
        }
		
		// After protocol, I/O or other failures, the result still has code 0 and timedOut false,
		// which TransmitService counts as failed.
		return result;
	}

	private String computeSignature(final long timestamp, final String sessionName) {
		final String  payload  = String.format(
				"%s\n%s\n%s\n%s", clientType, sessionName, timestamp, apiSecret);

		try {
			// sign payload
			final MessageDigest  digest    = MessageDigest.getInstance("SHA-1");
			// getBytes uses the platform default charset. The 20-byte SHA-1 digest encodes to 28
			// Base64 characters, and trim drops the newline that Base64.DEFAULT appends.
			final byte           signature[] = digest.digest(payload.getBytes());
			final String         encoded = Base64.encodeToString(signature, Base64.DEFAULT).trim();

			return encoded;
		}
		catch (Exception e) {}

		// Any exception, such as a missing algorithm, yields null.
		return null;
	}
}
