package unnamed;

public class Pair4 {
	/** The first element. */
	public final Object first;

	/** The second element. */
	public final Object second;

	/**
	 * Both references are final. There is no equals or hashCode override, so pairs compare by
	 * identity.
	 */
	public Pair4(final Object first, final Object second) {
		this.first = first;
		this.second = second;
	}
}
