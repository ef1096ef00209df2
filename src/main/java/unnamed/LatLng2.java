package unnamed;

/**
 * A coordinate pair under "lat" and "lon".
 */
public class LatLng2 extends JsonRecord implements DefaultLists
{
    protected LatLng2()
    {
        this(false, false);
    }

    protected LatLng2(boolean autoBuild, boolean initFields)
    {
        super(autoBuild, initFields, null);
    }

    public void setLatitude(double latitude)
    {
        values2.put("lat", latitude);
    }

    public void setLongitude(double longitude)
    {
        values2.put("lon", longitude);
    }

    @Override
    protected void initFields()
    {
        putValues(defaultList, null, true);
    }

    @Override
    protected void buildFields()
    {
        putValues(defaultList, "", false);
    }

    public static class Factory implements Provider<LatLng2>
    {
        @Override
        public LatLng2 get()
        {
            return new LatLng2();
        }

        @Override
        public LatLng2 getAt(int flags)
        {
            return new LatLng2((flags & 1) > 0, (flags & 2) > 0);
        }
    }
}
