package unnamed;

public interface IdColumns
{
    /**
     * Primary key column named "_id", the name Android cursor adapters require.
     */
    public static final Column ID = new Column
    (
        "_id",
        Column.SqlType.ID,
        Column.ValueType.LONG
    );
}
