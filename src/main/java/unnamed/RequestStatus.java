/*
 * Five request states: three error cases, a pending state and a processed state.
 */
package unnamed;

public enum RequestStatus
{
    ERR_NO_CODE,
    ERR_NO_NETWORK,
    ERR_EMPTY_CODE,
    PENDING_REQUEST,
    PROCESSED
}
