/*
 * Location callback that stores the last location of each result on the map-of-notes activity,
 * overwriting any earlier value, so lastLocation holds the newest fix delivered.
 */
package app.notes.ui;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.ixvifen.solutions.gearnotes.ActivityMapOfNotes;

public class LocationNotesCallback extends LocationCallback
{
	public final ActivityMapOfNotes activity;
	public LocationNotesCallback(ActivityMapOfNotes activity)
	{
		this.activity = activity;
	}
	@Override
	public void onLocationResult(LocationResult locationResult)
	{
		super.onLocationResult(locationResult);
		activity.lastLocation = locationResult.getLastLocation();
	}
}
