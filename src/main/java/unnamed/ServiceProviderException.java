package unnamed;

/**
* An exception raised when communication with the service provider fails.
*
*/
public class ServiceProviderException extends TileException {
   /**
    * Constructor.
    *
    * @param exception the exception being wrapped by this service provider exception.
    */
   public ServiceProviderException(final Exception exception) {
       // The wrapped exception must not be null, since its message is read here.
       super("Communication with the service provider failed: " + exception.getLocalizedMessage(),
             exception);
   }
}
