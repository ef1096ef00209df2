/*
 * Receives int and long values of two kinds, primary and secondary, plus a reset call.
 */
package unnamed;

public abstract interface SampleSink
{
  public abstract void reset();

  public abstract void addPrimaryInt(int paramInt);

  public abstract void addPrimaryLong(long paramLong);

  public abstract void addSecondaryInt(int paramInt);

  public abstract void addSecondaryLong(long paramLong);
}
