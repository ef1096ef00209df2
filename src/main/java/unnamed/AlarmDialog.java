package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.zennovex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the alarm played when a test session completes: "None" or one of the device's
 * notification and alarm sounds. The choice goes out on the bus as a Result.
 */
public class AlarmDialog implements DialogInterface.OnClickListener {

    /**
     * The chosen alarm; null for none.
     */
    public static class Result {
        private final Uri alarm;

        public Result(Uri alarm) {
            this.alarm = alarm;
        }

        public Uri getAlarm() {
            return alarm;
        }
    }

    private final FragmentActivity activity;
    final List<Uri> alarms = new ArrayList<>();
    final List<String> titles = new ArrayList<>();

    public AlarmDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void show() {
        alarms.add(null);
        titles.add(activity.getString(R.string.test_option_alarm_none));
        RingtoneManager manager = new RingtoneManager(activity);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION | RingtoneManager.TYPE_ALARM);
        Cursor cursor = manager.getCursor();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                alarms.add(manager.getRingtoneUri(cursor.getPosition()));
                titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            }
        }

        // The current alarm starts checked.
        int checked = alarms.indexOf(TestSettings.getInstance().getUri());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.test_option_alarm_dialog_title)
                .setSingleChoiceItems(titles.toArray(new String[0]), Math.max(checked, 0), this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainThreadHolder.getInstance().dispatchResult(new Result(alarms.get(which)));
        dialog.dismiss();
    }
}
