package unnamed;

/** Subclass of RuntimeException that wraps a Throwable. */
public class WrappedRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 0L;

    public WrappedRuntimeException(final Throwable throwable)
    {
        // The given throwable becomes the cause, so checked exceptions can travel unchecked.
        super(throwable);
    }
}
