/*
 * Fetches one map tile over HTTP for a tile x, y and zoom, queued through RequestDispatcher by
 * requestTile or requestRawTile. The constructor fills the request name from the tile-images URL
 * in ClientConfig. rawMode decides whether reading the body and returning the payload are left to
 * the base class or done here by collecting the whole body into responseBytes. handleResponse
 * treats 304 and 404 as quiet failures, and cancelMatching hands a TileRequestMatcher filter to
 * the dispatcher.
 */
package unnamed;

import com.zennovex.clientmetrics.app.config.ClientConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MapTileRequest extends BaseHttpRequest {

    private static final String TILE_URL_TEMPLATE = "http://tiles.example/tilesgrid/api/v3/tile/{1}/{2}/{3}/png/{4}/{5}";
    private static final int DEFAULT_FLAGS = 0x0;
    private static final int TILE_TYPE = Thresholds.midBound;
    /**
     * One minute in milliseconds, the age limit used by isExpired.
     */
    private static final long maxAgeMs = 1000L * 60;
    private static final boolean verboseLogging = false;

    private final int tileX;
    private final int tileY;
    private final int zoom;
    private final String format;
    private final String layer;
    private final boolean rawMode;
    /**
     * Body collected by readStream in non-raw mode; it stays null until a read succeeds.
     */
    private byte[] responseBytes;

    protected MapTileRequest(int x, int y, int zoom, String format, String layer, boolean rawMode, MemoryAccessor client) {
        super(client);
        this.tileX = x;
        this.tileY = y;
        this.zoom = zoom;
        this.format = format;
        this.layer = layer;
        this.rawMode = rawMode;
        responseBytes = null;

        String url = ClientConfig.getInstance().getTileImagesUrl();
        // A %d placeholder spreads tiles over numbered hosts as ((x + y) % 4) + 1, so x = 5, y = 2
        // gives 7 % 4 + 1 = 4.
        if ((url != null) && url.contains("%d")) {
            url = String.format(url, ((x + y) % 4) + 1);
        }

        // The placeholders map {1} to zoom, {2} to x, {3} to y, {4} to layer and {5} to format;
        // with no configured URL the name is left unset.
        if (url != null) {
            setName(url
                    .replace("{1}", String.valueOf(zoom))
                    .replace("{2}", String.valueOf(x))
                    .replace("{3}", String.valueOf(y))
                    .replace("{4}", layer)
                    .replace("{5}", format)
            );
        }
    }

    @Override
    public Integer getResult() {
        // Every tile request returns the same constant, whatever the response was.
        return TILE_TYPE;
    }

    @Override
    protected Object getPayload() {
        Object result;

        // Non-raw requests return the collected bytes instead of the base payload, which is null
        // if nothing was read.
        if (rawMode) {
            result = super.getPayload();

        } else {
            result = responseBytes;
        }

        return result;
    }

    public static void requestRawTile(int x, int y, int zoom, String format, String layer, MemoryAccessor client) {
        RequestDispatcher.enqueue(new MapTileRequest(x, y, zoom, format, layer, true, client));
    }

    public static void requestTile(int x, int y, int zoom, String format, String layer, MemoryAccessor client) {
        RequestDispatcher.enqueue(new MapTileRequest(x, y, zoom, format, layer, false, client));
    }

    /**
     * The filter accepts only MapTileRequest tasks whose zoom, format or layer differs from these
     * values; the returned int is whatever removeMatching reports.
     */
    public static int cancelMatching(int zoom, String format, String layer) {
        return RequestDispatcher.removeMatching(new TileRequestMatcher(zoom, format, layer));
    }

    @Override
    protected int getLogLevel() {
        // ORing with zero leaves the base level unchanged.
        return super.getLogLevel() | DEFAULT_FLAGS;
    }

    protected static boolean isExpired(Long time) {
        if (time == null) return true;
        // Because the difference is absolute, a timestamp more than a minute in the future also
        // counts as expired; a null time is always expired.
        return Math.abs(System.currentTimeMillis() - time) > maxAgeMs;
    }

    @Override
    protected boolean handleResponse(int status, String reason) {
        log(2, 1, new String[]{"Response " + status + ": " + reason});

        // Only 200 returns true; 304 and 404 are logged and return false without recording an
        // error, while any other code sets HTTP_STATUS_ERROR and then defers to the base handling.
        switch (status) {

            case 200: // Ok
                return true;

            case 304: //Not Modified
                log(4, 1, new String[]{"Tile not modified" + " for tile x: " + tileX + " y: " + tileY + " zoom: " + zoom});
                return false;

            case 404: //No data for passed tile
                log(4, 1, new String[]{"No data for tile" + " x: " + tileX + " y: " + tileY + " zoom: " + zoom});
                return false;

            default:
                setLastError(ConnectionTask.ErrorType.HTTP_STATUS_ERROR);
                return super.handleResponse(status, reason);
        }
    }

    @Override
    protected boolean readStream(InputStream inputStream) {
        boolean result;

        if (rawMode) {
            result = super.readStream(inputStream);

        } else {
            ByteArrayOutputStream os = null;

            try {
                os = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];

                int n;
                // read returns -1 at end of stream, which ends the loop; the body is copied in
                // chunks of up to 4096 bytes.
                while ((n = inputStream.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }

                // responseBytes is replaced only after a complete read; an IOException leaves the
                // previous value in place and returns false.
                responseBytes = os.toByteArray();
                result = true;
            } catch (IOException e) {
                log(6, 2, "Error reading inputStream", e);
                result = false;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) { }
                }
            }
        }

        return result;
    }

    protected static class TileRequestMatcher implements Filter {

        private final int zoom;
        private final String format;
        private final String layer;

        private TileRequestMatcher(int zoom, String format, String layer) {
            this.zoom = zoom;
            this.format = format;
            this.layer = layer;
        }

        @Override
        public boolean accept(ConnectionTask task) {
            boolean result = false;

            if (task instanceof MapTileRequest) {
                MapTileRequest request = (MapTileRequest) task;
                // A mismatch in any one of the three fields is enough to accept; a tile request
                // equal in all three is rejected, as is any other task type.
                if (zoom != request.zoom || !format.equals(request.format) || !layer.equals(request.layer)) {
                    result = true;
                }
            }

            return result;
        }
    }
}
