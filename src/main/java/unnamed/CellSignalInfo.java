/*
 * Groups per-technology signal sub-records into one JsonRecord, storing CDMA, EVDO, GSM, LTE and
 * WCDMA entries under their own keys. fromSignalData builds the container and fills every key from
 * a single CellInfoRecord, calling each sub-builder with default flags. Because of this,
 * CdmaCell's builder stores null under "cdma" when the record has neither a registration flag nor
 * an age.
 */
package unnamed;

public class CellSignalInfo extends JsonRecord implements NetworkTypeHolder
{

    protected CellSignalInfo()
    {
        this(false, false, false);
    }

    public static CellSignalInfo fromSignalData
            (CellInfoArray.CellInfoRecord cellInformation)
    {
        return fromSignalData(cellInformation, false, false, false);
    }

    @Override
    protected void buildFields()
    {
        this.putValues(networkTypes, "", false);
    }

    @Override
    protected void initFields()
    {
        this.putValues(networkTypes, null, true);
    }

    protected CellSignalInfo
            (boolean hasFlagOne, boolean hasFlagTwo, boolean hasFlagThree)
    {
        // Only the third flag is interpreted: it chooses "pslc" or null as the type string.
        super(hasFlagOne, hasFlagTwo, hasFlagThree==true?"pslc": null);
    }

    public static CellSignalInfo fromSignalData
            (CellInfoArray.CellInfoRecord data,
             boolean hasFlagOne,
             boolean hasFlagTwo,
             boolean hasFlagThree)
    {
        CellSignalInfo result;

        if(hasFlagOne ||
                hasFlagTwo ||
                hasFlagThree)
            result = new CellSignalInfo(hasFlagOne, hasFlagTwo, hasFlagThree);
        else result = new CellSignalInfo();

        // A null record returns the empty container rather than null, unlike CdmaCell's builder.
        if (data == null)
        {
            return result;
        }

        result.setCdma(CdmaCell.fromSignalData(data));
        result.setEvdo(EvdoSignal.fromRecord(data));
        result.setGsm(GsmCellSignal.fromCellInfo(data));
        result.setLte(CellLteSignal.fromCellularInfo(data));
        result.setWcdma(WcdmaSignal.fromBuilder(data));

        return result;
    }

    public void setCdma(StringListHolder2 cdma)
    {
        this.values2.put("cdma", cdma);
    }

    public void setEvdo(EvdoSignal evdo)
    {
        this.values2.put("evdo", evdo);
    }

    public void setGsm(ExtraKeys gsm)
    {
        this.values2.put("gsm", gsm);
    }

    public void setLte(LteInfo lte)
    {
        this.values2.put("lte", lte);
    }

    public void setWcdma(ProviderKeys wcdma)
    {
        this.values2.put("wcdma", wcdma);
    }

}
