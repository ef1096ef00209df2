package com.zennovex.transmit;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HttpContext;

/**
 * Keeps an upload connection open for the time the server's Keep-Alive header gives, or else
 * for the upload client's current time out.
 */
public class UploadKeepAliveStrategy implements ConnectionKeepAliveStrategy {

	private final UploadClient uploadClient;

	public UploadKeepAliveStrategy(final UploadClient uploadClient) {
		this.uploadClient = uploadClient;
	}

	@Override
	public long getKeepAliveDuration(final HttpResponse response, final HttpContext context) {
		HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator("Keep-Alive"));
		while (it.hasNext()) {
			HeaderElement element = it.nextElement();
			if ("timeout".equalsIgnoreCase(element.getName()) && element.getValue() != null) {
				try {
					return Long.parseLong(element.getValue()) * 1000;
				} catch (NumberFormatException e) {
					// not a number: fall back on the client's time out
				}
			}
		}
		return uploadClient.getTimeoutMs();
	}
}
