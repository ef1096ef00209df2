/*
 * Keeps the stored known carrier in the client config in step with the device's current MCC/MNC.
 * start() creates the singleton, compares the live cell identity with the stored codes, clears the
 * stored carrier on a mismatch and launches a worker thread. run() then requests the carrier
 * record, waits for the download callbacks to hand it over through pendingCarrierDownload, and
 * writes name, index and valid flag back to the config. The worker clears its thread field on
 * exit, so a later start() may launch a new one. The static listener is told when a valid carrier
 * is dropped and when a new one is stored.
 */
package com.zennovex.clientmetrics.app.config;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.zennovex.application.RootApplication;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConnectionTask;
import unnamed.KnownCarrierRequest;
import unnamed.MemoryAccessor;

/**
 * Downloads the known carrier for the current MCC/MNC and stores it in the client config.
 **/
public class CarrierDownloader implements Runnable, MemoryAccessor
{

	private static final String LOG_TAG = "a";

	private static CarrierDownloader instance;
	private static final Object lock = new Object();
	public static CarrierDownloader.OnCarrierChangedListener listener;

	private static final int LOG_DEBUG					= 0; // Mask of enabled log entry details
	private static final int LOG_ALWAYS					= -1;
	/**
	 * log() writes an entry only when its detail bits overlap LOG_DEBUG or it is LOG_ALWAYS; with
	 * the mask at 0, LOG_CARRIER entries are dropped.
	 */
	private static final int LOG_CARRIER				= 1;
	
	private static final int HTTP_FAIL_SLEEP_MS			= 5000;
	private static final int HTTP_FAIL_INC_SLEEP_MS		= 2000;

	private static final int MAX_TRIES					= 10; // After MAX_TRIES failed attempts the download stops
	
	/**
	 * The worker waits at most TIMEOUT_MS per request, checking every SLEEP_TIME_MS, which gives
	 * up to 60 checks.
	 */
	private static final long TIMEOUT_MS				= 30000;
	private static final long SLEEP_TIME_MS				= 500;
	
	private Context context;
	private ClientConfig settings;
	private Thread thread;

	/**
	 * Last carrier record handed over by a download callback, or null after an error; read and
	 * written only through updateCarrier().
	 */
	private KnownCarrierRequest.CarrierInfo pendingCarrierDownload;
	/**
	 * Set by either download callback to end run()'s wait early; recreated at the start of each
	 * run().
	 */
	private AtomicBoolean downloadComplete;

	public static interface OnCarrierChangedListener
	{
		public void onCarrierChanged();
	}

	private CarrierDownloader( Context context )
	{	
		this.context = context;
		settings = ClientConfig.getInstance();
	}
	
	
	/**
	 * Always returns true. The first call fixes the singleton's context, and a null argument falls
	 * back to the application context. While instance.thread is non-null, a call starts nothing.
	 */
	public static
	boolean start( Context c )
	{
		synchronized (CarrierDownloader.class)
		{
			if (null == instance)
            {
                Context safeContext;
                if (null == c) {
                    safeContext = RootApplication.getInstance().getApplicationContext(); // Fall back to the application context.
                } else {
                    safeContext = c; // Using the provided context.
                }
				instance = new CarrierDownloader( safeContext );
			}
		}
		
		synchronized (lock)
        {	
			if (null == instance.thread)
            {
				TelephonyInfo telephonyInfo = TelephonyInfo.getInstance( instance.context );
				
				// cid[0] flags a valid identity, cid[1] is the MCC and cid[2] the MNC
				int[] cid = telephonyInfo.getCellIdentity( true );
				int mcc = (0 != cid[0])? cid[ 1 ] : -1;
				int mnc = (0 != cid[0])? cid[ 2 ] : -1;
				
				// A download starts when no carrier is stored yet, or when the current MCC/MNC
				// differ from the stored ones (kept in the mobile country and network code
				// settings, see run()).
				if (!instance.settings.isBlessedCarrierValid() || mcc != instance.settings.getMobileCountryCode() || mnc != instance.settings.getMobileNetworkCode() )
                {
					// Read before the reset below, so the listener fires only when a valid carrier
					// is being discarded: stored 310/260 valid with current 310/410 gives a
					// notification, while a first run with nothing stored does not.
					boolean wasBlessedCarrierValid = instance.settings.isBlessedCarrierValid();
					
					instance.settings.setBlessedCarrierValid( false, true );
					instance.settings.setBlessedCarrier( null, true );
					instance.settings.setBlessedCarrierIndex( null, true );
					
					if (wasBlessedCarrierValid && null != CarrierDownloader.listener)
                    {
						CarrierDownloader.listener.onCarrierChanged();
					}
					
					log( Log.INFO, LOG_CARRIER, "Creating thread" );
					instance.thread = new Thread( instance );
					instance.thread.setName( LOG_TAG );
					instance.thread.start();
				}
			}
		}
		
		return true;
	}

	@Override
	public void
	run()
	{
		downloadComplete = new AtomicBoolean( false );

		boolean downloadOk  = false;
		int     retryCount  = 0;
		TelephonyInfo telephony   = TelephonyInfo.getInstance( context );

		// Each pass counts as a try unless it stores a carrier, including passes with neither
		// mobile data nor Wi-Fi; after MAX_TRIES the thread ends without a carrier.
		while( (false == downloadOk) && (retryCount < MAX_TRIES) )
		{
			if ((telephony.isDataConnected() && telephony.isMobile()) || telephony.isWifiConnected())
			{
				log( Log.INFO, LOG_CARRIER, "Running" );

				int[] cid = telephony.getCellIdentity( true );
				int mcc = (0 != cid[0])? cid[ 1 ] : -1;
				int mnc = (0 != cid[0])? cid[ 2 ] : -1;

				// A network change between passes invalidates the stored carrier and records the
				// new codes, which later start() calls compare against.
				if ( mcc != settings.getMobileCountryCode() || mnc != settings.getMobileNetworkCode() )
				{
					log( Log.WARN, LOG_CARRIER, "New MCC/MNC: " + mcc + "/" + mnc + " old: " + settings.getMobileCountryCode() + "/" + settings.getMobileNetworkCode() );

					settings.setBlessedCarrierValid( false, true );
					settings.setBlessedCarrier( null, true );
					settings.setBlessedCarrierIndex(null, true);

					settings.setMobileCountryCode(mcc, true);
					settings.setMobileNetworkCode(mnc, true);
				}

				// Both codes are -1 when cid[0] flags no valid identity; the worker then stops at
				// once without retrying, leaving the carrier invalid.
				if (-1 == mcc && -1 == mnc){

					log( Log.VERBOSE, LOG_CARRIER, "Invalid MCC/MNC: " + mcc + "/" + mnc );

					break;
				}else{
					log( Log.VERBOSE, LOG_CARRIER, "Attempting download " + " MCC/MNC: " + mcc + "/" + mnc );

					KnownCarrierRequest.CarrierInfo carrier = getCarrier();

					// A request is sent only if the pending record is missing, empty or for other
					// codes; a record kept from an earlier pass for the same codes is reused.
					if ( null == carrier || !carrier.hasCarriers() || carrier.getMobileCountryCode() != mcc || carrier.getMobileNetworkCode() != mnc )
					{

						downloadComplete.set( false );
						KnownCarrierRequest.enqueue(mcc, mnc, this);
						long start = SystemClock.elapsedRealtime();

						// Either callback sets downloadComplete; if none arrives within
						// TIMEOUT_MS, the pending record is read as it stands and checked below.
						while (!downloadComplete.get() && (SystemClock.elapsedRealtime() - start) < TIMEOUT_MS){
							try{
								Thread.sleep( SLEEP_TIME_MS );

							}catch (InterruptedException e){
								// An interrupt during the wait ends the worker at once, clearing
								// thread so start() can launch again.
								log( Log.VERBOSE, LOG_CARRIER, "Done" );
								thread = null;
								return;
							}
						}

						carrier = getCarrier();
						
					}

					// Only the first carrier of the record is used: its label becomes the carrier
					// name and its numeric code, as a string, the index.
					if (null != carrier && carrier.getMobileCountryCode() == mcc && carrier.getMobileNetworkCode() == mnc && carrier.getFirstCarrier() != null)
                    {
						String name = carrier.getFirstCarrier().getLabel();
						String carrierIndex = String.valueOf(carrier.getFirstCarrier().getCode());

						log( Log.INFO, LOG_CARRIER,
								"Downloaded known carrier - name: " + name + " id: " + carrierIndex );

						settings.setBlessedCarrier(name, true);
						settings.setBlessedCarrierIndex(carrierIndex, true);
						settings.setBlessedCarrierValid(true, true);

						downloadOk = true;
						
						if (null != CarrierDownloader.listener)
                        {
							CarrierDownloader.listener.onCarrierChanged();
						}
					}
				}
			}
			
			if ( !downloadOk )
            {
				retryCount++;

				try{
					// The backoff doubles with each retry: retry 1 sleeps 5000 + 2·2000 = 9000 ms,
					// retry 2 sleeps 13000 ms, and so on. No sleep follows the last failed try,
					// since the loop exits right after it.
					if (retryCount < MAX_TRIES)
						Thread.sleep( HTTP_FAIL_SLEEP_MS + ((long) Math.pow(2, retryCount) * HTTP_FAIL_INC_SLEEP_MS) );
				}catch(InterruptedException ex){
					// An interrupt during the backoff ends the loop; the thread still logs and
					// clears thread below.
					break;
				}
			}
		}

		log( Log.VERBOSE, LOG_CARRIER, "Done" );
		// Clearing thread lets the next start() create a new worker.
		thread = null;
	}
	
	
	/**
	 * Writes each message as its own entry at the Android priority given by level; unknown levels
	 * fall back to verbose.
	 */
	private static
	void log( int level, int logEntryDetails, String... msgs )
	{
		if (((LOG_DEBUG & logEntryDetails) > 0) || (logEntryDetails == LOG_ALWAYS))
        {
			switch( level )
            {
	    	case Log.DEBUG:
	    	    for( String msg : msgs )
					Log.d( LOG_TAG, msg );
	    	    break;
	    	case Log.ERROR:
	    	    for( String msg : msgs )
					Log.e( LOG_TAG, msg );
	    	    break;
	    	case Log.INFO:
	    	    for( String msg : msgs )
					Log.i( LOG_TAG, msg );
	    	    break;
	    	case Log.VERBOSE:
	    	    for( String msg : msgs )
					Log.v( LOG_TAG, msg );
	    	    break;
	    	case Log.WARN:
	    	    for( String msg : msgs )
					Log.w( LOG_TAG, msg );
	    	    break;
	    	default:
	    	    for( String msg : msgs )
					Log.v( LOG_TAG, msg );
	    	    break;
			}
		}
	}

	@Override
	public void onDownloadComplete(Object associatedObject, long startTime, long endTime) {
		// Other associated objects are ignored and leave the worker waiting until its timeout.
		if (associatedObject instanceof KnownCarrierRequest.CarrierInfo) {
			setCarrier((KnownCarrierRequest.CarrierInfo) associatedObject);
			downloadComplete.set( true );
			log( Log.VERBOSE, LOG_CARRIER, "onDownloadComplete: " + getCarrier().getFirstCarrier() );
		}
	}

	@Override
	public void onDownloadError(ConnectionTask.ErrorType errorType, Object associatedObject, long startTime, long endTime) {
		if(associatedObject instanceof KnownCarrierRequest.CarrierInfo) {
			// Clearing the pending record makes the worker see no carrier, so the pass counts as
			// failed and is retried after the backoff.
			setCarrier((KnownCarrierRequest.CarrierInfo) null);
			downloadComplete.set( true );
			log( Log.ERROR, LOG_CARRIER, "onDownloadError: " + errorType );
		}
	}
	private KnownCarrierRequest.CarrierInfo getCarrier() {
		return updateCarrier(false, null);
	}

	private void setCarrier(KnownCarrierRequest.CarrierInfo carrierInfo) {
		updateCarrier(true, carrierInfo);
	}

	/**
	 * Synchronized because the callbacks write the record while run() reads it; with set false the
	 * value argument is ignored.
	 */
	private synchronized KnownCarrierRequest.CarrierInfo updateCarrier(boolean set, KnownCarrierRequest.CarrierInfo value) {
		if(set) {
			pendingCarrierDownload = value;
		}


		return pendingCarrierDownload;
	}
}
