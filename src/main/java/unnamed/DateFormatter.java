package unnamed;

import android.content.Context;

import com.zennovex.R;
import com.zennovex.application.RootApplication;

import java.util.Calendar;
import java.util.Date;

/**
 * Format timestamps into a friendly display format.
 */
public class DateFormatter
{
	/**
	 * Get the standardized "Unknown" string.
	 * 
	 * @param appendColon
	 *            true to return the capitalized variant, false otherwise
	 * @return the Unknown string
	 */
	public static String getUnknownLabel(boolean appendColon)
	{
		String value;
		int rid;

		// The label is resolved through the application context on every call.
		final Context ctx = RootApplication.getInstance().getApplicationContext();
		rid = appendColon ? R.string.unknown_caps : R.string.unknown;
		value = ctx.getResources().getString(rid);

		return value;
	}

	/***
	 * Pad this number to have 2 digits. Numbers less than 10 are prefixed by a 0.
	 * 
	 * @param num
	 *            the number to evaluate
	 * @return the number padded at least 2 digits
	 */
	public static String padTwoDigits(int num)
	{
		// Examples: 7 becomes "07", and 15 or 2003 are returned unchanged.
		if (num < 10)
		{
			return "0" + Integer.toString(num);
		} else
		{
			return Integer.toString(num);
		}
	}

	/**
	 * Turn a 0-11 hour value into a 12 hour clock value, and pad to 2 digits.
	 * 
	 * @param num
	 *            the number to evaluate
	 * @return the number padded at least 2 digits
	 */
	public static String hourTo12(int num)
	{
		// Calendar.HOUR runs from 0 to 11; hour 0 is shown as 12
		if (num == 0)
		{
			num = 12;
		}
		return padTwoDigits(num);
	}

	/**
	 * Format a time stamp in the current locale and time zone in this format MM/dd/yyyy hh:mm:ssam. For us, that's
	 * 01/15/2003 07:11:27am. If multi-line is specified then the date and the time are separated by a newline instead
	 * of a space. You should get strings containing two lines.
	 * 
	 * @param timestamp
	 *            the time stamp
	 * @param multiline
	 *            format spans 2 lines if true, single line otherwise
	 * @return the formatted string
	 */
	public static String formatDateTime(long timestamp, boolean multiline)
	{
		// Calendar.getInstance uses the device's default time zone and locale, so the same
		// timestamp can print differently on another device.
		Calendar time = Calendar.getInstance();
		time.setTime(new Date(timestamp));
		// Calendar.MONTH is zero-based, hence the +1 below. Example: 15 Jan 2003, 19:11:27 local
		// time gives "01/15/2003 07:11:27pm".
		StringBuffer strBuf = new StringBuffer();

		// Date of time
		strBuf.append(padTwoDigits(time.get(Calendar.MONTH) + 1));
		strBuf.append("/");
		strBuf.append(padTwoDigits(time.get(Calendar.DATE)));
		strBuf.append("/");
		strBuf.append(padTwoDigits(time.get(Calendar.YEAR)));
		// Sometimes wrapped to a second line
		if (multiline)
		{
			strBuf.append("\n");
		} else
		{
			strBuf.append(" ");
		}
		// Time of day
		strBuf.append(hourTo12(time.get(Calendar.HOUR)));
		strBuf.append(":");
		strBuf.append(padTwoDigits(time.get(Calendar.MINUTE)));
		strBuf.append(":");
		strBuf.append(padTwoDigits(time.get(Calendar.SECOND)));
		// am/pm
		if (time.get(Calendar.AM_PM) == Calendar.AM)
		{
			strBuf.append("am");
		} else
		{
			strBuf.append("pm");
		}
	
		return strBuf.toString();
	}

}
