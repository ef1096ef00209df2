/*
 * Combines ConfigListener, Bindable and Closeable2 into one type without adding members.
 */
package unnamed;

public abstract interface SessionRepository
  extends ConfigListener, Bindable, Closeable2
{}
