/*
 * Builds circular geofences around note locations, registers them with the Play services
 * geofencing client and records a success flag in the default shared preferences. Each addGeofence
 * call appends to the in-memory list and sends that list in one request. Events go to
 * GeofenceBroadcastReceiver through a PendingIntent that is created on the first add and reused
 * after that. removeGeofence drops an id from both the list and Play services. isGeofencesAdded
 * and setGeofencesAdded share one preference key, and in this class only a successful add writes
 * it, always as true.
 */
package app.geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.ui.recycler.RecyclerViewUtils;

import app.util.ErrorLogger;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ixvifen.solutions.gearnotes.geofences.GeofenceBroadcastReceiver;

import java.util.ArrayList;

/**
 * Registers note geofences with Play services; geofences holds every one added through this
 * instance and not removed since, and is resent whole on each add.
 */
public class GeofenceManager {
    public Context context;
    public GeofencingClient geofencingClient;
    public ArrayList<Geofence> geofences;
    /**
     * Null until the first addGeofence. After that, every later request from this instance reuses
     * it.
     */
    public PendingIntent geofencePendingIntent;

    public GeofenceManager(Context context) {
        this.context = context;
        this.geofences = new ArrayList<>();
        this.geofencePendingIntent = null;
        geofencingClient = LocationServices.getGeofencingClient(context);
    }

    /**
     * Reads the flag under the same concatenated key that setGeofencesAdded writes, and returns
     * false if it was never written.
     */
    public static boolean isGeofencesAdded(GeofenceManager geofenceManager) {
        String key = "com.google.android.gms.location.Geofence" + ".GEOFENCES_ADDED_KEY";
        return PreferenceManager.getDefaultSharedPreferences(geofenceManager.context).getBoolean(key, false);
    }

    public static void setGeofencesAdded(GeofenceManager geofenceManager, boolean added) {
        String key = "com.google.android.gms.location.Geofence" + ".GEOFENCES_ADDED_KEY";
        PreferenceManager.getDefaultSharedPreferences(geofenceManager.context).edit().putBoolean(key, added).apply();
    }

    @SuppressLint("MissingPermission")
    public void addGeofence(long id, double lat, double lng) {
        // The note id becomes the request id as its decimal string, so 42 becomes "42", the form
        // removeGeofence matches on. The radius is 500 meters, and dwell fires after 5000 ms
        // inside the region.
        geofences.add(new Geofence.Builder()
                .setRequestId(String.valueOf(id))
                .setCircularRegion(
                        lat,
                        lng,
                        500.0f
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                        Geofence.GEOFENCE_TRANSITION_EXIT |
                        Geofence.GEOFENCE_TRANSITION_DWELL)
                .setLoiteringDelay(5000)
                .build());

        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(0);
        // Sending the full list re-registers earlier geofences as well. Play services replaces a
        // registered geofence that has the same request id.
        builder.addGeofences(geofences);
        GeofencingRequest geofencingRequest = builder.build();

        if (geofencePendingIntent == null) {
            Intent geofenceIntent = new Intent(context, GeofenceBroadcastReceiver.class);
            geofencePendingIntent = PendingIntent.getBroadcast(context, 0, geofenceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        geofencingClient.addGeofences(geofencingRequest, geofencePendingIntent).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Geofences are registered after a successful request
                    setGeofencesAdded(GeofenceManager.this, true);
                } else {
                    // The new geofence stays in geofences even when the request fails, so the next
                    // add sends it again, and the stored flag keeps its old value.
                    ErrorLogger.logError("addGeofences fail ", RecyclerViewUtils.getErrorMessage(context, task.getException()), GeofenceManager.this.getClass().getSimpleName(), "MyNotes");
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    public void removeGeofence(long id) {
        // Removes by request id; the matching entry leaves geofences too, so no later add sends it
        // again.
        ArrayList<String> requestIds = new ArrayList<>();
        requestIds.add(String.valueOf(id));
        // Walks backward so that remove(i) never shifts an entry that has not been checked yet.
        // With matches at indices 1 and 2 of three entries, i=2 and then i=1 are removed and index
        // 0 stays. Every duplicate with this id is removed.
        for (int i = geofences.size() - 1; i >= 0; i--) {
            if (geofences.get(i).getRequestId().equals(String.valueOf(id))) {
                geofences.remove(i);
            }
        }

        // The list is trimmed before this result arrives, whether or not Play services manages to
        // remove the geofence.
        geofencingClient.removeGeofences(requestIds).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // On success only this id is removed and the others stay registered, so the
                // stored flag keeps its value
                if (!task.isSuccessful()) {
                    ErrorLogger.logError("removeGeofences fail ", RecyclerViewUtils.getErrorMessage(context, task.getException()), GeofenceManager.this.getClass().getSimpleName(), "MyNotes");
                }
            }
        });
    }
}
