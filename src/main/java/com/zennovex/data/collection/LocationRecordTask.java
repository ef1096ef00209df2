/*
 * Posted to the service's worker handler, this writes one prepared location row to the location
 * table, using the service's record store and its sequencing flag.
 */
package com.zennovex.data.collection;

import com.zennovex.data.provider.LocationContract;

import unnamed.ValueStore;

class LocationRecordTask
	implements Runnable
{
	final DataCollectionService service;
	final ValueStore values;

	LocationRecordTask(DataCollectionService service, ValueStore values)
	{
		this.service = service;
		this.values = values;
	}

	@Override
	public void run()
	{
		service.recordStore.updateRecord(LocationContract.getContentUri(), values, service.sequenceLocationRecords);
	}
}
