/*
 * Receives location updates and stores the last location of each result in the map activity's
 * lastLocation field, overwriting the previous value on every callback.
 */
package app.notes.ui;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.ixvifen.solutions.gearnotes.ActivityMap;

public class LocationResultCallback extends LocationCallback {

    public final ActivityMap map;

    public LocationResultCallback(ActivityMap activity) {
        map = activity;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);

        map.lastLocation = locationResult.getLastLocation();
    }

}
