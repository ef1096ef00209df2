/*
 * Combines ConfigListener, ResultSource and EventSource into one type without adding members.
 */
package unnamed;

public interface TestDataSource
  extends ConfigListener, ResultSource, EventSource
{}
