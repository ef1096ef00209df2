/*
 * Implements SampleSink by routing each value into one of six counters created by Counters.create.
 */
package unnamed;

public final class SampleRecorder
  implements SampleSink
{
  private final Counter primaryInts = Counters.create();
  private final Counter secondaryInts = Counters.create();
  private final Counter secondaryLongs = Counters.create();
  private final Counter primaryLongs = Counters.create();
  private final Counter allLongs = Counters.create();
  private final Counter marks = Counters.create();

  @Override
  public void addPrimaryInt(int paramInt)
  {
    this.primaryInts.add(paramInt);
  }

  @Override
  public void addSecondaryInt(int paramInt)
  {
    this.secondaryInts.add(paramInt);
  }

  /**
   * Primary and secondary longs are counted separately, but both add their values into the shared
   * allLongs counter, so its total covers both kinds.
   */
  @Override
  public void addPrimaryLong(long paramLong)
  {
    this.primaryLongs.increment();
    this.allLongs.add(paramLong);
  }

  @Override
  public void addSecondaryLong(long paramLong)
  {
    this.secondaryLongs.increment();
    this.allLongs.add(paramLong);
  }

  @Override
  public void reset()
  {
    // reset clears no counter; it only bumps marks by one.
    this.marks.increment();
  }
}
