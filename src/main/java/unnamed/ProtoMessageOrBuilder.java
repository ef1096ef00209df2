/*
 * Read-only view offering a default-instance lookup and an initialization check.
 */
package unnamed;

public abstract interface ProtoMessageOrBuilder
{
  public abstract MessageLite getDefaultInstanceForType();

  public abstract boolean isInitialized();
}
