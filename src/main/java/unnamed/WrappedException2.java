package unnamed;

/**
 * A checked exception that carries the failure of a library call as its cause.
 */
public class WrappedException2 extends Exception {
    public WrappedException2(Throwable cause) {
        super(cause);
    }
}
