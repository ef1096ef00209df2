/*
 * Base for message parsers. parseFrom parses a ByteString leniently through parsePartialFrom, then
 * rejects a message whose isInitialized is false by throwing InvalidMessageException with the
 * partial message attached. Exceptions, checked ones included, are rethrown unchanged through
 * sneakyThrow.
 */
package unnamed;

import java.io.IOException;

public abstract class RecordFactory<MessageType extends MessageLite> implements MessageParser<MessageType> {
    private static final ExtensionRegistry emptyRegistry = ExtensionRegistry.getEmptyRegistry();

    private Snapshot
    toException(MessageType Snapshot) {
        // Builds the Snapshot from createSnapshot when the message offers it, and otherwise by
        // wrapping the message; its createException supplies the error thrown for an uninitialized
        // message.
        return Snapshot instanceof AbstractMessageLite ? ((AbstractMessageLite)Snapshot).createSnapshot() : (Snapshot instanceof AbstractCopyable ? ((AbstractCopyable)Snapshot).createSnapshot() : new Snapshot((MessageLite)Snapshot));
    }

    private MessageType checkInitialized(MessageType th) {
        try {
            // A null message is returned as it is, without any check.
            if (th != null && !th.isInitialized()) {
                InvalidMessageException e = toException(th).createException();
                e.setUnfinishedMessage((MessageLite)th);
                throw e;
            } else {
                return th;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public MessageType parseFrom(ByteString byteString, ExtensionRegistry extensionRegistry) {
        return this.checkInitialized(this.parsePartialFrom(byteString, extensionRegistry));
    }

    public MessageType parsePartialFrom(ByteString data, ExtensionRegistry extensionRegistry) {
        try {
            try {
                CodedInput codedInput = data.newCodedInput();
                // The CodedInput overload does the decoding; if the tag check afterwards fails,
                // the partly parsed result is still attached to the exception.
                Object result = (MessageLite) this.parsePartialFrom(codedInput, extensionRegistry);

                try {
                    codedInput.checkLastTagWas(0);
                    return (MessageType) result;
                } catch (InvalidMessageException e) {
                    e.setUnfinishedMessage((MessageLite)result);
                    throw e;
                }
            } catch (InvalidMessageException e) {
                throw e;
            } catch (IOException e) {
                throw new RuntimeException("Reading from a ByteString threw an IOException (should never happen).", e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts any
        // Throwable here; writing throw sneakyThrow(t) tells it that the method never returns.
        throw (T) thrown;
    }
}
