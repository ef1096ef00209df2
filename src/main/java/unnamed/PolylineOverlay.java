/*
 * Draws map polylines between pairs of coordinates as the camera moves and settles. A newly built
 * PolylineSegment is used to look up the stored one for the same endpoints. onCameraMove hides a
 * known segment by turning it transparent, or draws and stores a new one. onCameraIdle brings a
 * hidden segment's colour back and removes a visible one. onActivate removes every polyline, and
 * onStateChange shows or hides all of them.
 */
package unnamed;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class PolylineOverlay extends PolylineStyle implements MapCameraListener
{
	/**
	 * Each segment is its own key, so get returns the stored instance that holds the map polyline.
	 */
	private HashMap<PolylineSegment, PolylineSegment> segments;

	public PolylineOverlay()
	{
		super( Float.MIN_VALUE, Color.BLUE );
		segments = new HashMap<PolylineSegment, PolylineSegment>();
	}

	@Override
	public void onCameraMove( GoogleMap map, double latitude0,
			double longitude0, double latitude1, double longitude1 )
	{
		PolylineSegment segment = new PolylineSegment( latitude0, longitude0,
				latitude1, longitude1 );

		if ( segments.containsKey( segment ) )
		{
			PolylineSegment existingSegment = segments.get( segment );

			existingSegment.polyline.setColor( Color.TRANSPARENT );
		}
		else
		{
			// The maximum z-index draws the line above the map's other shapes.
			segment.polyline = map.addPolyline( new PolylineOptions().zIndex( Float.MAX_VALUE )
					.color( color )
					.width( width )
					.add( segment.vertexA )
					.add( segment.vertexB ) );
			segments.put( segment, segment );
		}
	}

	@Override
	public void onCameraIdle( GoogleMap map, double latitude0,
			double longitude0, double latitude1, double longitude1 )
	{
		PolylineSegment segment =
				new PolylineSegment( latitude0, longitude0, latitude1, longitude1 );

		if ( segments.containsKey( segment ) )
		{
			PolylineSegment existingSegment = segments.get( segment );

			if ( existingSegment.polyline != null )
			{
				// A move then idle on a new segment removes it again. A move on a known segment
				// followed by idle restores its colour.
				if ( existingSegment.polyline.getColor() == Color.TRANSPARENT )
				{
					existingSegment.polyline.setColor( color );
				}
				else
				{
					existingSegment.polyline.remove();
					segments.remove( existingSegment );
				}
			}
		}
	}

	@Override
	public void onActivate()
	{
		Collection<PolylineSegment> entries = segments.values();
		for ( PolylineSegment segment : entries )
		{
			// Each polyline is taken off the map before the map of segments is emptied.
			segment.polyline.remove();
		}
		segments.clear();
	}

	@Override
	public void onStateChange( boolean visible )
	{
		for ( Map.Entry<PolylineSegment, PolylineSegment> entry : segments.entrySet() )
		{
			entry.getValue().polyline.setVisible( visible );
		}
	}
}
