/*
 * Lists per-technology signal measurements on top of SignalColumns, so implementers also inherit
 * SignalId, the event columns and the shared columns. Every column here uses INTEGER storage and
 * an INTEGER value type, so each is read as a Java int. The fields form groups: two GSM, two CDMA,
 * three EVDO and five LTE.
 */
package com.zennovex.data.provider;

import unnamed.TableColumn;

public interface SignalStrengthColumns extends SignalColumns
{
    /**
     * Each constant's first argument is its SQL column name, which is the field name with the
     * first letter capitalised.
     */
    public static final TableColumn gsmDbm = new TableColumn("GsmDbm",
                                                             TableColumn.SqlType.INTEGER,
                                                             TableColumn.ValueType.INTEGER);
    public static final TableColumn gsmBer = new TableColumn("GsmBer",
                                                             TableColumn.SqlType.INTEGER,
                                                             TableColumn.ValueType.INTEGER);
    /**
     * The CDMA group has Dbm and Ecio columns, and the EVDO group has the same two plus Snr.
     */
    public static final TableColumn cdmaDbm = new TableColumn("CdmaDbm",
                                                              TableColumn.SqlType.INTEGER,
                                                              TableColumn.ValueType.INTEGER);
    public static final TableColumn cdmaEcio = new TableColumn("CdmaEcio",
                                                               TableColumn.SqlType.INTEGER,
                                                               TableColumn.ValueType.INTEGER);
    public static final TableColumn evdoDbm = new TableColumn("EvdoDbm",
                                                              TableColumn.SqlType.INTEGER,
                                                              TableColumn.ValueType.INTEGER);
    public static final TableColumn evdoEcio = new TableColumn("EvdoEcio",
                                                               TableColumn.SqlType.INTEGER,
                                                               TableColumn.ValueType.INTEGER);
    public static final TableColumn evdoSnr = new TableColumn("EvdoSnr",
                                                              TableColumn.SqlType.INTEGER,
                                                              TableColumn.ValueType.INTEGER);

    /**
     * The LTE group starts with Rsrp and Rsrq, and Rssnr, Cqi and SignalStrength follow as
     * separate declarations below.
     */
    public static final TableColumn lteRsrp = new TableColumn("LteRsrp",
                                                              TableColumn.SqlType.INTEGER,
                                                              TableColumn.ValueType.INTEGER);
    public static final TableColumn lteRsrq = new TableColumn("LteRsrq",
                                                              TableColumn.SqlType.INTEGER,
                                                              TableColumn.ValueType.INTEGER);

    public static final TableColumn lteRssnr = new TableColumn("LteRssnr",
                                                               TableColumn.SqlType.INTEGER,
                                                               TableColumn.ValueType.INTEGER);

    public static final TableColumn lteCqi = new TableColumn("LteCqi",
                                                             TableColumn.SqlType.INTEGER,
                                                             TableColumn.ValueType.INTEGER);

    /**
     * LteSignalStrength is the last column declared, and like the rest it holds 32-bit int values.
     */
    public static final TableColumn lteSignalStrength = new TableColumn("LteSignalStrength",
                                                                        TableColumn.SqlType.INTEGER,
                                                                        TableColumn.ValueType.INTEGER);
}
