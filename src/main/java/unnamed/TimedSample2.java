/*
 * A SampleBase record that passes its six base values up and adds two final fields, elapsedMillis
 * and weight, set once in the constructor.
 */
package unnamed;

public final class TimedSample2 extends SampleBase {

	public final long elapsedMillis;
	public final float weight;

	public TimedSample2(int status, int nwk, int packageId, String sampledUuid, long sampledTime, long lastSeenTime, long elapsedMillis, float weight) {
		super(status, nwk, packageId, sampledUuid, sampledTime, lastSeenTime);
		this.elapsedMillis = elapsedMillis;
		this.weight = weight;
	}

}
