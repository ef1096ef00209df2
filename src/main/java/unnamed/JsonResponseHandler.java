package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a response string as a single JSON object and hands it to
 * {@link #handleJson(JSONObject)}.
 */
public abstract class JsonResponseHandler
        extends AbstractStreamLoader
{

    /*
     * Constructor
     */
    /**
     * Constructs an instance of {@code JsonResponseHandler}.
     * @param manager the MemoryAccessor passed to the loader
     */
    public JsonResponseHandler
            (MemoryAccessor manager)
    {
        super(manager);
    }

    @Override
    protected int getLogLevel()
    {
        // ORing with 0 leaves the parent's level unchanged.
        return super.getLogLevel() | NO_FLAGS;
    }

    @Override
    protected boolean parseString(String jsonString)
    {
        JSONObject jsonObject;

        // Null or empty input returns false without logging and without calling handleJson.
        if(jsonString == null || jsonString.length() == 0) return false;

        try
        {
            // convert to object and log it pretty printed
            jsonObject = new JSONObject(jsonString);
            // Logs the parsed object, pretty-printed with 4-space indentation.
            log(2, 4,
                    jsonObject.toString(JsonResponseHandler.indentSpaces));
        }
        catch(JSONException e)
        {
            // On a parse failure, logs the error and returns false; handleJson is not called.
            log(6, 2,
                    "Error converting string to json", e);
            return false;
        }

        // The overall result is whatever handleJson returns.
        return handleJson(jsonObject);
    }

    /*
     * Abstract methods
     */
    /**
     * Extract the data fields from the json response
     * @param jsonObject the response object to use to extract data
     * @return true if handling of the object was successful
     */
    protected abstract boolean handleJson(JSONObject jsonObject);

    private static final int NO_FLAGS = 0x0;
    protected static final int indentSpaces = 4;
}
