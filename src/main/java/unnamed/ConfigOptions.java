/*
 * Builds a JsonRecord over NAMES, with empty-string values when fields are built and null values
 * when initialised; a factory maps flag bits to constructor arguments.
 */
package unnamed;

public class ConfigOptions extends JsonRecord implements NameConstants {
	@Override
	protected void buildFields() { putValues(NAMES, "", false); }
	@Override
	protected void initFields() { putValues(NAMES, null, true); }
	protected ConfigOptions() { this(false, false, false); }
	public void setCv(String paramString) { values2.put("cv", paramString);  }
	protected ConfigOptions(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3) { super(paramBoolean1, paramBoolean2, paramBoolean3?"cfg":null); }
	public static class ConfigOptionsFactory implements Provider<ConfigOptions> {
		@Override
		public ConfigOptions get() { return new ConfigOptions(); }
		@Override
		public ConfigOptions getAt(int paramInt) { return new ConfigOptions((paramInt & 0x1) > 0, (paramInt & 0x2) > 0, (paramInt & 0x4) > 0);	}
	}
}
