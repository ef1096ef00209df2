/*
 * Wraps a single int index that cannot change after construction.
 */
package unnamed;

public class IndexHolder
{
  public final int index;

  public IndexHolder(int paramInt)
  {
    this.index = paramInt;
  }
}
