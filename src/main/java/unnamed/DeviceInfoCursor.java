package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.InitialStateContract;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SequenceContract;
import com.zennovex.rootshare.utilities.Clock;
import com.zennovex.rootshare.utilities.DeviceInfo;
import com.zennovex.rootshare.utilities.TimestampOffset;
import com.zennovex.rootshare.utilities.UsbSerialReader;

/**
 * One-row cursor with fixed columns. Values are captured once in the constructor and turned into
 * the requested type on each get call. With a null context every field keeps its default, so the
 * ids, times and dimensions read 0 and the strings read null.
 */
public class DeviceInfoCursor extends AbstractCursor {
    @SuppressLint("MissingPermission")
    public DeviceInfoCursor(Context context) {
        this.context = context;
        if (this.context != null) {
            // Starts at 1 and stays 1 when the query finds no row, lacks the ID column, or holds
            // an id of zero or less.
            rowId = 1;
            Cursor sampleCursor = null;


            try {
                // The sort clause carries "ASC LIMIT 1", so only the matching row with the lowest
                // ID is read.
                String selectionId =
                        SequenceContract.dataUri.toString() + " == " +
                                SequenceContract.dataUri.toStoredValue(RecordStore.getInstance(this.context).getStore(), ZennoVexDataProvider.getMatch(InitialStateContract.getContentUri()));
                sampleCursor = this.context.getContentResolver().query(SequenceContract.getContentUri(), null, selectionId, null,
                        IdColumns.ID.toString()+" ASC LIMIT 1");
                if (sampleCursor != null && sampleCursor.moveToFirst()) {
                    int idColumn = sampleCursor.getColumnIndex(IdColumns.ID.toString());
                    if (idColumn >= 0) {
                        rowId = sampleCursor.getLong(idColumn);
                        if (rowId <= 0) {
                            rowId = 1;
                        }
                    }
                }
            }
            finally {
                // Runs even when the query or a read throws, so the provider cursor is always
                // released.
                if (sampleCursor != null) {
                    sampleCursor.close();
                }
            }

            // The session time comes from the shared Clock, while the system time column gets the
            // wall clock. Both are read together so the two columns describe the same moment.
            sessionTime = Clock.getInstance().now();
            startTime = System.currentTimeMillis();
            // Derived from sessionTime and exposed as the timeZoneOffset column.
            networkType = TimestampOffset.getOffset2(sessionTime);

            // A null window manager leaves displayMetrics null, so the pixel and dpi columns read
            // 0.
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }

            deviceInfo = DeviceInfo.getInstance();


            // The USB serial and Bluetooth address are gathered only when this config flag is
            // true. Otherwise both columns stay null.
            if (context.getResources().getBoolean(ConfigResourceIds.collect_identifiable_data)) {
                deviceId = UsbSerialReader.readUsbSerial();
                // A RuntimeException during the Bluetooth lookup is swallowed, so the address
                // stays null. deviceId is already set before this block and is kept.
                try {
                    BluetoothAdapter adapter = null;
                    // From API 18 the adapter comes from the Bluetooth system service, and the
                    // default adapter is used only when that service is null. A service of neither
                    // type leaves the adapter null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        Object btService = context.getSystemService(Context.BLUETOOTH_SERVICE);
                        if (btService != null) {
                            if (btService instanceof BluetoothManager)
                                adapter = ((BluetoothManager) btService).getAdapter();
                            else if (btService instanceof BluetoothAdapter)
                                adapter = (BluetoothAdapter) btService;
                        } else
                            adapter = BluetoothAdapter.getDefaultAdapter();
                    } else {
                        adapter = BluetoothAdapter.getDefaultAdapter();
                    }
                    bluetoothAddress = null;
                    // The address is read only while the BLUETOOTH permission is held. This check
                    // is what the MissingPermission suppression relies on.
                    if (adapter!=null && PermissionUtils.hasPermission(context.getApplicationContext(), Manifest.permission.BLUETOOTH)) {
                        bluetoothAddress = adapter.getAddress();
                    }
                } catch (RuntimeException ignore) {
                }
            } else {
                bluetoothAddress = null;
            }
        }
    }

    /**
     * After close, every getter sees isClosed() and returns its default: 0, null, FIELD_TYPE_NULL,
     * or true for isNull.
     */
    @Override
    public void close() {
        super.close();
        context = null;
        displayMetrics = null;
    }

    @Override
    public byte[] getBlob(int index) {
        byte[] val = null;
        if (!isClosed() && index >= 0 && index < getColumnCount()) {

            ColumnValue column = columns[index].value;
            if (column != null) {
                val = column.toBlob();
            }
        }
        return val;
    }



    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Exact, case-sensitive name match. Returns -1 when the name is absent, which
        // AbstractCursor's getColumnIndexOrThrow turns into an exception.
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].name.equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex >= 0 && columnIndex < getColumnCount()) {
            return columns[columnIndex].name;
        }
        return null;
    }

    @Override
    public String[] getColumnNames() {
        String[] names = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            names[i] = columns[i].name;
        }
        return names;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public double getDouble(int index) {
        double val = 0;
        if (!isClosed() && index >= 0 && index < getColumnCount()) {

            ColumnValue column = columns[index].value;
            if (column != null) {
                val = column.toDouble();
            }
        }
        return val;
    }

    @Override
    public float getFloat(int index) {
        float val = 0;
        if (!isClosed() && index >= 0 && index < getColumnCount()) {

            ColumnValue column = columns[index].value;
            if (column != null) {
                val = column.toFloat();
            }
        }
        return val;

    }

    @Override
    public int getInt(int index) {
        int val = 0;
        if (!isClosed() && index >= 0 && index < getColumnCount()) {

            ColumnValue column = columns[index].value;
            if (column != null) {
                val = column.toInt();
            }
        }
        return val;
    }

    @Override
    public long getLong(int index) {
        long val = 0;
        if (!isClosed() && index >= 0 && index < getColumnCount()) {

            ColumnValue column = columns[index].value;
            if (column != null) {
                val = column.toLong();
            }
        }
        return val;
    }

    @Override
    public short getShort(int index) {
        short val = 0;
        if (!isClosed() && index >= 0 && index < getColumnCount()) {

            ColumnValue column = columns[index].value;
            if (column != null) {
                val = column.toShort();
            }
        }
        return val;
    }

    @Override
    public String getString(int index) {
        String val = null;
        if (!isClosed() && index >= 0 && index < getColumnCount()) {
            ColumnValue column = columns[index].value;
            if (column != null) {
                val = column.getText();
            }
        }
        return val;
    }

    @Override
    public int getType(int index) {
        int val = Cursor.FIELD_TYPE_NULL;
        if (!isClosed() && index >= 0 && index < getColumnCount()) {

            ColumnValue column = columns[index].value;
            if (column != null) {
                val = column.getType2();
            }
        }
        return val;
    }


    @Override
    public boolean isNull(int index) {
        boolean val = true;
        if (!isClosed() && index >= 0 && index < getColumnCount()) {

            ColumnValue column = columns[index].value;
            if (column != null) {
                val = column.isNull2();
            }
        }
        return val;
    }


    /**
     * Returns a string description of this object.
     *
     * @return A string description of this object.
     */
    @Override public String toString() {
        return super.toString();
    }

    /**
     * Base for computed column values. Every numeric getter goes through getNumber, and blobs go
     * through the bytes of getText.
     */
    abstract class ColumnValue {

        protected byte[] toBlob() {
            return getText().getBytes();
        }

        protected double toDouble() {
            return getNumber().doubleValue();
        }

        protected float toFloat() {
            return getNumber().floatValue();
        }

        protected int toInt() {
            return getNumber().intValue();
        }

        protected long toLong() {
            return getNumber().longValue();
        }

        protected short toShort() {
            return getNumber().shortValue();
        }

        abstract int getType2();
        abstract String getText();
        abstract Number getNumber();
        protected abstract boolean isNull2();
    }



    /**
     * The text is the decimal form of the number: a sessionTime of 1500 reads as "1500", and an
     * xdpi of 320 reads as "320.0". A null number gives null text and isNull true.
     */
    abstract class NumberColumnBase extends ColumnValue {
        @Override
        protected String getText() {
            String text = null;
            Number number = getNumber();
            if (number != null) {
                text = String.valueOf(number);
            }
            return text;
        }

        @Override
        protected boolean isNull2() {
            return getNumber() == null;
        }
    }

    abstract class FloatColumn extends NumberColumnBase {
        @Override
        protected int getType2() {
            return Cursor.FIELD_TYPE_FLOAT;
        }
    }

    abstract class IntegerColumn extends NumberColumnBase {
        @Override
        protected int getType2() {
            return Cursor.FIELD_TYPE_INTEGER;
        }
    }

    abstract class StringColumn extends ColumnValue {
        @Override
        protected Number getNumber() {
            return 0;
        }

        @Override
        protected boolean isNull2() {
            return getText() == null;
        }

        @Override
        protected int getType2() {
            return Cursor.FIELD_TYPE_STRING;
        }
    }


    private static class ColumnDefinition {
        private final String name;
        private final ColumnValue value;

        /**
         * The column name is the TableColumn's toString(), so it matches the names the provider
         * uses.
         */
        ColumnDefinition(TableColumn column, ColumnValue value) {
            this(column.toString(), value);
        }

        ColumnDefinition(String name, ColumnValue value) {
            this.name = name;
            this.value = value;
        }

   }

    /**
     * The _id column is always 1 because this cursor has only one row.
     */
    private class ConstantLongColumn extends IntegerColumn {
        @Override
        protected Number getNumber() {
            return 1L;
        }
    }

    private class SessionTimeColumn extends IntegerColumn {
        @Override
        protected Number getNumber() {
            return sessionTime;
        }
    }

    /**
     * At least 1 once the constructor ran with a context, and 0 if the context was null.
     */
    private class RowIdColumn extends IntegerColumn {
        @Override
        protected Number getNumber() {
            return rowId;
        }
    }

    private class ConstantOneColumn extends IntegerColumn {
        @Override
        protected Number getNumber() {
            return 1;
        }
    }

    private class StartTimeColumn extends IntegerColumn {
        @Override
        protected Number getNumber() {
            return startTime;
        }
    }

    private class NetworkTypeColumn extends IntegerColumn {
        @Override
        protected Number getNumber() {
            return networkType;
        }
    }

    private class PixelSizeColumn extends IntegerColumn {

        private final int dimension; // 0 == x, 1 == y

        PixelSizeColumn(int dimension) {
            this.dimension = dimension;
        }

        @Override
        protected Number getNumber() {
            if (displayMetrics != null) {
                switch (dimension) {
                    case 0:
                        return displayMetrics.widthPixels;
                    case 1:
                        return displayMetrics.heightPixels;


                }
            }
            // Reached when displayMetrics is null or the dimension is neither 0 nor 1.
            return 0;
        }
    }

    private class DpiColumn extends FloatColumn {

        private final int dimension; // 0 == x, 1 == y

        private DpiColumn(int dimension) {
            this.dimension = dimension;
        }

        @Override
        protected Number getNumber() {
            if (displayMetrics != null) {
                switch (dimension) {
                    case 0:
                        return displayMetrics.xdpi;
                    case 1:
                        return displayMetrics.ydpi;
                }
            }
            // Returned as a Float so the value keeps the float type reported by getType.
            return 0f;
        }
    }

    private class DeviceStringColumn extends StringColumn {
        @Override
        protected String getText() {
            if (deviceInfo != null) {
                return deviceInfo.getProcessor();
            }
            return null;
        }

    }

    private class DeviceNumberColumn extends IntegerColumn {


        @Override
        protected Number getNumber() {
            // deviceInfo is null only when the constructor got a null context. The column is then
            // null.
            if (deviceInfo != null) {
                return deviceInfo.getCpuId();
            }
            return null;
        }
    }

    private class BluetoothAddressColumn extends StringColumn {

        @Override
        protected String getText() {
            return bluetoothAddress;
        }
    }

    private class DeviceIdColumn extends StringColumn {

        @Override
        protected String getText() {
            return deviceId;
        }
    }

    /**
     * Filled once in the constructor. The column objects read these fields on every get call.
     */
    private long rowId;
    private long sessionTime;
    private long startTime;
    private DisplayMetrics displayMetrics;
    private Context context;
    private int networkType;
    private DeviceInfo deviceInfo;
    private String bluetoothAddress;
    private String deviceId;

    /**
     * Array order defines the column indexes. It is initialized before the constructor body runs,
     * so the column objects exist before the fields they read are set.
     */
    private final ColumnDefinition[] columns = {
            new ColumnDefinition(IdColumns.ID, new ConstantLongColumn()),
            new ColumnDefinition(CommonColumns.sampleTime, new SessionTimeColumn()),
            new ColumnDefinition(CommonColumns.sequenceId, new RowIdColumn()),
            new ColumnDefinition(CommonColumns.status, new ConstantOneColumn()),
            new ColumnDefinition(CommonColumns.systemTime, new StartTimeColumn()),
            new ColumnDefinition(CommonColumns.timeZoneOffset, new NetworkTypeColumn()),
            new ColumnDefinition(InitialStateContract.displayWidthPx, new PixelSizeColumn(0)),
            new ColumnDefinition(InitialStateContract.displayHeightPx, new PixelSizeColumn(1)),
            new ColumnDefinition(InitialStateContract.displayXDpi, new DpiColumn(0)),
            new ColumnDefinition(InitialStateContract.displayYDpi, new DpiColumn(1)),
            new ColumnDefinition(InitialStateContract.cpuModel, new DeviceStringColumn()),
            new ColumnDefinition(InitialStateContract.cpuVendor, new DeviceNumberColumn()),
            new ColumnDefinition(InitialStateContract.btMacAddress, new BluetoothAddressColumn()),
            new ColumnDefinition(InitialStateContract.usbSerialNumber, new DeviceIdColumn())
    };

}
