/*
 * Empty marker interface that adds no members to ProtoMessageOrBuilder.
 */
package unnamed;

public interface ChartDataSetMarker extends ProtoMessageOrBuilder
{
}
