/*
 * Implements Enforcer with an enforce method that ignores its target entirely.
 */
package unnamed;

final class NoOpListener implements Enforcer { @Override public void enforce(EnforcedTarget target) { } }
