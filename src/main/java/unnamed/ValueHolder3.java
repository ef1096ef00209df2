/*
 * Holds one LocationPoint set at construction and returns it; there is no setter.
 */
package unnamed;

public class ValueHolder3 {
    private LocationPoint value;

    public ValueHolder3(LocationPoint value) {
        this.value = value;
    }

    public LocationPoint getValue() {
        return value;
    }
}
