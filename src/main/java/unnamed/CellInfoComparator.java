package unnamed;

import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;

import com.zennovex.rootshare.utilities.CellInfoTimer;

import java.util.List;

/**
 * Provides deep object comparison for cell info lists
 * 
 * Two cells match when they are of the same type, have the same registration state and identical identity and
 * signal values, and, unless the tolerance is -1, their timestamps lie within the tolerance given to the
 * constructor. Null inputs match only when both are null.
 */
public class CellInfoComparator {

	/**
	 * Timestamp tolerance for matches. A value of -1 disables the timestamp check.
	 */
	private final long                   maxDistance;

	/**
	 * One timer is created per comparator and shared by every comparison.
	 */
	private final CellInfoTimer distanceCalculator;

	public CellInfoComparator( long distance ) {
		maxDistance = distance;
		distanceCalculator = new CellInfoTimer();
	}
	
	/**
	 * Compares two <tt>List&lt;CellInfo&gt;</tt> objects
	 * 
	 * Two lists match if both are null, or if they have the same size and every pair of elements matches.
	 * 
	 * @param cellInfo1 First CellInfo
	 * @param cellInfo2 Second CellInfo
	 * @param cellDistanceMillis Timestamp match acceptable error window
	 * @param distanceCalculator Distance Calculator for timestamp equality
	 * @return True if all lists are completely equal within error bounds
	 */
	private static boolean cellListsMatch( List<CellInfo> cellInfo1, List<CellInfo> cellInfo2,
			long cellDistanceMillis, CellInfoTimer distanceCalculator )
	{
		if( cellInfo1 == null || cellInfo2 == null )
			return cellInfo1 == cellInfo2;
		
		boolean match = true;
		
		int listSize = cellInfo1.size();
		
		// Elements are paired by index, so the same cells in a different order do not match.
		if( listSize != cellInfo2.size() )
			return false;
		
		// The loop stops at the first pair that does not match.
		for( int i = 0; i < listSize && match; i++ )
			match = cellInfosMatch( cellInfo1.get(i), cellInfo2.get(i), cellDistanceMillis,
					distanceCalculator );

		return match;
	}
	
	/**
	 * Compares two <tt>CellInfo</tt> objects
	 * 
	 * Two cells match if both are null, or if they are of the same type, have the same registration state,
	 * identical identity and signal values, and timestamps within an error window of
	 * <code>cellDistanceMillis</code> (a window of -1 skips the timestamp check).
	 * 
	 * @param cellInfo1 First CellInfo
	 * @param cellInfo2 Second CellInfo
	 * @param cellDistanceMillis Timestamp match acceptable error window
	 * @param distanceCalculator Distance Calculator for timestamp equality
	 * @return True if both cell objects are completely equal within error bounds
	 */
	private static boolean cellInfosMatch( CellInfo cellInfo1, CellInfo cellInfo2,
			long cellDistanceMillis, CellInfoTimer distanceCalculator )
	{
		if( cellInfo1 == null || cellInfo2 == null )
			return ObjectHelper.equal(cellInfo1, cellInfo2);
		
		boolean match = true;
		
		// Classes must be identical; a subclass never matches its parent type.
		match = cellInfo1.getClass().equals( cellInfo2.getClass() );
		
		if( match ) {
			// Falls back to a fresh timer when none was supplied.
			if( distanceCalculator == null )
				distanceCalculator = new CellInfoTimer();
			
			// With a tolerance of 500, timestamps 1000 and 1400 match because the gap is 400.
			// Timestamps 1000 and 1600 do not, because the gap is 600.
			match = cellDistanceMillis == -1 || Math.abs( distanceCalculator.getTimestamp(cellInfo1) -
				distanceCalculator.getTimestamp(cellInfo2) ) <= cellDistanceMillis;
				
			match = match && cellInfo1.isRegistered() == cellInfo2.isRegistered();
			
			if( match ) {
				// A CellInfo type not listed below matches on class, timestamp and registration
				// alone.
				if( cellInfo1 instanceof CellInfoLte )
					match = lteCellsMatch( (CellInfoLte) cellInfo1, (CellInfoLte) cellInfo2 );
				else if( cellInfo1 instanceof CellInfoGsm )
					match = gsmCellsMatch( (CellInfoGsm) cellInfo1, (CellInfoGsm) cellInfo2 );
				else if( cellInfo1 instanceof CellInfoCdma ) 
					match = cdmaCellsMatch( (CellInfoCdma) cellInfo1, (CellInfoCdma) cellInfo2 );
				else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
						cellInfo1 instanceof CellInfoWcdma ) {
					match = wcdmaCellsMatch( (CellInfoWcdma) cellInfo1, (CellInfoWcdma) cellInfo2 );
				}
			}
		}
		
		return match;
	}
	
	private static boolean lteCellsMatch( CellInfoLte cellInfo1, CellInfoLte cellInfo2 ) 
	{
		boolean match = true;
		
		CellSignalStrengthLte sig1 = cellInfo1.getCellSignalStrength();
		CellSignalStrengthLte sig2 = cellInfo2.getCellSignalStrength();
		CellIdentityLte ident1 = cellInfo1.getCellIdentity();
		CellIdentityLte ident2 = cellInfo2.getCellIdentity();
				
		match = match && signalStrengthMatch( sig1, sig2 );
		
		// Timing advance is compared only for LTE cells.
		match = match && sig1.getTimingAdvance() == sig2.getTimingAdvance();

		match = match && ident1.getMcc() == ident2.getMcc();
		match = match && ident1.getMnc() == ident2.getMnc();
		match = match && ident1.getCi() == ident2.getCi();
		match = match && ident1.getPci() == ident2.getPci();
		match = match && ident1.getTac() == ident2.getTac();
		
		return match;
	}
	
	private static boolean gsmCellsMatch( CellInfoGsm cellInfo1, CellInfoGsm cellInfo2 )
	{
		boolean match = true;
		
		CellSignalStrengthGsm sig1 = cellInfo1.getCellSignalStrength();
		CellSignalStrengthGsm sig2 = cellInfo2.getCellSignalStrength();
		CellIdentityGsm ident1 = cellInfo1.getCellIdentity();
		CellIdentityGsm ident2 = cellInfo2.getCellIdentity();

		match = match && signalStrengthMatch( sig1, sig2 );

		match = match && ident1.getMcc() == ident2.getMcc();
		match = match && ident1.getMnc() == ident2.getMnc();
		match = match && ident1.getCid() == ident2.getCid();
		match = match && ident1.getLac() == ident2.getLac();
		
		// PSC requires SDK version 18 or higher
		if( Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 )
			match = match && ident1.getPsc() == ident2.getPsc();
		
		return match;
	}
	
	private static boolean cdmaCellsMatch( CellInfoCdma cellInfo1, CellInfoCdma cellInfo2 )
	{
		boolean match = true;
		
		CellSignalStrengthCdma sig1 = cellInfo1.getCellSignalStrength();
		CellSignalStrengthCdma sig2 = cellInfo2.getCellSignalStrength();
		CellIdentityCdma ident1 = cellInfo1.getCellIdentity();
		CellIdentityCdma ident2 = cellInfo2.getCellIdentity();
		
		match = match && signalStrengthMatch( sig1, sig2 );
		
		// CDMA cells also compare their CDMA and EVDO fields, beyond the common ones.
		match = match && sig1.getCdmaDbm() == sig2.getCdmaDbm();
		match = match && sig1.getCdmaEcio() == sig2.getCdmaEcio();
		match = match && sig1.getCdmaLevel() == sig2.getCdmaLevel();
		match = match && sig1.getEvdoDbm() == sig2.getEvdoDbm();
		match = match && sig1.getEvdoEcio() == sig2.getEvdoEcio();
		match = match && sig1.getEvdoSnr() == sig2.getEvdoSnr();
		match = match && sig1.getEvdoLevel() == sig2.getEvdoLevel();
		
		match = match && ident1.getBasestationId() == ident2.getBasestationId();
		match = match && ident1.getLatitude() == ident2.getLatitude();
		match = match && ident1.getLongitude() == ident2.getLongitude();
		match = match && ident1.getNetworkId() == ident2.getNetworkId();
		match = match && ident1.getSystemId() == ident2.getSystemId();
		
		return match;
	}
	
	private static boolean wcdmaCellsMatch( CellInfoWcdma cellInfo1, CellInfoWcdma cellInfo2 )
	{
		boolean match = true;
		
		CellSignalStrengthWcdma sig1 = cellInfo1.getCellSignalStrength();
		CellSignalStrengthWcdma sig2 = cellInfo2.getCellSignalStrength();
		CellIdentityWcdma ident1 = cellInfo1.getCellIdentity();
		CellIdentityWcdma ident2 = cellInfo2.getCellIdentity();

		match = match && signalStrengthMatch( sig1, sig2 );

		match = match && ident1.getMcc() == ident2.getMcc();
		match = match && ident1.getMnc() == ident2.getMnc();
		match = match && ident1.getCid() == ident2.getCid();
		match = match && ident1.getLac() == ident2.getLac();
		
		match = match && ident1.getPsc() == ident2.getPsc();
		
		return match;
	}
	
	/**
	 * Compares only the fields common to every signal type: ASU level, dBm and level.
	 */
	private static boolean signalStrengthMatch( CellSignalStrength sig1, CellSignalStrength sig2 )
	{
		boolean match = true;
		
		match = match && sig1.getAsuLevel() == sig2.getAsuLevel();
		match = match && sig1.getDbm() == sig2.getDbm();
		match = match && sig1.getLevel() == sig2.getLevel();
		
		return match;
	}
		

	/**
	 * Compares two <tt>List&lt;CellInfo&gt;</tt> objects
	 * 
	 * Two lists match if both are null, or if they have the same size and every pair of elements matches,
	 * with timestamps within the tolerance given to the constructor.
	 * 
	 * @param cellInfo1 First CellInfo list
	 * @param cellInfo2 Second CellInfo list
	 * @return True if both lists are completely equal within error bounds
	 */
	public boolean matches( List<CellInfo> cellInfo1, List<CellInfo> cellInfo2 ) {
		boolean match = true;
		// Uses the tolerance given to the constructor and the shared timer.
		match = cellListsMatch( cellInfo1, cellInfo2, maxDistance, distanceCalculator );
		return match;
	}
}
