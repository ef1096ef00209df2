/*
 * Marker type adding no members to ProtoMessageOrBuilder.
 */
package unnamed;

public interface ExtendableMarker extends ProtoMessageOrBuilder {
}
