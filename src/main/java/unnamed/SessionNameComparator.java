/*
 * Orders SampleSets alphabetically by name, ignoring case, so "alpha" sorts before "Beta".
 */
package unnamed;

import java.util.Comparator;

final class SessionNameComparator implements Comparator<SampleSet> {
		@Override
		public int compare(SampleSet lhs, SampleSet rhs) {
			return lhs.getName().compareToIgnoreCase(rhs.getName());
		}
	}
