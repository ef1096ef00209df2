/*
 * The interface field is implicitly public static final, so every implementer shares one
 * FieldNameList.
 */
package unnamed;

import java.util.List;

public interface FieldNameSource {
   List<String> fieldNames = new FieldNameList();
}
