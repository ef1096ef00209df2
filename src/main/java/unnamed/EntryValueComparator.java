package unnamed;

import com.github.mikephil.charting.data.Entry;

import java.util.Comparator;

/**
 * Orders entries by getVal() through Float.compare, so NaN sorts above every number and -0f sorts below
 * 0f.
 */
final class EntryValueComparator
		implements Comparator<Entry>
{

	@Override
	public int compare( final Entry lhs, final Entry rhs )
	{
		return Float.compare( lhs.getVal(),
				rhs.getVal() );
	}

}
