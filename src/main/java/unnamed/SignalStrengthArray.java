/*
 * Collects Android signal-strength readings as a JSON array of flat objects whose keys are
 * prefixed by radio technology, such as SS_LteDbm or SS_NrSsRsrp. Entries come from parsing JSON
 * text, from a list of per-technology CellSignalStrength objects, or from one legacy
 * SignalStrength object. Iteration goes through SignalStrengthIterator, which turns plain
 * JSONObject elements into SignalStrengthJson so callers can use its typed getters. Those getters
 * read back the keys written by the constructors, and NrCellRecord consumes the NR ones.
 */
package unnamed;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;

import java.util.Iterator;
import java.util.List;

import com.zennovex.rootshare.utilities.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignalStrengthArray extends JSONArray implements Iterable<SignalStrengthArray.SignalStrengthJson>
{
	/**
	 * builds a SignalStrengthArray from the JSON string that is passed in
	 *
	 * @param json
	 * @throws JSONException
	 */
	public SignalStrengthArray(String json) throws JSONException
	{
		// Parsing is done by JSONArray and malformed text propagates as JSONException; parsed
		// elements stay plain JSONObjects until the iterator wraps them.
		super((json == null) ? "" : json);
	}

	/**
	 * builds a SignalStrengthArray from the List<CellSignalStrength> object
	 *
	 * @param cellSignalStrength
	 */
	public SignalStrengthArray(List<CellSignalStrength> cellSignalStrength)
	{
		// One element per list entry, in list order; a null or empty list leaves the array empty,
		// and a null entry inside the list still adds an object with no keys.
		if((cellSignalStrength != null) && !cellSignalStrength.isEmpty())
		{
			for(final CellSignalStrength signalStrength: cellSignalStrength)
			{
				final SignalStrengthJson ssJson = new SignalStrengthJson(signalStrength);
				put(ssJson);
			}
		}
	}

	/**
	 * builds a SignalStrengthArray from the SignalStrength object
	 *
	 * @param signalStrength
	 */
	public SignalStrengthArray(SignalStrength signalStrength)
	{
		// At most one element: the whole legacy reading becomes a single object.
		if(signalStrength != null)
		{
			put(new SignalStrengthJson(signalStrength));
		}
	}

	/**
	 * iterator class to allow for iterating for-each over the signal strength array
	 *
	 * @return
	 */
	public Iterator<SignalStrengthJson> iterator()
	{
		// Each call starts a fresh iterator over this array, so repeated or nested for-each loops
		// do not share position.
		return(new SignalStrengthIterator());
	}

	/**
	 * Create/cast a SignalStrength entry for a JSON object
	 *
	 * @param json
	 * @return
	 */
	private SignalStrengthJson asSignalStrength(JSONObject json)
	{
		// Already-typed elements are returned as they are, without a copy; other objects are
		// wrapped in a new SignalStrengthJson filled through JsonUtils.mergeInto.
		if(json instanceof SignalStrengthJson)
		{
			return((SignalStrengthJson)json);
		}
		if(json != null)
		{
			return(new SignalStrengthJson(json));
		}
		return(null);
	}

	protected class SignalStrengthIterator extends JsonUtils.JsonArrayIterator<SignalStrengthJson>
	{
		protected SignalStrengthIterator()
		{
			super(SignalStrengthArray.this);
		}

		/**
		 * override to insert Signal Strength casting
		 *
		 * @return
		 */
		protected Object nextValue()
		{
			// Elements that are not JSONObjects are returned unchanged.
			Object next = super.nextValue();

			if(next instanceof JSONObject)
			{
				next = asSignalStrength((JSONObject)next);
			}

			return(next);
		}
	}

	public static class SignalStrengthJson extends JSONObject
	{

		/**
		 * ctor
		 *
		 * @param from - from this JSON
		 */
		public SignalStrengthJson(JSONObject from)
		{
			// Used when wrapping elements that came from parsed text, so they gain the typed
			// getters.
			JsonUtils.mergeInto(this, from);
		}

		/**
		 * ctor
		 *
		 * @param signalStrength
		 */
		public SignalStrengthJson(SignalStrength signalStrength)
		{
			int value;

			if(signalStrength != null)
			{
				if(signalStrength.isGsm())
				{
					value = signalStrength.getGsmSignalStrength();
					// getGsmSignalStrength may hold ASU (0 to 31) or dBm (-113 to -51), and each
					// is converted to the other: ASU 20 gives 20*2-113 = -73 dBm, and -73 dBm
					// gives (-73+113)/2 = 20 ASU. Odd dBm rounds down, e.g. -112 gives 0; any
					// other value, such as 99, stores neither key.
					if((value >= 0) && (value <= 31))
					{
						putValue("SS_GsmAsu", value);
						putValue("SS_GsmDbm", ((value * 2) - 113));
					}
					else if((value >= -113) && (value <= -51))
					{
						putValue("SS_GsmAsu", (value + 113) / 2);
						putValue("SS_GsmDbm", value);
					}
					// Bit error rate is stored whenever the reading is GSM, even when the strength
					// fell outside both ranges; the level needs API 23 (M).
					putValue("SS_GsmBer", signalStrength.getGsmBitErrorRate());
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						putValue("SS_GsmLevel", signalStrength.getLevel());
					}
				}

				// CDMA and EVDO values are stored for every reading, GSM or not; the CDMA dBm
				// stays in value for the check below.
				value = signalStrength.getCdmaDbm();
				putValue("SS_CdmaDbm", value);
				putValue("SS_CdmaEcio", signalStrength.getCdmaEcio());
				putValue("SS_EvdoDbm", signalStrength.getEvdoDbm());
				putValue("SS_EvdoEcio", signalStrength.getEvdoEcio());
				putValue("SS_EvdoSnr", signalStrength.getEvdoSnr());

				// When CDMA dBm is below -1, an LTE dBm is derived from the GSM strength with the
				// same ASU formula: CDMA -100 with strength 10 stores SS_LteDbm = 10*2-113 = -93;
				// no SS_LteAsu is written here.
				if(value < -1)
				{
					value = signalStrength.getGsmSignalStrength();
					if((value >= 0) && (value <= 31) && (value != 99))
					{
						putValue("SS_LteDbm", (value * 2) - 113);
					}
				}
			}
		}

		/**
		 * ctor
		 *
		 * @param cellSignalStrength
		 */
		public SignalStrengthJson(CellSignalStrength cellSignalStrength)
		{
			// Only the first matching type in this chain is recorded, and a null or unmatched type
			// gives an object with no keys.
			if(cellSignalStrength != null)
			{
				if(cellSignalStrength instanceof CellSignalStrengthLte)
				{
					final CellSignalStrengthLte lte = (CellSignalStrengthLte)cellSignalStrength;
					putValue("SS_LteAsu", lte.getAsuLevel());
					putValue("SS_LteDbm", lte.getDbm());
					putValue("SS_LteLevel", lte.getLevel());
					putValue("SS_LteTimingAdvance", lte.getTimingAdvance());
					// Before API 26 (O) the dBm value is stored as SS_LteRsrp in place of a real
					// RSRP, and RSRQ, RSSNR and CQI are left out.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					{
						putValue("SS_LteRsrp", lte.getRsrp());
						putValue("SS_LteRsrq", lte.getRsrq());
						putValue("SS_LteRssnr", lte.getRssnr());
						putValue("SS_LteCqi", lte.getCqi());
					}
					else
					{
						putValue("SS_LteRsrp", lte.getDbm());
					}
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
					{
						putValue("SS_LteRssi", lte.getRssi());
					}
				}
				else if(cellSignalStrength instanceof CellSignalStrengthGsm)
				{
					final CellSignalStrengthGsm gsm = (CellSignalStrengthGsm)cellSignalStrength;
					putValue("SS_GsmAsu", gsm.getAsuLevel());
					putValue("SS_GsmDbm", gsm.getDbm());
					putValue("SS_GsmLevel", gsm.getLevel());
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					{
						putValue("SS_GsmTimingAdvance", gsm.getTimingAdvance());
					}
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
					{
						putValue("SS_GsmBer", gsm.getBitErrorRate());
					}
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					{
						putValue("SS_GsmRssi", gsm.getRssi());
					}
				}
				else if(cellSignalStrength instanceof CellSignalStrengthCdma)
				{
					final CellSignalStrengthCdma cdma = (CellSignalStrengthCdma)cellSignalStrength;
					putValue("SS_CdmaDbm", cdma.getCdmaDbm());
					putValue("SS_CdmaEcio", cdma.getCdmaEcio());
					putValue("SS_EvdoDbm", cdma.getEvdoDbm());
					putValue("SS_EvdoEcio", cdma.getEvdoEcio());
					putValue("SS_EvdoSnr", cdma.getEvdoSnr());
				}
				else if(cellSignalStrength instanceof CellSignalStrengthWcdma)
				{
					final CellSignalStrengthWcdma wcdma = (CellSignalStrengthWcdma)cellSignalStrength;
					putValue("SS_WcdmaAsu", wcdma.getAsuLevel());
					putValue("SS_WcdmaDbm", wcdma.getDbm());
					putValue("SS_WcdmaLevel", wcdma.getLevel());
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					{
						putValue("SS_WcdmaEcNo", wcdma.getEcNo());
					}
				}
				else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				{
					if(cellSignalStrength instanceof CellSignalStrengthNr)
					{
						final CellSignalStrengthNr nr = (CellSignalStrengthNr)cellSignalStrength;
						putValue("SS_NrAsu", nr.getAsuLevel());
						putValue("SS_NrDbm", nr.getDbm());
						putValue("SS_NrLevel", nr.getLevel());
						putValue("SS_NrSsRsrp", nr.getSsRsrp());
						putValue("SS_NrSsRsrq", nr.getSsRsrq());
						putValue("SS_NrSsSinr", nr.getSsSinr());
						putValue("SS_NrCsiRsrp", nr.getCsiRsrp());
						putValue("SS_NrCsiRsrq", nr.getCsiRsrq());
						putValue("SS_NrCsiSinr", nr.getCsiSinr());
					}
					else if(cellSignalStrength instanceof CellSignalStrengthTdscdma)
					{
						// TD-SCDMA values are not stored
					}
				}
			}
		}

		/**
		 * put int value into JSON
		 *
		 * @param key
		 * @param value
		 */
		protected void putValue(String key, int value)
		{
			try
			{
				// A JSONException from put is dropped, so that key is simply left unset and
				// construction never fails on one value.
				put(key, value);
			}
			catch(JSONException ignored)
			{
				// no-op
			}
		}

		/**
		 * Returns null rather than throwing when serialization raises JSONException, so callers
		 * must handle a null string.
		 */
		@Override
		public String toString(int indentFactor)
		{
			try
			{
				return(super.toString(indentFactor));
			}
			catch(JSONException ignored)
			{
			}
			return(null);
		}

		// This section lists the getters for the various signal strength technologies

		public Integer getGsmAsu()
		{
			// opt yields null for a missing key, and whatever it yields goes through
			// JsonUtils.toInteger; each getter's key must match an SS_ name written above, or it
			// finds nothing.
			return(JsonUtils.toInteger(opt("SS_GsmAsu")));
		}

		public Integer getGsmDbm()
		{
			return(JsonUtils.toInteger(opt("SS_GsmDbm")));
		}

		public Integer getGsmLevel()
		{
			return(JsonUtils.toInteger(opt("SS_GsmLevel")));
		}

		public Integer getGsmBer()
		{
			return(JsonUtils.toInteger(opt("SS_GsmBer")));
		}

		public Integer getGsmTimingAdvance()
		{
			return(JsonUtils.toInteger(opt("SS_GsmTimingAdvance")));
		}

		public Integer getGsmRssi()
		{
			return(JsonUtils.toInteger(opt("SS_GsmRssi")));
		}

		public Integer getWcdmaAsu()
		{
			return(JsonUtils.toInteger(opt("SS_WcdmaAsu")));
		}

		public Integer getWcdmaDbm()
		{
			return(JsonUtils.toInteger(opt("SS_WcdmaDbm")));
		}

		public Integer getWcdmaLevel()
		{
			return(JsonUtils.toInteger(opt("SS_WcdmaLevel")));
		}

		public Integer getWcdmaEcNo()
		{
			return(JsonUtils.toInteger(opt("SS_WcdmaEcNo")));
		}

		public Integer getCdmaDbm()
		{
			return(JsonUtils.toInteger(opt("SS_CdmaDbm")));
		}

		public Integer getCdmaEcio()
		{
			return(JsonUtils.toInteger(opt("SS_CdmaEcio")));
		}

		public Integer getEvdoDbm()
		{
			return(JsonUtils.toInteger(opt("SS_EvdoDbm")));
		}

		public Integer getEvdoEcio()
		{
			return(JsonUtils.toInteger(opt("SS_EvdoEcio")));
		}

		public Integer getEvdoSnr()
		{
			return(JsonUtils.toInteger(opt("SS_EvdoSnr")));
		}

		public Integer getLteDbm()
		{
			// SS_LteDbm can come from a CellSignalStrengthLte reading or from the GSM-derived
			// value written when CDMA dBm is below -1.
			return(JsonUtils.toInteger(opt("SS_LteDbm")));
		}

		public Integer getLteAsu()
		{
			return(JsonUtils.toInteger(opt("SS_LteAsu")));
		}

		public Integer getLteLevel()
		{
			return(JsonUtils.toInteger(opt("SS_LteLevel")));
		}

		public Integer getLteTimingAdvance()
		{
			return(JsonUtils.toInteger(opt("SS_LteTimingAdvance")));
		}

		public Integer getLteRsrp()
		{
			// For objects built before API 26 this returns the dBm value, which was stored under
			// this key.
			return(JsonUtils.toInteger(opt("SS_LteRsrp")));
		}

		public Integer getLteRssi()
		{
			return(JsonUtils.toInteger(opt("SS_LteRssi")));
		}

		public Integer getLteRsrq()
		{
			return(JsonUtils.toInteger(opt("SS_LteRsrq")));
		}

		public Integer getLteRssnr()
		{
			return(JsonUtils.toInteger(opt("SS_LteRssnr")));
		}

		public Integer getLteCqi()
		{
			return(JsonUtils.toInteger(opt("SS_LteCqi")));
		}

		public Integer getNrDbm()
		{
			return(JsonUtils.toInteger(opt("SS_NrDbm")));
		}

		public Integer getNrAsu()
		{
			return(JsonUtils.toInteger(opt("SS_NrAsu")));
		}

		public Integer getNrLevel()
		{
			return(JsonUtils.toInteger(opt("SS_NrLevel")));
		}

		public Integer getNrSsRsrp()
		{
			return(JsonUtils.toInteger(opt("SS_NrSsRsrp")));
		}

		public Integer getNrSsRsrq()
		{
			return(JsonUtils.toInteger(opt("SS_NrSsRsrq")));
		}

		public Integer getNrSsSinr()
		{
			return(JsonUtils.toInteger(opt("SS_NrSsSinr")));
		}

		public Integer getNrCsiRsrp()
		{
			return(JsonUtils.toInteger(opt("SS_NrCsiRsrp")));
		}

		public Integer getNrCsiRsrq()
		{
			return(JsonUtils.toInteger(opt("SS_NrCsiRsrq")));
		}

		public Integer getNrCsiSinr()
		{
			return(JsonUtils.toInteger(opt("SS_NrCsiSinr")));
		}
	}
}
