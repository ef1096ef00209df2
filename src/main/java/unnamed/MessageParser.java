package unnamed;

/**
 * Parses messages of a given type from an input, using the given extensions.
 */
public interface MessageParser<MessageType>
{

  /**
   * Both overloads take extensionRegistry to resolve extensions while reading.
   */
  public MessageType parsePartialFrom(CodedInput input, ExtensionLookup extensionRegistry);

  public MessageType parsePartialFrom(ByteSequence data, ExtensionLookup extensionRegistry);
}
