/*
 * A mutable holder that pairs a DownloadTask with a TransferState. Both fields start as null.
 */
package unnamed;

public final class ParsedRecord
{
    public DownloadTask header;
    public TransferState payload;
}
