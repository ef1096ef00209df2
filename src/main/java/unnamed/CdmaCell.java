/*
 * Builds a JSON-backed record of CDMA cell readings from one of three sources: a database Cursor
 * with prefixed column names, a CellInfoRecord, or a SignalStrengthJson. Each static builder picks
 * the three-flag constructor when any flag is set, or the no-argument one otherwise. It then
 * copies only the non-null source values through setters, which put them into values2 under short
 * keys such as "dbm" or "bsloc". initFields and buildFields hand the entries list to putValues,
 * and the nested factory builds instances from a flag bit mask.
 */
package unnamed;

import android.database.Cursor;

public class CdmaCell extends JsonRecord implements StringListHolder2
{

    /**
     * Reads a row with all flags false, so the record comes from the no-argument constructor with
     * a null type string.
     */
    public static CdmaCell fromCursor(
            Cursor cursor,
            String prefix)
    {
        return fromCursor(cursor, prefix, false, false, false);
    }

    public void setAsu(int asu)
    {
        this.values2.put("asu", asu);
    }

    public void setAge(long age)
    {
        this.values2.put("age", age);
    }

    public void setDbm(int mil)
    {
        this.values2.put("dbm", mil);
    }

    public void setEcio(int ecio)
    {
        this.values2.put("ecio", ecio);
    }

    public void setNetId(int netId)
    {
        this.values2.put("netid", netId);
    }

    public void setSignalLevel(int signalLevel)
    {
        this.values2.put("slv", signalLevel);
    }

    public void setSystemId(int systemId)
    {
        this.values2.put("sysid", systemId);
    }

    /**
     * Same as passing three false flags; nothing else is initialized here.
     */
    protected CdmaCell()
    {
        this(false, false, false);
    }

    protected CdmaCell(
            boolean hasFlagOne,
            boolean hasFlagTwo,
            boolean isIdentifiedRole)
    {
        // Only the third flag is interpreted here: it selects "cdma" or null as the type string,
        // while the first two go to JsonRecord unchanged.
        super(hasFlagOne, hasFlagTwo, isIdentifiedRole ? "cdma" : null);
    }

    public static CdmaCell fromCursor(
            Cursor cursor,
            String prefix,
            boolean hasFlagOne,
            boolean hasFlagTwo,
            boolean hasFlagThree)
    {
        // Any set flag selects the three-flag constructor; with all flags false the no-argument
        // one gives the same result.
        CdmaCell result;
        if (hasFlagOne ||
                hasFlagTwo ||
                hasFlagThree)
        {
            result =
                new CdmaCell(hasFlagOne, hasFlagTwo, hasFlagThree);
        }

        else
        {
            result = new CdmaCell();
        }

        // A null cursor returns an empty record; otherwise values come from whichever row the
        // cursor is currently on.
        if (cursor == null) return result;

        // A null prefix reads unprefixed names such as "CdmaDbm", while a prefix "x_" would read
        // "x_CdmaDbm".
        if (prefix == null) prefix = "";

        int columnIndex = cursor.getColumnIndex(prefix + "CdmaSignalAsu");

        // Each column is copied only when it is non-null, so an absent reading leaves its key
        // unset in values2 instead of storing zero.
        if (!cursor.isNull(columnIndex))
        {
            result.setAsu(cursor.getInt(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(prefix + "CdmaDbm");
        if (!cursor.isNull(columnIndex))
        {
            result.setDbm(cursor.getInt(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(prefix + "CdmaEcio");
        if (!cursor.isNull(columnIndex))
        {
            result.setEcio(cursor.getInt(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(prefix + "CdmaBaseStationId");
        if (!cursor.isNull(columnIndex))
        {
            result.setBaseStationId(cursor.
                    getInt(columnIndex));
        }

        // The longitude index is held apart in columnIndex1 while columnIndex is reused for
        // latitude; the location is set only when both are non-null.
        int columnIndex1 =
                cursor.getColumnIndex(prefix + "CdmaBaseStationLongitude");
        if (!cursor.isNull(columnIndex1))
        {
            columnIndex =
                    cursor.getColumnIndex(prefix + "CdmaBaseStationLatitude");
            if (!cursor.isNull(columnIndex))
            {
                result.setLocation(cursor.
                        getDouble(columnIndex1), cursor.getDouble(columnIndex));
            }
        }

        columnIndex = cursor.getColumnIndex(prefix + "CdmaNetworkId");
        if (!cursor.isNull(columnIndex))
        {
            result.setNetId(cursor.getInt(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(prefix + "CdmaSignalLevel");
        if (!cursor.isNull(columnIndex))
        {
            result.setSignalLevel(cursor.getInt(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(prefix + "CdmaSystemId");
        if (!cursor.isNull(columnIndex))
        {
            result.setSystemId(cursor.getInt(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(prefix + "CdmaAge");
        if (!cursor.isNull(columnIndex))
        {
            result.setAge(cursor.getLong(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(prefix + "CdmaRegistered");
        if (!cursor.isNull(columnIndex))
        {
            // Only the value 1 maps to true; 0, 2 or any other integer maps to false.
            int colVal = cursor.getInt(columnIndex);
            if (colVal == 1) result.setRegistered(true);
            else result.setRegistered(false);
        }

        return result;
    }

    public void setBaseStationId(int basestationId)
    {
        this.values2.put("bsid", basestationId);
    }

    /**
     * Differs from buildFields only in the arguments to putValues: a null prefix and true, instead
     * of an empty string and false.
     */
    @Override
    protected void initFields()
    {
        this.putValues(entries, null, true);
    }

    @Override
    protected void buildFields()
    {
        this.putValues(entries, "", false);
    }

    public void setRegistered(boolean isRegistered)
    {
        this.values2.put("reg", isRegistered);
    }

    /**
     * Takes longitude first; the point is built through FlagBuilder with its second and fourth
     * flags set, then stored under "bsloc".
     */
    public void setLocation(double lon, double lat)
    {
        FlagBuilder builder = FlagBuilder.create();
        builder.withFlagFour(true);
        builder.withFlagTwo(true);

        LatLng2 latLng = (LatLng2) builder.
                build(new LatLng2.Factory());

        latLng.setLatitude(lat);
        latLng.setLongitude(lon);

        this.values2.put("bsloc", latLng);

    }


    /**
     * Delegates with all flags false, so a record lacking both registration and age yields null.
     */
    public static CdmaCell fromSignalData(
            CellInfoArray.CellInfoRecord cellInfo)
    {
        return fromSignalData(cellInfo, false, false, false);
    }

    public static CdmaCell fromSignalData(
            CellInfoArray.CellInfoRecord cellInfoRecord,
            boolean hasFlagOne,
            boolean hasFlagTwo,
            boolean isIdentifiedRole)
    {
        CdmaCell result;

        // With no record, or one missing both registration and age, nothing is copied: the method
        // returns null unless hasFlagOne is set, and then returns an empty record from the
        // three-flag constructor.
        if (cellInfoRecord == null ||
                (cellInfoRecord.isCdmaRegistered() == null && cellInfoRecord.getCdmaAge() == null))
        {
            if (!hasFlagOne) return null;
            if (hasFlagOne ||
                    hasFlagTwo ||
                    isIdentifiedRole)
            {
                result =
                    new CdmaCell(hasFlagOne, hasFlagTwo, isIdentifiedRole);
            }

            else result = new CdmaCell();
        }
        else
        {
            if (hasFlagOne ||
                    hasFlagTwo ||
                    isIdentifiedRole)
                result =
                        new CdmaCell(hasFlagOne, hasFlagTwo, isIdentifiedRole);
            else result = new CdmaCell();

            // Once the record passes the check above, each remaining value is copied on its own
            // and only when non-null; instanceof serves as the null test.
            Boolean isRegistered = cellInfoRecord.isCdmaRegistered();

            if (isRegistered instanceof Boolean)
            {
                result.setRegistered(isRegistered.booleanValue());
            }

            Long cdmaAge = cellInfoRecord.getCdmaAge();

            if (cdmaAge instanceof Number)
            {
                result.setAge(cdmaAge.longValue());
            }

            boolean isSignalStrengthSet = false;

            if (cellInfoRecord.getCdmaSignalAsu() instanceof Number) isSignalStrengthSet =
                    true;
            if (cellInfoRecord.getCdmaSignalDbm() instanceof Number) isSignalStrengthSet =
                    true;
            if (cellInfoRecord.getCdmaSignalLevel() instanceof Number) isSignalStrengthSet =
                    true;

            Integer dbmValue = cellInfoRecord.getCdmaDbm();

            if (dbmValue instanceof Number)
            {
                result.setDbm(dbmValue.intValue());
            }

            Integer signalLevelValue = cellInfoRecord.getCdmaLevel();

            if (signalLevelValue instanceof Number)
            {
                result.setSignalLevel(signalLevelValue);
            }

            Integer ecioValue = cellInfoRecord.getCdmaEcio();

            if (ecioValue instanceof Number)
            {
                result.setEcio(ecioValue);
            }

            Integer baseStationId = cellInfoRecord.getCdmaBaseStationId();

            if (baseStationId instanceof Number)
            {
                result.setBaseStationId(baseStationId.intValue());
            }

            // The location is set only when both coordinates are present.
            if (cellInfoRecord.getCdmaBaseStationLatitude() instanceof Number &&
                    cellInfoRecord.getCdmaBaseStationLongitude() instanceof Number)
            {
                result.setLocation(cellInfoRecord.getCdmaBaseStationLongitude().intValue(),
                        cellInfoRecord.getCdmaBaseStationLatitude().intValue());
            }
            Integer netId = cellInfoRecord.getCdmaNetworkId();

            if (netId instanceof Number)
            {
                result.setNetId(netId);
            }

            Integer systemId = cellInfoRecord.getCdmaSystemId();

            if (systemId instanceof Number)
            {
                result.setSystemId(systemId);
            }
        }

        return result;
    }


    /**
     * Delegates with all flags false, so a null input returns null.
     */
    public static CdmaCell fromCellInfo(SignalStrengthArray.SignalStrengthJson signalData)
    {
        return fromCellInfo(signalData, false, false, false);
    }

    public static CdmaCell fromCellInfo(SignalStrengthArray.SignalStrengthJson signalStrengthJson,
            boolean hasFlagOne,
            boolean hasFlagTwo,
            boolean isIdentifiedRole)
    {
        CdmaCell result;

        // Only dbm and ecio are read from this source; every other key stays unset.
        if (signalStrengthJson != null)
        {
            if (hasFlagOne ||
                    hasFlagTwo ||
                    isIdentifiedRole)
            {
                result =
                        new CdmaCell(hasFlagOne, hasFlagTwo, isIdentifiedRole);
            }

            else result = new CdmaCell();

            Integer dbmValue = signalStrengthJson.getCdmaDbm();

            if (dbmValue instanceof Number)
            {
                result.setDbm(dbmValue.intValue());
            }

            Integer ecioValue = signalStrengthJson.getCdmaEcio();

            if (ecioValue instanceof Number)
            {
                result.setEcio(ecioValue);
            }

        }

        else if (hasFlagOne)
        {
            // With no input, hasFlagOne alone decides between an empty record and null.
            result =
                new CdmaCell(hasFlagOne, hasFlagTwo, isIdentifiedRole);
        }

        else
            result = null;

        return result;
    }

    /**
     * Supplies new records either with default flags or from a flag bit mask.
     */
    public static class CdmaCellFactory
            implements Provider<CdmaCell>
    {

        @Override
        public CdmaCell get()
        {
            return new CdmaCell();
        }

        @Override
        public CdmaCell getAt(int flag)
        {
            // Bit value 1 sets the first flag, 2 the second and 4 the third; for example, 5
            // (binary 101) gives true, false, true, so the record carries the "cdma" type string.
            boolean isFlagOneSet = (flag & 1) > 0;
            boolean isFlagTwoSet = (flag & 2) > 0;
            boolean isFlagThreeSet = (flag & 4) > 0;

            return new CdmaCell(isFlagOneSet,
                    isFlagTwoSet,
                    isFlagThreeSet);
        }
    }
}
