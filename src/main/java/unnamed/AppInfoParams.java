/*
 * Describes app info as a JsonRecord. A factory builds instances from option flags, and setters
 * store the package name and version under the pkg and ver keys.
 */
package unnamed;

public class AppInfoParams extends JsonRecord implements AppInfoKeys
{
	public static class AppInfoParamsFactory implements Provider<AppInfoParams>
	{
		@Override
		public AppInfoParams get()
		{
			return new AppInfoParams();
		}

		@Override
		public AppInfoParams getAt(int options)
		{
			// Bit 1 sets build, bit 2 sets init and bit 4 sets hidden. For example, options 5
			// gives build and hidden without init. Hidden makes the constructor pass app to
			// JsonRecord instead of null.
			boolean build = (options & 1) > 0;
			boolean init = (options & 2) > 0;
			boolean hide = (options & 4) > 0;

			return new AppInfoParams(build, init, hide);
		}
	}

	protected AppInfoParams()
	{
		this(false, false, false);
	}

	protected AppInfoParams(boolean shouldBuild, boolean init, boolean isHidden)
	{
		super(shouldBuild, init, isHidden ? "app" : null);
	}

	@Override
	protected void buildFields()
	{
		putValues(AppInfoKeys.keys, "", false);
	}

	@Override
	protected void initFields()
	{
		putValues(AppInfoKeys.keys, null, true);
	}

	public void setPackageName(String value)
	{
		values2.put("pkg", value);
	}

	public void setVersion(String value)
	{
		values2.put("ver", value);
	}
}
