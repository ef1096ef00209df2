/*
 * Stands in for the servers the app talks to, as one small HTTP server on loopback. It answers
 * from the files of its data folder: the remote config XML (configs/, with If-Modified-Since) and
 * the known-carrier look-up (known-carriers.txt), and the map's coverage tiles (CoverageTiles,
 * from measurements.txt). Later stand-ins add their contexts here. Beside it, on the next port,
 * an HTTPS server takes the app's sample uploads (UploadEndpoint), with a self-signed certificate
 * for localhost that keytool makes when the first server starts.
 *
 * Run: java -cp target/test-classes stubserver.LocalServer PORT [DATA_DIR]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.concurrent.ExecutorService;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class LocalServer {

    /** The secret the app signs its uploads with (TransmitService). */
    public static final String UPLOAD_SECRET = "YOUR_API_SECRET";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static File keyStoreFile;

    private final HttpServer server;
    private final HttpsServer uploadServer;
    private final UploadEndpoint uploads = new UploadEndpoint(UPLOAD_SECRET);
    private final File dataDir;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public LocalServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/configs/", this::serveConfig);
        server.createContext("/tilesgrid/api/v3/knowncarrier/", this::serveKnownCarrier);
        server.createContext(CoverageTiles.PATH, new CoverageTiles(dataDir)::serve);
        server.setExecutor(executor);

        uploadServer = HttpsServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? 0 : port + 1), 0);
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore(), PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            uploadServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        uploadServer.createContext(UploadEndpoint.PATH, uploads::serve);
        uploadServer.setExecutor(executor);
    }

    public void start() {
        server.start();
        uploadServer.start();
    }

    public void stop() {
        server.stop(0);
        uploadServer.stop(0);
        executor.shutdownNow();
    }

    /**
     * host:port of the upload server, as the config's upload host names it: localhost, the name
     * its certificate holds, which the app's hostname check compares.
     */
    public String getUploadAddress() {
        return "localhost:" + uploadServer.getAddress().getPort();
    }

    /** The packages uploaded so far, oldest first. */
    public List<UploadEndpoint.Upload> getUploads() {
        return uploads.getUploads();
    }

    /** Sets the secret the upload signatures are checked with. */
    public void setUploadSecret(String secret) {
        uploads.setSecret(secret);
    }

    /** A socket factory that trusts the upload server's certificate, for a client to install. */
    public static SSLSocketFactory trustingSocketFactory() throws IOException {
        try {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            Certificate certificate = keyStore().getCertificate("upload");
            trust.setCertificateEntry("upload", certificate);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trust);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, trustManagers.getTrustManagers(), null);
            return tls.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * The PKCS12 key store (password "changeit") with the upload server's key and self-signed
     * certificate, alias "upload"; keytool makes it once a process. It also serves as a trust
     * store (javax.net.ssl.trustStore) for an app run in another process.
     */
    public static synchronized File getKeyStoreFile() throws IOException {
        if (keyStoreFile == null) {
            File dir = Files.createTempDirectory("stubserver").toFile();
            File file = new File(dir, "upload.p12");
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "upload", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1", "-validity", "30",
                    "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed: " + output);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            file.deleteOnExit();
            dir.deleteOnExit();
            keyStoreFile = file;
        }
        return keyStoreFile;
    }

    private static KeyStore keyStore() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(getKeyStoreFile())) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    /** host:port of this server, as the config's URLs name it. */
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * GET /configs/NAME: the file configs/NAME, with ${server} replaced by this server's address
     * and ${upload-server} by the upload server's.
     * Last-Modified is the file's time; a request whose If-Modified-Since is not older gets 304.
     */
    private void serveConfig(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/configs/".length());
        File file = new File(new File(dataDir, "configs"), name);
        if (name.isEmpty() || name.contains("..") || !file.isFile()) {
            send(ex, 404, null, null);
            return;
        }
        long modified = file.lastModified() / 1000 * 1000;
        ex.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(modified), ZoneOffset.UTC)));
        String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null) {
            try {
                long sinceMs = ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME)
                        .toInstant().toEpochMilli();
                if (modified <= sinceMs) {
                    send(ex, 304, null, null);
                    return;
                }
            } catch (DateTimeParseException ignored) {
                // an unreadable date asks for the whole file
            }
        }
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("${server}", getAddress()).replace("${upload-server}", getUploadAddress());
        send(ex, 200, "text/xml; charset=utf-8", xml);
    }

    /**
     * GET /tilesgrid/api/v3/knowncarrier/MCC/MNC: the carriers known-carriers.txt holds for that
     * MCC/MNC (lines "MCC MNC ID NAME"), as {"carriers":{"ID":{"name":"NAME"}}}; 404 for none.
     */
    private void serveKnownCarrier(HttpExchange ex) throws IOException {
        String[] codes = ex.getRequestURI().getPath()
                .substring("/tilesgrid/api/v3/knowncarrier/".length()).split("/");
        StringBuilder carriers = new StringBuilder();
        if (codes.length == 2) {
            for (String line : Files.readAllLines(new File(dataDir, "known-carriers.txt").toPath(),
                    StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s+", 4);
                if (f.length == 4 && !f[0].startsWith("#") && f[0].equals(codes[0]) && f[1].equals(codes[1])) {
                    carriers.append(carriers.length() == 0 ? "" : ",").append('"').append(f[2])
                            .append("\":{\"name\":\"").append(f[3].replace("\\", "\\\\").replace("\"", "\\\""))
                            .append("\"}");
                }
            }
        }
        if (carriers.length() == 0) {
            send(ex, 404, null, null);
        } else {
            send(ex, 200, "application/json", "{\"carriers\":{" + carriers + "}}");
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body == null ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        LocalServer s = new LocalServer(port, data);
        s.start();
        System.out.println("Local server on http://" + s.getAddress() + " serving " + data.getAbsolutePath());
        System.out.println("Uploads on https://" + s.getUploadAddress() + ", trust store "
                + getKeyStoreFile() + " (password " + new String(PASSWORD) + ")");
    }
}
