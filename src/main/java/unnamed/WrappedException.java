/*
 * A TileException built around any Exception, passed straight to the superclass constructor.
 */
package unnamed;

public class WrappedException extends TileException {
   public WrappedException(Exception e) {
      super(e);
   }
}
