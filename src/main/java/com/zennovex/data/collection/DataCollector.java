package com.zennovex.data.collection;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * Binding of a screen to DataCollectionService: collection runs while the screen is bound.
 */
public class DataCollector
	extends DataCollectionService.ServiceHelper
{
	public DataCollector(Context context, ServiceConnection connection)
	{
		super(context, connection);
	}

	public void start()
	{
		bind();
	}

	public void stop()
	{
		unbind();
	}

	public boolean isCollecting()
	{
		return isBound();
	}
}
