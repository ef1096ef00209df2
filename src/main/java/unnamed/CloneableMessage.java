/*
 * Marker interface joining MessageLite with Cloneable; it adds no methods.
 */
package unnamed;

public abstract interface CloneableMessage extends MessageLite, Cloneable
{
}
