package unnamed;

public class Pair2<F, S> {
    /** Pair's first element */
    public final F first;

    /** Pair's second element */
    public final S second;

    /**
     * Constructs a new Pair. Both values may be null
     * @param first first value
     * @param second second value
     */
    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    private static boolean objectsEqual(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Check if one Pair equals another, two pairs are equal if
     * both the first and second elements equal each other
     */
    @Override
    public boolean equals(Object object) {
        // Any Pair2 is compared, whatever its type arguments. Null elements equal only null.
        if (!(object instanceof Pair2)) {
            return false;
        }

        Pair2 p = (Pair2) object;
        return objectsEqual(p.first, first) && objectsEqual(p.second, second);
    }

    @Override
    public int hashCode() {
        // Equal pairs give equal hashes. Swapped pairs (a, b) and (b, a) collide, and pairs whose
        // two elements are equal hash to 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" +
                "" + first +
                " " + second +
                "}";
    }

}
