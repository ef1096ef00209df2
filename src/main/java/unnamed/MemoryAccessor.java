/*
 * Callbacks for a download that completes or fails, each given an object and two long values.
 */
package unnamed;

public abstract interface MemoryAccessor
{
  public abstract void onDownloadError(ConnectionTask.ErrorType paramErrorType, Object paramObject, long paramLong1, long paramLong2);

  public abstract void onDownloadComplete(Object paramObject, long paramLong1, long paramLong2);
}
