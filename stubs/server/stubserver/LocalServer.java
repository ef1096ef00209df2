/*
 * Stands in for the servers the app talks to, as one small HTTP server on loopback. It answers
 * from the files of its data folder: the remote config XML (configs/, with If-Modified-Since) and
 * the known-carrier look-up (known-carriers.txt), and the map's coverage tiles (CoverageTiles,
 * from measurements.txt). Later stand-ins add their contexts here.
 *
 * Run: java -cp target/test-classes stubserver.LocalServer PORT [DATA_DIR]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalServer {

    private final HttpServer server;
    private final File dataDir;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public LocalServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/configs/", this::serveConfig);
        server.createContext("/tilesgrid/api/v3/knowncarrier/", this::serveKnownCarrier);
        server.createContext(CoverageTiles.PATH, new CoverageTiles(dataDir)::serve);
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** host:port of this server, as the config's URLs name it. */
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * GET /configs/NAME: the file configs/NAME, with ${server} replaced by this server's address.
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
                .replace("${server}", getAddress());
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
    }
}
