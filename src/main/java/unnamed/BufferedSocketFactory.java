/*
 * Creates sockets that share one send buffer size, fixed at construction. Each of the five
 * createSocket variants builds a plain java.net.Socket and passes it through applyBufferSize
 * before returning it.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.SocketFactory;

public class BufferedSocketFactory extends SocketFactory {
    /**
     * Size in bytes applied to every socket. Socket.setSendBufferSize throws
     * IllegalArgumentException for zero or negative values, so such a value makes every create
     * call fail.
     */
    private int sendBufferSize;

    public BufferedSocketFactory(final int sendBufferSize) {
        super();
        this.sendBufferSize = sendBufferSize;
    }

    private Socket applyBufferSize(final Socket socket) throws SocketException {
        socket.setSendBufferSize(this.sendBufferSize);
        return socket;
    }

    @Override
    public Socket createSocket() throws SocketException {
        // Only this variant returns an unconnected socket, so the size is set before any connect;
        // the others connect inside the Socket constructor and get the size afterwards.
        return this.applyBufferSize(new Socket());
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException {
        return this.applyBufferSize(new Socket(host, port));
    }

    @Override
    public Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException {
        return this.applyBufferSize(new Socket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        return this.applyBufferSize(new Socket(host, port));
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress,
                               final int localPort) throws IOException {
        return this.applyBufferSize(new Socket(address, port, localAddress, localPort));
    }
}
