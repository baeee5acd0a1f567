/*
 * Wraps an android.location.Location as a car location event by handing it to the base class.
 * fromLocation just calls the one-argument constructor.
 */
package com.google.android.apps.gmm.car.api;

import android.location.Location;

@com.google.android.libraries.maps.dw.zza
public class CarLocationEvent extends com.google.android.apps.gmm.map.location.rawlocationevents.zza {
    /**
     * No member of this class uses this constant. The full constructor takes the provider string
     * from its caller.
     */
    public static final String PROVIDER = "Car-GPS";

    public CarLocationEvent(Location location) {
        super(location);
    }

    public static CarLocationEvent fromLocation(Location location) {
        return new CarLocationEvent(location);
    }

    // The time argument is not passed on; the location is built without one.
    public CarLocationEvent(String provider, double lat, double lng, Long time, Double altitude, Float speed, Float bearing, Float latError, float lngError, float altitudeError, float speedError, Integer satellites, Integer isMockLocation) {
        // latError is boxed and may be null, while lngError, altitudeError and speedError are
        // primitive floats and always carry a value.
        this(com.google.android.apps.gmm.map.location.rawlocationevents.zza.buildLocation(provider, lat, lng, null, altitude, speed, bearing, latError, lngError, altitudeError, speedError, satellites, isMockLocation));
    }
}
