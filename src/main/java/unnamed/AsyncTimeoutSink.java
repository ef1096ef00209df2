/*
 * Wraps another Sink so each write, flush and close runs between timeout.enter() and a
 * timeout.exit call, while timeout() returns that same AsyncTimeout; the wrapped sink does the
 * real work.
 */
package unnamed;

import java.io.IOException;

class AsyncTimeoutSink implements Sink {
    final Sink sink;
    final AsyncTimeout timeout;

    AsyncTimeoutSink(AsyncTimeout timeout, Sink sink) {
        this.timeout = timeout;
        this.sink = sink;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        // The flag turns true only when the delegate returns normally. On IOException the catch
        // evaluates exit(e), the finally then calls exit(false), and the value from exit(e) is
        // thrown; other exceptions skip the catch and meet only exit(false).
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.write(source, byteCount);
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.exit(e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override
    public void flush() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.flush();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.exit(e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override
    public void close() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.close();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.exit(e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }

    @Override public String toString() {
        return "AsyncTimeout.sink(" + sink + ")";
    }
}
