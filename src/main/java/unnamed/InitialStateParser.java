package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.zennovex.cm.data.ndp.samples.SampleBatcher;
import com.zennovex.data.provider.InitialStateContract;

/**
 * Builds the initial state event from the device capabilities row: the Bluetooth address, the USB
 * serial number, the display and the CPU, all under "dev".
 */
public class InitialStateParser extends RmeEventWriterBase {
    public InitialStateParser(SampleBatcher sampleBatcher, Context context, String sessionId) {
        super(sampleBatcher, context, InitialStateContract.getContentUri(), sessionId);
    }

    @Override
    protected Event buildRecord(Cursor cursor, long sequence) {
        Event event = newEvent(EventType.InitialState, cursor, sequence);
        if (event == null)
            return null;
        HeaderWriter.writeHeader(event.getChild("hdr"), cursor);

        Event device = event.getChild("dev");
        int i;
        if ((i = index(cursor, InitialStateContract.btMacAddress)) >= 0)
            device.put("bt", cursor.getString(i));
        if ((i = index(cursor, InitialStateContract.usbSerialNumber)) >= 0)
            device.put("usn", cursor.getString(i));

        ProfileSettings display = (ProfileSettings) FlagBuilder.create().build(new ProfileSettings.ProfileSettingsFactory());
        if ((i = index(cursor, InitialStateContract.displayWidthPx)) >= 0)
            display.setWidthPx(cursor.getInt(i));
        if ((i = index(cursor, InitialStateContract.displayHeightPx)) >= 0)
            display.setHeightPx(cursor.getInt(i));
        if ((i = index(cursor, InitialStateContract.displayXDpi)) >= 0)
            display.setXDpi(cursor.getFloat(i));
        if ((i = index(cursor, InitialStateContract.displayYDpi)) >= 0)
            display.setYDpi(cursor.getFloat(i));
        device.put("dsp", display);

        ProcessProfile cpu = (ProcessProfile) FlagBuilder.create().build(new ProcessProfile.Factory());
        if ((i = index(cursor, InitialStateContract.cpuModel)) >= 0)
            cpu.setName(cursor.getString(i));
        if ((i = index(cursor, InitialStateContract.cpuVendor)) >= 0)
            cpu.setProcess(cursor.getString(i));
        device.put("cpu", cpu);
        return event;
    }
}
