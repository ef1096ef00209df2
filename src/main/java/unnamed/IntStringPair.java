/*
 * Immutable pair of an int code and a label, with value-based equality, a matching hash and a
 * "code: label" string form.
 */
package unnamed;

public class IntStringPair {
	public final int code;
	public final String label;

	public IntStringPair(final int code, final String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public boolean equals(final Object obj) {
		boolean eq = false;

		if (null == obj) {
			eq = false;
		}
		else if (obj == this) {
			eq = true;
		}
		else if (!(obj instanceof IntStringPair)) {
			eq = false;
		}
		else {
			final IntStringPair other = (IntStringPair) obj;

			// Two pairs are equal when their codes match and their labels are either both null or
			// equal strings.
			eq = (this.code == other.code)
					&& ((null == this.label) ? (null == other.label) : this.label.equals(other.label));
		}

		return eq;
	}

	@Override
	public int hashCode() {
		// For code 2 with a null label: 31 * 1234 + 2 = 38256, then 38256 * 31 + 0 = 1185936.
		int hash = 1234;

		hash = (31 * hash) + this.code;
		final String lc = this.label;
		hash = (31 * hash) + ((null == lc) ? 0 : lc.hashCode());

		return hash;
	}

	@Override
	public String toString() {
		return this.code + ": " + this.label;
	}
}
