/*
 * Turns Android CellInfo lists into a JSON array of flat key/value records, and reads them back
 * through typed getters. Each CellInfo becomes a CellInfoRecord whose keys are CI_ plus the radio
 * type plus the field name. The branch that matches the CellInfo's concrete class fills those
 * keys, and fields from newer APIs are added only on API levels that provide them. The array can
 * also be parsed from JSON text. Iterating then turns each JSONObject element into a
 * CellInfoRecord as it is reached, so the typed getters work on built and parsed data alike. One
 * static CellInfoTimer supplies the age value of each record built from a CellInfo.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.zennovex.rootshare.utilities.CellInfoTimer;
import com.zennovex.rootshare.utilities.JsonUtils;

public class CellInfoArray extends JSONArray implements Iterable<CellInfoArray.CellInfoRecord> {
	/**
	 * Shared by every CellInfoRecord built from a CellInfo, across all arrays; each of the five
	 * radio branches asks it for its CI_*Age value.
	 */
	protected static CellInfoTimer ageCalculator = new CellInfoTimer();
	/**
	 * A null string is swapped for an empty one before parsing, so the parent constructor never
	 * receives null; text that does not parse surfaces as JSONException.
	 */
	public CellInfoArray(String paramString) throws JSONException { super(paramString != null?paramString:"");  }
	/**
	 * Each call creates a new CellInfoIterator bound to this array; its nextValue decides how each
	 * element is converted.
	 */
	public Iterator<CellInfoRecord> iterator() { return new CellInfoIterator(); }
	/**
	 * Unlike the parent, a JSON error is reported by returning null, so callers must handle a null
	 * string rather than catch an exception.
	 */
	public String toString(int paramInt) { try { return super.toString(paramInt); } catch (JSONException le) { return null; }}
	/**
	 * A null or empty list leaves the array empty. Otherwise one record is appended per CellInfo,
	 * in list order, including an empty record for any CellInfo subclass that no branch
	 * recognises.
	 */
	public CellInfoArray(List<android.telephony.CellInfo> paramList) {
		if ((paramList != null) && (paramList.size() > 0))
			for (android.telephony.CellInfo localCellInfo : paramList) {
				put(new CellInfoRecord(localCellInfo));
			}
	}
	/**
	 * An element that is already a CellInfoRecord is returned as the same instance. Any other
	 * JSONObject is wrapped in a new record filled through JsonUtils.mergeInto, and null maps to
	 * null.
	 */
	private CellInfoRecord toCellInfoRecord(org.json.JSONObject paramJSONObject) {
		if ((paramJSONObject instanceof CellInfoRecord))
			return (CellInfoRecord)paramJSONObject;
		if(paramJSONObject != null)
			return new CellInfoRecord(paramJSONObject);
		return null;
	}
	protected class CellInfoIterator extends com.zennovex.rootshare.utilities.JsonUtils.JsonArrayIterator<CellInfoRecord> {
		protected CellInfoIterator() { super(CellInfoArray.this);  }
		@Override
		protected Object nextValue() {
			// Takes the raw element from the parent iterator before any conversion happens.
			Object paramJSONObject = super.nextValue();
			// Only JSONObject elements are converted; strings, numbers or nested arrays are passed
			// through unchanged, so the iterator can yield values that are not CellInfoRecords.
			return (paramJSONObject instanceof org.json.JSONObject) ? toCellInfoRecord((org.json.JSONObject)paramJSONObject) : paramJSONObject;
		}
	}

	/**
	 * A JSONObject read through getters that call opt, so a missing key yields null instead of
	 * throwing; a key is absent when the radio type differs or the API level was too low to write
	 * it.
	 */
	public static class CellInfoRecord extends org.json.JSONObject {
		/**
		 * Fills this record from the given object through JsonUtils.mergeInto, giving typed access
		 * to a plain JSONObject that came from parsed text.
		 */
		public CellInfoRecord(org.json.JSONObject paramJSONObject) { JsonUtils.mergeInto(this, paramJSONObject); }
		/**
		 * Integer getters pass the raw opt value, which is null for an absent key, to
		 * JsonUtils.toInteger, leaving any type conversion there rather than casting here.
		 */
		public java.lang.Integer getGsmMnc() { return JsonUtils.toInteger(opt("CI_GsmMnc"));  }
		/**
		 * Boolean getters cast directly, so the key must hold a Boolean or be absent; an absent
		 * key returns null, not false.
		 */
		public java.lang.Boolean isGsmRegistered() { return (java.lang.Boolean)opt("CI_GsmRegistered");  }
		public java.lang.Integer getGsmTimingAdvance() { return JsonUtils.toInteger(opt("CI_GsmTimingAdvance"));  }
		public java.lang.Long getLteAge() {
			Object l = opt("CI_LteAge");
			// Normalises any non-Long Number to Long, so an Integer 1500 comes back as Long 1500.
			// A Long is returned as is, and an absent key gives null through the cast, so only a
			// Number may be stored under this key.
			return (l instanceof java.lang.Number) && (!(l instanceof java.lang.Long)) ? Long.valueOf(((java.lang.Number)l).longValue()) : ((java.lang.Long)l);
		}
		public java.lang.Integer getLteArfcn() { return JsonUtils.toInteger(opt("CI_LteArfcn"));  }
		public java.lang.Integer getLteAsu() { return JsonUtils.toInteger(opt("CI_LteAsu"));  }
		public java.lang.Integer getLteCi() { return JsonUtils.toInteger(opt("CI_LteCi"));  }
		public java.lang.Integer getLteCqi() { return JsonUtils.toInteger(opt("CI_LteCqi"));  }
		public java.lang.Integer getLteDbm() { return JsonUtils.toInteger(opt("CI_LteDbm"));  }
		public java.lang.Integer getLteLevel() { return JsonUtils.toInteger(opt("CI_LteLevel"));  }
		public java.lang.Integer getLteMcc() { return JsonUtils.toInteger(opt("CI_LteMcc"));  }
		public java.lang.Integer getLteMnc() { return JsonUtils.toInteger(opt("CI_LteMnc"));  }
		public java.lang.Integer getLtePci() { return JsonUtils.toInteger(opt("CI_LtePci"));  }
		public java.lang.Boolean isLteRegistered() { return (java.lang.Boolean)opt("CI_LteRegistered"); }
		public java.lang.Integer getLteRsrp() { return JsonUtils.toInteger(opt("CI_LteRsrp")); }
		public java.lang.Integer getLteRsrq() { return JsonUtils.toInteger(opt("CI_LteRsrq")); }
		public java.lang.Integer getLteRssi() { return JsonUtils.toInteger(opt("CI_LteRssi"));  }
		public java.lang.Integer getLteRssnr() { return JsonUtils.toInteger(opt("CI_LteRssnr")); }
		public java.lang.Integer getLteTac() { return JsonUtils.toInteger(opt("CI_LteTac")); }
		public java.lang.Integer getLteTimingAdvance() { return JsonUtils.toInteger(opt("CI_LteTimingAdvance")); }
		public java.lang.Long getWcdmaAge() {
			Object l = opt("CI_WcdmaAge");
			// Same Number-to-Long normalisation as getLteAge, applied to the WCDMA age key.
			return (l instanceof java.lang.Number) && (!(l instanceof java.lang.Long)) ? Long.valueOf(((java.lang.Number)l).longValue()) : ((java.lang.Long)l);
		}
		public java.lang.Integer getWcdmaArfcn() { return JsonUtils.toInteger(opt("CI_WcdmaArfcn")); }
		public java.lang.Integer getWcdmaAsu() { return JsonUtils.toInteger(opt("CI_WcdmaAsu")); }
		public java.lang.Integer getWcdmaCid() { return JsonUtils.toInteger(opt("CI_WcdmaCid")); }
		public java.lang.Integer getWcdmaDbm() { return JsonUtils.toInteger(opt("CI_WcdmaDbm")); }
		public java.lang.Integer getWcdmaEcNo() { return JsonUtils.toInteger(opt("CI_WcdmaEcNo")); }
		public java.lang.Long getCdmaAge() {
			Object l = opt("CI_CdmaAge");
			// Same Number-to-Long normalisation as getLteAge, applied to the CDMA age key.
			return (l instanceof java.lang.Number) && (!(l instanceof java.lang.Long)) ? Long.valueOf(((java.lang.Number)l).longValue()) : ((java.lang.Long)l);
		}
		public java.lang.Integer getWcdmaLac() { return JsonUtils.toInteger(opt("CI_WcdmaLac")); }
		public java.lang.Integer getCdmaBaseStationId() { return JsonUtils.toInteger(opt("CI_CdmaBaseStationId")); }

		public java.lang.Integer getWcdmaLevel() { return JsonUtils.toInteger(opt("CI_WcdmaLevel")); }

		public java.lang.Integer getCdmaBaseStationLatitude() { return JsonUtils.toInteger(opt("CI_CdmaBaseStationLatitude")); }

		public java.lang.Integer getWcdmaMcc() { return JsonUtils.toInteger(opt("CI_WcdmaMcc")); }

		public java.lang.Integer getCdmaBaseStationLongitude() { return JsonUtils.toInteger(opt("CI_CdmaBaseStationLongitude")); }

		public java.lang.Integer getWcdmaMnc() { return JsonUtils.toInteger(opt("CI_WcdmaMnc")); }

		/**
		 * CI_CdmaDbm comes from getCdmaDbm, while CI_CdmaSignalDbm comes from getDbm on the same
		 * signal object, so the two keys can hold different values.
		 */
		public java.lang.Integer getCdmaDbm() { return JsonUtils.toInteger(opt("CI_CdmaDbm")); }

		public java.lang.Integer getWcdmaPsc() { return JsonUtils.toInteger(opt("CI_WcdmaPsc")); }

		public java.lang.Integer getCdmaEcio() { return JsonUtils.toInteger(opt("CI_CdmaEcio")); }

		public java.lang.Boolean isWcdmaRegistered() { return (java.lang.Boolean)opt("CI_WcdmaRegistered");  }

		public java.lang.Integer getCdmaLevel() { return JsonUtils.toInteger(opt("CI_CdmaLevel")); }

		public java.lang.Integer getCdmaNetworkId() { return JsonUtils.toInteger(opt("CI_CdmaNetworkId")); }

		public java.lang.Boolean isCdmaRegistered() { return (java.lang.Boolean)opt("CI_CdmaRegistered");  }

		public java.lang.Integer getCdmaSignalAsu() { return JsonUtils.toInteger(opt("CI_CdmaSignalAsu")); }

		public java.lang.Integer getCdmaSignalDbm() { return JsonUtils.toInteger(opt("CI_CdmaSignalDbm")); }

		public java.lang.Integer getCdmaSignalLevel() { return JsonUtils.toInteger(opt("CI_CdmaSignalLevel"));  }

		public java.lang.Integer getCdmaSystemId() { return JsonUtils.toInteger(opt("CI_CdmaSystemId")); }

		/**
		 * The EVDO keys are written by the CDMA branch from the same CellSignalStrengthCdma, so a
		 * CDMA record carries both CDMA and EVDO readings.
		 */
		public java.lang.Integer getEvdoDbm() { return JsonUtils.toInteger(opt("CI_EvdoDbm")); }

		public java.lang.Integer getEvdoEcio() { return JsonUtils.toInteger(opt("CI_EvdoEcio")); }

		public java.lang.Integer getEvdoLevel() { return JsonUtils.toInteger(opt("CI_EvdoLevel")); }

		public java.lang.Integer getEvdoSnr() { return JsonUtils.toInteger(opt("CI_EvdoSnr")); }

		public java.lang.Long getGsmAge() {
			Object l = opt("CI_GsmAge");
			// Same Number-to-Long normalisation as getLteAge, applied to the GSM age key.
			return (l instanceof java.lang.Number) && (!(l instanceof java.lang.Long)) ? Long.valueOf(((java.lang.Number)l).longValue()) : ((java.lang.Long)l);
		}

		public java.lang.Integer getGsmArfcn() { return JsonUtils.toInteger(opt("CI_GsmArfcn")); }

		public java.lang.Integer getGsmAsu() { return JsonUtils.toInteger(opt("CI_GsmAsu")); }
		/**
		 * Returns null on a JSON error, the same way CellInfoArray.toString(int) does.
		 */
		public String toString(int paramInt)
		{
			try { return super.toString(paramInt); } catch (JSONException localJSONException) { return null;  }
		}
		public java.lang.Integer getGsmBer() { return JsonUtils.toInteger(opt("CI_GsmBer")); }
		public java.lang.Integer getGsmCid() { return JsonUtils.toInteger(opt("CI_GsmCid")); }

		public java.lang.Integer getGsmDbm() { return JsonUtils.toInteger(opt("CI_GsmDbm")); }

		public java.lang.Integer getGsmLac() { return JsonUtils.toInteger(opt("CI_GsmLac")); }

		public java.lang.Integer getGsmLevel() { return JsonUtils.toInteger(opt("CI_GsmLevel"));  }

		public java.lang.Integer getGsmMcc() { return JsonUtils.toInteger(opt("CI_GsmMcc"));  }
		/**
		 * Fills keys for at most one radio type, chosen by the CellInfo's concrete class and
		 * tested in the order NR, LTE, GSM, CDMA, WCDMA; a null or unmatched CellInfo leaves the
		 * record empty.
		 */
		public CellInfoRecord(android.telephony.CellInfo paramCellInfo) {
			if (paramCellInfo != null) {
				// The SDK check runs first, so the CellInfoNr type test only happens on API 29 and
				// above, where that class exists.
				if ((android.os.Build.VERSION.SDK_INT >= 29) && ((paramCellInfo instanceof android.telephony.CellInfoNr))) {
					android.telephony.CellInfoNr lcign  = (android.telephony.CellInfoNr)paramCellInfo;
					putBoolean("CI_NrRegistered", lcign.isRegistered());
					putLong("CI_NrAge", ageCalculator.getAge(paramCellInfo));
					// The casts are needed because CellInfoNr returns the generic CellIdentity and
					// CellSignalStrength base types. No typed getter in this class reads CI_Nr
					// keys, so read them with opt.
					android.telephony.CellIdentityNr lcid  = (android.telephony.CellIdentityNr)lcign.getCellIdentity();
					// MCC and MNC are strings here and go through putObject. When the platform
					// returns a null string, no key is added, because org.json's put with a null
					// value removes the mapping.
					putObject("CI_NrMcc", lcid.getMccString());
					putObject("CI_NrMnc", lcid.getMncString());
					// The NR cell identity is a long, so it goes through putLong rather than
					// putInt.
					putLong("CI_NrCi", lcid.getNci());
					// Each platform value is stored unchanged, with no range check, so any
					// unavailable marker the platform reports ends up in the record as is.
					putInt("CI_NrPci", Integer.valueOf(lcid.getPci()));
					putInt("CI_NrTac", Integer.valueOf(lcid.getTac()));
					putInt("CI_NrArfcn", Integer.valueOf(lcid.getNrarfcn()));
					android.telephony.CellSignalStrengthNr localCellSignalStrengthNr  = (android.telephony.CellSignalStrengthNr)lcign.getCellSignalStrength();
					putInt("CI_NrAsu", Integer.valueOf(localCellSignalStrengthNr.getAsuLevel()));
					putInt("CI_NrDbm", Integer.valueOf(localCellSignalStrengthNr.getDbm()));
					putInt("CI_NrLevel", Integer.valueOf(localCellSignalStrengthNr.getLevel()));
					putInt("CI_NrSsRsrp", Integer.valueOf(localCellSignalStrengthNr.getSsRsrp()));
					putInt("CI_NrSsRsrq", Integer.valueOf(localCellSignalStrengthNr.getSsRsrq()));
					putInt("CI_NrSsSinr", Integer.valueOf(localCellSignalStrengthNr.getSsSinr()));
					putInt("CI_NrCsiRsrp", Integer.valueOf(localCellSignalStrengthNr.getCsiRsrp()));
					putInt("CI_NrCsiRsrq", Integer.valueOf(localCellSignalStrengthNr.getCsiRsrq()));
					putInt("CI_NrCsiSinr", Integer.valueOf(localCellSignalStrengthNr.getCsiSinr()));
				}
				else if((paramCellInfo instanceof android.telephony.CellInfoLte)) {
					android.telephony.CellInfoLte lcilt = (android.telephony.CellInfoLte)paramCellInfo;
					putBoolean("CI_LteRegistered", lcilt.isRegistered());
					putLong("CI_LteAge", ageCalculator.getAge(paramCellInfo));
					android.telephony.CellIdentityLte localCellIdentityLte = lcilt.getCellIdentity();
					// LTE MCC and MNC use the int getters, unlike the NR branch, which stores
					// strings.
					putInt("CI_LteMcc", Integer.valueOf(localCellIdentityLte.getMcc()));
					putInt("CI_LteMnc", Integer.valueOf(localCellIdentityLte.getMnc()));
					putInt("CI_LteCi", Integer.valueOf(localCellIdentityLte.getCi()));
					putInt("CI_LtePci", Integer.valueOf(localCellIdentityLte.getPci()));
					putInt("CI_LteTac", Integer.valueOf(localCellIdentityLte.getTac()));
					putInt("CI_LteArfcn", Integer.valueOf(localCellIdentityLte.getEarfcn()));
					android.telephony.CellSignalStrengthLte localCellSignalStrengthLte = lcilt.getCellSignalStrength();
					putInt("CI_LteAsu", Integer.valueOf(localCellSignalStrengthLte.getAsuLevel()));
					putInt("CI_LteDbm", Integer.valueOf(localCellSignalStrengthLte.getDbm()));
					putInt("CI_LteLevel", Integer.valueOf(localCellSignalStrengthLte.getLevel()));
					putInt("CI_LteTimingAdvance", Integer.valueOf(localCellSignalStrengthLte.getTimingAdvance()));
					// The RSRP, RSRQ, RSSNR and CQI getters exist from API 26, so records built on
					// older devices lack these four keys.
					if (android.os.Build.VERSION.SDK_INT >= 26)
					{
						putInt("CI_LteRsrp", Integer.valueOf(localCellSignalStrengthLte.getRsrp()));
						putInt("CI_LteRsrq", Integer.valueOf(localCellSignalStrengthLte.getRsrq()));
						putInt("CI_LteRssnr", Integer.valueOf(localCellSignalStrengthLte.getRssnr()));
						putInt("CI_LteCqi", Integer.valueOf(localCellSignalStrengthLte.getCqi()));
					}
					// getRssi exists from API 29; below that, CI_LteRssi is never written.
					if (android.os.Build.VERSION.SDK_INT >= 29)
						putInt("CI_LteRssi", Integer.valueOf(localCellSignalStrengthLte.getRssi()));
				}
				else if ((paramCellInfo instanceof android.telephony.CellInfoGsm)) {
					android.telephony.CellInfoGsm localCellInfoGsm = (android.telephony.CellInfoGsm)paramCellInfo;
					putBoolean("CI_GsmRegistered", localCellInfoGsm.isRegistered());
					putLong("CI_GsmAge", ageCalculator.getAge(paramCellInfo));
					android.telephony.CellIdentityGsm localCellIdentityGsm = localCellInfoGsm.getCellIdentity();
					putInt("CI_GsmMcc", Integer.valueOf(localCellIdentityGsm.getMcc()));
					putInt("CI_GsmMnc", Integer.valueOf(localCellIdentityGsm.getMnc()));
					putInt("CI_GsmCid", Integer.valueOf(localCellIdentityGsm.getCid()));
					putInt("CI_GsmLac", Integer.valueOf(localCellIdentityGsm.getLac()));
					putInt("CI_GsmArfcn", Integer.valueOf(localCellIdentityGsm.getArfcn()));
					android.telephony.CellSignalStrengthGsm localCellSignalStrengthGsm = localCellInfoGsm.getCellSignalStrength();
					putInt("CI_GsmAsu", Integer.valueOf(localCellSignalStrengthGsm.getAsuLevel()));
					putInt("CI_GsmDbm", Integer.valueOf(localCellSignalStrengthGsm.getDbm()));
					putInt("CI_GsmLevel", Integer.valueOf(localCellSignalStrengthGsm.getLevel()));
					// GSM timing advance needs API 26 and bit error rate needs API 29; on lower
					// levels those keys are simply not written.
					if (android.os.Build.VERSION.SDK_INT >= 26)
						putInt("CI_GsmTimingAdvance", Integer.valueOf(localCellSignalStrengthGsm.getTimingAdvance()));
					if (android.os.Build.VERSION.SDK_INT >= 29)
						putInt("CI_GsmBer", Integer.valueOf(localCellSignalStrengthGsm.getBitErrorRate()));
				}
				else if ((paramCellInfo instanceof android.telephony.CellInfoCdma)) {
					android.telephony.CellInfoCdma localCellInfoCdma = (android.telephony.CellInfoCdma)paramCellInfo;
					putBoolean("CI_CdmaRegistered", localCellInfoCdma.isRegistered());
					putLong("CI_CdmaAge", ageCalculator.getAge(paramCellInfo));
					android.telephony.CellIdentityCdma localCellIdentityCdma = localCellInfoCdma.getCellIdentity();
					putInt("CI_CdmaBaseStationId", Integer.valueOf(localCellIdentityCdma.getBasestationId()));
					putInt("CI_CdmaBaseStationLatitude", Integer.valueOf(localCellIdentityCdma.getLatitude()));
					putInt("CI_CdmaBaseStationLongitude", Integer.valueOf(localCellIdentityCdma.getLongitude()));
					putInt("CI_CdmaNetworkId", Integer.valueOf(localCellIdentityCdma.getNetworkId()));
					putInt("CI_CdmaSystemId", Integer.valueOf(localCellIdentityCdma.getSystemId()));
					android.telephony.CellSignalStrengthCdma localCellSignalStrengthCdma = localCellInfoCdma.getCellSignalStrength();
					putInt("CI_CdmaSignalAsu", Integer.valueOf(localCellSignalStrengthCdma.getAsuLevel()));
					putInt("CI_CdmaSignalDbm", Integer.valueOf(localCellSignalStrengthCdma.getDbm()));
					putInt("CI_CdmaSignalLevel", Integer.valueOf(localCellSignalStrengthCdma.getLevel()));
					putInt("CI_CdmaDbm", Integer.valueOf(localCellSignalStrengthCdma.getCdmaDbm()));
					putInt("CI_CdmaLevel", Integer.valueOf(localCellSignalStrengthCdma.getCdmaLevel()));
					putInt("CI_CdmaEcio", Integer.valueOf(localCellSignalStrengthCdma.getCdmaEcio()));
					putInt("CI_EvdoDbm", Integer.valueOf(localCellSignalStrengthCdma.getEvdoDbm()));
					putInt("CI_EvdoEcio", Integer.valueOf(localCellSignalStrengthCdma.getEvdoEcio()));
					putInt("CI_EvdoSnr", Integer.valueOf(localCellSignalStrengthCdma.getEvdoSnr()));
					putInt("CI_EvdoLevel", Integer.valueOf(localCellSignalStrengthCdma.getEvdoLevel()));
				}
				else if ((paramCellInfo instanceof android.telephony.CellInfoWcdma)) {
					android.telephony.CellInfoWcdma localCellInfoWcdma = (android.telephony.CellInfoWcdma)paramCellInfo;
					putBoolean("CI_WcdmaRegistered", localCellInfoWcdma.isRegistered());
					putLong("CI_WcdmaAge", ageCalculator.getAge(paramCellInfo));
					android.telephony.CellIdentityWcdma localCellIdentityWcdma = localCellInfoWcdma.getCellIdentity();
					putInt("CI_WcdmaMcc", Integer.valueOf(localCellIdentityWcdma.getMcc()));
					putInt("CI_WcdmaMnc", Integer.valueOf(localCellIdentityWcdma.getMnc()));
					putInt("CI_WcdmaCid", Integer.valueOf(localCellIdentityWcdma.getCid()));
					putInt("CI_WcdmaLac", Integer.valueOf(localCellIdentityWcdma.getLac()));
					putInt("CI_WcdmaPsc", Integer.valueOf(localCellIdentityWcdma.getPsc()));
					putInt("CI_WcdmaArfcn", Integer.valueOf(localCellIdentityWcdma.getUarfcn()));
					android.telephony.CellSignalStrengthWcdma localCellSignalStrengthWcdma = localCellInfoWcdma.getCellSignalStrength();
					putInt("CI_WcdmaAsu", Integer.valueOf(localCellSignalStrengthWcdma.getAsuLevel()));
					putInt("CI_WcdmaDbm", Integer.valueOf(localCellSignalStrengthWcdma.getDbm()));
					putInt("CI_WcdmaLevel", Integer.valueOf(localCellSignalStrengthWcdma.getLevel()));
					// getEcNo exists only from API 30, so CI_WcdmaEcNo is absent on older devices.
					if (android.os.Build.VERSION.SDK_INT >= 30)
						putInt("CI_WcdmaEcNo", localCellSignalStrengthWcdma.getEcNo());
				}
			}
		}
		/**
		 * The put helpers swallow JSONException, so a value org.json rejects is dropped silently
		 * and the constructor goes on writing the remaining keys.
		 */
		protected void putBoolean(String paramString, boolean paramBoolean) { try { put(paramString, paramBoolean); } catch (org.json.JSONException e) {  }}
		protected void putInt(String paramString, int paramInt) { try { put(paramString, paramInt); } catch (org.json.JSONException e) {  }}
		protected void putLong(String paramString, long paramLong)  { try { put(paramString, paramLong);  } catch (org.json.JSONException e) {  }}
		/**
		 * Unlike the typed helpers, a null value here removes any existing mapping for the key
		 * instead of storing one.
		 */
		protected void putObject(String paramString, Object paramObject) { try { put(paramString, paramObject);  } catch (org.json.JSONException e) {}}
	}
}
