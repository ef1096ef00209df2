/*
 * Wraps an int by passing it unchanged to the CodedValue constructor.
 */
package unnamed;

public class IntWrapper extends CodedValue {
    public IntWrapper(int value) {
        super(value);
    }
}
