package unnamed;

import org.json.JSONObject;

/**
 * Implemented by types that can render themselves as a JSONObject.
 */
public interface JsonSerializable {
    /**
     * Serialize the object to JSON.
     *
     * @return the JSON representation of the object.
     */
    JSONObject toJson();
}
