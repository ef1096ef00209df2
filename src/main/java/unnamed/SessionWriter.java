package unnamed;

import android.database.Cursor;

import com.zennovex.data.provider.DeviceContract;

/**
 * Writes the device state of a KPI row: its battery under "bat", its flash storage under "mem",
 * and the device uptimes into the header's time.
 */
public class SessionWriter
{
    public static void writeSessionBasic(Event event, Cursor cursor)
    {
        if (event == null || cursor == null)
            return;
        BatteryInfo battery = (BatteryInfo) FlagBuilder.create().build(new BatteryInfo.Factory());
        int i;
        if ((i = index(cursor, DeviceContract.batteryPresent)) >= 0)
            battery.setPresent(cursor.getInt(i) == 1);
        if ((i = index(cursor, DeviceContract.batteryHealth)) >= 0)
            battery.setHealth(cursor.getInt(i));
        if ((i = index(cursor, DeviceContract.batteryLevel)) >= 0)
            battery.setLevel(cursor.getInt(i));
        if ((i = index(cursor, DeviceContract.batteryPluggedState)) >= 0)
            battery.setPlugged(cursor.getInt(i));
        if ((i = index(cursor, DeviceContract.batteryTechnology)) >= 0)
            battery.setTechnology(cursor.getString(i));
        if ((i = index(cursor, DeviceContract.batteryTemp)) >= 0)
            battery.setTemperature(cursor.getInt(i));
        if ((i = index(cursor, DeviceContract.batteryVoltage)) >= 0)
            battery.setVoltage(cursor.getInt(i));
        if ((i = index(cursor, DeviceContract.batteryStatus)) >= 0)
            battery.setBatteryStatus(cursor.getInt(i));
        if ((i = index(cursor, DeviceContract.batteryScale)) >= 0)
            battery.setScale(cursor.getInt(i));
        event.put("bat", battery);
    }

    public static void writeSessionDetails(Event event, Cursor cursor)
    {
        if (event == null || cursor == null)
            return;
        MemoryStats memory = (MemoryStats) FlagBuilder.create().build(new MemoryStats.Factory());
        int i;
        if ((i = index(cursor, DeviceContract.flashBlocksTotal)) >= 0)
            memory.putTb(cursor.getInt(i));
        if ((i = index(cursor, DeviceContract.flashBlocksFree)) >= 0)
            memory.putFb(cursor.getInt(i));
        event.put("mem", memory);
    }

    /**
     * Uptime and elapsed real time go into the header's time as "ut" and "et".
     */
    public static void writeSessionSummary(Event event, Cursor cursor)
    {
        if (event == null || cursor == null)
            return;
        Event time = event.getChild("hdr").getChild("time");
        int i;
        if ((i = index(cursor, DeviceContract.deviceUptime)) >= 0)
            time.put("ut", cursor.getLong(i));
        if ((i = index(cursor, DeviceContract.deviceElapsedRealtime)) >= 0)
            time.put("et", cursor.getLong(i));
    }

    /**
     * The column's index, or -1 when the cursor lacks it or holds null there.
     */
    private static int index(Cursor cursor, TableColumn column)
    {
        int i = cursor.getColumnIndex(column.toString());
        return (i >= 0 && !cursor.isNull(i)) ? i : -1;
    }
}
