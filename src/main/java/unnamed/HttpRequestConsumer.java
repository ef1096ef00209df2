package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Provides a request consumer that will check the request object and wrap it in an adapter if it is of type {@link HttpRequest}.
 */
public class HttpRequestConsumer extends BaseRequestConsumer {
  private static final long serialVersionUID = 1L;

  /**
   * Both filter strings go unchanged to the base consumer.
   */
  public HttpRequestConsumer(String ipAddressContains, String urlContains) {
    super(ipAddressContains, urlContains);
  }

  /**
   * Checks that the request is an instance of {@link HttpRequest} and, if so, wraps it in an {@link HttpRequestAdapter}.
   */
  @Override
  protected WrappedRequest wrap(Object request) {
    // A null request fails instanceof and also ends in IllegalArgumentException. wrap never
    // returns null.
    if (request instanceof HttpRequest) {
      return new HttpRequestAdapter((HttpUriRequest) request);
    } else {
      throw new IllegalArgumentException("This consumer expects requests of type " + HttpRequest.class.getCanonicalName());
    }
  }
}
