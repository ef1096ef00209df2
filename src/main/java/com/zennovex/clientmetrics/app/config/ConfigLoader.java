package com.zennovex.clientmetrics.app.config;

import android.os.Build;
import android.util.Xml;

import com.zennovex.application.RootApplication;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.RemoteConfigApplier;
import unnamed.SettingsContract;
import unnamed.SettingsStore;

public class ConfigLoader implements Runnable {
	
	//the ClientConfig singleton instance
	private ClientConfig preferences = ClientConfig.getInstance();
	
	private static final Object lock = new Object();
	private Thread loaderThread;
	private static ConfigLoader instance;
	
	private static final String threadName = "g";
	
	private ConfigLoader(){
		
	}
	
	private class ConfigResponse {
		private String lastModified;
		private long lastChecked;
		private String body;
		
		@Override
		public String toString(){
			StringBuilder widget = new StringBuilder();
			widget.append("Last-Modified: [")
			  .append(lastModified == null ? "" : lastModified)
			  .append("], Last-Accessed: [" + lastChecked)
			  .append("], Config XML: \n")
			  .append(body == null ? "" : body);
			return widget.toString();
		}
	}
	
	public static boolean requestUpdate() {
		return requestUpdate(false);
	}
	
	private boolean isVersionAtMost(String clientVersion, String configVersion) {
		
		String ver1 = normalizeVersion(clientVersion);
		String ver2 = normalizeVersion(configVersion);		
		return  (clientVersion.isEmpty() || ver1.compareTo(ver2)<=0);
	}	
	
	public ConfigResponse fetchConfig() {		
		ConfigResponse response = new ConfigResponse();
		if(response.body == null){
			try {
				DefaultHttpClient client = new DefaultHttpClient();
				ClientConnectionManager mgr = client.getConnectionManager();
				HttpParams params = client.getParams();
				
				HttpConnectionParams.setStaleCheckingEnabled(params, false); //disable for future connections
				HttpConnectionParams.setConnectionTimeout(params, 5000);
				HttpConnectionParams.setSoTimeout(params, 5000);
				HttpConnectionParams.setSocketBufferSize(params, 10240);
				DefaultHttpClient scClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
			 
				String url = preferences.getNdpConfigUrl();
				if(url == null){
					url = "http://config.example/configs/android-config-v2.xml";
				}
				HttpGet req = new HttpGet(url);
				req.addHeader("If-Modified-Since", preferences.getConfigLastModified());
				HttpResponse resp = scClient.execute(req);
				int status = resp.getStatusLine().getStatusCode();
				
				if (status == HttpStatus.SC_OK){
					response.body = EntityUtils.toString(resp.getEntity());
	        		response.lastChecked = System.currentTimeMillis();
	        		for (Header h: resp.getHeaders("last-modified")){
	        			if(h.getName() != null){
	        				response.lastModified = h.getValue();
	        				break;
	        			}
	        		}
				}
				else if (status == HttpStatus.SC_NOT_MODIFIED){
					response.lastChecked = System.currentTimeMillis();
				}
			}catch (ClientProtocolException e){
				// ignored
			}catch (IOException e) {
				// ignored
			}catch (Exception e){
				preferences.setNdpConfigUrl(null, true);
			}
		}
		return response;
	}

	@Override
    public void run() {
		int HTTP_RETRIES = 10;
		int HTTP_RETRY_DELAY_MS = 5000;
		TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(RootApplication.getInstance().getApplicationContext());
		
		int retries = 0;
		boolean success = false;
		while (!success && retries < HTTP_RETRIES) {
			if((telephonyInfo.isDataConnected() && telephonyInfo.isMobile()) || (telephonyInfo.isWifiConnected())){
								
				ConfigResponse response = fetchConfig();
				
				String version = "0";					
				String clientVersion=preferences.getClientVersion();					
				if (!clientVersion.equals("CV-NOTSET")){
					String[] aux=clientVersion.split("-");
					version=aux[0];
				}					
							
				Hashtable<String, String> config = parseConfig(response.body,version);
				if (response.body == null && response.lastChecked != 0) {
					//a 304 keeps the stored config, only the checked time moves on
					preferences.setConfigUpdateTime((response.lastChecked / 1000), true);
				}
				if(config != null && !config.isEmpty()) {					
					preferences.setConfigUpdateTime((response.lastChecked / 1000), true); //divide by a thousand to get seconds							
					preferences.setConfigLastModified(response.lastModified, true);							
					String configVersion;
					if ((configVersion = config.get("config-version")) != null)
						preferences.setConfigVersion(configVersion, true); //the server config version
					
					if(!version.equals("0")){
						
						String minVersion;
						boolean IsBelow;
						if ((minVersion = config.get("min-client-version")) != null) {
							IsBelow=isVersionBelow(version, minVersion);								
							preferences.setNotifyNotSupported(IsBelow,true);
						}
						
						String currentVersion;
						if ((currentVersion = config.get("current-client-version")) != null) {								
							IsBelow=isVersionBelow(version, currentVersion);
							
							String notify;
							boolean shouldNotify=false;
							if ((notify = config.get("notify-update")) != null) {
								if("true".equalsIgnoreCase(notify)) shouldNotify=true;
							}								
							
							IsBelow=shouldNotify && IsBelow;
							preferences.setNotifyUpdateAvailable(IsBelow,true);	
							
							boolean ForceUpdate=isVersionAtMost(version,currentVersion);
							preferences.setVersionInStore(ForceUpdate,true);
						}
						// The older home watches this address for "not supported" and "update available".
						RootApplication.getInstance().getContentResolver().notifyChange(SettingsContract.getContentUri(), null);
					}
					
					String url;
					if((url = config.get("client-update-url")) != null)
						preferences.setClientUpdateUrl(url,true);
					
					String configUpdate;
					if((configUpdate = config.get("config-update:url")) != null)
						preferences.setNdpConfigUrl(configUpdate,true);
					
					String configUpdateTimeout;
					if((configUpdateTimeout = config.get("config-update[timeout]")) != null)
						try {
							preferences.setConfigTimeout(Long.parseLong(configUpdateTimeout),true);
						} catch(NumberFormatException e) {
							// ignored
						}
					
					String knownCarriersUrl;
                    if((knownCarriersUrl = config.get("known-carriers-url")) != null)
                      preferences.setKnownCarriersUrl(knownCarriersUrl, true);

					String forceUpdateEnabled;
					boolean forceEnabled=false;
					if((forceUpdateEnabled = config.get("map:force-update[notify-update]")) != null) {
						String minVer;
						if("true".equalsIgnoreCase(forceUpdateEnabled) && ((minVer = config.get("map:force-update[min-supported-version]")) != null)) {								
							forceEnabled=isVersionBelow(version,minVer);
						}
						preferences.setMapUpdateRequired(forceEnabled,true);
					}
					
					String signalStrengthMin;
					if((signalStrengthMin = config.get("map:signal-strength-range[min]")) != null)
						try {
							preferences.setSignalStrengthRangeMin(Integer.parseInt(signalStrengthMin),true);
						} catch(NumberFormatException e) {
							// ignored
						}
					
					String signalStrengthMax ;
					if((signalStrengthMax = config.get("map:signal-strength-range[max]")) != null)
						try {
							preferences.setSignalStrengthRangeMax(Integer.parseInt(signalStrengthMax),true);
						} catch(NumberFormatException e) {
							// ignored
						}
					
					String zoomMin;
					if((zoomMin = config.get("map:zoom[min]")) != null)
						try {
							preferences.setMapZoomMin(Integer.parseInt(zoomMin),true);
						} catch(NumberFormatException e) {
							// ignored
						}							
					
					String zoomMax;
					if((zoomMax = config.get("map:zoom[max]")) != null)
						try {
							preferences.setMapZoomMax(Integer.parseInt(zoomMax),true);
						} catch(NumberFormatException e) {
							// ignored
						}							
					
					String zoomHexStatsMin;
					if((zoomHexStatsMin = config.get("map:zoom:hex-stats[min]")) != null)
						try {
							preferences.setHexStatsZoomMin(Integer.parseInt(zoomHexStatsMin),true);
						} catch(NumberFormatException e) {
							// ignored
						}
					
					String mapStatsMin;
					if((mapStatsMin = config.get("map:zoom:map-stats[min]")) != null)
						try {
							preferences.setMapStatsZoomMin(Integer.parseInt(mapStatsMin),true);
						} catch(NumberFormatException e) {
							// ignored
						}
					
					String mapSettingsMin;
					if((mapSettingsMin = config.get("map:zoom:map-settings[min]")) != null)
						try {
							preferences.setMapSettingsZoomMin(Integer.parseInt(mapSettingsMin),true);
						} catch(NumberFormatException e) {
							// ignored
						}
					
					String hekla_tt_hexstatsurl;
					if((hekla_tt_hexstatsurl = config.get("map:hex-stats-url")) != null) 
						preferences.setHexStatsUrl(hekla_tt_hexstatsurl,true);
					
					String hekla_tt_mapstatsurl;
					if((hekla_tt_mapstatsurl = config.get("map:tile-stats-url")) != null) 
						preferences.setTileStatsUrl(hekla_tt_mapstatsurl,true);
					
					String hekla_tt_tilecarriersurl;
					if((hekla_tt_tilecarriersurl = config.get("map:tile-carriers-url")) != null) 
						preferences.setTileCarriersUrl(hekla_tt_tilecarriersurl,true);
					
					String hekla_tt_tileimagesurl;
					if((hekla_tt_tileimagesurl = config.get("map:tile-images-url")) != null)
						preferences.setTileImagesUrl(hekla_tt_tileimagesurl,true);
					
					String hekla_st_host;
					if((hekla_st_host = config.get("speed-test-location:host")) != null) 
						preferences.setSpeedHost(hekla_st_host,true);
					
					String hekla_st_accesspath;
					if((hekla_st_accesspath = config.get("speed-test-location:access-path")) != null) 
						preferences.setSpeedTestPath(hekla_st_accesspath,true);
					
					String hekla_st_downstreampath;
					if((hekla_st_downstreampath = config.get("speed-test-location:downstream-path")) != null) 
						preferences.setSpeedGetPath(hekla_st_downstreampath,true);
					
					String hekla_st_upstreampath;
					if((hekla_st_upstreampath = config.get("speed-test-location:upstream-path")) != null) 
						preferences.setSpeedPostPath(hekla_st_upstreampath,true);
					
					String hekla_hexstatsDelay;
					if((hekla_hexstatsDelay = config.get("map:map-carrier-announcement-delay-millis")) != null)
						try{
							preferences.setLastSavedTime(Integer.parseInt(hekla_hexstatsDelay));
						} catch(NumberFormatException e) {
							// ignored
						}
					
					// get the support credentials from the config
					String pressSupportUsername;
					if((pressSupportUsername = config.get("support:username")) != null)
						preferences.setHelpDeskAccessToken(pressSupportUsername,true);
					
					String pressSupportPassword;
					if((pressSupportPassword = config.get("support:password")) != null)
						preferences.setHelpDeskAccessTokenSecret(pressSupportPassword,true);
					
					// apply RME configs
					com.zennovex.rme.SamplingConfigApplier samplingApplier = new com.zennovex.rme.SamplingConfigApplier();
					samplingApplier.applyConfig(preferences,config);
					
					RemoteConfigApplier applier = new RemoteConfigApplier();
					applier.applyRemoteConfig(SettingsStore.INSTANCE, config);
					
					com.zennovex.transmit.TransmitService.getInstance().setEndpoint(SettingsStore.INSTANCE.getHost(), SettingsStore.INSTANCE.getPathFormat());
				}
				success = true; //once connected, the attempt counts as done whatever the result
			} 
			if (!success) {
				retries++;
				try {
					long time = 2000L * (long)Math.pow(2,retries);
					if (retries < HTTP_RETRIES)
						Thread.sleep(HTTP_RETRY_DELAY_MS + time);
				} catch (InterruptedException e) {
					//stop retrying when interrupted
					break;
				}
			}
		}
		
		synchronized(lock){
			loaderThread = null;
		}
    }
	
	/**
	 * Starts the config update thread unless the last update is still fresh and force is not set.
	 */
	public static boolean requestUpdate(boolean force) {
		synchronized(ConfigLoader.class) {
			if(instance == null) {
				instance = new ConfigLoader();
			}
		}
		long threeDays = instance.preferences.getConfigTimeout();
		if(!force && instance.preferences.getConfigUpdateTime() + threeDays >= System.currentTimeMillis() / 1000) {
			return false;
		}
		
		synchronized(lock){
			if(instance.loaderThread == null){
				instance.loaderThread = new Thread(instance);
				instance.loaderThread.setName(threadName);
				instance.loaderThread.start();
			}
		}
		return true;
	}
	
	private static String normalizeVersion(String input) {
		final String s = ".";
		final int padding = 4;		
		return padVersion(input, s, padding);
	}
	
	private static String padVersion(String input, String split, int padding) {
		StringBuilder pad = new StringBuilder();
		for (String a : Pattern.compile(split, Pattern.LITERAL).split(input)) {
			pad.append(String.format("%" + padding + "s", a));
		}
		return pad.toString();
	}

	public Hashtable<String, String> parseConfig(String data,String version) {		
		boolean active = false;		
		LinkedList<String> path = new LinkedList<String>();		
		Hashtable<String, String> config = new Hashtable<String, String>();
		
		if (data == null)
			return config;
		XmlPullParser parser = Xml.newPullParser();
		StringReader input = new StringReader(data);
		try {
			parser.setInput(input);
			//step 1 - search for the <configs> section whose client-name is CoverageMap
			do {
				int event = parser.next();
				if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT)
					break;
				if (parser.getEventType() != XmlPullParser.START_TAG)
					continue;
				parser.require(XmlPullParser.START_TAG, null, "configs");
				
				for (int i = 0, len = parser.getAttributeCount(); i < len; i++) {
					config.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					if ("client-name".equals(parser.getAttributeName(i)))
						active = "CoverageMap".equals(parser.getAttributeValue(i));
				}
				if (!active) {
					skipElement(parser);
				}
			} while (!active);
			
			//step 1.1 - cleanup if no matching <configs> section was found
			if (!active) {
				config.clear();
				return config;
			}
			
			//step 2 - read each <config> section that applies to this device and client version
			do {				
				int event = parser.next();
				if (event == XmlPullParser.END_TAG)
					break;
				if (parser.getEventType() != XmlPullParser.START_TAG)
					continue;
				parser.require(XmlPullParser.START_TAG, null, "config");
				active = true;				
				for (int i = 0, len = parser.getAttributeCount(); i < len; i++){
					if("min-supported-api".equals(parser.getAttributeName(i))){
						try{
							String AndroidVer=parser.getAttributeValue(i);
							config.put(parser.getAttributeName(i), AndroidVer);								
							int api = Integer.parseInt(AndroidVer);
							if (Build.VERSION.SDK_INT >= api)
								active = true;
							else
								active = false;
								
							config.put("notify-update", String.valueOf(active));
						}catch (NumberFormatException e){
							// ignored
						}
	          		}
					if(active&&"max-client-version".equals(parser.getAttributeName(i))){
						String max=parser.getAttributeValue(i);
						active=isVersionAtMost(version, max);
					}
				}
					
				if (!active) {
					skipElement(parser);
					continue;
				}
				//step 3 - copy the section's contents into the config map
				do {
					//step 3.1 - get the event
					event = parser.next();
					if(event == XmlPullParser.END_TAG && path.size() == 0){
						//we reached the closing tag of the <config> section
						break; //and exit the loop
					}
					//step 3.2 - process the xml event's contents (attributes, text, etc.) into the config map/Hashtable
					switch (event) {
					case XmlPullParser.START_TAG:
						path.add(parser.getName());
						for (int i = 0, len = parser.getAttributeCount(); i < len; i++)
							config.put(pathKey(path, parser.getAttributeName(i)),
								parser.getAttributeValue(i));
						break;
					case XmlPullParser.TEXT:
						if (!parser.isWhitespace())
							config.put(pathKey(path), parser.getText());
						break;
					case XmlPullParser.END_TAG:
						path.removeLast();
						break;
					}
				} while (true); //we use a break above to exit the loop 
			} while (true); //we use a break above to exit the loop
		} catch (Exception e) {
			// ignored, keep what was read so far
		} finally {
			input.close();
		}
		return config;
	}

	private boolean isVersionBelow(String clientVersion, String configVersion) {
		
		String ver1=normalizeVersion(clientVersion);
		String ver2=normalizeVersion(configVersion);		
		return  (clientVersion.isEmpty() || ver1.compareTo(ver2)<0);
	}
	
	private void skipElement(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		if (parser.getEventType() != XmlPullParser.START_TAG)
			return;
		int nesting = 1;
		do {
			switch (parser.next()) {
			case XmlPullParser.START_TAG:
				nesting++;
				break;
			case XmlPullParser.END_TAG:
				nesting--;
				break;
			}
		} while (nesting != 0);
	}

	private String pathKey(LinkedList<String> path) {
		return pathKey(path, null);
	}

	private String pathKey(LinkedList<String> path, String k) {
		String key = "";
		for (String seg : path) {
			if (key.length() > 0)
				key += ":";
			key += seg;
		}
		if (k != null && k.length() > 0)
			key += "[" + k + "]";
		return key;
	}
}
