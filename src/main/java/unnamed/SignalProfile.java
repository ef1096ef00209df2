/*
 * A JSON record holding per-technology signal readings under the keys cdma, evdo, gsm, lte, nr and
 * wcdma. create builds a profile, with the psls label only when withPsls is set, and, given a
 * source, fills each key from a converter applied to that source. buildFields fills the
 * ColumnNames2 names with empty strings and initFields fills them with nulls.
 */
package unnamed;

public class SignalProfile extends JsonRecord implements ColumnNames2 {
    protected SignalProfile() {
        this(false, false, false);
    }

    protected SignalProfile(boolean first, boolean second, boolean withPsls) {
        super(first, second, withPsls ? "psls" : null);
    }


    @Override
    protected void buildFields() {
        putValues(ColumnNames2.names, "", false);
    }

    @Override
    protected void initFields() {
        putValues(ColumnNames2.names, null, true);
    }

    public static SignalProfile create(
            SignalStrengthArray.SignalStrengthJson signalStrength) {
        return create(signalStrength, false, false, false);
    }

    public static SignalProfile create(
            SignalStrengthArray.SignalStrengthJson source,
            boolean first,
            boolean second,
            boolean withPsls) {
        SignalProfile result;

        // The no-argument constructor passes the same three false flags, so both branches build
        // the same kind of object.
        if (!first && !second && !withPsls) {
            result = new SignalProfile();
        } else {
            result = new SignalProfile(first, second, withPsls);
        }

        // A null source gives a profile with none of the six keys set.
        if (source == null) {
            return result;
        }

        result.setCdma(CdmaCell.fromCellInfo(source));
        result.setEvdo(EvdoSignal.fromInfo(source));
        result.setGsm(GsmCellSignal.fromSignal(source));
        result.setLte(CellLteSignal.fromSignalInfo(source));
        result.setNr(NrCellRecord.fromSignalStrength(source));
        result.setWcdma(WcdmaSignal.fromSignalStrength(source));

        return result;
    }

    public void setCdma(StringListHolder2 d) {
        values2.put("cdma", d);
    }

    public void setEvdo(EvdoSignal d) {
        values2.put("evdo", d);
    }

    public void setGsm(ExtraKeys d) {
        values2.put("gsm", d);
    }

    public void setLte(LteInfo d) {
        values2.put("lte", d);
    }

    public void setNr(StringConstants d) {
        values2.put("nr", d);
    }

    public void setWcdma(ProviderKeys d) {
        values2.put("wcdma", d);
    }

}
