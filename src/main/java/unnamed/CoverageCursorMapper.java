/*
 * Turns one coverage row of a merged cursor into a Coverage event: the duration, test result id
 * and session go into TestRequest.build, the header block is filled from the same row, and
 * background collection mode is flagged with "bkb".
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.zennovex.cm.data.ndp.samples.SampleBatcher;
import com.zennovex.data.collection.EnumLookup;
import com.zennovex.data.provider.CoverageContract;

public class CoverageCursorMapper extends RmeEventWriterBase
{
	public CoverageCursorMapper(SampleBatcher sampleBatcher, Context context,
			String sessionId)
	{
		super(sampleBatcher, context, CoverageContract.getContentUri(),
				sessionId);
	}

	@Override
	protected Event buildRecord(Cursor c, long time)
	{
		long duration = c.getLong(c
				.getColumnIndex(MergedSourceCursor.ColumnNames.coverageColumn1));
		int testResultId = c.getInt(c
				.getColumnIndex(MergedSourceCursor.ColumnNames.coverageColumn6));

		int collection_mode_id = c
				.getInt(c
						.getColumnIndex(MergedSourceCursor.ColumnNames.coverageColumn3));
		Event event = TestRequest.build(EventType.Coverage, sessionId, time,
				duration, testResultId);
		HeaderWriter.writeHeader(event.getChild("hdr"), c, false);
		
		if (collection_mode_id == EnumLookup.CollectionMode.BACKGROUND.getValue())
		{
			event.put("bkb", true);
		}

		// A value of -1 in the VNS or DNS state column marks that block as absent; null or any
		// other value lets the signal-quality, compact and basic-info sections be read.
		int vnsColumn = c.getColumnIndex(CursorExtractors.Columns.VNS_COLUMN);
		if (c.isNull(vnsColumn) || c.getInt(vnsColumn) != -1)
		{
			CursorExtractors.readSignalQuality(event, c);
			CursorExtractors.readNksCompact(event, c);
		}
		int dnsColumn = c.getColumnIndex(TestResultWriter.ColumnNames.dnsState);
		if (c.isNull(dnsColumn) || c.getInt(dnsColumn) != -1)
		{
			TestResultWriter.putBasicInfo(event, c);
		}
		return event;
	}
}
