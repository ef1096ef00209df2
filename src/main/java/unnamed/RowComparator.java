/*
 * Orders SortRow values column by column over the first width columns. Columns flagged in isDouble
 * are compared as Double values and the others with their own compareTo. The first column that
 * differs decides the order, and its result is multiplied by that column's direction.
 */
package unnamed;

import java.util.Comparator;

/*package*/ class RowComparator implements Comparator<TypedCursorWrapper.SortRow> {
    final int width;
    final boolean[] isDouble;
    final int[] direction;
    final TypedCursorWrapper cursor;

    /*package*/
    RowComparator(TypedCursorWrapper cursor, int columnCount, boolean[] isDouble, int[] direction) {
        this.cursor = cursor;
        this.width = columnCount;
        this.isDouble = isDouble;
        this.direction = direction;
    }

    @Override
    public int compare(TypedCursorWrapper.SortRow row1, TypedCursorWrapper.SortRow row2) {
        int result = 0;

        for (int i = 0; i < width; i++) {
            if (row1.values[i] == null || row2.values[i] == null) {
                // A null sorts before a non-null value, giving -1 or +1. When both are null the
                // result is 0, and comparison moves on to the next column.
                result = (row1.values[i] == null ? -1 : 0) + (row2.values[i] == null ? 1 : 0);
            } else {
                if (isDouble[i]) {
                    result = Double.valueOf(row1.values[i]).compareTo(Double.valueOf(row2.values[i]));
                } else {
                    result = row1.values[i].compareTo(row2.values[i]);
                }
            }

            if (result != 0) {
                // A direction of -1 reverses only this column's result. For example, a -1 from the
                // comparison becomes 1.
                result *= direction[i];
                break;
            }
        }

        return result;
    }
}
