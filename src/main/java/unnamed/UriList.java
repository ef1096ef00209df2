/*
 * A list of three content URIs, from the KPI, info and user-events contracts, in that order.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;

final class UriList extends ArrayList<Uri>
{
	private static final long serialVersionUID = 1L;

	UriList()
	{
		this.add( KpiContract.getContentUri() );
		this.add( com.zennovex.data.provider.InfoContract.getContentUri() );
		this.add( com.zennovex.data.provider.UserEventsContract.getContentUri() );
	}
}
