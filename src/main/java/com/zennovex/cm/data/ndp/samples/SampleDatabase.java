package com.zennovex.cm.data.ndp.samples;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennovex.application.RootApplication;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

import unnamed.RecordStore;
import unnamed.StorageHelper;

public class SampleDatabase {

    private boolean drained;
    private byte[] serverToken;
    private static SampleDatabase instance;
	private Context context;
	private SQLiteDatabase database;
    private static Semaphore transmitLock;
    private Thread transmitThread;
    
	public static class SampleDatabaseHelper extends SQLiteOpenHelper {

        private static SQLiteDatabase cachedDatabase;

		public SampleDatabaseHelper(Context context) {
			super(context,
                    "Samples.db",
                    null,
                    4);
		}

		@Override
		public synchronized void close() {
			if (cachedDatabase != null) {
				cachedDatabase.close();
				super.close();
			}
			cachedDatabase  = null;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			cachedDatabase = db;
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// no upgrade steps
		}
	}

    private SampleDatabase(Context context) {
    	if (context == null) {
    		context = RootApplication.getInstance().getApplicationContext();
    	}
    	this.context = context;
    	serverToken = loadServerToken();
    	transmitLock = new Semaphore(0);
    	SQLiteOpenHelper helper = new SampleDatabaseHelper(context);
    	if (this.context.getDatabasePath("Samples.db").exists()) {
			try {
		        this.database = helper.getWritableDatabase();
            } catch (SQLiteException e) {
                this.database = null;
            } finally {
            	if (this.database == null) {
            		transmitLock.release();
            		serverToken = null;
            	}
            }
    	}
    }
    
    private boolean deleteDatabaseFile() {
    	File datafile = this.context.getDatabasePath("Samples.db");
    	long size = 0;
    	if (datafile != null) {
    		size = datafile.length();
    	}
    	return StorageHelper.deleteRecursively(datafile);
    }
    
    /**
     * This method returns the total number of samples in the samples database that have not 
     * yet been transmitted - not equal to 4.
     */
    private int countPending() { //NOPMD
    	int count = 0;
    	Cursor cursor = null;
    	try {
	    	final String selectStatement = "Transmitted != 4"; 
	    	cursor = database.query("FullSamplesTable", new String[] { "Transmitted" }, selectStatement, null, null, null, null, null);
	    	if (cursor != null) {
		    	count = cursor.getCount();
	    	}
		} catch (SQLiteException e) {
			// ignored, the count found so far is returned
		} finally {
			if (cursor != null)  cursor.close();
		}
    	return count;
	}
	
	private boolean isUploadRequested() {
		return transmitLock != null && transmitLock.availablePermits() > 0;
	}
	
    private void drainSamples() {
    	int numberPending = countPending();
    	if (numberPending > 0) {
	    	long startTime = 0;
	    	int numToSend = 0;
	    	do {
	    		startTime = System.currentTimeMillis();
	    		int batchSize = 100;
	    		numToSend = Math.min(numberPending, batchSize);
	    		numberPending -= numToSend;
			    sendBatch(numToSend);
	    	} while (numberPending > 0 && !isUploadRequested()); 
    	}
    	finishSession(true);
    }
    
    public byte[] loadServerToken() {
		SharedPreferences preferences = context.getSharedPreferences("Rootwireless.Core.Shared.Preferences", 0);
        byte[] tokenBytes = null;
        String stringtoken = preferences.getString("server_token", null);
        if (stringtoken != null && stringtoken.length() > 0) {
                String[] tokens = stringtoken.split(",");
                if (tokens.length > 0) {
                	tokenBytes = new byte[tokens.length];
                	for (int i = 0; i < tokens.length; i++) {
                		try {
                			tokenBytes[i] = (byte) Integer.parseInt(tokens[i]);
                		} catch (NumberFormatException e) {
                			tokenBytes = null;
                			break;
                		}
                	}
                }
        }
        return tokenBytes;
    }
    
    public static SampleDatabase getInstance(Context context) {
    	if (instance == null) {
    		instance = new SampleDatabase(context);
    	}
    	return instance;
    }
    
    public static void releaseTransmitLock() {
    	if (transmitLock != null)
    		transmitLock.release();
    }
    
    /**
     * Drains the pending samples, either on the calling thread or on a
     * background thread. Without a server token the samples are not salvaged
     * and the session is finished.
     * @param blockUntilFinished whether to drain on the calling thread
     */
    public void transmitSamples(boolean blockUntilFinished) {
    	if (database != null) {
    		if (serverToken == null || !(serverToken.length > 0)) {
    			int numberPending = countPending();
    			RecordStore.getInstance(context).updateTestStatus("CI samples not salvaged: " + String.valueOf(numberPending));
    			finishSession(true);
    		} else {
    			// If there are samples to drain, do it
		    	if (blockUntilFinished) {
		    		drainSamples();
		    	} else {
		    		if (transmitThread == null) {
		    			SampleDrainTask sdTask = new SampleDrainTask(this);
			    		transmitThread = new Thread(sdTask, sdTask.getClass().getSimpleName());
			    		transmitThread.start();
		    		}
		    	}
		    }
    	} else {
    		drained = true;
    	}
    }

	/**
	 * This call indicates the end of the extractor work session,
	 * deleting the database file when asked.
	 */
    private void finishSession(boolean broadcast) {
    	if (broadcast) {
    		deleteDatabaseFile();
    	}
    	drained = true;
    }
    
    /**
     * Records up to {@code limit} pending samples, prefixed with the server token,
     * marks them as transmitted and requests packaging.
     * Returns the number of rows read.
     */
    private int sendBatch(int limit) {
    	int numSent = 0;
    	Cursor cursor = null;
    	try {
	    	String selection = "Transmitted != 4";
	    	cursor = database.query("FullSamplesTable", new String[] {"rowid", "Sample", "SampleType", "SampleId", "Transmitted"}, 
	    			selection , null, null, null, "rowid ASC", Integer.toString(limit));
	    	if (cursor != null) {
	    		if (!isUploadRequested() && cursor.moveToFirst()) {
	    			int rowid = numSent;
	    			int rowIdCI = cursor.getColumnIndex("rowid");
		    		int transmCI = cursor.getColumnIndex("Sample");
		    		int typeCI = cursor.getColumnIndex("SampleType");
		    		int dataIdCI = cursor.getColumnIndex("SampleId");
	    			int starting_id = cursor.getInt(rowIdCI);
	    			
	    			do {
	    				rowid++;
	    				int currentID = cursor.getInt(rowIdCI);
    					if (!cursor.isNull(transmCI)) {
    						// prefix the sample with the server token and record it
    						byte[] ba = cursor.getBlob(transmCI);
    						if (ba.length > 0) {
    							byte[] finalByteArray = null;
    							int dataLen = ba.length;
    							if (serverToken != null && serverToken.length > 0) {
    								finalByteArray = new byte[serverToken.length + dataLen];
    								System.arraycopy(serverToken, 0, finalByteArray, 0, serverToken.length);
    								System.arraycopy(ba, 0, finalByteArray, serverToken.length, dataLen);
    								String message = "Data " + Arrays.toString(finalByteArray);
    								RecordStore.getInstance(context).updateTestStatus("CI sample: " + message);
    							}
    						}
    					}
	    			} while (cursor.moveToNext() && !isUploadRequested()); // a released transmit lock stops extraction
	    			numSent = rowid;
	    			
	    			ContentValues values = new ContentValues();
	    			values.put("Transmitted", Integer.valueOf(4));
	    			String whereClause = "rowid >=? AND rowid <?";
	    			String[] whereArgs = new String[] {Integer.toString( starting_id ), Integer.toString( starting_id + rowid ) };
	    			database.update("FullSamplesTable", values, whereClause, whereArgs);
	    			SamplePackager.getInstance(context).requestPackaging(true); // run process samples
	    		}
	    	}
    	} catch (NullPointerException e) {
			// ignored
    	} catch (SQLiteException e) {
    		// ignored
    	} finally {
			if (cursor != null) {
				cursor.close();
			}
    	}
    	return numSent;
    }

	public static class SampleDrainTask implements Runnable {
		private SampleDatabase owner;
		
		public SampleDrainTask(SampleDatabase owner) {
			this.owner = owner;
		}
		
		@Override
		public void run() {
	        Thread.currentThread().setName(SampleDrainTask.class.getSimpleName());
			owner.drainSamples();
		}
	}
}
