package unnamed;

/**
 * Order matters to any code relying on ordinal() or values().
 */
public enum ResponseCode {
    CODE_VALID,
    CODE_INVALID,
    NETWORK_ERROR,
    UNKNOWN_SHOULD_RETRY,
}
