package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.zennovex.cm.data.ndp.samples.SampleBatcher;
import com.zennovex.data.provider.AppStateContract;

/**
 * Builds one app state event from each row: the device under "dev", the phone numbers under
 * "tel", the SIM and network operators under "oid" and the config version under "cfg".
 */
public class AppStateParser extends RmeEventWriterBase {
    public AppStateParser(SampleBatcher sampleBatcher, Context context, String sessionId) {
        super(sampleBatcher, context, AppStateContract.getContentUri(), sessionId);
    }

    @Override
    protected Event buildRecord(Cursor cursor, long sequence) {
        Event event = newEvent(EventType.AppState, cursor, sequence);
        if (event == null)
            return null;
        HeaderWriter.writeHeader(event.getChild("hdr"), cursor);

        DeviceInfoReport device = (DeviceInfoReport) FlagBuilder.create().build(new DeviceInfoReport.DeviceInfoReportFactory());
        int i;
        if ((i = index(cursor, AppStateContract.deviceOs)) >= 0) device.setOs(cursor.getString(i));
        if ((i = index(cursor, AppStateContract.deviceSdk)) >= 0) device.setSdkVersion(cursor.getInt(i));
        if ((i = index(cursor, AppStateContract.deviceModel)) >= 0) device.setModel(cursor.getString(i));
        if ((i = index(cursor, AppStateContract.deviceFirmware)) >= 0) device.setFirmwareVersion(cursor.getString(i));
        if ((i = index(cursor, AppStateContract.deviceBaseband)) >= 0) device.setBaseVersion(cursor.getString(i));
        if ((i = index(cursor, AppStateContract.deviceKernel)) >= 0) device.setKernelVersion(cursor.getString(i));
        if ((i = index(cursor, AppStateContract.deviceBuild)) >= 0) device.setBuild(cursor.getString(i));
        if ((i = index(cursor, AppStateContract.deviceBuildDesc)) >= 0) device.setDescription(cursor.getString(i));
        if ((i = index(cursor, AppStateContract.deviceProductDesc)) >= 0) device.setProduct(cursor.getString(i));
        event.put("dev", device);

        PhoneDetails telephony = (PhoneDetails) FlagBuilder.create().build(new PhoneDetails.PhoneDetailsFactory());
        if ((i = index(cursor, AppStateContract.phoneNumber)) >= 0) telephony.setPhoneNumber(cursor.getString(i));
        if ((i = index(cursor, AppStateContract.line1Number)) >= 0) telephony.setLine1PhoneNumber(cursor.getString(i));
        if ((i = index(cursor, AppStateContract.subscriberId)) >= 0) telephony.setSubscriberId(cursor.getString(i));
        event.put("tel", telephony);

        // The operator columns are named "Sim" or "Network" followed by OperatorMcc, OperatorMnc
        // and OperatorName.
        NetworkTestParams operators = (NetworkTestParams) FlagBuilder.create().build(new NetworkTestParams.Factory());
        operators.setSim(OperatorInfo.fromCursor(cursor, "Sim"));
        operators.setNetwork(OperatorInfo.fromCursor(cursor, "Network"));
        event.put("oid", operators);

        if ((i = index(cursor, AppStateContract.configVersion)) >= 0) {
            ConfigOptions config = (ConfigOptions) FlagBuilder.create().build(new ConfigOptions.ConfigOptionsFactory());
            config.setCv(cursor.getString(i));
            event.put("cfg", config);
        }
        return event;
    }
}
