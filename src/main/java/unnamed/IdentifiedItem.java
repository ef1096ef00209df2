/*
 * A subclass that passes its int straight to CodedValue's constructor.
 */
package unnamed;

public class IdentifiedItem extends CodedValue {
    public IdentifiedItem(int n) {
        super(n);
    }
}
