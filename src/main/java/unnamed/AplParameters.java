/*
 * Exposes a JsonRecord of parameters whose value is the stored "apl" JSON array when that is the
 * only entry, and otherwise the whole record as JSON. The nested factory maps the three low bits
 * of an offset to the constructor flags, and JsonRecord receives those flags with "loc2" or null.
 * buildFields and initFields both fill values from defaultValues, each with different arguments.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AplParameters extends JsonRecord implements DefaultsProvider {

	public static class AplParametersFactory implements Provider<AplParameters> {
		@Override
		public AplParameters get() {
			return new AplParameters();
		}

		@Override
		public AplParameters getAt(int offset) {
			// Each low bit picks one flag: offset 5 (binary 101) sets buildFields and loc but not
			// initFields.
			return new AplParameters((offset&1)>0, (offset&2)>0, (offset&4)>0);
		}

	}
	
	protected AplParameters() {
		this(false, false, false);
	}
	
	private boolean hasOnlyApl(){
		// True only when the map holds a single key and that key is "apl" with a non-null value.
		return values2.keySet().toArray().length == 1 && values2.get("apl") != null;
	}
	
	@Override
	public Object getValue(){
		Object retV = (hasOnlyApl()) ? values2.get("apl") : toJson(); 
		Assertions2.check(retV instanceof JSONArray || retV instanceof JSONObject);
		return retV;
	}
	
	@Override
	protected void buildFields(){
		putValues(defaultValues, "", false);
	}
	
	@Override
	protected void initFields(){
		putValues(defaultValues, null, true);
	}

	public void setApl(String apl) {
		try {
			this.values2.put("apl", new JSONArray(apl));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	protected AplParameters(boolean buildFields, boolean initFields, boolean loc) {
		super(buildFields, initFields, loc ? "loc2" : null);
	}
}
