/*
 * Converts an Android Location into a keyed record, storing each reading under a short key in the
 * inherited values2 map. fromLocation picks a constructor from three flags, then calls setters
 * only for readings the Location reports as present, so missing readings add no key. The Factory
 * builds default or flag-combined instances through the Provider interface. initFields and
 * buildFields both pass columns to putValues, differing only in default value and final flag.
 */
package unnamed;

import android.location.Location;

public class LocationParams extends unnamed.JsonRecord implements unnamed.ColumnNames {
	protected LocationParams(){
		this(false, true, false);
	}

	public static LocationParams fromLocation(Location loc) {
		return fromLocation(loc, false, true, false);
	}

	public void setBearing(float bearing) {
		this.values2.put("brn", bearing);
	}

	public void setAge(long age){
		this.values2.put("age", age);
	}

	public void setTime(long time){
		this.values2.put("sol", time);
	}


	public void setRlp(String rlpType){
		this.values2.put("rlp", rlpType);
	}

	public void setSource(String source) {
        this.values2.put("src", source);
	}

	/**
	 * isKV passes "loc" as the third superclass argument; otherwise null is passed.
	 */
	protected LocationParams(boolean isShort, boolean labelKeys, boolean isKV){
		super(isShort, labelKeys, isKV?"loc":null);
	}

	public static LocationParams fromLocation(Location location, boolean isShort, boolean labelKeys, boolean isKV){
		LocationParams result;
		// With all three flags false, the no-argument constructor is used, which yields labelKeys
		// true.
		if(isShort||labelKeys||isKV){
			result = new LocationParams(isShort, labelKeys, isKV);
		} else {
			result = new LocationParams();
		}
		// Location can be null!
		if(location==null){
			// A null Location yields a record holding only what construction set up.
			return result;
		}
        result.setSource(location.getProvider());
        result.setLatLng(location.getLongitude(),location.getLatitude());

		// Only positive times are stored, so a zero time leaves "sol" unset.
		if(location.getTime()> 0){
			result.setTime(location.getTime());
		}
		if(location.hasAccuracy()){
			result.setAccuracy(location.getAccuracy());
		}
		if(location.hasAltitude()){
			result.setAltitude(location.getAltitude());
		}
		
		if(location.hasBearing()){
			result.setBearing(location.getBearing());
		}
		if(location.hasSpeed()){
			result.setSpeed(location.getSpeed());
		}
		return result;
	}

	public void setFix(int fix){
		this.values2.put("fix", fix);
	}

	public void setSatellites(int satellites){
		this.values2.put("sat", satellites);
	}

	public void setStatus(int status){
		this.values2.put("sts", status);
	}

	public void setSpeed(float speed) {
		this.values2.put("spd", speed);
	}

	@Override
	protected void initFields() {
		putValues(columns, null, true);
	}

	@Override
	protected void buildFields() {
		putValues(columns, "", false);
	}

	public void setAccuracy(float accuracy) {
		this.values2.put("acc", accuracy);
	}

	public void setAltitude(double altitude) {
		// Altitude is narrowed to float before storing, keeping roughly seven significant digits.
		this.values2.put("alt", (Double.valueOf(altitude).floatValue()));
	}

	public void setLatLng(double longitude, double latitude) {
		FlagBuilder builder = unnamed.FlagBuilder.create();
		builder.withFlagTwo(true);
		LatLng2 latlng = (LatLng2) builder.build(new LatLng2.Factory());
		latlng.setLatitude(latitude);
		latlng.setLongitude(longitude);
		this.values2.put("ll", latlng);
	}

	public void setNetworkLocation(LocationParams nloc){
		this.values2.put("nloc", nloc);
	}

    public static class Factory implements Provider<LocationParams>{
        @Override
        public LocationParams get(){
            return new LocationParams();
        }

        @Override
        public LocationParams getAt(int index){
            // Bits 0, 1 and 2 of index map to isShort, labelKeys and isKV; for example, index 6
            // gives false, true, true.
            return new LocationParams((index & 1)>0, (index & 2)>0, (index & 4)>0);
        }
    }
}
