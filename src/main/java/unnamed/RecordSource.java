/*
 * Marker interface that fixes ResultCallback's type parameter to CycleCountView and has no members
 * of its own.
 */
package unnamed;

public interface RecordSource extends ResultCallback<CycleCountView> {
}
