/*
 * Built once at class load from the ConnectionTask.ErrorType constants.
 */
package unnamed;

// Maps connection error kinds to switch case indices.
class ErrorKindSwitchMap {
  /**
   * Indexed by ordinal; kinds not assigned below keep the default 0, which matches no numbered
   * case.
   */
  static final int[] errorKindIndex = new int[ConnectionTask.ErrorType.values().length];

  static {
    // Each entry is guarded on its own so a missing constant leaves only that slot at 0.
    try {
      errorKindIndex[ConnectionTask.ErrorType.CONNECTION_TIMEOUT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      errorKindIndex[ConnectionTask.ErrorType.CONNECTION_IO.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      errorKindIndex[ConnectionTask.ErrorType.INPUT_STREAM_READ.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
