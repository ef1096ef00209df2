package com.zennovex.data.collection;

/**
 * Enums whose getValue keys can be mapped back to constants with findByValue.
 */
public class EnumLookup
{
	public enum CollectionMode
		implements KeyedValue
	{
		/**
		 * findByValue matches on these codes, so changing a code changes which constant a value
		 * maps to.
		 */
		INITIAL_STATE(1, "InitialState"),

		/**
		 * Device state during test.
		 */
		TEST(2, "Test"),

		/**
		 * Device state on a change event (entry).
		 */
		ASYNC(3, "Async"),

		POLL(4, "Poll"),

		USER(5, "User"),

		/**
		 * Device info data.
		 */
		INFO(6, "Info"),

		BACKGROUND(7, "Background"),

		REPORT(8, "Report"),

		/**
		 * Cyclic device state samples.
		 */
		SAMPLE(9, "Sample");

		private Integer code;
		private String label;

		CollectionMode(Integer code, String label)
		{
			this.code = code;
			this.label = label;
		}

		@Override
		public Integer getValue()
		{
			return code;
		}
	}

	public enum ListenerType
		implements KeyedValue
	{
		/**
		 * Collection by battery intent broadcast receiver.
		 */
		BATTERY_RECEIVER(1, "BatteryReceiver"),

		/**
		 * Collection by data connectivity intent broadcast receiver.
		 */
		CONNECTIVITY_RECEIVER(2, "ConnectivityReceiver"),

		/**
		 * Collection by Wi-Fi intent broadcast receiver.
		 */
		WIFI_RECEIVER(3, "WifiReceiver"),

		/**
		 * Collection by location services.
		 */
		LOCATION_LISTENER(4, "LocationReceiver"),

		/**
		 * Collection by phone state intent broadcast receiver.
		 */
		PHONE_STATE_RECEIVER(5, "PhoneStateReceiver"),

		/**
		 * Collection by signal strength listener.
		 */
		SIGNAL_STRENGTH_LISTENER(6, "SignalStrengthListener"),

		/**
		 * Collection by call state listener.
		 */
		CALL_STATE_LISTENER(7, "CallStateListener"),

		/**
		 * Collection by cellular station location listener.
		 */
		CELL_LOCATION_LISTENER(8, "CellLocationListener"),

		/**
		 * Collection by data connection state listener.
		 */
		CONNECTION_STATE_LISTENER(9, "ConnectionStateListener"),

		/**
		 * Collection by service state listener.
		 */
		SERVICE_STATE_LISTENER(10, "ServiceStateListener"),

		/**
		 * Collection by cellular station information listener.
		 */
		CELL_INFO_LISTENER(11, "CellInfoListener"),

		/**
		 * Collection by background service.
		 */
		BACKGROUND(12, "Background"),

		/**
		 * Collection by KPI events.
		 */
		KPI(13, "Kpi");

		private Integer code;
		private String label;

		ListenerType(Integer code, String label)
		{
			this.code = code;
			this.label = label;
		}

		public String getLabel()
		{
			return label;
		}

		@Override
		public Integer getValue()
		{
			return code;
		}
	}

	public enum TransferKind
		implements KeyedValue
	{
		/**
		 * getValue returns the display name, so lookups must pass the string, for example
		 * "Download".
		 */
		SIGNAL("Signal"),
		DOWNLOAD("Download"),
		UPLOAD("Upload");

		private String alias;
		private String displayName;

		TransferKind(String alias)
		{
			this.alias = alias;
			this.displayName = alias;
		}

		@Override
		public String getValue()
		{
			return displayName;
		}
	}

	/**
	 * Implemented by {@link EnumLookup} enumeration instances that contain a
	 * one-to-one relationship to a meaningful {@link Object} key value.
	 */
	public interface KeyedValue
	{
		/**
		 * Each value should be unique within its enum, because findByValue returns the first
		 * match. It must not be null.
		 */
		public Object getValue();
	}

	/**
	 * Linear scan that returns the first constant whose value equals the argument, or null if
	 * there is none. Matching uses equals, so Integer 3 finds ASYNC but Long 3L finds nothing. A
	 * null argument also returns null.
	 */
	public static <T extends Enum<T> & KeyedValue> T findByValue(Class<T> clazz, Object value)
	{
		T[] enums = clazz.getEnumConstants();
		for (T e : enums)
		{
			if (e.getValue().equals(value))
			{
				return e;
			}
		}

		return null;
	}
}
