package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Maps a set of values to JSON. Field names can be set up in initFields()
 * or filled through putValues().
 */
public abstract class JsonRecord implements JsonSerializable {

	/**
	 * initFields() runs inside this constructor, before subclass constructors finish. Any subclass
	 * field it reads is still at its default.
	 */
	public JsonRecord(boolean autoBuild, boolean initFields, String label) {
		this.autoBuild = autoBuild;
		this.label = label;
		if (initFields)
			initFields();
	}

	protected abstract void initFields();

	protected abstract void buildFields();

	/**
	 * Builds the fields first if the "autoBuild" flag was set upon
	 * construction, then writes all non-null values into a new event.
	 */
	@Override
	public JSONObject toJson() {
		if (autoBuild)
			buildFields();
		
		// Values go into whatever withLabel() returns, but the outer record is what gets converted
		// to JSON.
		Event record = new Event();
		Event target = record;
		if (label != null) {
			target = record.getChild(label);
		}
		copyValuesInto(target);
		return record.toJson();
	}

	/**
	 * Entries with a null key or a null value are skipped. Insertion order of values2 is kept.
	 */
	private void copyValuesInto(final Event event) {
		for (Map.Entry<String, Object> e : values2.entrySet()) {
			final String key = e.getKey();
			if (key != null) {
				final Object value = e.getValue();
				if (value != null) {
					event.put(key, value);
				}
			}
		}
	}

	/**
	 * The type name of the record; always the simple class name.
	 */
	protected final String typeName = getClass().getSimpleName();
	protected boolean autoBuild;
	protected String label;

	protected LinkedHashMap<String, Object> values2 = new LinkedHashMap<String, Object>();
	
	/**
	 * Populates all of the specified fields with the new value.  Will not overwrite fields with already populated values
	 * unless overwrite is set.
	 *
	 * @param   fieldKeys  Field names to apply values on
	 * @param	  value   New value to put in field
	 * @param	  overwrite  Indicates the value should overwrite existing data, otherwise only overwrite if null
	 */
	protected void putValues(List<String> fieldKeys, String value, boolean overwrite) {
		// A null key list is a no-op.
		if (fieldKeys == null)
			return;

		// values2 is protected and not final, so it is recreated if a subclass has set it to null.
		if (values2 == null)
			values2 = new LinkedHashMap<String, Object>(fieldKeys.size());
		for (final String k : fieldKeys)
			if (overwrite || !values2.containsKey(k) || values2.get(k) == null)
				values2.put(k, value);
	}

}
