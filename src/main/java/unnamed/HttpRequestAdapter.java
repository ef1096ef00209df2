/*
 * Wraps an HttpClient request so it can be read through the HttpResponse2 interface. The body
 * comes from the request URI, the stream and content type come from the request's entity when it
 * has one, and headers are read and written straight through on the request.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * An HttpUriRequest adapter to the HttpResponse2 interface.
 */
public class HttpRequestAdapter implements HttpResponse2 {

  private HttpUriRequest request;
  private HttpEntity entity;
  
  public HttpRequestAdapter(HttpUriRequest request) {
    this.request = request;
    // Only requests that can carry a body, such as POST or PUT, have an entity; for others it
    // stays null, and openStream and getContentType return null.
    if (request instanceof HttpEntityEnclosingRequest) {
      HttpEntityEnclosingRequest enclosing = (HttpEntityEnclosingRequest)request;
      entity = enclosing.getEntity();  
    }
  }
  
  /**
   * @return The request URI as a string.
   */
  @Override
  public String getBody() {
    return request.getURI().toString();
  }

  @Override
  public InputStream openStream() throws IOException {
    return entity == null ? null : entity.getContent();
  }

  @Override
  public String getContentType() {

    if (entity == null) {
      return null;
    }
    
    Header header = entity.getContentType();
    if (header == null) {
      return null;
    }
    
    return header.getValue();
  }

  @Override
  public String getMethod() {
    return request.getRequestLine().getMethod();
  }

  @Override
  public void setHeader(String name, String value) {
    request.setHeader(name, value);
  }

  @Override
  public String getHeader(String name) {
    Header value = request.getFirstHeader(name); 
    return value == null ? null : value.getValue();
  }
}
