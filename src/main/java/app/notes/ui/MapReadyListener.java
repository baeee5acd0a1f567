/*
 * Map-ready callback that stores the map on the activity, turns on the my-location layer and
 * routes long clicks, location-button clicks and info window clicks to the activity.
 */
package app.notes.ui;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.ixvifen.solutions.gearnotes.ActivityMap;

public class MapReadyListener implements OnMapReadyCallback
{
	public final ActivityMap act;
	public MapReadyListener(ActivityMap act)
	{
		this.act = act;
	}
	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		act.map = googleMap;
		act.map.setMyLocationEnabled(true);
		act.map.setOnMapLongClickListener(act);
		act.map.setOnMyLocationButtonClickListener(act);
		act.map.setOnInfoWindowClickListener(act);
		if(act.selectedLatLng != null)
		{
			// When a location was already selected, the map is cleared and the address is looked
			// up again from selectedLatLng before that location is shown.
			act.map.clear();
			act.selectedAddress = act.getAddressForLatLng(act.selectedLatLng);
			act.showLocation(act.selectedLatLng, act.selectedAddress, true);
		}
	}
}
