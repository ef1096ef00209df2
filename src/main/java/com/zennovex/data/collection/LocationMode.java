package com.zennovex.data.collection;

/**
 * Location sources a client asks DataCollectionService for, as the flags updateFlags combines
 * (2 network, 4 GPS, 16 fused).
 */
public enum LocationMode
{
	NONE(0),
	NETWORK_AND_GPS(2 | 4);

	final int flags;

	LocationMode(int flags)
	{
		this.flags = flags;
	}
}
