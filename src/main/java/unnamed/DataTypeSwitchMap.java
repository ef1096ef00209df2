package unnamed;

/**
 * Case indexes for switches over {@link Column.DataType}.
 */
class DataTypeSwitchMap {
    /**
     * Maps each DataType ordinal to a case number from 1 to 7. A slot left at 0 matches no case.
     */
    static final int[] $SwitchMap$unnamed$Column$DataType = new int[Column.DataType.values().length];

    static {
        // Each entry has its own try, so a constant missing from DataType at run time leaves only
        // its own slot at 0 and the rest are still filled.
        try {
            $SwitchMap$unnamed$Column$DataType[Column.DataType.INTEGER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Column$DataType[Column.DataType.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Column$DataType[Column.DataType.SHORT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Column$DataType[Column.DataType.FLOAT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Column$DataType[Column.DataType.DOUBLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Column$DataType[Column.DataType.BYTE_ARRAY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Column$DataType[Column.DataType.STRING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
