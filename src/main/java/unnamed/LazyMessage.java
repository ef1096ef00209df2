package unnamed;

import java.io.IOException;

class LazyMessage {
    private MessageLite defaultInstance;
    private volatile MessageLite value;
    private ByteString bytes;
    private ExtensionRegistry extensionRegistry;

    /** Parses the bytes into the value on first use. */
    private void ensureParsed() {
        // Double-checked locking: value is volatile, so a reader that skips the lock still sees a
        // fully parsed message.
        if (value != null) {
            return;
        }
        synchronized (this) {
            if (value != null) {
                return;
            }
            try {
                // Null bytes leave value null. Each later call tries to parse again, getValue
                // returns null, and equals, hashCode and toString throw NullPointerException.
                // A parse failure sets value to the default instance.
                if (bytes != null) {
                    value= (MessageLite) defaultInstance.getParserForType().parseFrom(bytes, extensionRegistry);
                }
            } catch (IOException iOException) {
                // A parse failure falls back to the default instance.
                value = defaultInstance;
            }
        }
    }
    public MessageLite getValue() {
        ensureParsed();
        return value;
    }
    @Override
    public boolean equals(Object other) {
        ensureParsed();
        if (other instanceof LazyMessage) {
            other = ((LazyMessage) other).getValue();
        }
        return value.equals(other);
    }
    @Override
    public int hashCode() {
        ensureParsed();
        return value.hashCode();
    }
    @Override
    public String toString() {
        ensureParsed();
        return value.toString();
    }
}
