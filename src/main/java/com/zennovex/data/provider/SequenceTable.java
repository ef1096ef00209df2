/*
 * Supplies the Sequence table schema by returning SequenceContract's shared column list and the
 * fixed name "Sequence".
 */
package com.zennovex.data.provider;

import java.util.ArrayList;

import unnamed.TableColumn;
import unnamed.TableSchema;

final class SequenceTable extends TableSchema {
    @Override
    protected ArrayList<TableColumn> getColumns() {
        return SequenceContract.columns;
    }

    @Override
    public String getTableName() {
        return "Sequence";
    }
}
