/*
 * Stands in for the collector that takes the app's sample packages, for stubserver.LocalServer,
 * which serves it over HTTPS.
 *
 * POST /data/api/v1/CLIENT/devices/DEVICE/upload/ID/ with a gzip-compressed JSON body and the
 * header "Authorization: RWS " + Base64(SHA-1("CLIENT\nDEVICE\nID\nSECRET")), the way the app signs
 * a package: a request signed with this server's secret whose body unpacks to JSON is kept
 * (client, device, package id, JSON) and answered 200. A wrong or missing signature gets 401, a
 * body that is no gzip JSON 400, another path 404 and another method 405.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;

class UploadEndpoint {
    static final String PATH = "/data/api/v1/";

    /** One package the server took. */
    public static final class Upload {
        public final String client;
        public final String device;
        public final String id;
        public final String json;

        Upload(String client, String device, String id, String json) {
            this.client = client;
            this.device = device;
            this.id = id;
            this.json = json;
        }
    }

    private final List<Upload> uploads = new ArrayList<>();
    private volatile String secret;

    UploadEndpoint(String secret) {
        this.secret = secret;
    }

    void setSecret(String secret) {
        this.secret = secret;
    }

    List<Upload> getUploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    void serve(HttpExchange ex) throws IOException {
        // CLIENT, "devices", DEVICE, "upload", ID
        String[] parts = ex.getRequestURI().getPath().substring(PATH.length()).split("/");
        byte[] body = ex.getRequestBody().readAllBytes();
        int status;
        if (parts.length != 5 || !"devices".equals(parts[1]) || !"upload".equals(parts[3])) {
            status = 404;
        } else if (!"POST".equals(ex.getRequestMethod())) {
            status = 405;
        } else if (!sign(parts[0], parts[2], parts[4]).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
        } else {
            String json = gunzip(body);
            String start = json == null ? "" : json.trim();
            if (!start.startsWith("[") && !start.startsWith("{")) {
                status = 400;
            } else {
                synchronized (uploads) {
                    uploads.add(new Upload(parts[0], parts[2], parts[4], json));
                }
                status = 200;
            }
        }
        ex.sendResponseHeaders(status, -1);
        ex.close();
    }

    private String sign(String client, String device, String id) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(
                    (client + "\n" + device + "\n" + id + "\n" + secret).getBytes(StandardCharsets.UTF_8));
            return "RWS " + Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String gunzip(byte[] body) {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
