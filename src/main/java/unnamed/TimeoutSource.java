package unnamed;

import java.io.IOException;

class TimeoutSource implements ByteSource
{
    final AsyncTimeout timeout;
    final ByteSource source;

    TimeoutSource(AsyncTimeout timeout, ByteSource byteSource)
    {
        this.timeout = timeout;
        this.source = byteSource;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException
    {
        // The finally exit gets true only when the read returned normally. A failed read goes
        // through exit(e), which produces the exception thrown.
        timeout.enter();

        boolean throwOnTimeout = false;
        try {
            long r = source.read(sink, byteCount);
            throwOnTimeout = true;
            return r;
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


    @Override
    public void close() throws IOException
    {
        // Same enter-free pattern as read: a normal close is passed as true, a failure through
        // exit(e).
        boolean throwOnTimeout = false;
        try {
            source.close();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.exit(e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override
    public String toString()
    {
        return "AsyncTimeout.source(" + source + ")";
    }
}
