package unnamed;

/**
 * Adds no members of its own to ResultRecord.
 */
public interface TestResultRecord extends ResultRecord {
}
