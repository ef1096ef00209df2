package unnamed;

/**
 * Uses the standard Base64 alphabet with '=' padding. Lines are broken only by the chunked encode.
 */
public class Base642 implements ByteEncoder, DataEncoder {
	/**
	 * CRLF is a valid line separator string. This value is used when
	 * generating Base64 output.
	 */
	static final byte[] CRLF = "\r\n".getBytes();

	/**
	 * This array is a lookup table that translates 6-bit positive integer
	 * index values to their "Base64 Alphabet" equivalents.
	 */
	private static byte[] ENCODE_TABLE = new byte[64];

	/**
	 * This array is a lookup table that translates Unicode characters
	 * drawn from the "Base64 Alphabet" into their 6-bit positive integer
	 * equivalents. Characters that are not in the Base64 alphabet but fall
	 * within the bounds of the array are translated to -1.
	 */
	private static byte[] DECODE_TABLE = new byte[255];

	static {
		int i;
		int j;

		for (i = 0; i < 255; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (byte) ('A' + i);
		}
		for (i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = (byte) ('a' + j);
		}
		for (i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = (byte) ('0' + j);
		}
		ENCODE_TABLE[62] = (byte) '+';
		ENCODE_TABLE[63] = (byte) '/';
	}

	/**
	 * Encodes binary data using the base64 algorithm but does not chunk the
	 * output.
	 */
	public byte[] encode(byte[] binarydata) {
		return encode(binarydata, false);
	}

	/**
	 * Encodes binary data using the base64 algorithm, optionally chunking
	 * the output into 76 character lines separated by CRLF.
	 */
	public static byte[] encode(byte[] binarydata, boolean chunked) {

		int LINE_LENGTH = 76;

		// Null input throws NullPointerException here. Empty input returns an empty array.
		int lengthDataBits = binarydata.length * 8;
		int fewerThan24bits = lengthDataBits % 24;
		int numberTriplets = lengthDataBits / 24;
		byte encodedData[] = null;
		int encodedIndex = 0;
		int dataIndex = 0;
		int i = 0;

		int encodedDataLength = 0;
		int nbrChunks = 0;

		// For example, 5 bytes is 40 bits: one triplet with 16 bits left, so (1 + 1) * 4 = 8
		// characters.
		if (fewerThan24bits != 0) {
			// data not divisible by 24 bit
			encodedDataLength = (numberTriplets + 1) * 4;
		} else {
			// data divisible by 24 bit
			encodedDataLength = numberTriplets * 4;
		}

		if (chunked) {
			// ensure one line CRLF per (default) 76 chars
			if (CRLF.length == 0) {
				nbrChunks = 0;
			} else {
				// For example, 100 characters need ceil(100 / 76) = 2 CRLFs, giving 104 bytes.
				nbrChunks = (int) Math.ceil(((float) encodedDataLength)
						/ LINE_LENGTH);
			}
			encodedDataLength += nbrChunks * CRLF.length;
		}

		encodedData = new byte[encodedDataLength];

		byte k = 0, 
		l = 0, 
		b1 = 0, 
		b2 = 0, 
		b3 = 0;

		int nextSeparatorPos = LINE_LENGTH;
		int chunksSeparatorLength = 0;
		int chunksCounter = 0;

		while (i < numberTriplets) {
			dataIndex = i * 3;
			b1 = binarydata[dataIndex];
			b2 = binarydata[dataIndex + 1];
			b3 = binarydata[dataIndex + 2];

			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			// >> sign-extends a negative byte, and the XOR clears the copied sign bits so the
			// index stays within 0..63. For example, 0xFF gives 63.
			byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 4)
					: (byte) ((b2) >> 4 ^ 0xf0);
			byte val3 = ((b3 & 0x80) == 0) ? (byte) (b3 >> 6)
					: (byte) ((b3) >> 6 ^ 0xfc);

			encodedData[encodedIndex] = ENCODE_TABLE[val1];
			// The low 2 bits of b1 followed by the high 4 bits of b2.
			encodedData[encodedIndex + 1] = ENCODE_TABLE[k << 4 | val2];
			encodedData[encodedIndex + 2] = ENCODE_TABLE[l << 2 | val3];
			encodedData[encodedIndex + 3] = ENCODE_TABLE[b3 & 0x3f];

			encodedIndex += 4;

			// 76 characters + CRLF constitute one line
			if (chunked && encodedIndex == nextSeparatorPos) {
				System.arraycopy(CRLF, 0, encodedData, encodedIndex,
						CRLF.length);
				chunksCounter++;
				chunksSeparatorLength = chunksCounter * CRLF.length;
				// Positions count the CRLFs already written, so the second break falls at 76 * 2 +
				// 2 = 154.
				nextSeparatorPos = LINE_LENGTH * (chunksCounter + 1)
						+ chunksSeparatorLength;
				encodedIndex += CRLF.length;
			}
			i++;
		}
		dataIndex = i * 3;

		// With 8 bits left over, one byte becomes two characters and two '='.
		if (fewerThan24bits == 8) {
			// Only one byte
			b1 = binarydata[dataIndex];
			k = (byte) (b1 & 0x03);
			byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			encodedData[encodedIndex] = ENCODE_TABLE[val1];
			encodedData[encodedIndex + 1] = ENCODE_TABLE[k << 4];
			encodedData[encodedIndex + 2] = '=';
			encodedData[encodedIndex + 3] = '=';
			encodedIndex += 4;
		} else if (fewerThan24bits == 16) {
			// 2 bytes
			b1 = binarydata[dataIndex];
			b2 = binarydata[dataIndex + 1];
			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 4)
					: (byte) ((b2) >> 4 ^ 0xf0);

			encodedData[encodedIndex] = ENCODE_TABLE[val1];
			encodedData[encodedIndex + 1] = ENCODE_TABLE[k << 4 | val2];
			encodedData[encodedIndex + 2] = ENCODE_TABLE[l << 2];
			encodedData[encodedIndex + 3] = '=';
			encodedIndex += 4;
		}
		// Ends the last partial line. When the output is an exact multiple of 76, the loop has
		// already written every CRLF.
		if (chunked && chunksCounter < nbrChunks) {
			System.arraycopy(CRLF, 0, encodedData, encodedDataLength
					- CRLF.length, CRLF.length);
		}

		return encodedData;
	}
}
