/*
 * As an interface field, defaultValues is implicitly static and final, so all implementers share
 * one list.
 */
package unnamed;

import java.util.List;

public interface DefaultsProvider extends ValueSupplier {
    List<String> defaultValues = new AplNameList();
}
