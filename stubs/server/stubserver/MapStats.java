/*
 * Stands in for the coverage map's statistics server, for stubserver.LocalServer: from the
 * measurements CoverageTiles holds (measurements.txt) and the carrier names of known-carriers.txt,
 *
 * GET /tilesgrid/api/v3/tile/Z/X/Y/carriers: the carriers measured in the Web Mercator tile Z/X/Y,
 * {xtile, ytile, zoom, carriers: {"ID": {name, sig: {total_samples, total_hexes, best_tech},
 * data: {total_samples, total_hexes}}}};
 * GET /tilesgrid/api/v3/hex/perf/HEX_ID/stats: the statistics of the measurements in that hex of the
 * app's hex grid, {hex_id, carriers: {"ID": {name, sig: {total_samples, best_tech, sig: {...},
 * lte: {...}}, data: {total_samples, "5G"|"LTE"|"3G+"|"2G/3G": {...}}}}}.
 * 404 where none of the measurements falls there.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class MapStats {
    static final String HEX_PATH = "/tilesgrid/api/v3/hex/perf/";

    /** The measurements' technologies, best first, and their names in the stats. */
    private static final String[] TECHS = { "5G", "LTE", "3G", "2G" };
    private static final String[] TECH_NAMES = { "5G", "LTE", "3G+", "2G/3G" };

    private final CoverageTiles tiles;
    private final File dataDir;

    MapStats(CoverageTiles tiles, File dataDir) {
        this.tiles = tiles;
        this.dataDir = dataDir;
    }

    /** The carriers JSON of tile Z/X/Y, or null where the tile holds no measurement. */
    String carriers(int zoom, int x, int y) throws IOException {
        Map<String, List<String[]>> byCarrier = new TreeMap<>();
        double n = Math.pow(2, zoom);
        for (String[] m : tiles.measurements()) {
            double lat = Double.parseDouble(m[0]);
            double lon = Double.parseDouble(m[1]);
            if ((int) Math.floor(CoverageTiles.worldX(lon) * n) == x
                    && (int) Math.floor(CoverageTiles.worldY(lat) * n) == y) {
                byCarrier.computeIfAbsent(m[2], k -> new ArrayList<>()).add(m);
            }
        }
        if (byCarrier.isEmpty()) {
            return null;
        }
        Map<String, String> names = carrierNames();
        StringBuilder json = new StringBuilder("{\"xtile\":" + x + ",\"ytile\":" + y + ",\"zoom\":" + zoom
                + ",\"carriers\":{");
        String sep = "";
        for (Map.Entry<String, List<String[]>> e : byCarrier.entrySet()) {
            Set<Long> hexes = new HashSet<>();
            int best = TECHS.length;
            for (String[] m : e.getValue()) {
                hexes.add(hexId(Double.parseDouble(m[0]), Double.parseDouble(m[1])));
                best = Math.min(best, techIndex(m[3]));
            }
            int count = e.getValue().size();
            json.append(sep).append('"').append(e.getKey()).append("\":{\"name\":").append(quote(name(names, e.getKey())))
                    .append(",\"sig\":{\"total_samples\":").append(count).append(",\"total_hexes\":")
                    .append(hexes.size()).append(",\"best_tech\":").append(quote(techName(best)))
                    .append("},\"data\":{\"total_samples\":").append(count).append(",\"total_hexes\":")
                    .append(hexes.size()).append("}}");
            sep = ",";
        }
        return json.append("}}").toString();
    }

    /** The stats JSON of one hex, or null where it holds no measurement. */
    String hexStats(long hexId) throws IOException {
        Map<String, List<String[]>> byCarrier = new TreeMap<>();
        for (String[] m : tiles.measurements()) {
            if (hexId(Double.parseDouble(m[0]), Double.parseDouble(m[1])) == hexId) {
                byCarrier.computeIfAbsent(m[2], k -> new ArrayList<>()).add(m);
            }
        }
        if (byCarrier.isEmpty()) {
            return null;
        }
        Map<String, String> names = carrierNames();
        StringBuilder json = new StringBuilder("{\"endpoint\":\"hex_stats\",\"layer\":\"perf\",\"hex_id\":" + hexId
                + ",\"carriers\":{");
        String sep = "";
        for (Map.Entry<String, List<String[]>> e : byCarrier.entrySet()) {
            List<String[]> rows = e.getValue();
            List<String[]> lte = new ArrayList<>();
            int best = TECHS.length;
            for (String[] m : rows) {
                best = Math.min(best, techIndex(m[3]));
                if ("LTE".equalsIgnoreCase(m[3])) {
                    lte.add(m);
                }
            }
            json.append(sep).append('"').append(e.getKey()).append("\":{\"name\":").append(quote(name(names, e.getKey())))
                    .append(",\"sig\":{\"total_samples\":").append(rows.size()).append(",\"best_tech\":")
                    .append(quote(techName(best))).append(",\"sig\":").append(signal(rows));
            if (!lte.isEmpty()) {
                json.append(",\"lte\":").append(signal(lte));
            }
            json.append("},\"data\":{\"total_samples\":").append(rows.size() * 2);
            for (int t = 0; t < TECHS.length; t++) {
                List<String[]> ofTech = new ArrayList<>();
                for (String[] m : rows) {
                    if (techIndex(m[3]) == t) {
                        ofTech.add(m);
                    }
                }
                if (!ofTech.isEmpty()) {
                    json.append(",\"").append(TECH_NAMES[t]).append("\":").append(transfer(ofTech));
                }
            }
            json.append("}}");
            sep = ",";
        }
        return json.append("}}").toString();
    }

    void serveHex(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring(HEX_PATH.length()).split("/");
        String body = null;
        if (parts.length == 2 && "stats".equals(parts[1])) {
            try {
                body = hexStats(Long.parseLong(parts[0]));
            } catch (NumberFormatException notAHex) {
                // no such hex
            }
        }
        send(ex, body);
    }

    static void send(HttpExchange ex, String json) throws IOException {
        byte[] bytes = (json == null ? "No measurements here\n" : json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", json == null ? "text/plain; charset=utf-8" : "application/json");
        ex.sendResponseHeaders(json == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String signal(List<String[]> rows) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        long sum = 0;
        for (String[] m : rows) {
            int dbm = Integer.parseInt(m[4]);
            min = Math.min(min, dbm);
            max = Math.max(max, dbm);
            sum += dbm;
        }
        return "{\"samples\":" + rows.size() + ",\"samples_failed\":0,\"max\":" + max + ",\"min\":" + min
                + ",\"avg\":" + Math.round((double) sum / rows.size()) + "}";
    }

    /** Each measurement is one download and one upload. */
    private static String transfer(List<String[]> rows) {
        StringBuilder json = new StringBuilder("{\"samples\":" + rows.size() * 2 + ",\"samples_failed\":0");
        String[] names = { "recv", "send" };
        for (int k = 0; k < 2; k++) {
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            long sum = 0;
            for (String[] m : rows) {
                int kbps = Integer.parseInt(m[5 + k]);
                min = Math.min(min, kbps);
                max = Math.max(max, kbps);
                sum += kbps;
            }
            json.append(",\"").append(names[k]).append("_samples\":").append(rows.size())
                    .append(",\"").append(names[k]).append("_samples_failed\":0,\"")
                    .append(names[k]).append("_max_kbps\":").append(max).append(",\"")
                    .append(names[k]).append("_min_kbps\":").append(min).append(",\"")
                    .append(names[k]).append("_avg_kbps\":").append(Math.round((double) sum / rows.size()));
        }
        return json.append('}').toString();
    }

    /**
     * The id of the hex holding a point, in the app's hex grid: pixels of a level-23 Web Mercator
     * map, hexes 2^14 pixels wide (pointy side up), the hex's column wrapped round the world and
     * its column and row bits interleaved (column on the even bits).
     */
    static long hexId(double lat, double lon) {
        lat = Math.max(-85.051128765345, Math.min(85.0511287798066, lat));
        lon = Math.max(-180d, Math.min(179.999999832362, lon));
        double size = 256d * (1L << 23);
        long px = (long) Math.max(0, Math.min(size - 1, CoverageTiles.worldX(lon) * size + 0.5));
        long py = (long) Math.max(0, Math.min(size - 1, CoverageTiles.worldY(lat) * size + 0.5));
        double half = (1 << 14) / 2.0;
        double height = 2 * half / Math.sqrt(3);
        double a = Math.floor(px / (2 * half) - py / height);
        double b = Math.floor(px / half);
        long col = (long) Math.floor((a + b + 2) / 3);
        a = Math.floor(px / (2 * half) + py / height);
        b = Math.floor(-px / (2 * half) + py / height);
        long row = (long) Math.floor((a + b + 2) / 3);
        long columns = (long) (size / (1 << 14));
        long x = Math.floorMod(col + Math.floorDiv(row, 2), columns);
        return spread(x) | (spread(row) << 1);
    }

    private static long spread(long v) {
        long r = 0;
        for (int i = 0; i < 32; i++) {
            r |= ((v >>> i) & 1L) << (2 * i);
        }
        return r;
    }

    private static int techIndex(String tech) {
        for (int i = 0; i < TECHS.length; i++) {
            if (TECHS[i].equalsIgnoreCase(tech)) {
                return i;
            }
        }
        return TECHS.length;
    }

    private static String techName(int index) {
        return index < TECHS.length ? TECH_NAMES[index] : "";
    }

    private Map<String, String> carrierNames() throws IOException {
        Map<String, String> names = new HashMap<>();
        for (String line : Files.readAllLines(new File(dataDir, "known-carriers.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+", 4);
            if (f.length == 4 && !f[0].startsWith("#")) {
                names.putIfAbsent(f[2], f[3]);
            }
        }
        return names;
    }

    private static String name(Map<String, String> names, String id) {
        String name = names.get(id);
        return name != null ? name : id;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
