package unnamed;

/**
 * Receives an object with two long values, or an error of a given type.
 */
public abstract interface MemoryAccessor
{
  public abstract void recordError(ConnectionTask.ErrorType paramErrorType, Object paramObject, long paramLong1, long paramLong2);

  public abstract void record(Object paramObject, long paramLong1, long paramLong2);
}
