package unnamed;

/**
 * Outcome of one upload step of TransmitService: the status code (1 uploaded, 6 failed, 12 timed
 * out, 16 nothing to upload), the bytes sent and the packages still waiting afterwards.
 */
public class UploadStatus {
	public int statusCode;
	public int bytesSent;
	public int sampleCount;
}
