package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.zennovex.cm.data.ndp.samples.SampleBatcher;
import com.zennovex.data.provider.CommonColumns;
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
        long sampleTime;
        int timeZoneOffset;
        try {
            sampleTime = cursor.getLong(cursor.getColumnIndexOrThrow(CommonColumns.sampleTime.toString()));
            timeZoneOffset = cursor.getInt(cursor.getColumnIndexOrThrow(CommonColumns.timeZoneOffset.toString()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }

        Event event = TestRequest.build(EventType.InitialState, sessionId, sequence, sampleTime, timeZoneOffset);
        HeaderWriter.writeHeader(event.getChild("hdr"), cursor);

        Event device = event.getChild("dev");
        int i;
        if ((i = AppStateParser.index(cursor, InitialStateContract.btMacAddress)) >= 0)
            device.put("bt", cursor.getString(i));
        if ((i = AppStateParser.index(cursor, InitialStateContract.usbSerialNumber)) >= 0)
            device.put("usn", cursor.getString(i));

        ProfileSettings display = (ProfileSettings) FlagBuilder.create().build(new ProfileSettings.ProfileSettingsFactory());
        if ((i = AppStateParser.index(cursor, InitialStateContract.displayWidthPx)) >= 0)
            display.setWidthPx(cursor.getInt(i));
        if ((i = AppStateParser.index(cursor, InitialStateContract.displayHeightPx)) >= 0)
            display.setHeightPx(cursor.getInt(i));
        if ((i = AppStateParser.index(cursor, InitialStateContract.displayXDpi)) >= 0)
            display.setXDpi(cursor.getFloat(i));
        if ((i = AppStateParser.index(cursor, InitialStateContract.displayYDpi)) >= 0)
            display.setYDpi(cursor.getFloat(i));
        device.put("dsp", display);

        ProcessProfile cpu = (ProcessProfile) FlagBuilder.create().build(new ProcessProfile.Factory());
        if ((i = AppStateParser.index(cursor, InitialStateContract.cpuModel)) >= 0)
            cpu.setName(cursor.getString(i));
        if ((i = AppStateParser.index(cursor, InitialStateContract.cpuVendor)) >= 0)
            cpu.setProcess(cursor.getString(i));
        device.put("cpu", cpu);
        return event;
    }
}
