package unnamed;

/**
 * An Error that carries another Error as its cause.
 */
public class WrappedError extends Error {
  private static final long serialVersionUID = 0L;

  /**
   * Creates a {@code WrappedError}.
   *
   * @param cause the wrapped {@link Error}
   */
  public WrappedError(Error cause) {
    super(cause);
  }
}
