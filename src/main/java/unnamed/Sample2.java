/*
 * Immutable value pairing a timestamp with a mean and a deviation.
 */
package unnamed;

/**
 * A timestamped sample.
 */
public class Sample2
{
	public final long timestamp;
	public final float mean;
	public final float deviation;
	
	public Sample2(long timestamp, float mean, float deviation)
	{
		this.timestamp = timestamp;
		this.mean = mean;
		this.deviation = deviation;
	}
}
