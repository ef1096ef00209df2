package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ByteArrayEntity;

/**
 * Offers several helper methods for gzip messages.
 */
public final class GzipUtils
{
  /**
   * Not read anywhere in this class.
   */
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");

  /**
   * Wraps already gzipped JSON in an entity marked as gzip encoded JSON.
   *
   * @param gzippedJson The gzipped json as byte array
   * @return The prepared JSON as gzip entity, or null if no bytes were given
   */
  public static ByteArrayEntity createGzipJsonEntity(byte[] gzippedJson)
  {
    ByteArrayEntity entity = null;
    // A null input gives a null entity rather than an entity with an empty body.
    if (gzippedJson != null)
    {
      entity = new ByteArrayEntity(gzippedJson);
      // Only labels the bytes; nothing here compresses them, so the caller must pass output
      // already gzipped, e.g. from gzipCompress.
      entity.setContentEncoding("gzip");
      entity.setContentType("application/json");
    }

    return entity;
  }

  /**
   * Gzip a given JSON string.
   *
   * @param json The string json to compress
   * @return The compressed JSON as byte array, or null on failure
   */
  public static byte[] gzipCompress(String json)
  {
    byte[] gzipped = null;
    if (json != null)
    {
      try
      {
        // getBytes() encodes with the platform default charset.
        final byte[] jsonBuffer = json.getBytes();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(jsonBuffer.length);
        GZIPOutputStream gzipOut = new GZIPOutputStream(baos);
        gzipOut.write(jsonBuffer);
        // close() finishes the deflater and writes the gzip trailer; calling toByteArray() before
        // it would return an incomplete stream.
        gzipOut.close();
        gzipped = baos.toByteArray();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
    }
    // Null when the input was null or compression threw.
    return gzipped;
  }
}
