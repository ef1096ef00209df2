/*
 * Singleton that uploads the sample packager's next stored JSON package through one UploadClient
 * and reports the outcome as an UploadStatus. The client is built with the device UUID, a URL
 * template from the unnamed SettingsStore, and the configured package upload timeout as its
 * requested timeout. Each getUploadStatus call uploads at most one package, deletes it only after
 * a full success, and then reports how many samples are left.
 */
package com.zennovex.transmit;

import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.cm.data.ndp.samples.SamplePackager;

import unnamed.SettingsStore;
import unnamed.UploadStatus;

public class TransmitService {

	private SamplePackager					sampleStore;
	private UploadClient					uploadClient;
	private boolean							fastUploadEnabled;

	private static TransmitService																			instance;

	private TransmitService() {
		uploadClient = new UploadClient(ClientConfig.getInstance().getDeviceUuid(), "YOUR_API_SECRET", "application/json");
		uploadClient.setUrlTemplate(buildUrl(null, null));
		uploadClient.requestTimeout(com.zennovex.clientmetrics.app.config.SettingsStore.getDefaultInstance().getPackageUploadTimeout());
		sampleStore = SamplePackager.getInstance(null);
	}

	public static TransmitService getInstance() {
		if (instance == null) {
			instance = new TransmitService();
		}
		return instance;
	}

	/**
	 * While the application is initialized, the timeout is held at 5 s; otherwise the requested
	 * timeout is restored. The flag keeps either switch from being repeated on every call.
	 */
	private void updateUploadTimeout() {
		if (RootApplication.getInstance().isInitialized()) {
			if (fastUploadEnabled == false) {
				fastUploadEnabled = true;
				final int FIVE_SECONDS_IN_MS = 5000;
				uploadClient.setTimeoutMs(FIVE_SECONDS_IN_MS);
			}
		} else {
			if (fastUploadEnabled == true) {
				uploadClient.applyRequestedTimeout();
				fastUploadEnabled = false;
			}
		}
	}

	private UploadStatus buildUploadStatus() {

		UploadStatus uploadStatus = new UploadStatus();
		// 16: nothing uploaded yet
		uploadStatus.statusCode = 16;

		// are there any packages to upload?
		SamplePackager.JsonPackage jsonPackage = sampleStore.getJsonPackage();
		if (jsonPackage != null) {

			updateUploadTimeout();
			final long EXPECTED_COMMIT_ALL = jsonPackage.getBodyLength();

			// Configure and run upload.
			UploadClient.UploadResult result = uploadClient.upload(jsonPackage.getPackageId(),
					jsonPackage.getSessionName(),
					jsonPackage.getBody());

			uploadStatus.bytesSent = (int) result.getBytesSent();

			// Success needs HTTP 200 and bytes sent equal to the body length, and UploadClient
			// reports bytes only on 200. Example: a 2048-byte body answered with 200 deletes the
			// package and gives status 1.
			if (result.getResponseCode() == 200 && result.getBytesSent() == EXPECTED_COMMIT_ALL) {
				sampleStore.deleteJsonPackage(jsonPackage.getPackageId());
				// 1: success
				uploadStatus.statusCode = 1;
			} else {
				// 12: timed out, 6: failed
				uploadStatus.statusCode = (result.isTimedOut()) ? 12 : 6;
			}
		}
		uploadStatus.sampleCount = sampleStore.getSampleCount();
		return uploadStatus;
	}

	public String buildUrl(String host, String pathFormat) {
        // If either value is missing, both come from SettingsStore. The result becomes the format
        // string for three arguments in UploadClient.
        if (host == null || pathFormat == null) {
            host = SettingsStore.INSTANCE.getHost();
            pathFormat = SettingsStore.INSTANCE.getPathFormat();
        }
        return "https://" + host + pathFormat;
    }
	public boolean isUploadClientConnected() {
		// True only means that an HTTP client object is held, not that the server has answered.
		return uploadClient.connect();
	}

	public UploadStatus getUploadStatus() {
		return buildUploadStatus();
	}

	public void closeUploadClient() {
		uploadClient.close();
	}

	public void setEndpoint(String host, String pathFormat) {
		uploadClient.setUrlTemplate(buildUrl(host, pathFormat));
	}
    public void setUploadServerHost(String host) {
        uploadClient.setServerHost(host);
    }
}
