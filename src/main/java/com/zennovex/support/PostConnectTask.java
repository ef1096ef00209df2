package com.zennovex.support;

import com.zennovex.data.collection.LocationMode;

/**
 * Drops the location mode the service connection raised back to NONE, 5 s after the connection.
 */
class PostConnectTask implements Runnable {
	final SupportActivity activity;

	PostConnectTask(SupportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isDataCollecting()) {
			activity.getDataCollectionService().setLocationMode(activity,
					LocationMode.NONE);
		}
	}
}
