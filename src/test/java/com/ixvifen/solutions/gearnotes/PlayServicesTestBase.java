package com.ixvifen.solutions.gearnotes;

import android.app.PendingIntent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.core.app.JobIntentService;

import app.data.Note;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hosts of the location jobs, played by shadows: Play services' geofencing and fused location
 * provider, and the platform geocoder's backend (Robolectric's ShadowGeocoder keeps answers per
 * instance, the app makes a new Geocoder per call, and on SDK 35 the blocking
 * getFromLocationName goes around it).
 */
@Config(shadows = {PlayServicesTestBase.Geofencing.class, PlayServicesTestBase.FusedProvider.class,
        PlayServicesTestBase.GeocoderBackend.class})
public abstract class PlayServicesTestBase extends MainTestBase {
    /** Keeps what the app hands Play services and answers with success, or with the refusal set. */
    @Implements(GeofencingClient.class)
    public static class Geofencing {
        public static final List<Object> asked = new ArrayList<>();
        static Exception refusal;

        @Implementation
        protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
            asked.add(request);
            asked.add(intent);
            return refusal == null ? Tasks.forResult(null) : Tasks.forException(refusal);
        }

        @Implementation
        protected Task<Void> removeGeofences(List<String> requestIds) {
            asked.add(requestIds);
            return Tasks.forResult(null);
        }
    }

    @Implements(FusedLocationProviderClient.class)
    public static class FusedProvider {
        static Location last;

        @Implementation
        protected Task<Location> getLastLocation() {
            return Tasks.forResult(last);
        }
    }

    @Implements(Geocoder.class)
    public static class GeocoderBackend {
        static final Map<String, Address> places = new HashMap<>();
        static Address reverse;

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            return places.containsKey(name) ? Arrays.asList(places.get(name)) : new ArrayList<>();
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return reverse == null ? new ArrayList<>() : Arrays.asList(reverse);
        }
    }

    /** A stored note with a location reminder; its geofence request is answered. */
    static Note place(long id, String color, double lat, double lng) {
        Note note = new Note();
        note.noteId = id;
        note.title = "Place " + id;
        note.color = color;
        note.address = "Street " + id;
        note.latitude = lat;
        note.longitude = lng;
        note.isLocationActive = true;
        save(note);
        idle();
        return note;
    }

    @Before
    public void resetHosts() {
        Geofencing.asked.clear();
        Geofencing.refusal = null;
        FusedProvider.last = null;
        GeocoderBackend.places.clear();
        GeocoderBackend.reverse = null;
        // JobIntentService keeps each service's enqueuer, with the JobScheduler of the first test's application.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    }
}
