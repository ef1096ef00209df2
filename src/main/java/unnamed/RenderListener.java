/*
 * Implements Binder.NumberedItem for ChartEvents.Callback without adding members.
 */
package unnamed;

final class RenderListener implements Binder.NumberedItem<ChartEvents.Callback> {}
