package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

final class SocketTimeout extends WatchdogTimeout {
    final Socket socket;
    SocketTimeout(final Socket socket) {
        super();
        this.socket = socket;
    }
    
    @Override
    protected IOException newTimeoutException(final IOException ex) {
        // Wrapping in SocketTimeoutException lets callers catch timeouts by type; the cause is
        // attached only when one exists.
        final InterruptedIOException ex2 = new SocketTimeoutException("timeout");
        if (ex != null) {
            ex2.initCause(ex);
        }
        return ex2;
    }
    
    @Override
    protected void timedOut() {
        try {
            // Closing the socket unblocks any read or write still waiting on it.
            this.socket.close();
        }
        catch (AssertionError t) {
            // Only the Android "getsockname failed" error is tolerated here
            if (t.getCause() == null || t.getMessage() == null || !t.getMessage().contains("getsockname failed")) {
                throw t;
            }
            BufferedSinks.logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, t);
        }
        catch (Exception t2) {
            // Exceptions from close never propagate and are logged the same way as the tolerated
            // AssertionError.
            BufferedSinks.logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, t2);
        }
    }
}
