/*
 * Presents the rows of a wrapped Cursor in an order of its own and decodes stored values on read.
 * rowIndices maps each logical position to a physical row of the underlying cursor; every move
 * goes through moveToPosition, which translates the position, and sortBy rewrites the mapping in
 * memory. Typed getters look up the column by name in the schema, let the column turn the raw
 * value into an object with the decoder, and then convert that object to the requested type; for
 * columns the schema does not know, they fall back to the raw cursor value.
 */
package unnamed;

import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Collections;

public class TypedCursorWrapper extends CursorWrapper {
    private ProviderHandle decoder;
    private TableSchema schema;
    /**
     * Starts as the identity mapping 0, 1, 2 and so on; after a sort such as {2, 0, 1}, logical
     * position 0 reads physical row 2.
     */
    private int[] rowIndices;
    /**
     * Logical position, from -1 before the first row to rowIndices.length after the last.
     */
    private int position;

    public TypedCursorWrapper(Cursor cursor, String encryptionKey, TableSchema schema) {
        // The key string becomes bytes in the platform default charset; a null key is passed on as
        // a null array.
        this(cursor, encryptionKey != null ? encryptionKey.getBytes() : (byte[]) null, schema);
    }

    private Object getTypedValue(int i, TableColumn column) {

        if (!isNull(i) && i >= 0 && column != null) {

            // Raw values come from super rather than from the overrides below, so getInt and the
            // others can call this without recursion, and fromStoredValue receives a blob as
            // stored, before getBlob's decoding.
            switch (column.getValueType()) {
                case INTEGER:
                    return column.fromStoredValue(decoder, super.getInt(i));
                case LONG:
                    return column.fromStoredValue(decoder, super.getLong(i));
                case SHORT:
                    return column.fromStoredValue(decoder, super.getShort(i));
                case FLOAT:
                    return column.fromStoredValue(decoder, super.getFloat(i));
                case DOUBLE:
                    return column.fromStoredValue(decoder, super.getDouble(i));
                case BYTE_ARRAY:
                    return column.fromStoredValue(decoder, super.getBlob(i));
                case STRING:
                    return column.fromStoredValue(decoder, super.getString(i));
            }
        }

        // Null also covers SQL NULL, an index outside the columns, a null column and any value
        // type without a case.
        return null;
    }

    class SortRow {
        /**
         * Physical row in the wrapped cursor; values holds the sort keys as strings.
         */
        private int originalIndex;
        String[] values;

        private SortRow(int index, String[] values) {
            this.originalIndex = index;
            this.values = values;
        }
    }

    @Override
    public void copyStringToBuffer(int i, CharArrayBuffer buffer) {
        super.copyStringToBuffer(i, buffer);
        if (!isNull(i) && buffer != null) {
            if (buffer.sizeCopied > 0) {
                // Decodes the copied characters in place, limited to the sizeCopied characters
                // that were filled.
                decoder.decodeChars(buffer.data, buffer.sizeCopied);
            }
        }
    }

    @Override
    public byte[] getBlob(int i) {
        if (isNull(i)) {
            return null;
        }
        // Every non-null blob is decoded, whether or not the schema knows the column.
        return decoder.decode(super.getBlob(i));
    }

    @Override
    public int getColumnIndex(String name) {
        return super.getColumnIndex(name);
    }

    @Override
    public double getDouble(int i) {

        if (!isNull(i)) {
            TableColumn column = schema.findColumn(getColumnName(i));

            if (column != null) {
                Object ans = getTypedValue(i, column);

                // A numeric result converts directly, and any other object is parsed from its
                // text; a parse failure becomes an SQLiteException naming the index, while a null
                // result or an unknown column falls back to the raw value.
                if (ans instanceof Number) {
                    return ((Number) ans).doubleValue();
                }
                if (ans != null) {
                    try {
                        return Double.parseDouble(String.valueOf(ans));
                    } catch (Exception convertErr) {
                        throw new SQLiteException("ColumnIndex:" + i + " can not be converted to type Double");
                    }
                }
            }
        }

        return super.getDouble(i);
    }

    @Override
    public float getFloat(int i) {

        if (!isNull(i)) {
            TableColumn column = schema.findColumn(getColumnName(i));

            if (column != null) {
                Object ans = getTypedValue(i, column);

                if (ans instanceof Number) {
                    return ((Number) ans).floatValue();
                }
                if (ans != null) {
                    try {
                        return Float.parseFloat(String.valueOf(ans));
                    } catch (Exception convertErr) {
                        throw new SQLiteException("ColumnIndex:" + i + " can not be converted to type Float");
                    }
                }
            }
        }

        return super.getFloat(i);
    }

    @Override
    public int getInt(int i) {

        if (!isNull(i)) {
            TableColumn column = schema.findColumn(getColumnName(i));

            if (column != null) {
                Object ans = getTypedValue(i, column);

                if (ans instanceof Number) {
                    // A String "12.5" works for getDouble but fails parseInt below and throws; a
                    // Long 4294967296 narrows to 0 through intValue.
                    return ((Number) ans).intValue();
                }
                if (ans != null) {
                    try {
                        return Integer.parseInt(String.valueOf(ans));
                    } catch (Exception convertErr) {
                        throw new SQLiteException("ColumnIndex:" + i + " can not be converted to type Integer");
                    }
                }
            }
        }

        return super.getInt(i);
    }

    @Override
    public long getLong(int i) {

        if (!isNull(i)) {
            TableColumn column = schema.findColumn(getColumnName(i));
            if (column != null) {
                Object ans = getTypedValue(i, column);
                if (ans instanceof Number) {
                    return ((Number) ans).longValue();
                }
                if (ans != null) {
                    try {
                        return Long.parseLong(String.valueOf(ans));
                    } catch (Exception convertErr) {
                        throw new SQLiteException("ColumnIndex:" + i + " can not be converted to type Long");
                    }
                }
            }
        }

        return super.getLong(i);
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public short getShort(int i) {
        if (!isNull(i)) {
            TableColumn column = schema.findColumn(getColumnName(i));
            if (column != null) {
                Object ans = getTypedValue(i, column);
                if (ans instanceof Number) {
                    // Narrowing keeps the low 16 bits, so 70000 becomes 4464.
                    return ((Number) ans).shortValue();
                }
                if (ans != null) {
                    try {
                        return Short.parseShort(String.valueOf(ans));
                    } catch (Exception convertErr) {
                        throw new SQLiteException("ColumnIndex:" + i + " can not be converted to type Short");
                    }
                }
            }
        }
        return super.getShort(i);
    }

    @Override
    public String getString(int i) {
        if (isNull(i)) {
            return null;
        }

        TableColumn column = schema.findColumn(getColumnName(i));
        if (column != null) {
            Object ans = getTypedValue(i, column);
            if (ans instanceof String) {
                return (String) ans;
            }
            // A decoded value that is not a String, such as a Long, is returned in its toString
            // form.
            return ans != null ? String.valueOf(ans) : null;
        }

        return super.getString(i);
    }

    @Override
    public boolean isAfterLast() {
        // With no rows, the cursor counts as both before first and after last, and isFirst and
        // isLast are false.
        return position >= rowIndices.length || rowIndices.length == 0;
    }

    @Override
    public boolean isBeforeFirst() {
        return position < 0 || rowIndices.length == 0;
    }

    @Override
    public boolean isFirst() {
        return position == 0 && rowIndices.length != 0;
    }

    @Override
    public boolean isLast() {
        return (position == (rowIndices.length - 1)) && rowIndices.length != 0;
    }

    @Override
    public boolean isNull(int column) {
        // Indexes outside the columns count as null, so getString and getBlob return null for them
        // instead of reaching the wrapped cursor.
        return (column < 0 || column >= getColumnCount()) || super.isNull(column);
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(position + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(rowIndices.length - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override
    public boolean moveToPosition(int newPosition) {
        // Out-of-range targets clamp to -1 or to the row count and return false, matching the
        // before-first and after-last states of a Cursor.
        if (newPosition < 0) {
            position = -1;
        } else if (newPosition >= rowIndices.length) {
            position = rowIndices.length;
        } else {
            if (rowIndices.length > 0) {
                // Moves the wrapped cursor to the physical row; the logical position changes only
                // if that move succeeds.
                boolean ans = super.moveToPosition(rowIndices[newPosition]);
                if (ans) {
                    position = newPosition;
                }

                return ans;
            }
        }
        return false;
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    @Override
    public boolean requery() {
        throw new UnsupportedOperationException("Method Deprecated for Cursor objects as of API 11");
    }

    public TypedCursorWrapper(Cursor cursor, byte[] encryptionKey, TableSchema schema) {
        this(cursor, new ProviderHandle(encryptionKey), schema);
    }

    public TypedCursorWrapper(Cursor cursor, ProviderHandle decoder, TableSchema schema) {
        super(cursor);
        this.decoder = decoder;
        this.schema = schema;

        // initial values not sorted
        this.rowIndices = new int[(cursor != null) ? cursor.getCount() : 0];
        for (int i = 0; i < rowIndices.length; i++) {
            rowIndices[i] = i;
        }
        this.position = -1;
    }

    /**
     * comparing values needs to follow the sort order; list is separated by the comma (,) character and an optional DESC
     * keyword following the column for descending order. Ex: ("SystemTime DESC, CellId)
     * <p>
     * all unknown columns are ignored
     *
     * @param sortOrder see description above.
     */
    public void sortBy(String sortOrder) {
        if (sortOrder == null || (getCount() <= 0)) {
            return;
        }

        // For "SystemTime DESC, CellId" the tokens are "SystemTime DESC" and "CellId", which give
        // the directions -1 and 1.
        String[] tokens = sortOrder.trim().split("\\s*,\\s*");
        TableColumn[] columns = new TableColumn[tokens.length];
        int[] offsets = new int[tokens.length];
        int[] directions = new int[tokens.length];
        int attributeCount = 0;

        for (int i = 0; i < tokens.length; i++) {
            String[] values = tokens[i].split("\\s+");
            // Names the wrapped cursor does not have are skipped, so attributeCount can be smaller
            // than the token count.
            int offset = getColumnIndex(values[0]);

            if (offset >= 0) {
                columns[attributeCount] = schema.findColumn(values[0]);
                offsets[attributeCount] = offset;
                // Reads the second word, or the only word of a one-word token; any word other than
                // DESC, in any case, sorts ascending.
                directions[attributeCount] = values[Math.min(1, values.length - 1 /*1-element for desc*/)].equalsIgnoreCase(
                    "DESC") ? -1 : 1;
                attributeCount++;
            }
        }

        if (attributeCount > 0) {
            ArrayList<SortRow> sortRows = new ArrayList<SortRow>();
            String[] values = new String[attributeCount];
            boolean[] isNumber = new boolean[attributeCount];
            // Rows are read in the current logical order, so a second sort starts from the first
            // sort's order; each row records rowIndices[getPosition()], its physical index.
            moveToFirst();

            while (!isAfterLast()) {
                String[] sortedValues = new String[attributeCount];
                for (int i = 0; i < attributeCount; i++) {
                    Object value = getTypedValue(offsets[i], columns[i]);
                    sortedValues[i] = value != null ? value.toString() : null;

                    // isNumber for each key is set from the first row alone; a null value there
                    // leaves it false.
                    if (getPosition() == 0) {
                        isNumber[i] = (value instanceof Number);
                    }
                }

                sortRows.add(new SortRow(rowIndices[getPosition()], sortedValues));
                moveToNext();
            }

            Collections.sort(sortRows, new RowComparator(this, attributeCount, isNumber, directions));
            // update rowIndices, with the new sorted indices
            for (int i = 0, size = rowIndices.length; i < size; i++) {
                rowIndices[i] = sortRows.get(i).originalIndex;
            }

            // Resets to before first, but the wrapped cursor stays on the last row scanned, and
            // getters read from that row until a move.
            position = -1;
        }
    }
}
