package unnamed;

import java.net.HttpURLConnection;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.zennovex.clientmetrics.app.config.ClientConfig;

/**
 * Known carrier request for a mobile country code and mobile network code.
 */
public class KnownCarrierRequest extends JsonResponseHandler
{
    /** Whether debug flags are added to the log level. */
    private static final boolean DEBUG_ENABLED = false;

    /** URL template of the known carrier request, {1} is the MCC and {2} the MNC. */
    private static final String URL_TEMPLATE = "http://tiles.example/tilesgrid/api/v3/knowncarrier/{1}/{2}";

    /** No debug flags. */
    private static final int FLAG_NONE = 0;

    /** Identifier reported by {@link #getResult()}. */
    private static final int requestType = Thresholds.highBound;

    /** Carrier details of this request. */
    private CarrierInfo carrierInfo;

    /**
     * Create an instance to make an asynchronous request for the known carriers.
     *
     * @param mcc   Mobile country code.
     * @param mnc   Mobile network code.
     * @param cache Store handed to the response handler.
     */
    protected KnownCarrierRequest(int mcc, int mnc, MemoryAccessor cache)
    {
        super(cache);
        carrierInfo = new CarrierInfo(mcc, mnc);

        // the configured template forms the request URL
        String template = ClientConfig.getInstance().getKnownCarriersUrl();
        // Without a configured template the request name is never set.
        if (template != null)
        {
            // Example: a template ending "/{1}/{2}" with MCC 310 and MNC 410 becomes
            // ".../310/410".
            setName(template.replace("{1}", String.valueOf(mcc)).replace("{2}", String.valueOf(mnc)));
        }
    }

    /**
     * Create and enqueue a known carrier request.
     *
     * @param mcc   Mobile country code.
     * @param mnc   Mobile network code.
     * @param cache Store handed to the response handler.
     */
    public static void enqueue(int mcc, int mnc, MemoryAccessor cache)
    {
        RequestDispatcher.enqueue(new KnownCarrierRequest(mcc, mnc, cache));
    }

    @Override
    protected int getLogLevel()
    {
        // FLAG_NONE is 0, so the level is the inherited one unchanged.
        return super.getLogLevel() | FLAG_NONE;
    }

    @Override
    public Integer getResult()
    {
        return requestType;
    }

    @Override
    protected Object getPayload()
    {
        return carrierInfo;
    }

    @Override
    protected boolean isRetryable()
    {
        // Only connection timeout, connection I/O and stream read failures are retried; an
        // HTTP status error does not.
        if (hasError())
        {
            switch (getLastError())
            {
                case CONNECTION_TIMEOUT:
                case CONNECTION_IO:
                case INPUT_STREAM_READ:
                    return true;
            }
        }

        return false;
    }

    @Override
    protected boolean handleResponse(int responseCode, String json)
    {
        log(2, 1, "Response " + responseCode + ": " + json);

        switch (responseCode)
        {
            case HttpURLConnection.HTTP_OK:
                return true;

            // A 404 means no data for this carrier and returns false without recording an error,
            // unlike other non-OK statuses.
            case HttpURLConnection.HTTP_NOT_FOUND:

                log(4, 1, "No data for carrier MCC: " + carrierInfo.getMobileCountryCode() +
                        " MNC: " + carrierInfo.getMobileNetworkCode());

                return false;

            default:
                setLastError(ConnectionTask.ErrorType.HTTP_STATUS_ERROR);
                return false;
        }
    }

    @Override
    protected boolean handleJson(JSONObject contents)
    {
        // A response without a "carriers" object still succeeds; the carrier info just holds no
        // cells.
        JSONObject carrierObj = contents.optJSONObject("carriers");

        if (carrierObj != null)
        {
            carrierInfo.parseCells(carrierObj);
        }

        return true;
    }

    /** Known carriers for a mobile country code and mobile network code. */
    public static class CarrierInfo extends CellStats
    {
        /** Mobile country code. */
        private int mobileCountryCode;

        /** Mobile network code. */
        private int mobileNetworkCode;

        /**
         * Creates carrier details for the given codes.
         *
         * @param mcc Mobile country code.
         * @param mnc Mobile network code.
         */
        protected CarrierInfo(int mcc, int mnc)
        {
            mobileCountryCode = mcc;
            mobileNetworkCode = mnc;
        }

        /**
         * Parse and create a carrier info details from the JSON object representing its content
         * properties.
         *
         * @param json The content form the parse.
         *
         * @return A new instance of carrier info details or null if the JSON parse failed.
         */
        public static CarrierInfo fromJson(String json)
        {
            if (json == null)
            {
                return null;
            }

            JSONObject obj = null;

            try
            {
                obj = new JSONObject(json);
            }
            catch (JSONException e)
            {
                return null;
            }

            // -1 marks a missing or non-numeric code; an explicit -1 in the JSON is rejected the
            // same way.
            int mcc = obj.optInt("mcc", -1);
            int mnc = obj.optInt("mnc", -1);

            if (mcc != -1 && mnc != -1)
            {
                CarrierInfo info = new CarrierInfo(mcc, mnc);

                JSONObject carrier = obj.optJSONObject("carriers");

                if (carrier != null)
                {
                    info.parseCells(carrier);
                }

                return info;
            }

            return null;
        }

        /**
         * Get the first parsed carrier.
         *
         * @return A cell or null if no carriers were parsed.
         */
        public IntStringPair getFirstCarrier()
        {
            Iterator<IntStringPair> it = cellIterator();

            if (it.hasNext())
            {
                return it.next();
            }

            return null;
        }

        /** Get the mobile country code. */
        public int getMobileCountryCode()
        {
            return mobileCountryCode;
        }

        /** Get the mobile network code. */
        public int getMobileNetworkCode()
        {
            return mobileNetworkCode;
        }

        /** Check if any carriers available. */
        public boolean hasCarriers()
        {
            return hasStats();
        }

        /**
         * Encode the content as JSON.
         *
         * @return Encoded representation of the content.
         */
        public String toJson5()
        {
            // Writes the same "mcc", "mnc" and "carriers" keys that fromJson reads. A
            // JSONException is swallowed, so fields after the failing one are missing from the
            // output.
            JSONObject obj = new JSONObject();

            try
            {
                obj.put("mcc", mobileCountryCode);
                obj.put("mnc", mobileNetworkCode);
                obj.put("carriers", toJson());
            }
            catch (JSONException e)
            {
            }

            return obj.toString();
        }
    }
}
