/*
 * Stands in for the coverage map's tile server, for stubserver.LocalServer: it draws the map's
 * coverage tiles from the measurements it holds (measurements.txt: lines "LAT LON CARRIER_ID TECH
 * SIGNAL_DBM DOWNLOAD_KBPS UPLOAD_KBPS").
 *
 * GET /tilesgrid/api/v3/tile/Z/X/Y/png/LAYER/CARRIER: a 512-pixel PNG of the Web Mercator tile
 * Z/X/Y, on a transparent ground, with one cell per 1/2^17 of the world that holds measurements of
 * that carrier, filled in the colour of the layer's category (as the app's legend shows them):
 * "sig" by the mean signal, "data" by the mean download speed, "tech" by the best technology.
 * 404 where the tile holds no measurement of the carrier, or the path asks for nothing drawn here.
 * GET /tilesgrid/api/v3/tile/Z/X/Y/carriers: the tile's carriers, from MapStats.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class CoverageTiles {
    static final String PATH = "/tilesgrid/api/v3/tile/";

    private static final int TILE_SIZE = 512;
    /** Cells across the world: the scale of the app's hexes. */
    private static final double CELLS = 1 << 17;
    private static final String[] TECHS = { "5G", "LTE", "3G", "2G" };

    /** The legend's colours, best category first (res/values/colors.xml), drawn slightly see-through. */
    private static final Color[] CATEGORY = {
            new Color(0x1A, 0x98, 0x50, 0xB4), new Color(0x91, 0xCF, 0x60, 0xB4),
            new Color(0xFE, 0xE0, 0x8B, 0xB4), new Color(0xD7, 0x30, 0x27, 0xB4) };
    private static final Color[] TECH = {
            new Color(0x6A, 0x3D, 0x9A, 0xB4), new Color(0x1F, 0x78, 0xB4, 0xB4),
            new Color(0x33, 0xA0, 0x2C, 0xB4), new Color(0xFF, 0x7F, 0x00, 0xB4) };

    private final File dataDir;

    CoverageTiles(File dataDir) {
        this.dataDir = dataDir;
    }

    void serve(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring(PATH.length()).split("/");
        if (parts.length == 4 && "carriers".equals(parts[3])) {
            String json = null;
            try {
                json = new MapStats(this, dataDir).carriers(Integer.parseInt(parts[0]),
                        Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            } catch (NumberFormatException notATile) {
                // no such tile
            }
            MapStats.send(ex, json);
            return;
        }
        byte[] png = null;
        if (parts.length == 6 && "png".equals(parts[3])) {
            try {
                png = drawTile(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[2]), parts[4], parts[5]);
            } catch (NumberFormatException notATile) {
                // no such tile
            }
        }
        if (png == null) {
            byte[] body = "No measurements for this tile\n".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(404, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png);
        }
    }

    /** The PNG of the tile, or null where no measurement of the carrier falls in it. */
    byte[] drawTile(int zoom, int x, int y, String layer, String carrier) throws IOException {
        int layerIndex = "sig".equals(layer) ? 0 : "data".equals(layer) ? 1 : "tech".equals(layer) ? 2 : -1;
        if (layerIndex < 0 || zoom < 0 || zoom > 22) {
            return null;
        }
        // Per cell: the sum of the layer's values and their count, or for tech the best one.
        Map<Long, double[]> cells = new HashMap<>();
        for (String[] m : measurements()) {
            if (!m[2].equals(carrier)) {
                continue;
            }
            double cx = Math.floor(worldX(Double.parseDouble(m[1])) * CELLS);
            double cy = Math.floor(worldY(Double.parseDouble(m[0])) * CELLS);
            double[] cell = cells.computeIfAbsent((long) cx << 20 | (long) cy,
                    k -> new double[] { cx, cy, layerIndex == 2 ? TECHS.length : 0, 0 });
            if (layerIndex == 2) {
                cell[2] = Math.min(cell[2], techIndex(m[3]));
            } else {
                cell[2] += Double.parseDouble(m[layerIndex == 0 ? 4 : 5]);
                cell[3]++;
            }
        }
        double scale = TILE_SIZE * Math.pow(2, zoom) / CELLS;
        BufferedImage image = new BufferedImage(TILE_SIZE, TILE_SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        boolean drawn = false;
        for (double[] cell : cells.values()) {
            int left = (int) Math.floor(cell[0] * scale - (double) x * TILE_SIZE);
            int top = (int) Math.floor(cell[1] * scale - (double) y * TILE_SIZE);
            int size = Math.max(2, (int) Math.ceil(scale));
            if (left >= TILE_SIZE || top >= TILE_SIZE || left + size <= 0 || top + size <= 0) {
                continue;
            }
            Color colour = layerIndex == 2 ? (cell[2] < TECHS.length ? TECH[(int) cell[2]] : null)
                    : CATEGORY[layerIndex == 0 ? signalCategory(cell[2] / cell[3]) : speedCategory(cell[2] / cell[3])];
            if (colour != null) {
                g.setColor(colour);
                g.fillRect(left, top, size, size);
                drawn = true;
            }
        }
        g.dispose();
        if (!drawn) {
            return null;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** -85 dBm and stronger, -86 to -95, -96 to -105, weaker. */
    static int signalCategory(double dbm) {
        return dbm > -85.5 ? 0 : dbm > -95.5 ? 1 : dbm > -105.5 ? 2 : 3;
    }

    /** 10 Mbps and faster, 5 to 10, 1 to 5, slower. */
    static int speedCategory(double kbps) {
        return kbps >= 10000 ? 0 : kbps >= 5000 ? 1 : kbps >= 1000 ? 2 : 3;
    }

    private static int techIndex(String tech) {
        for (int i = 0; i < TECHS.length; i++) {
            if (TECHS[i].equalsIgnoreCase(tech)) {
                return i;
            }
        }
        return TECHS.length;
    }

    /** Web Mercator x of a longitude, 0 to 1 from 180°W. */
    static double worldX(double lon) {
        return (lon + 180) / 360;
    }

    /** Web Mercator y of a latitude, 0 to 1 from the north. */
    static double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The fields of each measurement line, read anew for each request. */
    List<String[]> measurements() throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, "measurements.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 7 && !f[0].startsWith("#")) {
                rows.add(f);
            }
        }
        return rows;
    }
}
