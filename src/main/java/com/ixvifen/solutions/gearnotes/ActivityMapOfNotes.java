/*
 * Shows notes as markers on one map and lets the user open a note from its marker or zoom to fit
 * every note plus the current position. notesByMarkerId links marker ids to notes;
 * onInfoWindowClick looks notes up in it, and zoomToAllNotes builds camera bounds from all of its
 * entries. Location setup follows the same pattern as ActivityMap: a high-accuracy request is
 * built in onCreate, device settings are checked on resume while requestingLocationUpdates is
 * true, and updates are removed on pause. The map is requested asynchronously on resume while the
 * map field is null.
 */
package com.ixvifen.solutions.gearnotes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.notes.ui.ClearMapFlagListener;
import app.notes.ui.FirstMapShownClickListener;
import app.notes.ui.LocationNotesCallback;
import app.notes.ui.MapMarkersInitializer;
import app.notes.ui.NoOpDialogClickListener;
import app.notes.ui.NotesFailureListener;
import app.notes.ui.NotesLocationSuccessListener;
import app.data.ColorPalette;
import app.data.Note;
import app.data.NoteUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.MapFragment;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.Marker;

import java.util.HashMap;

/**
 * Acts as its own listener for the my-location button and info-window taps, and both lead to the
 * notes held in notesByMarkerId.
 */
public class ActivityMapOfNotes extends AppCompatActivity implements
        LocationListener,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnInfoWindowClickListener {

    /**
     * Null until the asynchronous map callback runs; zoomToAllNotes calls animateCamera on it, so
     * it must be set before the button is pressed.
     */
    public GoogleMap map;
    public Toolbar toolbar;
    public SharedPreferences preferences = null;
    public boolean firstMapShown = false;

    /**
     * Keys are map marker ids. It must be non-null before zoomToAllNotes iterates it or
     * onInfoWindowClick looks up a marker.
     */
    public HashMap<String, Note> notesByMarkerId;

    // Location related variables
    public FusedLocationProviderClient fusedLocationClient;
    public SettingsClient settingsClient;
    public LocationRequest locationRequest;
    public LocationSettingsRequest locationSettingsRequest;
    public LocationCallback locationCallback;
    /**
     * Boxed, but set to false in onCreate before onResume or onPause unbox it.
     */
    public Boolean requestingLocationUpdates;
    public Location lastLocation;

    // Variables for zooming
    public boolean hasNotesBounds = false;
    public LatLngBounds.Builder boundsBuilder;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the chosen theme applies to the inflated layout.
        setTheme(NoteUtils.getThemeResId(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_map_view);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Set the toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar and enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);

        // Set status bar color to a darker shade - Android 5
        getWindow().setStatusBarColor(Color.parseColor(ColorPalette.categoryDarkColorMap.get("DefaultDark")));

        // Only the update flag and last fix survive recreation; this screen saves no note fields.
        requestingLocationUpdates = false;
        if (savedInstanceState != null) {
            if (savedInstanceState.keySet().contains("requesting-location-updates")) {
                requestingLocationUpdates = savedInstanceState.getBoolean(
                        "requesting-location-updates");
            }
            if (savedInstanceState.keySet().contains("location")) {
                lastLocation = savedInstanceState.getParcelable("location");
            }
        }

        // Kick off the process of building the FusedLocationProviderClient
        // and LocationSettingsRequest.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);

        // The same callback instance is later passed to removeLocationUpdates in onPause.
        locationCallback = new LocationNotesCallback(this);

        // Update every 10 seconds, at most every 5 seconds, with high accuracy
        locationRequest = new LocationRequest();
        // 1000 * 10 gives 10000 ms between updates and 1000 * 5 allows updates at most every 5000
        // ms.
        locationRequest.setInterval(1000 * 10);
        locationRequest.setFastestInterval(1000 * 5);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();

    }

    @Override
    public void onResume() {

        super.onResume();

        // Check if we should show our map help dialog
        firstMapShown = preferences.getBoolean("firstMapHasBeenShown_", false);
        // The help dialog shares the "firstMapHasBeenShown_" preference key with ActivityMap, so
        // dismissing it on either screen can stop it on both.
        if (!firstMapShown) {
            AlertDialog dialog = new AlertDialog.Builder(ActivityMapOfNotes.this)
                    .setTitle(R.string.dialog_map_address)
                    .setMessage(R.string.dialog_map_address_text)
                    .setPositiveButton(R.string.gotit, new FirstMapShownClickListener(this))
                    .setNegativeButton(R.string.cancel, new NoOpDialogClickListener(this))
                    .create();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
        }

        // Do a null check to confirm that we have not already instantiated the map
        if (map == null) {
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
                    .getMapAsync(new MapMarkersInitializer(this));
        }

        // Location settings are checked only while updates are flagged as requested.
        if (requestingLocationUpdates) {
            settingsClient.checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(this, new NotesLocationSuccessListener(this))
                    .addOnFailureListener(this, new NotesFailureListener(this));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up simply closes the screen; unlike ActivityMap, no result is set.
            finish();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLocationChanged(Location location) { }

    /**
     * Handle the Zoom to current or all notes location. If no previous Location,
     * or Note coordinates, then no-op.
     */
    @Override
    public boolean onMyLocationButtonClick() {

        // Returning true keeps the map from running its default my-location behaviour after this
        // zoom.
        zoomToAllNotes();
        return true;

    }

    /**
     * Opens the editor for the note registered under the tapped marker's id, so every marker shown
     * must have an entry in notesByMarkerId.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Load the respective Note
        NoteUtils.openNoteEditor(this, notesByMarkerId.get(marker.getId()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                NoteUtils.logVerbose(ActivityMapOfNotes.class.getSimpleName(), "MyNotes", "User agreed to make required location settings changes.");
            } else if (resultCode == RESULT_CANCELED) {
                NoteUtils.logVerbose(ActivityMapOfNotes.class.getSimpleName(), "MyNotes", "User chose not to make required location settings changes.");
                // Declining the settings change clears the flag, so onPause later skips update
                // removal.
                requestingLocationUpdates = false;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the keys read in onCreate; no other state is saved.
        outState.putBoolean("requesting-location-updates", requestingLocationUpdates);
        outState.putParcelable("location", lastLocation);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remove location updates to save battery.
        if (!requestingLocationUpdates) {
            NoteUtils.logVerbose(ActivityMapOfNotes.class.getSimpleName(), "MyNotes", "stopLocationUpdates: updates never requested, no-op.");
        } else {
            // Update removal is asynchronous, and ClearMapFlagListener is notified when it
            // completes.
            fusedLocationClient.removeLocationUpdates(locationCallback)
                    .addOnCompleteListener(this, new ClearMapFlagListener(this));
        }
    }

    /**
     * Collects every note position, then adds the last known device position once the asynchronous
     * lookup returns, and animates the camera to fit them. With no notes and no fix, the camera
     * does not move.
     */
    @SuppressLint("MissingPermission")
    public final void zoomToAllNotes() {

        // Resetting both fields on each call keeps bounds from an earlier press out of this
        // calculation.
        hasNotesBounds = false;
        boundsBuilder = new LatLngBounds.Builder();

        // Include each marker in zoom calculation
        for (Note note : notesByMarkerId.values()) {
            // Coordinates are unboxed from the note's boxed values.
            LatLng location = new LatLng(note.latitude.doubleValue(), note.longitude.doubleValue());
            boundsBuilder.include(location);
            hasNotesBounds = true;
        }
        // The camera move happens inside this callback, so it waits for the last-location result
        // even when notes alone already gave bounds.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                Location location = (Location)o;
                // A null fix is possible when no recent location exists; the zoom then covers the
                // notes alone.
                if (location != null) {
                    ActivityMapOfNotes.this.lastLocation = location;
                    // Get the current location
                    LatLng currentPosition = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    boundsBuilder.include(currentPosition);
                    hasNotesBounds = true;
                }

                // Zoom at the appropriate level to show all notes locations
                if (hasNotesBounds) {

                    // The hasNotesBounds guard matters because LatLngBounds.Builder.build throws
                    // when no point was included.
                    LatLngBounds bounds = boundsBuilder.build();
                    // Padding is a quarter of the screen width: a 1080-pixel-wide screen gives 270
                    // pixels on each side.
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    // Padding around the bounds, i.e. 25% of the screen width
                    int padding = (int) (width * 0.25);
                    // If the corners of the bounds are within 1/2 km of one another,
                    // then display just its center using a reasonable zoom
                    float[] distanceInMeters = new float[1];
                    // Measures the diagonal from the southwest to the northeast corner in metres.
                    Location.distanceBetween(bounds.southwest.latitude, bounds.southwest.longitude,
                            bounds.northeast.latitude, bounds.northeast.longitude, distanceInMeters);
                    // A single note with no fix gives identical corners and a distance of 0, which
                    // is below 500, so the camera centres at zoom 12 instead of fitting degenerate
                    // bounds.
                    boolean tooCloseToZoom = distanceInMeters[0] < 500;
                    if (tooCloseToZoom) {
                        map.animateCamera(
                                CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                        .target(bounds.getCenter()).zoom(12).build()), 1500, null);
                    } else {
                        // Passing explicit width and height lets the bounds update be computed
                        // from the display size rather than the map view's measured size.
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding), 1500, null);
                    }

                }
            }
        });
    }
}
