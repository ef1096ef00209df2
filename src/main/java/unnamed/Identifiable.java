/*
 * Marks a type by extending Marker2 and adds no methods of its own.
 */
package unnamed;

public interface Identifiable extends Marker2 {
}
