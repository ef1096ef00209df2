package unnamed;

/** A typed table column: its name, its SQL declaration and the type used to convert its values for the provider sample store. */
public class TableColumn implements ValueConverter2.Converter
{
    private final String columnName;

    /**
     * For example, a column "StartTime" of SqlType.INTEGER describes as "StartTime INTEGER".
     */
    protected String describe()
    {
        return columnName + " " + sqlType;
    }

    /** Create a table typed column definition. @param fieldName The column name. @param field The SQL type of the column. @param values The value type used for conversions. */
    public TableColumn(String fieldName, SqlType field, ValueType values)
    {
        columnName = fieldName;
        sqlType = field;
        valueType = values;
    }

    /** Convert a value into its stored representation. The provider handle is only passed on if the SQL type needs it. */
    @Override
    public Object toStoredValue(ProviderHandle handle, Object source)
    {
        // Types declared without an explicit SQL string get the handle; ID, TIME and the RAW_
        // types always get null.
        return valueType.toStoredValue(sqlType.needsContext() ? handle : null, source);
    }

    /** @return The column name. */
    @Override
    public String toString()
    {
        return columnName;
    }

    /** Convert a stored value back. The provider handle is only passed on if the SQL type needs it. */
    @Override
    public Object fromStoredValue(ProviderHandle lookup, Object source)
    {
        return valueType.fromStoredValue(sqlType.needsContext() ? lookup : null, source);
    }

    /** @return the value type. */
    public ValueType getValueType()
    {
        return valueType;
    }

    /** Value types, each backed by its own converter. */
    public static enum ValueType implements ValueConverter2.Converter
    {
        INTEGER(new ValueConverter2.IntegerConverter()),
        LONG(new ValueConverter2.LongConverter()),
        SHORT(new ValueConverter2.ShortConverter()),
        FLOAT(new ValueConverter2.FloatConverter()),
        DOUBLE(new ValueConverter2.DoubleConverter()),
        BYTE_ARRAY(new ValueConverter2.ByteArrayConverter()),
        STRING(new ValueConverter2.StringConverter());

        private ValueConverter2 converter;

        ValueType(ValueConverter2 converter)
        {
            this.converter = converter;
        }

        /** Delegates to the converter of this type. */
        @Override
        public Object fromStoredValue(final ProviderHandle handle, Object value)
        {
            return converter.decode(handle, value);
        }

        /** Delegates to the converter of this type. */
        @Override
        public Object toStoredValue(final ProviderHandle handle, Object value)
        {
            return converter.encode(handle, value);
        }
    }

    /** SQL column declarations. Constants without an explicit declaration use their own name. */
    public static enum SqlType
    {
        /**
         * With the two-argument form the declaration is used verbatim and no provider handle is
         * passed to conversions.
         */
        ID("INTEGER PRIMARY KEY AUTOINCREMENT", false),
        TIME("INTEGER", false),
        /**
         * Declared through the no-argument constructor: the SQL text is the constant name and
         * conversions receive the provider handle.
         */
        TEXT,
        /**
         * Same SQL as TEXT; the only difference is that conversions get no provider handle.
         */
        RAW_TEXT("TEXT", false),
        INTEGER,
        /**
         * SQLite replaces the existing row when an insert repeats this column's value.
         */
        UNIQUE_INTEGER("INTEGER UNIQUE ON CONFLICT REPLACE", false),
        RAW_INTEGER("INTEGER", false),
        NUMERIC,
        RAW_NUMERIC("NUMERIC", false),
        REAL,
        RAW_REAL("REAL", false),
        BLOB,
        RAW_BLOB("BLOB", false);

        private String sqlDeclaration;

        /** True if value conversions of this type get the provider handle. */
        private boolean needsContext;

        /**
         * Constants without a declaration need the provider handle for conversions.
         */
        private SqlType()
        {
            this(null, true);
        }

        @Override
        public String toString()
        {
            return sqlDeclaration != null ? sqlDeclaration : super.toString();
        }

        private SqlType(String sqlType, boolean flag)
        {
            sqlDeclaration = sqlType;
            needsContext = flag;
        }

        private boolean needsContext()
        {
            return needsContext;
        }
    }

    private final SqlType sqlType;

    private final ValueType valueType;
}
