/*
 * Declares access to an HTTP message's body as text or as a stream, along with its content type,
 * its method and its headers, and lets a header be set.
 */
package unnamed;

import java.io.InputStream;

public abstract interface HttpResponse2
{
    public abstract String getBody();

    public abstract String getHeader(String paramString);

    public abstract InputStream openStream();

    public abstract String getContentType();

    public abstract String getMethod();

    public abstract void setHeader(String paramString1, String paramString2);
}
