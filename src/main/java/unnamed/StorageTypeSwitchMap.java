/*
 * Maps each TableColumn.ValueType ordinal to a fixed case number from 1 to 7, so code can switch
 * on that int rather than on the enum's ordinal.
 */
package unnamed;

// Maps TableColumn.ValueType constants to switch case indices.
class StorageTypeSwitchMap {
    /**
     * Sized to the number of enum constants present at run time; any constant not assigned below
     * maps to 0.
     */
    static final int[] valueTypeSwitchMap = new int[TableColumn.ValueType.values().length];

    static {
        // Each assignment catches NoSuchFieldError, so a constant missing at run time leaves its
        // slot at 0 instead of failing class initialisation.
        try {
            valueTypeSwitchMap[TableColumn.ValueType.INTEGER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypeSwitchMap[TableColumn.ValueType.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypeSwitchMap[TableColumn.ValueType.SHORT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypeSwitchMap[TableColumn.ValueType.FLOAT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypeSwitchMap[TableColumn.ValueType.DOUBLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypeSwitchMap[TableColumn.ValueType.BYTE_ARRAY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypeSwitchMap[TableColumn.ValueType.STRING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
