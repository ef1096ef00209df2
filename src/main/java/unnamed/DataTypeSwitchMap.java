/*
 * Maps each TableColumn.ValueType ordinal to a case number from 1 to 7, filled once at class
 * initialization, so a switch can branch on a plain int.
 */
package unnamed;

/**
 * Case indexes for switches over {@link TableColumn.ValueType}.
 */
class DataTypeSwitchMap {
    static final int[] $SwitchMap$unnamed$Column$DataType = new int[TableColumn.ValueType.values().length];

    static {
        // Each store has its own try, so a constant missing at run time only leaves its slot, like
        // any unlisted constant's, at 0, which no case uses; STRING's slot holds 7.
        try {
            $SwitchMap$unnamed$Column$DataType[TableColumn.ValueType.INTEGER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Column$DataType[TableColumn.ValueType.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Column$DataType[TableColumn.ValueType.SHORT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Column$DataType[TableColumn.ValueType.FLOAT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Column$DataType[TableColumn.ValueType.DOUBLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Column$DataType[TableColumn.ValueType.BYTE_ARRAY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Column$DataType[TableColumn.ValueType.STRING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
