/*
 * A SampleBase subtype that adds nothing and passes all six constructor arguments straight to the
 * superclass.
 */
package unnamed;

public class CellMeasurement extends SampleBase {
    public CellMeasurement(int first, int second, int third, String text, long firstValue, long secondValue) {
        super(first, second, third, text, firstValue, secondValue);
    }
}
