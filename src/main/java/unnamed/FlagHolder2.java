/*
 * Wraps one mutable boolean that callers read and write directly; the constructor sets its
 * starting value.
 */
package unnamed;

public class FlagHolder2 {
    public boolean enabled = false;

    public FlagHolder2(final boolean b) {
        this.enabled = b;
    }
}
