package com.zennovex.agent.background;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * Compares the phone, network and location state captured at construction with the values saved by
 * the previous run. persistState loads those saved values, so it must run before detectChanges;
 * otherwise every last value is still its initial -1 or 0.
 */
public class BackgroundChangeTracker {

	private int cellId = -1;
	private int callState = -1;
	private int networkType = -1;
	private int connectionType = -1;
	private int signalStrength;
	private int signalDelta;
	private int lastCellId = -1;
	private int lastCallState = -1;
	private int lastNetworkType = -1;
	private int lastConnectionType = -1;
	private int lastSignalStrength;
	
	private float latitude;
	private float longitude;
	private float lastLatitude;
	private float lastLongitude;
	private float velocity;
	private float lastVelocity;
	private float accuracy;
	
	private long solution;
	private long lastSolution;
	
	private double speed;
	
	private int distance;
	private boolean distanceAnomaly;
	private float [] latHistory = new float[3];
	private float [] lngHistory = new float[3];
	private float [] accHistory = new float[3];
	
	private boolean signalChanged;
	private boolean networkChanged;
	private boolean callStateChanged;
	private boolean cellIdChanged;
	private boolean connectionChanged;
	private boolean unknownNetwork;
	private boolean timeChanged;
	private boolean fastMoving;
	
	private int locationCount;
	private boolean restored;
	
	private boolean hasCell;
	private boolean screenOn;
	private boolean dataEnabled;
	private boolean batteryLow;
	
	public BackgroundChangeTracker(PhoneStateReceiver phoneReceiver, TelephonyStateMonitor telephonyService,
			TelephonySnapshot telephonySnapshot, NetworkSnapshot networkSnapshot, BackgroundCollector locationTracker, 
			BatteryReceiver batteryReceiver)	{
		
		// A signal strength type of 1 (GSM) or 3 (LTE) selects the GSM cell id and signal even on a
		// non-GSM phone type, and 2 (CDMA) selects the CDMA ones.
		if (telephonySnapshot.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM || telephonyService.getSignalStrengthType() == 1 || telephonyService.getSignalStrengthType() == 3) {
			cellId = telephonySnapshot.getGsmCid();
			signalStrength = phoneReceiver.getGsmSignalStrength();
		}
		
		else if (telephonySnapshot.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA || telephonyService.getSignalStrengthType() == 2) {
			cellId = telephonySnapshot.getCdmaBaseStationId();
			signalStrength = phoneReceiver.getCdmaDbm();
		}
		
		else {
			// cellId stays -1 and signalStrength stays 0, so the later cell and signal comparisons
			// are skipped.
			unknownNetwork = true;
		}
		
		if (networkSnapshot.isConnected())	{
			hasCell = true;
			
			if (unknownNetwork)	{
				// A connected phone on an unknown network is flagged restored, which makes
				// persistState and detectChanges do nothing.
				restored = true;
			}
		}
		
		callState = telephonySnapshot.getCallState();
		networkType = telephonySnapshot.getNetworkType();
		connectionType = networkSnapshot.getNetworkType();
		
		latitude = locationTracker.getGpsLatitude();
		longitude = locationTracker.getGpsLongitude();
		
		velocity = locationTracker.getGpsSpeed();
		solution = locationTracker.getGpsTime();
		accuracy = locationTracker.getGpsAccuracy();
		
		screenOn = phoneReceiver.isSignalReceived();
		dataEnabled = telephonyService.isSignalStrengthsReceived();
		batteryLow = batteryReceiver.isReceived();
	}
	
	// Approximate distance in meters between the first two points, from the meters-per-degree series for latitude and longitude.
	private int distanceMeters(float [] latitudes, float [] longitudes)	{
		// Returns -1 for too few points or for any coordinate exactly 0. That value never exceeds
		// the anomaly threshold.
		if (latitudes.length < 2 || longitudes.length < 2)	{
			return -1;
		}
		
		if (latitudes[0] == 0 || latitudes[1] == 0 || longitudes[0] == 0 || longitudes[1] == 0)	{
			return -1;
		}
		
        float c;
        float d;
        
        // Same-sign values are subtracted and opposite-sign values are added, giving the degree
        // gap across the equator or the prime meridian.
        if (Math.signum(latitudes[0]) == Math.signum(latitudes[1]))	{
        	c = Math.abs(Math.abs(latitudes[0]) - Math.abs(latitudes[1]));
        }
        
        else {
        	c = Math.abs(Math.abs(latitudes[0]) + Math.abs(latitudes[1]));
        }
        
        if (Math.signum(longitudes[0]) == Math.signum(longitudes[1]))	{
        	d = Math.abs(Math.abs(longitudes[0]) - Math.abs(longitudes[1]));
        }
        
        else {
        	d = Math.abs(Math.abs(longitudes[0]) + Math.abs(longitudes[1]));
        }

        float e = (float) (111132.92f - 559.82f * Math.cos(2*c) + 1.175f * Math.cos(4*c) - 
                     0.0023f * Math.cos(6*c));
        float f = (float) (111412.84f * Math.cos(c) - 93.5f * Math.cos(3*c) + 0.118f * Math.cos(5*c));

        // For small gaps e is about 110574 and f about 111319, so 0.001 degrees of latitude gives
        // about 110 m.
        return (int) Math.sqrt(Math.pow(e * c, 2) + Math.pow(f * d, 2));
	}
	
	public boolean isCellChanged()	{
		return cellIdChanged;
	}
	
	public boolean isConnectionChanged()	{
		return connectionChanged;
	}
	
	public boolean isFastMoving()	{
		return fastMoving;
	}
	
	public boolean isCallStateChanged()	{
		return callStateChanged;
	}
	
	public boolean isNetworkChanged()	{
		return networkChanged;
	}
	
	public int getSignalDelta()	{
		return signalDelta;
	}
	
	public boolean isSignalChanged()	{
		return signalChanged;
	}
	
	public double getSpeed()	{
		return speed;
	}
	
	public boolean isDistanceAnomaly()	{
		return distanceAnomaly;
	}
	
	public int getDistance()	{
		return distance;
	}
	
	public int getChangeFlags()	{
		int flags = 0;
		
		// Bits are 1 fast, 2 signal, 4 network, 8 call state, 16 cell, 32 connection and 64
		// distance. Each bit is distinct, so XOR on 0 acts as OR; signal plus cell gives 18.
		flags = fastMoving ? flags ^ 1 : flags;
		flags = signalChanged ? flags ^ 2 : flags;
		flags = networkChanged ? flags ^ 4 : flags;
		flags = callStateChanged ? flags ^ 8 : flags;
		flags = cellIdChanged ? flags ^ 16 : flags;
		flags = connectionChanged ? flags ^ 32 : flags;
		flags = distanceAnomaly ? flags ^ 64 : flags;
		
		return flags;
	}
	
	public boolean hasCell()	{
		return hasCell;
	}
	
	public boolean isRestored()	{
		return restored;
	}
	
	public void persistState(Context context)	{
		
		if (restored)	{
			return;
		}
		
		String keyName = "com.zennovex.agent.BackgroundService.CVT";
		SharedPreferences sharedPrefs = context.getSharedPreferences(keyName, android.content.Context.MODE_PRIVATE);
		
		// Missing keys read as 0, not -1, so the -1 guards in detectChanges only skip values that
		// were stored as -1.
		lastCellId = sharedPrefs.getInt("cell_id", 0);
		lastCallState = sharedPrefs.getInt("call_state", 0);
		lastNetworkType = sharedPrefs.getInt("network_type", 0);
		lastSignalStrength = sharedPrefs.getInt("signal_strength", 0);
		lastLatitude = sharedPrefs.getFloat("latitude", 0);
		lastLongitude = sharedPrefs.getFloat("longitude", 0);
		lastVelocity = sharedPrefs.getFloat("velocity", 0);
		lastSolution = sharedPrefs.getLong("solution", 0);
		lastConnectionType = sharedPrefs.getInt("connection_type", 0);
		locationCount = sharedPrefs.getInt("location_count", 0);
		
		// With a full history only the newest stored point is kept, shifted to the front.
		for (int i = 0; i < locationCount; i++)	{
			if (locationCount < 2)	{
				latHistory[i] = sharedPrefs.getFloat("latitude_" + i, 0);
				lngHistory[i] = sharedPrefs.getFloat("longitude_" + i, 0);
				accHistory[i] = sharedPrefs.getFloat("accuracy_" + i, 0);
			}
			
			else if (i > 0)	{
				latHistory[i - 1] = sharedPrefs.getFloat("latitude_" + i, 0);
				lngHistory[i - 1] = sharedPrefs.getFloat("longitude_" + i, 0);
				accHistory[i - 1] = sharedPrefs.getFloat("accuracy_" + i, 0);
			}
		}
		
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.clear();
		
		// History holds at most two points. Stored [A, B] becomes [B, current], and an empty
		// history becomes [current].
		if (locationCount < 2)	{
			locationCount++;
		}
		
		latHistory[locationCount - 1] = latitude;
		lngHistory[locationCount - 1] = longitude;
		accHistory[locationCount - 1] = accuracy;
		
		editor.putInt("location_count", locationCount);
		
		for (int i = 0; i < locationCount; i++)	{
			editor.putFloat("latitude_" + i, latHistory[i]);
			editor.putFloat("longitude_" + i, lngHistory[i]);
			editor.putFloat("accuracy_" + i, accHistory[i]);
		}		
		
		// The clear, the history and the snapshot are only written when commit runs here.
		// Otherwise the stored state is left as it was.
		if (screenOn || dataEnabled)	{
			editor.putInt("cell_id", cellId);
			editor.putInt("call_state", callState);
			editor.putInt("network_type", networkType);
			editor.putInt("signal_strength", signalStrength);
			editor.putFloat("latitude", latitude);
			editor.putFloat("longitude", longitude);
			editor.putFloat("velocity", velocity);
			editor.putLong("solution", solution);
			editor.putInt("connection_type", connectionType);
			
			editor.commit();
		}
	}
	
	public boolean detectChanges(float degMinThresh)	{
		boolean changed = false;
		
		if (!restored && (screenOn || dataEnabled))	{
			// Movement is judged only when a new fix time differs from the stored one and both are
			// non-zero.
			if (lastSolution != solution && lastSolution != 0 && solution != 0)	{
				timeChanged = true;
				
				if (velocity > 0.9f && accuracy < 128)	{
					fastMoving = true;
					speed = velocity;
				}
				
				else if (locationCount == 2)	{
					distance = distanceMeters(latHistory, lngHistory);
					
					// The distance is an anomaly when it exceeds twice the summed accuracies;
					// accuracies of 20 and 30 give a 100 m limit.
					if (distance > (int)((accHistory[0] + accHistory[1]) * 2.0f))	{
						distanceAnomaly = true;
					}
				}
			}
			
			if (connectionType != -1 && lastConnectionType != -1)	{
				if (lastConnectionType != connectionType)	{
					connectionChanged = true;
				}
			}
			
			else {
				// With either connection type unknown, a type of 1 ends the check early unless
				// fast moving, skipping all other comparisons.
				if (connectionType == 1 && !fastMoving)	{
					return false;
				}
			}
			
			if (signalStrength != 0 && lastSignalStrength != 0)	{
				// A signal of 0 counts as absent. A move from -95 to -108 gives a delta of 13,
				// which counts as a change.
				int delta = Math.abs(lastSignalStrength - signalStrength);

				if (delta > 10)	{
					signalChanged = true;
					signalDelta = delta;
				}
			}
			
			if (networkType != -1 && lastNetworkType != -1)	{
				if (lastNetworkType != networkType)	{
					networkChanged = true;
				}
			}
			
			if (callState != -1 && lastCallState != -1)	{
				if (lastCallState != callState)	{
					callStateChanged = true;
				}
			}
			
			if (cellId != -1 && lastCellId != -1)	{
				if (lastCellId != cellId)	{
					cellIdChanged = true;
				}
			}
			
			// timeChanged alone never makes the result true.
			if (fastMoving || distanceAnomaly || signalChanged || networkChanged || callStateChanged || cellIdChanged || connectionChanged)	{
				changed = true;
			}
		}
		
		return changed;
	}

}
