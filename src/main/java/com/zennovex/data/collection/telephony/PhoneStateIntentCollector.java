/*
 * Records each signal strength change reported by the base receiver as a new phone state row. Each
 * callback asks RecordStore for a fresh sample tagged as asynchronous and from the phone state
 * receiver. It bumps a per-instance counter and stores it. It copies each measurement the snapshot
 * reports as present, then hands the row back with updateRecord. The sequencing flag comes from a
 * boolean config resource read in the constructor and is passed to both the addSample and
 * updateRecord calls.
 */
package com.zennovex.data.collection.telephony;

import android.content.Context;

import com.zennovex.data.collection.EnumLookup;
import com.zennovex.rootshare.telephony.PhoneStateIntentReceiver;

import unnamed.ConfigResourceIds;
import unnamed.PhoneStateTable;
import unnamed.RecordStore;
import unnamed.ValueStore;

public class PhoneStateIntentCollector extends PhoneStateIntentReceiver
{
  /**
   * The false default is always overwritten in the constructor by the config resource value.
   */
  private boolean sequenceRecords = false;
  /**
   * Field initializers run after super(paramContext) returns, so getContext() is called on an
   * already constructed superclass.
   */
  private RecordStore recordStore = RecordStore.getInstance(getContext());
  private int sequenceNumber;

  public PhoneStateIntentCollector(Context paramContext)
  {
    super(paramContext);
    this.sequenceRecords = paramContext.getResources().getBoolean(ConfigResourceIds.sequence_phone_receiver_records);
    // The counter is per instance and restarts at 0 whenever a new collector is made.
    this.sequenceNumber = 0;
  }

  @Override
  protected void onSignalStrengthChanged(PhoneStateIntentReceiver.SignalStrength2 paramSignalStrength2)
  {
    ValueStore localValueStore = this.recordStore.addSample(PhoneStateTable.getContentUri(), EnumLookup.CollectionMode.ASYNC, EnumLookup.ListenerType.PHONE_STATE_RECEIVER, this.sequenceRecords);
    // Incremented before it is stored, so the first callback writes count 1, the second 2; the int
    // wraps negative after Integer.MAX_VALUE callbacks.
    this.sequenceNumber = (1 + this.sequenceNumber);
    localValueStore.put(PhoneStateTable.count, Integer.valueOf(this.sequenceNumber));
    // Each legacy, CDMA, EVDO and LTE value is guarded by its has-check, so an absent measurement
    // leaves its column unset instead of storing a placeholder.
    if (paramSignalStrength2.hasGsmSignalStrengthValue())
      localValueStore.put(PhoneStateTable.gsmSignalStrength, Integer.valueOf(paramSignalStrength2.getGsmSignalStrength()));
    if (paramSignalStrength2.hasGsmBerValue())
      localValueStore.put(PhoneStateTable.gsmBer, Integer.valueOf(paramSignalStrength2.getGsmBer()));
    if (paramSignalStrength2.hasGsmEcnoValue())
      localValueStore.put(PhoneStateTable.gsmEcno, Integer.valueOf(paramSignalStrength2.getGsmEcno()));
    if (paramSignalStrength2.hasGsmDbmValue())
      localValueStore.put(PhoneStateTable.gsmDbm, Integer.valueOf(paramSignalStrength2.getGsmDbm()));
    if (paramSignalStrength2.hasGsmSignalBarValue())
      localValueStore.put(PhoneStateTable.gsmSignalBar, Integer.valueOf(paramSignalStrength2.getGsmSignalBar()));
    if (paramSignalStrength2.hasCdmaDbmValue())
      localValueStore.put(PhoneStateTable.cdmaDbm, Integer.valueOf(paramSignalStrength2.getCdmaDbm()));
    if (paramSignalStrength2.hasCdmaEcioValue())
      localValueStore.put(PhoneStateTable.cdmaEcio, Integer.valueOf(paramSignalStrength2.getCdmaEcio()));
    if (paramSignalStrength2.hasEvdoDbmValue())
      localValueStore.put(PhoneStateTable.evdoDbm, Integer.valueOf(paramSignalStrength2.getEvdoDbm()));
    if (paramSignalStrength2.hasEvdoEcioValue())
      localValueStore.put(PhoneStateTable.evdoEcio, Integer.valueOf(paramSignalStrength2.getEvdoEcio()));
    if (paramSignalStrength2.hasEvdoSnrValue())
      localValueStore.put(PhoneStateTable.evdoSnr, Integer.valueOf(paramSignalStrength2.getEvdoSnr()));
    if (paramSignalStrength2.hasEvdoSignalBarValue())
      localValueStore.put(PhoneStateTable.evdoSignalBar, Integer.valueOf(paramSignalStrength2.getEvdoSignalBar()));
    if (paramSignalStrength2.hasLteRsrpValue())
      localValueStore.put(PhoneStateTable.lteRsrp, Integer.valueOf(paramSignalStrength2.getLteRsrp()));
    if (paramSignalStrength2.hasLteRsrqValue())
      localValueStore.put(PhoneStateTable.lteRsrq, Integer.valueOf(paramSignalStrength2.getLteRsrq()));
    if (paramSignalStrength2.hasLteRssnrValue())
      localValueStore.put(PhoneStateTable.lteRssnr, Integer.valueOf(paramSignalStrength2.getLteRssnr()));
    if (paramSignalStrength2.hasLteCqiValue())
      localValueStore.put(PhoneStateTable.lteCqi, Integer.valueOf(paramSignalStrength2.getLteCqi()));
    if (paramSignalStrength2.hasLteSignalStrengthValue())
      localValueStore.put(PhoneStateTable.lteSignalStrength, Integer.valueOf(paramSignalStrength2.getLteSignalStrength()));
    if (paramSignalStrength2.hasLteSnrValue())
      localValueStore.put(PhoneStateTable.lteSnr, Integer.valueOf(paramSignalStrength2.getLteSnr()));
    if (paramSignalStrength2.hasLteRssiValue())
      localValueStore.put(PhoneStateTable.lteRssi, Integer.valueOf(paramSignalStrength2.getLteRssi()));
    // The NR values have no presence check, so whatever the getters return is stored on every
    // sample.
    localValueStore.put(PhoneStateTable.nrSsRsrp, Integer.valueOf(paramSignalStrength2.getNrSsRsrp()));
    localValueStore.put(PhoneStateTable.nrSsRsrq, Integer.valueOf(paramSignalStrength2.getNrSsRsrq()));
    localValueStore.put(PhoneStateTable.nrSsSinr, Integer.valueOf(paramSignalStrength2.getNrSsSinr()));
    localValueStore.put(PhoneStateTable.nrCsiRsrp, Integer.valueOf(paramSignalStrength2.getNrCsiRsrp()));
    localValueStore.put(PhoneStateTable.nrCsiRsrq, Integer.valueOf(paramSignalStrength2.getNrCsiRsrq()));
    localValueStore.put(PhoneStateTable.nrCsiSinr, Integer.valueOf(paramSignalStrength2.getNrCsiSinr()));
    if (paramSignalStrength2.hasRatTypeValue())
      localValueStore.put(PhoneStateTable.rat, Integer.valueOf(paramSignalStrength2.getRatType()));
    if (paramSignalStrength2.hasTdScdmaValue())
      localValueStore.put(PhoneStateTable.tdScdma, Integer.valueOf(paramSignalStrength2.getTdScdma()));

    // The filled sample goes back under the same URI and sequencing flag used to create it.
    this.recordStore.updateRecord(PhoneStateTable.getContentUri(), localValueStore, this.sequenceRecords);
  }

  /**
   * Equals the count stored in the most recent sample, or 0 before the first callback.
   */
  public int getSequenceNumber() {
    return this.sequenceNumber;
  }
}
