package unnamed;

import java.util.List;

import org.json.JSONArray;

public class JsonUtils {

    public static <E> JSONArray toJsonArray(
        final List<E> array ) {

        // A null list yields null, not an empty array.
        if ( array != null ) {
            final JSONArray jsonArray = new JSONArray();
            for ( final E elem : array ) {
                // Null elements are skipped, so the result can be shorter than the list and later
                // indexes shift down.
                if ( elem != null ) {
                    // create a new object in the array by calling toJson if the object is a JsonRecord
                    if ( elem instanceof JsonRecord ) {
                        jsonArray.put( ( (JsonRecord)elem ).toJson() );
                    }
                    // Recursively call this method to transform a nested array.
                    else if ( elem instanceof List ) {
                        // Nested lists become nested arrays, to any depth.
                        jsonArray.put( toJsonArray( (List<?>)elem ) );
                    }
                    else {
                        jsonArray.put( elem );
                    }
                }
            }
            return jsonArray;
        }

        return null;
    }
}
