/*
 * Names ResultCallback typed to Marker, adding no members.
 */
package unnamed;

public interface RecordListener extends ResultCallback<Marker> {
}
