package unnamed;

import java.util.Comparator;

/**
 * Orders measurements by name ignoring case, as SessionNameComparator orders sessions.
 */
final class TestComparator implements Comparator<Measurement> {
    @Override
    public int compare(Measurement lhs, Measurement rhs) {
        return lhs.getName().compareToIgnoreCase(rhs.getName());
    }
}
