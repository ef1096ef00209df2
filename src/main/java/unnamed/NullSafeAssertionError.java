/*
 * AssertionError whose message constructor stores an empty string for null, where
 * AssertionError(Object) would store the text "null".
 */
package unnamed;

public class NullSafeAssertionError extends AssertionError
{
  private static final long serialVersionUID = 1L;

  public NullSafeAssertionError()
  {
  }

  public NullSafeAssertionError(String paramString)
  {
    super(nullToEmpty(paramString));
  }

  private static String nullToEmpty(String paramString)
  {
    return paramString == null ? "" : paramString;
  }
}
