package com.google.android.apps.gmm.map.location.rawlocationevents;

import android.location.Location;
import android.os.Bundle;

/**
 * Stand-in for the Google Maps SDK v3 beta's internal raw location event (base of
 * com.google.android.apps.gmm.car.api.CarLocationEvent): it holds a Location.
 */
public class zza {
    public final Location location;

    public zza(Location location) {
        this.location = location;
    }

    /**
     * A Location from the given values; a null boxed value is left unset. The horizontal accuracy
     * is the larger of the latitude and longitude errors.
     */
    public static Location buildLocation(String provider, double lat, double lng, Long time, Double altitude, Float speed, Float bearing, Float latError, float lngError, float altitudeError, float speedError, Integer satellites, Integer isMockLocation) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        if (time != null) {
            location.setTime(time);
        }
        if (altitude != null) {
            location.setAltitude(altitude);
        }
        if (speed != null) {
            location.setSpeed(speed);
        }
        if (bearing != null) {
            location.setBearing(bearing);
        }
        location.setAccuracy(latError != null ? Math.max(latError, lngError) : lngError);
        location.setVerticalAccuracyMeters(altitudeError);
        location.setSpeedAccuracyMetersPerSecond(speedError);
        if (satellites != null) {
            Bundle extras = new Bundle();
            extras.putInt("satellites", satellites);
            location.setExtras(extras);
        }
        if (isMockLocation != null) {
            location.setMock(isMockLocation != 0);
        }
        return location;
    }
}
