/*
 * Its one field is implicitly public static final and is built once, when the interface is
 * initialised.
 */
package unnamed;

import java.util.List;

public interface NetworkConstants {

    List<String> DEFAULT_TYPES = ( new DefaultNetworkList() );
}
