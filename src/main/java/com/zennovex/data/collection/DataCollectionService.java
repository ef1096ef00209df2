package com.zennovex.data.collection;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.os.SystemClock;

import com.zennovex.data.collection.receivers.BatteryReceiver;
import com.zennovex.data.collection.receivers.ConnectivityReceiver;
import com.zennovex.data.collection.receivers.TestResultsReceiver;
import com.zennovex.data.collection.receivers.WifiReceiver;
import com.zennovex.data.collection.telephony.PhoneStateIntentCollector;
import com.zennovex.data.collection.telephony.TelephonyListener;
import com.zennovex.data.provider.LocationContract;
import com.zennovex.location.LocationService;
import com.zennovex.location.RootLocation;
import com.zennovex.location.RootLocationListener;
import com.zennovex.rootshare.telephony.TelephonyMonitor;
import com.zennovex.rootshare.utilities.LocationHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.ConfigResourceIds;
import unnamed.RecordStore;
import unnamed.ValueStore;

/**
 * Bound service that runs data collection. Collection starts in onBind and stops in onUnbind. The
 * location listeners follow the combined flags of all clients.
 */
public class DataCollectionService
	extends Service
	implements RootLocationListener, ServiceConnection
{
	private static final String TAG = DataCollectionService.class.getSimpleName();

	private final IBinder binder = new LocalBinder();
	private final Object lock = new Object();
	/**
	 * Holds the location flags per client. Keys are weak, so an entry can vanish once its client
	 * object is garbage collected. This map is not thread-safe; every access is guarded by lock.
	 */
	private final WeakHashMap<Object,Integer> clientFlags = new WeakHashMap<>();

	private TelephonyListener phoneStateListener;
	private PhoneStateIntentCollector phoneStateCollector;
	private CoverageCollector coverageCollector;
	private DeviceStateCollector sampler;
	private DeviceInfoSampler deviceInfoSampler;
	private ConnectivityReceiver connectivityReceiver;
	private WifiReceiver wifiReceiver;
	private BatteryReceiver batteryReceiver;
	private TestResultsReceiver testResultsReceiver;

	RecordStore recordStore;
	private LocationService.LocationServiceConnection locationClient;
	/**
	 * Holds the last recorded location for each provider name. It is read and written only in
	 * onLocationUpdated.
	 */
	private HashMap<String,RootLocation> lastLocations;

	private Thread coverageThread;
	private Thread samplerThread;
	private Thread deviceInfoThread;

	private HandlerThread workerThread;
	private Handler workerHandler;

	/*
	 * Whether location table records are sequenced.
	 */
	boolean sequenceLocationRecords = false;

	/*
	 * Enables collection of device info rows. Read from resources when the service is created.
	 */
	private boolean enableDataSampler = true;

	/*
	 * Enables the coverage collector, which links the latest rows of the observed tables into coverage rows.
	 */
	private boolean enableCoverageCollector = false;

	@Override
	public void onCreate()
	{
		super.onCreate();

		recordStore = RecordStore.getInstance(getApplicationContext());

		final Resources resources = getResources();

		/*
		 * Enable data collector features.
		 */
		sequenceLocationRecords = resources.getBoolean(ConfigResourceIds.sequence_location_records);
		enableDataSampler = resources.getBoolean(ConfigResourceIds.enable_data_sampler);
		enableCoverageCollector = resources.getBoolean(ConfigResourceIds.enable_coverage_collector);

		/*
		 * Binding to the location service.
		 */
		locationClient = new LocationService.LocationServiceConnection(this, this);
		// This service is only added as a location listener in onServiceConnected, once the
		// connection arrives, not here.
		locationClient.bind();
		lastLocations = new HashMap<>();

		/*
		 * Creating and starting the "main" data collection thread.
		 */
		workerThread = new HandlerThread(TAG + "-HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
		workerThread.start();
		// Receivers, the phone state collector and LocationRecordTask all post their work to this
		// handler, so it must exist before onBind runs.
		workerHandler = new Handler(workerThread.getLooper());
	}

	@Override
	public void onDestroy()
	{
		/*
		 * Stopping the "main" data collection thread.
		 * Passing null removes any queued work before quitting.
		 */
		workerHandler.removeCallbacksAndMessages(null);
		// quit stops the looper after the queue was cleared. onLocationUpdated checks
		// workerHandler for null, so location updates arriving after this point are dropped.
		workerThread.quit();
		workerThread.interrupt();
		workerHandler = null;

		/*
		 * Removing listeners from location providers.
		 */
		if (locationClient.isBound())
		{
			// getService is only used while the connection is bound.
			locationClient.getService().removeFusedListener(this);
			locationClient.getService().removeGpsListener(this);
			locationClient.getService().removeNetworkListener(this);

			// remove it from the providers
			locationClient.getService().removeListener(this);
		}

		/*
		 * Disconnecting client connection from the location service.
		 */
		locationClient.unbind();
		// updateFlags checks locationClient for null, so flag changes after destroy are stored but
		// no listeners are touched.
		locationClient = null;

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		/*
		 * Collecting coverage data if enabled.
		 */
		if (enableCoverageCollector)
		{
			// A new collector and thread are created on each bind. onUnbind interrupts the thread,
			// which ends its loop at the next sleep.
			coverageCollector = new CoverageCollector(getApplicationContext());
			coverageThread = new Thread(coverageCollector);
			coverageThread.start();
		}

		/*
		 * Listening for telephony information.
		 */
		phoneStateListener = new TelephonyListener(this);
		TelephonyMonitor.getInstance(getApplicationContext()).addListener(this, phoneStateListener);

		phoneStateCollector = new PhoneStateIntentCollector(getApplicationContext());
		// phoneStateListener and phoneStateCollector must exist before startSampler, which passes
		// both to DeviceStateCollector.
		phoneStateCollector.register(workerHandler);

		/*
		 * Registering for test results broadcasts.
		 */
		testResultsReceiver = new TestResultsReceiver().register(getApplicationContext(), true, workerHandler);

		/*
		 * Registering for battery broadcasts.
		 */
		batteryReceiver = new BatteryReceiver().register(getApplicationContext(), true, workerHandler);

		/*
		 * Registering for connectivity broadcasts.
		 */
		connectivityReceiver = new ConnectivityReceiver().register(getApplicationContext(), true, workerHandler);

		/*
		 * Registering for wi-fi broadcasts.
		 */
		wifiReceiver = new WifiReceiver().register(getApplicationContext(), true, workerHandler);

		/*
		 * Collecting cyclic device info if enabled.
		 */
		if (enableDataSampler) startDeviceInfoSampler();

		/*
		 * Collecting device state.
		 */
		startSampler();

		// now that listeners get registered, update the flags that the client requires from location
		updateFlags(this, 0);

		return binder;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// Holds lock so adding this listener and recomputing the flags cannot interleave with
		// updateFlags calls from clients.
		synchronized (lock)
		{
			// add it to the providers
			locationClient.getService().addListener(this);

			// now that listeners get registered, update the flags that the client requires from location
			updateFlags(null, 0);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{

	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		/*
		 * Stopping data sampler.
		 */
		stopSampler();
		stopDeviceInfoSampler();

		/*
		 * Unregistering test results broadcasts.
		 */
		testResultsReceiver.unregister(getApplicationContext());

		/*
		 * Unregistering battery broadcasts.
		 */
		batteryReceiver.unregister(getApplicationContext());

		/*
		 * Unregistering connectivity broadcasts.
		 */
		connectivityReceiver.unregister(getApplicationContext());

		/*
		 * Unregistering wi-fi broadcasts.
		 */
		wifiReceiver.unregister(getApplicationContext());

		/*
		 * Disconnecting telephony listeners.
		 */
		phoneStateCollector.unregister();

		TelephonyMonitor.getInstance(getApplicationContext()).removeListener(this);
		phoneStateListener = null;

		/*
		 * Stopping coverage collector thread.
		 */
		if (coverageThread != null)
		{
			coverageThread.interrupt();
			coverageThread = null;
			coverageCollector = null;
		}

		/*
		 * Disconnecting location listeners.
		 */
		updateFlags(this, 0);

		// Returning false means onRebind is never called for later clients.
		return false;
	}

	/*
	 * Starting cyclic device info collection every 5 seconds. This runs in its own thread and records data to the
	 * device info and wi-fi tables.
	 */
	public void startDeviceInfoSampler()
	{
		// The null check keeps a second sampler thread from starting while one exists.
		if(deviceInfoSampler == null)
		{
			deviceInfoSampler = new DeviceInfoSampler(getApplicationContext());
			deviceInfoThread = new Thread(deviceInfoSampler);
			deviceInfoThread.start();

		}
	}

	/*
	 * Starting cyclic device state collection. This runs in its own thread.
	 */
	public void startSampler()
	{
		if(sampler == null)
		{
			// This uses the location client, telephony listener and phone state collector as they
			// are now. Called before onBind, it passes null for the last two.
			sampler = new DeviceStateCollector(getApplicationContext(), locationClient, phoneStateListener, phoneStateCollector);
			samplerThread = new Thread(sampler);
			samplerThread.start();
		}
	}

	/*
	 * Stopping cyclic device state collection.
	 */
	public void stopSampler()
	{
		if(samplerThread != null)
		{
			// interrupt only requests the stop and the thread is not joined. A following
			// startSampler can start a new thread while the old one is still finishing.
			samplerThread.interrupt();
			samplerThread = null;
			sampler = null;
		}
	}

	/*
	 * Stopping cyclic device info collection.
	 */
	public void stopDeviceInfoSampler()
	{
		if(deviceInfoThread != null)
		{
			deviceInfoThread.interrupt();
			deviceInfoThread = null;
			deviceInfoSampler = null;
		}
	}

	// combines the location flags requested by all clients
	public void updateFlags(Object source, int flags)
	{
		synchronized (lock)
		{
			if (source != null)
			{
				if (flags == 0)
				{
					clientFlags.remove(source);
				}
				else
				{
					clientFlags.put(source, flags);
				}
			}

			final int total = combineFlags(clientFlags);

			// Without a bound connection the flags are only stored. onServiceConnected applies
			// them later.
			if (locationClient != null && locationClient.isBound())
			{
				/*
				 * Checking wi-fi, GPS, and the fused location flags.
				 */
				if ((total & 2) > 0)
				{
					locationClient.getService().addNetworkListener(this);
				}
				else
				{
					locationClient.getService().removeNetworkListener(this);
				}

				if ((total & 4) > 0)
				{
					locationClient.getService().addGpsListener(this);
				}
				else
				{
					locationClient.getService().removeGpsListener(this);
				}

				if ((total & 0x10) > 0)
				{
					locationClient.getService().addFusedListener(this);
				}
				else
				{
					locationClient.getService().removeFusedListener(this);
				}
			}
		}
	}

	/*
	 * Sets the client's location flags from a mode.
	 */
	public void setLocationMode(Object source, LocationMode mode)
	{
		updateFlags(source, mode.flags);
	}

	/**
	 * Bitwise OR of all entries. An empty map gives 0.
	 */
	private Integer combineFlags(WeakHashMap<Object,Integer> flags)
	{
		int total = 0;
		for (Map.Entry<Object, Integer> entry : flags.entrySet())
		{
			if (entry.getKey() != null)
			{
				total |= entry.getValue();
			}
		}

		return total;
	}

	@Override
	public void onLocationUpdated(final RootLocation location)
	{
		/*
		 * Ignoring repeated locations and locations without a fix time.
		 */
		if (!location.equals(lastLocations.get(location.getProvider())) && location.getTime() > 0)
		{
			/*
			 * Retaining the most recent location fix for each provider.
			 */
			lastLocations.put(location.getProvider(), location);

			// The row is created and filled here on the calling thread. It is written later on the
			// worker thread by LocationRecordTask.
			final ValueStore values = recordStore.addSample(LocationContract.getContentUri(),
					EnumLookup.CollectionMode.ASYNC, EnumLookup.ListenerType.LOCATION_LISTENER, sequenceLocationRecords);

			/*
			 * Recording the provider that produced this location.
			 */
			values.put(LocationContract.locSource, location.getProvider());

			/*
			 * Saving solution time in UTC milliseconds.
			 */
			values.put(LocationContract.solutionTime, location.getTime());
			values.put(LocationContract.latitude, location.getLatitude());
			values.put(LocationContract.longitude, location.getLongitude());

			/*
			 * Computing the fix age from elapsed realtime unless the location already carries one.
			 */
			if (!location.hasAge())
			{
				/*
				 * Nanosecond elapsed realtime of the fix converted to a millisecond age.
				 */
				final long fixAge = (long) ((SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1e6d);
				values.put(LocationContract.fixAge, fixAge);
			} else
			{
				values.put(LocationContract.fixAge, location.getAge());
			}

			/*
			 * Recording the location's accuracy radius.
			 */
			if (location.hasAccuracy())
			{
				values.put(LocationContract.accuracy, location.getAccuracy());
			}

			/*
			 * Recording the location's satellite count, if it has that information.
			 */
			if (location.hasSatelliteCount())
			{
				values.put(LocationContract.satelliteCount, location.getSatelliteCount());
			}

			/*
			 * Recording the location's quality, if it has that information.
			 */
			if (location.hasFixQuality())
			{
				values.put(LocationContract.fixQuality, location.getFixQuality());
			}

			/*
			 * Recording velocity if available.
			 */
			if (location.hasSpeed())
			{
				values.put(LocationContract.speed, location.getSpeed());
			}

			/*
			 * Recording bearing if available.
			 */
			if (location.hasBearing())
			{
				values.put(LocationContract.bearing, location.getBearing());
			}

			/*
			 * Recording altitude if available.
			 */
			if (location.hasAltitude())
			{
				values.put(LocationContract.altitude, location.getAltitude());
			}

			/*
			 * Recording values in an asynchronous task. These are discarded once the worker handler is gone.
			 */
			if (workerHandler != null)
			{
				workerHandler.post(new LocationRecordTask(this, values));

			}
		}
	}

	/**
	 * Gives bound clients direct access to this service instance.
	 */
	public class LocalBinder
		extends LocationHolder.ServiceBinder
	{
		@Override
		public Service getService()
		{
			return DataCollectionService.this;
		}
	}

	/*
	 * Helper class that can be used to bind to the service to retrieve the service for use. 
	 */
	public static class ServiceHelper
		extends LocationHolder
	{
		public ServiceHelper(Context context)
		{
			super(context);
		}

		public ServiceHelper(Context context, ServiceConnection connection)
		{
			super(context, connection);
		}

		public DataCollectionService getService()
		{
			return (DataCollectionService) super.getBoundService();
		}

		@Override
		protected Class<?> getServiceClass()
		{
			return DataCollectionService.class;
		}
	}
}
