/*
 * Names the ResultCallback of LocationBatchCallback that the location search presenter implements,
 * adding no members.
 */
package unnamed;

public interface LocationSearchContract extends ResultCallback<LocationBatchCallback> {

}
