/*
 * Column descriptors for a package-sample table, each pairing a column name with an SQL storage
 * type and a Java value type. A static initializer builds the ordered COLUMNS list, starting with
 * ID from IdColumns, and creates the shared SCHEMA that getSchema returns.
 */
package unnamed;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class PackageSampleColumns implements IdColumns {
    //PACKAGE_SAMPLE COLUMNS
    public static final TableColumn PACKAGE_ID =
            new TableColumn("PackageId", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn SAMPLED_UUID =
            new TableColumn("SampledUuid", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn STATUS =
            new TableColumn("Status", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn PACKAGE_SAMPLE_COUNT =
            new TableColumn("PackageSampleCount", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn PACKAGE_BYTES =
            new TableColumn("PackageBytes", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn PACKAGE_BYTES_RAW =
            new TableColumn("PackageBytesRaw", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn PACKAGE =
            new TableColumn("Package", TableColumn.SqlType.BLOB, TableColumn.ValueType.BYTE_ARRAY);

    @SuppressWarnings("WeakerAccess")
    public static final TableSchema SCHEMA;
    /**
     * Package-private and mutable; filled once by the static block below.
     */
    static final ArrayList<TableColumn> COLUMNS;

    static {
        COLUMNS  = new ArrayList<>();
        SCHEMA = new PackagesTable();
        // The list follows this order, not the field declaration order: ID, SAMPLED_UUID and
        // STATUS come before PACKAGE_ID.
        COLUMNS.add(ID);
        COLUMNS.add(SAMPLED_UUID);
        COLUMNS.add(STATUS);
        COLUMNS.add(PACKAGE_ID);
        COLUMNS.add(PACKAGE_SAMPLE_COUNT);
        COLUMNS.add(PACKAGE_BYTES);
        COLUMNS.add(PACKAGE_BYTES_RAW);
        COLUMNS.add(PACKAGE);
    }

    public static TableSchema getSchema() {
        return SCHEMA;
    }
}
