/*
 * Downloads performance statistics for one hex id over HTTP and fills a HexStats holder with the
 * per-id stat groups found under the response's "carriers" object. The constructor creates that
 * holder and names the request by putting the hex id into a configured base URL. The static
 * download helpers hand a new instance to RequestDispatcher. handleResponse sorts the HTTP status,
 * and handleJson checks the returned "hex_id" against the requested one before filling the holder.
 * getPayload exposes the holder. HexStats can also be written out with toJson4 and rebuilt with
 * fromJson, and its nested SignalStats and DataStats read typed children by fixed key strings.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.zennovex.clientmetrics.app.config.ConfigSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * One request per hex id. It carries a fixed result code and a payload built in the constructor,
 * and it retries only after a few transport-level errors.
 */
public class HexStatsDownloader extends JsonResponseHandler {

    private static final boolean USE_MOCK_DATA = false;

    /**
     * Shows the form the stats address takes, where "{1}" is the placeholder that the constructor
     * replaces with the decimal hex id.
     */
    private static final String URL_TEMPLATE = "http://tilesgrid.example/tilesgrid/api/v3/hex/perf/{1}/stats";
    /**
     * Zero, so OR-ing it into the superclass log level leaves that level unchanged.
     */
    private static final int FLAGS_NONE = 0;
    /**
     * Returned as-is by getResult, so every instance reports the same result code whatever the
     * response was.
     */
    private static final int REQUEST_TYPE = Thresholds.midHighBound;

    /**
     * Created once per request with the requested id. handleJson later adds carrier data to this
     * same object, and getPayload returns it, so readers see whatever has been parsed so far.
     */
    private HexStats stats;

    /**
     * The hex id is stored in the HexStats holder before any network work, and handleJson later
     * compares the response against it. When the configured base URL is null, setName is skipped
     * and the request keeps whatever name the superclass gives it.
     */
    protected HexStatsDownloader(long hexId, MemoryAccessor memoryAccessor) {
        super(memoryAccessor);
        this.stats = new HexStats(hexId);
        String baseUrl = ConfigSource.getInstance().getHexStatsUrl();
        if (baseUrl != null)
        {
            // String.replace swaps every literal "{1}" in the base URL. For example, a base ending
            // in "/perf/{1}/stats" with hexId 42 becomes "/perf/42/stats".
            String url = baseUrl.replace("{1}", String.valueOf(hexId));
            setName(url);
        }
    }

    /**
     * Turns the map position into a long with QuadKeyEncoder.encode and treats that value as the
     * hex id, so the position and id paths build the same kind of request.
     */
    public static void downloadAt(LatLng location, MemoryAccessor memoryAccessor)
    {
        download(new QuadKeyEncoder().encode(location), memoryAccessor);
    }

    /**
     * Adds no flags of its own and defers the actual level to the superclass.
     */
    @Override
    protected int getLogLevel() {
        return FLAGS_NONE | super.getLogLevel();
    }

    /**
     * The result does not depend on the response. Callers must look at getPayload or the error
     * state to learn the outcome.
     */
    @Override
    public Integer getResult() { return REQUEST_TYPE; }

    /**
     * Returns the live stats object rather than a snapshot, so later parsing shows through to
     * anyone who already holds it.
     */
    @Override
    protected Object getPayload() { return this.stats; }

    /**
     * Retries only when an error was recorded and it is one of the three connection or stream-read
     * kinds. A bad HTTP status, which handleResponse records as HTTP_STATUS_ERROR, falls through
     * to false, and so does the case with no error at all.
     */
    @Override
    protected boolean isRetryable() {
        if (hasError()) {
            switch (getLastError()) {
                case CONNECTION_TIMEOUT:
                case CONNECTION_IO:
                case INPUT_STREAM_READ:
                    return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh request for the id and queues it. Nothing here checks whether the same id is
     * already queued, so repeated calls queue repeated requests.
     */
    public static void download(long hexId, MemoryAccessor memoryAccessor)
    {
        RequestDispatcher.enqueue(new HexStatsDownloader(hexId, memoryAccessor));
    }

    /**
     * Returns true only for status 200. A 404 is logged as "no data" and returns false without
     * setting an error, so it is neither retried nor treated as a failure. Any other status, for
     * example 503, sets HTTP_STATUS_ERROR and returns false, and isRetryable then declines to
     * retry it.
     */
    @Override
    protected boolean handleResponse(int responseCode, String result) {
        // Writes the full body at verbose level, which can be large for hexes with many carriers.
        log(Log.VERBOSE, 1, "Response " + responseCode + ": " + result);

        // The flag lets the 404 branch fall out of the switch and still produce false through the
        // final return.
        boolean bIgnoreResult = false;
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK: break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                bIgnoreResult = true;
                log(Log.INFO, 1, "No data for hex id: " + this.stats.getHexId());
                break;
            default: setLastError(ErrorType.HTTP_STATUS_ERROR); return false;
        }
        return !bIgnoreResult;
    }

    @Override
    protected boolean handleJson(JSONObject result) {
        // optLong falls back to -1 when "hex_id" is missing or not a number. Such a response
        // counts as a mismatch unless the requested id is itself -1.
        long receivedHexId = result.optLong("hex_id", -1);
        long uriHexId = this.stats.getHexId();
        // When the ids differ, the error is only logged and the holder keeps whatever it had. Data
        // for one hex is never stored under another hex's id.
        if (uriHexId != receivedHexId)
        {
            log(Log.ERROR, 1, "Non-matching data returned. Expected hexId: " + uriHexId + " Got hexId: " + receivedHexId);
        }
        else
        {
            // When "carriers" is absent or not an object, the holder is left unchanged rather than
            // cleared.
            JSONObject carriers = result.optJSONObject("carriers");
            if (carriers != null)
                this.stats.parseCells(carriers);
        }
        // Returns true in both branches, so an id mismatch does not count as a parse failure.
        return true;
    }

    /**
     * For two fixed ids, parses a canned response and, when this request's own id equals the given
     * one, feeds its "carriers" into the holder just as handleJson does. Returns whether a canned
     * response matched the given id.
     */
    private boolean useMockData(long hexId){
        boolean useAtt = hexId == 2980976246L;
        boolean useTMo = hexId == 2980851142L;

        // Picks the canned text for whichever id matched, and null when neither matched. The null
        // is never parsed, because the block below runs only when one of the ids matched.
        String mockJsonString = useAtt ? MOCK_JSON
                : useTMo ? MOCK_JSON2
                : null;

        if (useAtt || useTMo) {

            JSONObject mockHexStats = null;
            try {
                mockHexStats = new JSONObject(mockJsonString);
                Log.e("HexStats", "HexStatsDownloader.processJson() -mock-: " + mockHexStats.toString());
            }
            catch (JSONException e) { e.printStackTrace(); }

            // Compares the request's id with the argument, not with the "hex_id" inside the canned
            // text.
            if (this.stats.getHexId() == hexId) {
                JSONObject carriers = mockHexStats.optJSONObject("carriers");
                if (carriers != null)
                    stats.parseCells(carriers);
            }
        }

        return useAtt || useTMo;
    }

    /**
     * Per-carrier statistics for one hex. The id is kept alongside the stat map inherited from
     * CellStats, and parseCells fills that map from a "carriers" object.
     */
    public static class HexStats extends CellStats implements ValueConverter {
        private long hexId;

        /**
         * Leaves hexId at 0, the same value that reset sets.
         */
        public HexStats() { }
        /**
         * Clears both the id and every parsed stat so the object can be reused for another hex.
         */
        public void reset()
        {
            this.hexId = 0L;
            getStatMap().clear();
        }

        public long getHexId() { return this.hexId; }

        /**
         * Wraps the inherited toJson output under "carriers" next to "hex_id", the same two keys
         * that fromJson and handleJson read. A JSONException is swallowed, so the result can be a
         * partial object, even "{}".
         */
        public String toJson4()
        {
            JSONObject obj = new JSONObject();
            try {
                obj.put("hex_id", this.hexId);
                obj.put("carriers", this.toJson());
            } catch (JSONException ignored) {}
            return obj.toString();
        }

        public HexStats(long hexId) { this.hexId = hexId; }

        /**
         * Returns null when the input is null, when it is not valid JSON, or when "hex_id" is
         * missing, since that case gives the -1 default. A present id with no "carriers" object
         * still yields a HexStats with an empty stat map.
         */
        public static HexStats fromJson(String jsonString){
            if (jsonString == null)
                return null;
            JSONObject jObject = null;
            try {
                jObject = new JSONObject(jsonString);
            } catch (JSONException ignored) {}
            if (jObject == null)
                return null;
            long hexId = jObject.optLong("hex_id", -1);
            if (hexId != -1)
            {
                HexStats hexStats = new HexStats(hexId);
                JSONObject carriers = jObject.optJSONObject("carriers");
                if (carriers != null)
                    hexStats.parseCells(carriers);
                return hexStats;
            }
            return null;
        }

        /**
         * Looks up the entry for this id under the "sig" key and returns it typed as SignalStats.
         */
        @Override
        public SignalStats getHeaderFor(final IntStringPair id)
        {
            return getStatTyped(id, "sig", SignalStats.class);
        }

        /**
         * Same lookup as getHeaderFor, but under the "data" key and typed as DataStats.
         */
        @Override
        public DataStats getFooterFor(final IntStringPair id)
        {
            return getStatTyped(id, "data", DataStats.class);
        }

        /**
         * Signal-strength group for one carrier. Its children use the lower-case keys "lte" and
         * "sig", which match the nested objects inside a "sig" block of the response.
         */
        public static class SignalStats extends BestTechStats implements SignalStatsAccessor {
            protected SignalStats() { }
            /**
             * Builds a SignalStats from an existing StatBase through the superclass constructor.
             */
            protected SignalStats(StatBase copyCtor) { super(copyCtor); }
            @Override
            public ThroughputStats getLte()
            {
                return getTyped("lte", ThroughputStats.class);
            }

            @Override
            public ThroughputStats getSig()
            {
                return getTyped("sig", ThroughputStats.class);
            }
        }

        /**
         * Data-transfer group for one carrier. Unlike SignalStats, its child keys are
         * case-sensitive technology labels, "LTE", "3G+", "2G/3G" and "5G", so "lte" would not
         * find the LTE entry.
         */
        public static class DataStats extends TotalSampleStats implements DataStatsAccessor {

            protected DataStats() {}
            /**
             * Builds a DataStats from an existing StatBase through the superclass constructor.
             */
            protected DataStats(StatBase copyCtor) { super(copyCtor); }

            @Override
            public TransferStats getLte()
            {
                return getTyped("LTE", TransferStats.class);
            }

            @Override
            public TransferStats get3gPlus()
            {
                return getTyped("3G+", TransferStats.class);
            }

            /**
             * The key contains a slash, so it must be passed exactly as "2G/3G".
             */
            @Override
            public TransferStats get2g3g()
            {
                return getTyped("2G/3G", TransferStats.class);
            }

            /**
             * Carriers without a "5G" block in their data get whatever getTyped returns for a
             * missing key.
             */
            @Override
            public TransferStats get5g()
            {
                return getTyped("5G", TransferStats.class);
            }
        }
    }


    // Canned responses for two test hex ids
    private static final String MOCK_JSON = "{\"endpoint\": \"hex_stats\", \"layer\": \"perf\", \"hex_id\": 2980976246, \"carriers\": {\"1\": {\"sig\": {\"total_samples\": 673, \"best_tech\": \"LTE\", \"sig\": {\"samples\": 673, \"samples_failed\": 0, \"max\": -56, \"min\": -114, \"avg\": -87}, \"lte\": {\"samples\": 293, \"samples_failed\": 0, \"max\": -76, \"min\": -122, \"avg\": -107}}, \"data\": {\"total_samples\": 36, \"2G/3G\": {\"samples\": 30, \"samples_failed\": 0, \"recv_samples\": 16, \"recv_samples_failed\": 0, \"recv_max_kbps\": 4622, \"recv_min_kbps\": 307, \"recv_avg_kbps\": 2371, \"send_samples\": 14, \"send_samples_failed\": 0, \"send_max_kbps\": 1008, \"send_min_kbps\": 4, \"send_avg_kbps\": 485}, \"LTE\": {\"samples\": 6, \"samples_failed\": 0, \"recv_samples\": 3, \"recv_samples_failed\": 0, \"recv_max_kbps\": 8723, \"recv_min_kbps\": 6113, \"recv_avg_kbps\": 7499, \"send_samples\": 3, \"send_samples_failed\": 0, \"send_max_kbps\": 2674, \"send_min_kbps\": 1460, \"send_avg_kbps\": 1984}}, \"name\": \"AT&T\"}, \"2\": {\"sig\": {\"total_samples\": 2040, \"best_tech\": \"LTE\", \"sig\": {\"samples\": 2040, \"samples_failed\": 4, \"max\": -75, \"min\": -103, \"avg\": -89}, \"lte\": {\"samples\": 295, \"samples_failed\": 4, \"max\": -94, \"min\": -140, \"avg\": -105}}, \"data\": {\"total_samples\": 20, \"LTE\": {\"samples\": 20, \"samples_failed\": 0, \"recv_samples\": 10, \"recv_samples_failed\": 0, \"recv_max_kbps\": 11508, \"recv_min_kbps\": 2531, \"recv_avg_kbps\": 6094, \"send_samples\": 10, \"send_samples_failed\": 0, \"send_max_kbps\": 5204, \"send_min_kbps\": 2552, \"send_avg_kbps\": 3918}}, \"name\": \"Sprint\"}, \"3\": {\"sig\": {\"total_samples\": 2031, \"best_tech\": \"5G\", \"sig\": {\"samples\": 2031, \"samples_failed\": 0, \"max\": -50, \"min\": -109, \"avg\": -82}, \"lte\": {\"samples\": 4540, \"samples_failed\": 0, \"max\": -68, \"min\": -120, \"avg\": -102}},\"data\": {\"total_samples\": 92, \"2G/3G\": {\"samples\": 11, \"samples_failed\": 0, \"recv_samples\": 5, \"recv_samples_failed\": 0, \"recv_max_kbps\": 8090, \"recv_min_kbps\": 4305, \"recv_avg_kbps\": 6527, \"send_samples\": 6, \"send_samples_failed\": 0, \"send_max_kbps\": 684, \"send_min_kbps\": 201, \"send_avg_kbps\": 321},\"3G+\": {\"samples\": 5, \"samples_failed\": 0, \"recv_samples\": 3, \"recv_samples_failed\": 0, \"recv_max_kbps\": 7381, \"recv_min_kbps\": 3627, \"recv_avg_kbps\": 3635, \"send_samples\": 2, \"send_samples_failed\": 0, \"send_max_kbps\": 1623, \"send_min_kbps\": 1399, \"send_avg_kbps\": 1622},\"LTE\": {\"samples\": 34, \"samples_failed\": 0, \"recv_samples\": 17, \"recv_samples_failed\": 0, \"recv_max_kbps\": 106327, \"recv_min_kbps\": 11843, \"recv_avg_kbps\": 79427, \"send_samples\": 17, \"send_samples_failed\": 0, \"send_max_kbps\": 12778, \"send_min_kbps\": 1358, \"send_avg_kbps\": 7529},\"5G\": {\"samples\": 42, \"samples_failed\": 0, \"recv_samples\": 25, \"recv_samples_failed\": 0, \"recv_max_kbps\": 306327, \"recv_min_kbps\": 31843, \"recv_avg_kbps\": 119427, \"send_samples\": 17, \"send_samples_failed\": 0, \"send_max_kbps\": 72778, \"send_min_kbps\": 31358, \"send_avg_kbps\": 47529}}, \"name\": \"T-Mobile\"}, \"4\": {\"sig\": {\"best_tech\": \"LTE\", \"lte\": {\"samples\": 60, \"samples_failed\": 0, \"max\": -101, \"min\": -110, \"avg\": -104}}, \"name\": \"Verizon\"}}}";

    /**
     * Second canned response, used by useMockData for the other fixed id. Its "hex_id" holds the
     * same number that useMockData compares against for it.
     */
    private static final String MOCK_JSON2 = "{\"endpoint\": \"hex_stats\", \"layer\": \"perf\", \"hex_id\": 2980851142, \"carriers\": {\"1\": {\"sig\": {\"total_samples\": 331892, \"best_tech\": \"5G\", \"sig\": {\"samples\": 331892, \"samples_failed\": 13, \"max\": -50, \"min\": -120, \"avg\": -83}, \"lte\": {\"samples\": 265246, \"samples_failed\": 16, \"max\": -47, \"min\": -140, \"avg\": -103}}, \"data\": {\"total_samples\": 4095, \"2G/3G\": {\"samples\": 599, \"samples_failed\": 25, \"recv_samples\": 304, \"recv_samples_failed\": 19, \"recv_max_kbps\": 6813, \"recv_min_kbps\": 61, \"recv_avg_kbps\": 2251, \"send_samples\": 295, \"send_samples_failed\": 6, \"send_max_kbps\": 2001, \"send_min_kbps\": 4, \"send_avg_kbps\": 635}, \"3G+\": {\"samples\": 102, \"samples_failed\": 1, \"recv_samples\": 55, \"recv_samples_failed\": 1, \"recv_max_kbps\": 8278, \"recv_min_kbps\": 1255, \"recv_avg_kbps\": 4024, \"send_samples\": 47, \"send_samples_failed\": 0, \"send_max_kbps\": 2477, \"send_min_kbps\": 502, \"send_avg_kbps\": 938}, \"LTE\": {\"samples\": 3384, \"samples_failed\": 55, \"recv_samples\": 1828, \"recv_samples_failed\": 53, \"recv_max_kbps\": 158826, \"recv_min_kbps\": 12, \"recv_avg_kbps\": 80619, \"send_samples\": 1556, \"send_samples_failed\": 2, \"send_max_kbps\": 37180, \"send_min_kbps\": 333, \"send_avg_kbps\": 11059},\"5G\": {\"samples\": 10, \"samples_failed\": 3, \"recv_samples\": 8554, \"recv_samples_failed\": 537, \"recv_max_kbps\": 222222, \"recv_min_kbps\": 47, \"recv_avg_kbps\": 146641, \"send_samples\": 1127, \"send_samples_failed\": 1, \"send_max_kbps\": 122221, \"send_min_kbps\": 98, \"send_avg_kbps\": 33118}}, \"name\": \"AT&T\"},\"2\": {\"sig\": {\"total_samples\": 416505, \"best_tech\": \"5G\", \"sig\": {\"samples\": 416505, \"samples_failed\": 43, \"max\": -50, \"min\": -120, \"avg\": -88}, \"lte\": {\"samples\": 337130, \"samples_failed\": 60, \"max\": -62, \"min\": -140, \"avg\": -107}}, \"data\": {\"total_samples\": 15800, \"2G/3G\": {\"samples\": 1011, \"samples_failed\": 18, \"recv_samples\": 516, \"recv_samples_failed\": 13, \"recv_max_kbps\": 2375, \"recv_min_kbps\": 9, \"recv_avg_kbps\": 1836, \"send_samples\": 495, \"send_samples_failed\": 5, \"send_max_kbps\": 1295, \"send_min_kbps\": 11, \"send_avg_kbps\": 782}, \"3G+\": {\"samples\": 138, \"samples_failed\": 10, \"recv_samples\": 66, \"recv_samples_failed\": 10, \"recv_max_kbps\": 9034, \"recv_min_kbps\": 789, \"recv_avg_kbps\": 7197, \"send_samples\": 72, \"send_samples_failed\": 0, \"send_max_kbps\": 1893, \"send_min_kbps\": 44, \"send_avg_kbps\": 1374},\"LTE\": {\"samples\": 14565, \"samples_failed\": 451, \"recv_samples\": 13645, \"recv_samples_failed\": 382, \"recv_max_kbps\": 79903, \"recv_min_kbps\": 31, \"recv_avg_kbps\": 37083, \"send_samples\": 920, \"send_samples_failed\": 69, \"send_max_kbps\": 14240, \"send_min_kbps\": 1164, \"send_avg_kbps\": 2413},\"5G\":{\"samples\": 86, \"samples_failed\": 3, \"recv_samples\": 8554, \"recv_samples_failed\": 537, \"recv_max_kbps\": 321123, \"recv_min_kbps\": 47, \"recv_avg_kbps\": 146641, \"send_samples\": 1127, \"send_samples_failed\": 1, \"send_max_kbps\": 101010, \"send_min_kbps\": 98, \"send_avg_kbps\": 53118}}, \"name\": \"Sprint\"},\"3\": {\"sig\": {\"total_samples\": 513146, \"best_tech\":\"5G\", \"sig\": {\"samples\": 513146, \"samples_failed\": 10, \"max\": -50, \"min\": -120, \"avg\": -72}, \"lte\": {\"samples\": 427160, \"samples_failed\": 11, \"max\": -56, \"min\": -140, \"avg\": -92}}, \"data\": {\"total_samples\": 10001, \"2G/3G\": {\"samples\": 97, \"samples_failed\": 11, \"recv_samples\": 55, \"recv_samples_failed\": 7, \"recv_max_kbps\": 19367, \"recv_min_kbps\": 276, \"recv_avg_kbps\": 16841, \"send_samples\": 42, \"send_samples_failed\": 4, \"send_max_kbps\": 2973, \"send_min_kbps\": 1, \"send_avg_kbps\": 1082},\"3G+\": {\"samples\": 181, \"samples_failed\": 6, \"recv_samples\": 92, \"recv_samples_failed\": 4, \"recv_max_kbps\": 21183, \"recv_min_kbps\": 423, \"recv_avg_kbps\": 8661, \"send_samples\": 89, \"send_samples_failed\": 2, \"send_max_kbps\": 4112, \"send_min_kbps\": 259, \"send_avg_kbps\": 1937}, \"LTE\": {\"samples\": 9681, \"samples_failed\": 538, \"recv_samples\": 8554, \"recv_samples_failed\": 537, \"recv_max_kbps\": 206986, \"recv_min_kbps\": 47, \"recv_avg_kbps\": 114879, \"send_samples\": 1127, \"send_samples_failed\": 1, \"send_max_kbps\": 40966, \"send_min_kbps\": 98, \"send_avg_kbps\": 23118},\"5G\": {\"samples\": 42, \"samples_failed\": 3, \"recv_samples\": 8554, \"recv_samples_failed\": 537, \"recv_max_kbps\": 306986, \"recv_min_kbps\": 47, \"recv_avg_kbps\": 194879, \"send_samples\": 1127, \"send_samples_failed\": 1, \"send_max_kbps\": 140966, \"send_min_kbps\": 98, \"send_avg_kbps\": 93118}}, \"name\": \"T-Mobile\"},\"4\": {\"sig\": {\"total_samples\": 323981, \"best_tech\": \"LTE\", \"sig\": {\"samples\": 323981, \"samples_failed\": 14, \"max\": -50, \"min\": -120, \"avg\": -88}, \"lte\": {\"samples\": 318009, \"samples_failed\": 727, \"max\": -49, \"min\": -140, \"avg\": -108}}, \"data\": {\"total_samples\": 3079, \"2G/3G\": {\"samples\": 293, \"samples_failed\": 0, \"recv_samples\": 152, \"recv_samples_failed\": 0, \"recv_max_kbps\": 2496, \"recv_min_kbps\": 74, \"recv_avg_kbps\": 1251, \"send_samples\": 141, \"send_samples_failed\": 0, \"send_max_kbps\": 1147, \"send_min_kbps\": 34, \"send_avg_kbps\": 49}, \"LTE\": {\"samples\": 2786, \"samples_failed\": 345, \"recv_samples\": 1591, \"recv_samples_failed\": 324, \"recv_max_kbps\": 72487, \"recv_min_kbps\": 63, \"recv_avg_kbps\": 33137, \"send_samples\": 1195, \"send_samples_failed\": 21, \"send_max_kbps\": 34806, \"send_min_kbps\": 10, \"send_avg_kbps\": 5648}}, \"name\": \"Verizon\"},\"455\": {\"sig\": {\"total_samples\": 525, \"best_tech\": \"2G/3G\", \"sig\": {\"samples\": 525, \"samples_failed\": 0, \"max\": -63, \"min\": -106, \"avg\": -78}}, \"data\": {\"total_samples\": 15, \"2G/3G\": {\"samples\": 15, \"samples_failed\": 0, \"recv_samples\": 8, \"recv_samples_failed\": 0, \"recv_max_kbps\": 351, \"recv_min_kbps\": 67, \"recv_avg_kbps\": 180, \"send_samples\": 7, \"send_samples_failed\": 0, \"send_max_kbps\": 776, \"send_min_kbps\": 40, \"send_avg_kbps\": 169}}, \"name\": \"Cricket\"}, \"363\": {\"sig\": {\"best_tech\": \"LTE\"}, \"name\": \"EE\"}, \"300\": {\"sig\": {\"total_samples\": 65, \"best_tech\": \"LTE\", \"sig\": {\"samples\": 65, \"samples_failed\": 0, \"max\": -73, \"min\": -94, \"avg\": -89}, \"lte\": {\"samples\": 61, \"samples_failed\": 0, \"max\": -106, \"min\": -107, \"avg\": -107}}, \"name\": \"Mid-Tex Cellular Ltd.\"}, \"50\": {\"sig\": {\"total_samples\": 12, \"best_tech\": \"LTE\", \"sig\": {\"samples\": 12, \"samples_failed\": 0, \"max\": -65, \"min\": -99, \"avg\": -72}, \"lte\": {\"samples\": 7, \"samples_failed\": 0, \"max\": -85, \"min\": -119, \"avg\": -99}}, \"name\": \"Virgin Mobile US\"}, \"51\": {\"sig\": {\"total_samples\": 1446, \"best_tech\": \"2G/3G\", \"sig\": {\"samples\": 1446, \"samples_failed\": 0, \"max\": -65, \"min\": -97, \"avg\": -76}}, \"data\": {\"total_samples\": 36, \"2G/3G\": {\"samples\": 36, \"samples_failed\": 0, \"recv_samples\": 17, \"recv_samples_failed\": 0, \"recv_max_kbps\": 113, \"recv_min_kbps\": 29, \"recv_avg_kbps\": 83, \"send_samples\": 19, \"send_samples_failed\": 0, \"send_max_kbps\": 164, \"send_min_kbps\": 87, \"send_avg_kbps\": 134}}, \"name\": \"MetroPCS\"}}}";
}
