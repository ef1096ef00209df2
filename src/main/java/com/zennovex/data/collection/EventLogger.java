/*
 * Each public logging method funnels into sendEvent, which sends a Google Analytics event under
 * this logger's fixed category and appends the same action, with a combined label, to a
 * ViewEventList created for that category. Events build up in that list until flush writes its
 * string form into the user-events record through RecordStore and clears it. The Context is used
 * both to get the tracker and to reach the store.
 */
package com.zennovex.data.collection;

import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zennovex.data.provider.UserEventsContract;

import unnamed.RecordStore;
import unnamed.ValueStore;
import unnamed.ViewEventList;

public class EventLogger {
	private Context context;

	private final String category;
	private final ViewEventList storage;
	private static final String TAG = EventLogger.class.getSimpleName();

	public EventLogger(Context context, String category) {
		this.context = context;
		this.category = category;
		this.storage = new ViewEventList(category);
	}

	public void logEvent(String action) {
		logEventInternal(action, false);
	}

	public void logEventValue(String action, String label) {
		logEventFlagged(action, label, false);
	}

	/**
	 * Sends the action with neither a label nor a value.
	 */
	private void logEventInternal(String action, boolean addPointLabel) {
		sendEvent(action, null, null, addPointLabel);
	}

	private void sendEvent(String action, String label, Long value, boolean isPointLabel) {
		sendAnalyticsEvent(action, label, value);
		// stored label is "label", "value" or "label:value"
		String pointy = null;
		// The stored label combines whichever parts exist: label "menu" with value 3 gives
		// "menu:3", value 3 alone gives "3", and neither gives null.
		if (label == null) {
			if (value != null) {
				pointy = value.toString();
			}
		} else {
			if (value != null) {
				pointy = label + ":" + value.toString();
			} else {
				pointy = label;
			}
		}
		// Only logEventWithLabel sets this flag, so it alone reaches the three-argument addEvent.
		if (isPointLabel) {
			storage.addEvent(action, pointy, isPointLabel);
		} else {
			storage.addEvent(action, pointy);
		}
	}

	private void sendAnalyticsEvent(String action, String label, Long value) {
		// The "none" substitute applies only to the analytics hit, because reassigning the
		// parameter leaves the caller's null action going to storage.
		if (action == null) {
			action = "none";
		}
		EasyTracker analytics = EasyTracker.getInstance(context);
		// With no tracker the analytics hit is skipped, but sendEvent still stores the event
		// locally.
		if (analytics != null) {
			analytics.send(MapBuilder.createEvent(category, action, label, value).build());
		}
	}

	private void logEventFlagged(String action, String label, boolean addPointLabel) {
		sendEvent(action, label, null, addPointLabel);
	}

	public void logEventWithLabel(String action, String label) {
		logEventFlagged(action, label, true);
	}

	public void logEventWithLong(String action, Long value) {
		sendEvent(action, null, value, false);
	}

	public void logEventWithValues(String action, String label, Long value) {
		sendEvent(action, label, value, false);
	}

	public void flush() {
		if (context != null) {
			RecordStore store = RecordStore.getInstance(context);
			// The existing record is loaded and only its events column is overwritten with the
			// whole list.
			ValueStore vals = store.loadRecord(UserEventsContract.getContentUri());
			vals.put(UserEventsContract.events, storage.toString());
			store.updateRecord(UserEventsContract.getContentUri(), vals);
			// Clearing comes after updateRecord, so if the write throws, the events stay in memory
			// for a later flush.
			storage.clearEvents();
		} else {
			// A null context writes nothing and keeps the pending events.
			Log.e(TAG, "Context is null");
		}
	}
}
