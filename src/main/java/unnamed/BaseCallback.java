/*
 * Marker interface that adds no members to the ProtoMessageOrBuilder it extends.
 */
package unnamed;

public interface BaseCallback extends ProtoMessageOrBuilder {

}
