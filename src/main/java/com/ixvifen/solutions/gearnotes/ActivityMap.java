/*
 * Lets the user pick a location for a note on a map and hands it back to the calling screen. The
 * note id, address and coordinates arrive as intent extras and live in selectedLatLng and
 * selectedAddress. Three paths can change them: a typed address geocoded by searchAddress, a long
 * press reverse-geocoded by onMapLongClick, and the my-location button using the fused provider's
 * last fix. Each path ends in showLocation, which redraws a single marker and circle.
 * sendResultAndFinish returns the current selection under the same extra keys, from the Up button
 * or a tap on the marker's info window. The map is requested asynchronously in onResume, and
 * showLocation dereferences map, so the field must be assigned before any path draws.
 */
package com.ixvifen.solutions.gearnotes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import app.notes.ui.EmptyDialogClick;
import app.notes.ui.LocationResultCallback;
import app.notes.ui.LocationSettingsCompleteListener;
import app.notes.ui.LocationSuccessListener;
import app.notes.ui.MapFailureListener;
import app.notes.ui.MapFirstShowClick;
import app.notes.ui.MapReadyListener;
import app.data.ColorPalette;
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
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.CircleOptions;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for map, editor and click events, so all user input funnels
 * into the methods below, and each of them writes the shared selection fields.
 */
public class ActivityMap extends AppCompatActivity implements
        GoogleMap.OnMapLongClickListener,
        LocationListener,
        GoogleMap.OnMyLocationButtonClickListener,
        TextView.OnEditorActionListener,
        View.OnClickListener,
        GoogleMap.OnInfoWindowClickListener {

    /**
     * Stays null until the asynchronous map callback supplies it; onResume uses the null check so
     * the map is requested only once per instance.
     */
    public GoogleMap map;
    public EditText addressEditText;
    public Toolbar toolbar;
    public ImageView searchImageView;
    /**
     * Read with a default of 0 when the caller passes no id, and written back unchanged in the
     * result so the caller can match it to its note.
     */
    public Long noteId;
    /**
     * Never null after onCreate, because every path that assigns it builds a new LatLng; a value
     * of 0,0 means no location was chosen.
     */
    public LatLng selectedLatLng;
    public String selectedAddress;
    public SharedPreferences preferences = null;
    public boolean firstMapShown = false;

    // Location related variables
    public FusedLocationProviderClient fusedLocationClient;
    public SettingsClient settingsClient;
    public LocationRequest locationRequest;
    public LocationSettingsRequest locationSettingsRequest;
    public LocationCallback locationCallback;
    /**
     * Boxed, but set to false in onCreate before any use, so the unboxing checks in onResume and
     * onPause never see null.
     */
    public Boolean requestingLocationUpdates;
    public Location lastLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(NoteUtils.getThemeResId(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Capture the edit text string
        addressEditText = findViewById(R.id.message_text);
        addressEditText.setOnEditorActionListener(this);
        searchImageView = findViewById(R.id.searchImageView);
        searchImageView.setOnClickListener(this);

        // Set the toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar and enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);

        // Set status bar color to a darker shade - Android 5
        getWindow().setStatusBarColor(Color.parseColor(ColorPalette.categoryDarkColorMap.get("DefaultDark")));

        Intent intent = getIntent();
        // Initial values always come from the intent here; after recreation onRestoreInstanceState
        // overwrites them, because it runs after onCreate and onStart.
        noteId = intent.getLongExtra("note_Id", 0L);
        selectedAddress = intent.getStringExtra("note_Address");

        // While the search query is a string, we still save the latlng
        selectedLatLng = new LatLng(
                intent.getDoubleExtra("note_Latitude", 0),
                intent.getDoubleExtra("note_Longitude", 0));

        requestingLocationUpdates = false;
        // Only the update flag and last fix are read back here; the note fields are restored
        // separately in onRestoreInstanceState.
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

        // The callback is created once here and onPause passes the same instance to
        // removeLocationUpdates; a new instance would not match the registered one.
        locationCallback = new LocationResultCallback(this);

        // Update every 10 seconds, at most every 5 seconds, with high accuracy
        locationRequest = new LocationRequest();
        // Intervals are in milliseconds: 1000 * 10 gives 10000 ms between updates and 1000 * 5
        // caps the fastest rate at 5000 ms.
        locationRequest.setInterval(1000 * 10);
        locationRequest.setFastestInterval(1000 * 5);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Wrapping the request in a LocationSettingsRequest lets onResume ask the settings client
        // whether the device settings can satisfy high-accuracy updates.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();

    }

    @Override
    public void onResume() {

        super.onResume();

        // Check if we should show our map help dialog
        firstMapShown = preferences.getBoolean("firstMapHasBeenShown_", false);
        if (!firstMapShown) {
            AlertDialog dialog = new AlertDialog.Builder(ActivityMap.this)
                    .setTitle(R.string.dialog_map_address)
                    .setMessage(R.string.dialog_map_address_text)
                    .setPositiveButton(R.string.gotit, new MapFirstShowClick(this))
                    .setNegativeButton(R.string.cancel, new EmptyDialogClick(this))
                    .create();
            Window dialogWindow = dialog.getWindow();
            // Opens the soft keyboard together with the dialog.
            dialogWindow.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
        }

        // Do a null check to confirm that we have not already instantiated the map
        if (map == null) {
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
                    .getMapAsync(new MapReadyListener(this));
        }

        // The settings check runs only when updates were requested, for example after the flag
        // came back true from saved state; success and failure go to separate listeners.
        if (requestingLocationUpdates) {
            settingsClient.checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(this, new LocationSuccessListener(this))
                    .addOnFailureListener(this, new MapFailureListener(this));
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the note
        outState.putLong("note_Id", noteId);
        outState.putDouble("note_Latitude", selectedLatLng.latitude);
        outState.putDouble("note_Longitude", selectedLatLng.longitude);
        outState.putString("note_Address", selectedAddress);
        // These two keys are read back in onCreate, not in onRestoreInstanceState, which handles
        // only the note fields.
        outState.putBoolean("requesting-location-updates", requestingLocationUpdates);
        outState.putParcelable("location", lastLocation);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so these saved values replace the intent extras read there.
        noteId = savedInstanceState.getLong("note_Id");
        selectedLatLng = new LatLng(
                savedInstanceState.getDouble("note_Latitude"),
                savedInstanceState.getDouble("note_Longitude"));
        selectedAddress = savedInstanceState.getString("note_Address");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up returns the current selection as the activity result instead of a plain navigation.
        if (item.getItemId() == android.R.id.home) {
            sendResultAndFinish();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a lookup; returning false leaves the
        // keyboard's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchAddress();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchImageView) {
            searchAddress();
        }
    }

    public final void searchAddress() {
        // Skips the geocoder entirely when the field is empty.
        if (!addressEditText.getText().toString().equals("") &&
                addressEditText.getText().toString() != null) {
            String query = addressEditText.getText().toString();
            Geocoder coder = new Geocoder(this.getApplicationContext(), Locale.getDefault());
            List<Address> addresses;
            try {
                // Asks for at most one match. If there is no match, the selection is left
                // unchanged without any message; an IOException is only printed.
                addresses = coder.getFromLocationName(query, 1);
                if (addresses != null && addresses.size() > 0) {
                    LatLng addressPoint = new LatLng(addresses.get(0).getLatitude(),
                            addresses.get(0).getLongitude());
                    selectedLatLng = addressPoint;
                    // The stored address is the text the user typed, not the geocoder's formatted
                    // address line.
                    selectedAddress = query;
                    showLocation(addressPoint, query, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first address line of the nearest match when a network is available. If there is
     * no match or an IOException occurs, it returns an empty string.
     */
    public final String getAddressForLatLng(LatLng latLng) {
        String address = "";

        double longitude = latLng.longitude;
        double latitude = latLng.latitude;

        if (NoteUtils.isNetworkAvailable(this)) {

            List<Address> list = null;
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

            try {
                // Attempt to find matching address
                list = geocoder.getFromLocation(latitude, longitude, 1);
                // If a match has been found
                if (list != null && list.size() > 0) {

                    // Choose the first match
                    address = list.get(0).getAddressLine(0);
                    // With more than one match, joins the first result's first line and the second
                    // result's second line with a comma.
                    if (list.size() > 1) {
                        address = list.get(0).getAddressLine(0) +
                                ", " + list.get(1).getAddressLine(1);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {

            // Construct a latitude, longitude title
            address = "Lat: " + String.format(
                    Locale.getDefault(), "%1$,.2f", latitude) + ", " +
                    "Lng: " + String.format(
                    Locale.getDefault(), "%1$,.2f", longitude);

        }

        return address;
    }

    /**
     * Redraws the map for one selection. A null point, or one with latitude or longitude exactly
     * 0, is ignored entirely, so the field text and the map stay as they were.
     */
    public final void showLocation(LatLng addressPoint, String address, boolean animate) {

        // Only if valid coordinates
        if (addressPoint != null &&
                addressPoint.latitude != 0 &&
                addressPoint.longitude != 0) {

            // Keeps the search field in step with the marker, whichever path made the selection.
            addressEditText.setText(address);
            // Clearing first removes the previous marker and circle, so only one selection is ever
            // shown.
            map.clear();
            // Can use theme colors here as well
            float[] hsv = new float[3];
            // Takes the hue of #2196F3, about 207 degrees, so the default marker icon is tinted
            // like the circle.
            Color.colorToHSV(Color.parseColor("#2196F3"), hsv);
            float baseHue = hsv[0];
            // An alpha of 128 out of 255 makes the same blue about half transparent; it is used
            // for both stroke and fill.
            int baseTransparentColor = ColorUtils.setAlphaComponent(Color.parseColor("#2196F3"), 128);
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(addressPoint)
                    .title("Address:")
                    .snippet(address)
                    .icon(BitmapDescriptorFactory.defaultMarker(baseHue)));
            // The info window is opened at once because tapping it is one of the two ways to
            // confirm and return the selection.
            marker.showInfoWindow();
            // The circle radius is in metres, so it marks a 500 m area around the point.
            map.addCircle(new CircleOptions()
                    .center(addressPoint)
                    .radius(500)
                    .strokeColor(baseTransparentColor)
                    .fillColor(baseTransparentColor));

            // A long press passes false, so the camera stays where the user pressed; search and
            // my-location pass true to fly there.
            if (animate) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(addressPoint).zoom(12).build();
                // Animates over 1500 ms to zoom level 12, with no completion callback.
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1500, null);
            }

        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        selectedLatLng = latLng;
        // The address is resolved before drawing, so the marker snippet and the returned address
        // match the pressed point.
        selectedAddress = getAddressForLatLng(selectedLatLng);
        showLocation(selectedLatLng, selectedAddress, false);
    }

    @Override
    public void onLocationChanged(Location location) { }

    @SuppressLint("MissingPermission")
    @Override
    public boolean onMyLocationButtonClick() {
        // getLastLocation can succeed with a null location when no recent fix exists; in that case
        // the selection is left untouched.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                Location location = (Location)o;
                if (location != null) {
                    ActivityMap.this.lastLocation = location;
                    selectedLatLng = new LatLng(lastLocation.getLatitude(),
                            lastLocation.getLongitude());
                    selectedAddress = getAddressForLatLng(selectedLatLng);
                    showLocation(selectedLatLng, selectedAddress, true);
                }
            }
        });
        // Returning false lets the map also run its default my-location camera move alongside this
        // lookup.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Tapping the marker's info window confirms the selection and closes the activity.
        sendResultAndFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                NoteUtils.logVerbose(ActivityMap.class.getSimpleName(), "MyNotes", "User agreed to make required location settings changes.");
            } else if (resultCode == RESULT_CANCELED) {
                NoteUtils.logVerbose(ActivityMap.class.getSimpleName(), "MyNotes", "User chose not to make required location settings changes.");
                // Request code 1 is the only one handled. When the user declines the settings
                // change, the flag is cleared so later onResume and onPause calls skip the
                // settings check and the update removal.
                requestingLocationUpdates = false;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remove location updates to save battery.
        if (!requestingLocationUpdates) {
            NoteUtils.logVerbose(ActivityMap.class.getSimpleName(), "MyNotes", "stopLocationUpdates: updates never requested, no-op.");
        } else {
            // Removal completes asynchronously, and LocationSettingsCompleteListener is notified
            // when it finishes.
            fusedLocationClient.removeLocationUpdates(locationCallback)
                    .addOnCompleteListener(this, new LocationSettingsCompleteListener(ActivityMap.this));
        }
    }

    public final void sendResultAndFinish() {
        // Returns RESULT_OK with the id, address and coordinates under the same keys this activity
        // reads, so the caller can pass them straight back in.
        if (selectedLatLng != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("note_Id", noteId);
            returnIntent.putExtra("note_Address", selectedAddress);
            returnIntent.putExtra("note_Latitude", selectedLatLng.latitude);
            returnIntent.putExtra("note_Longitude", selectedLatLng.longitude);
            setResult(RESULT_OK, returnIntent);
        } else {
            // Without a selection the caller gets RESULT_CANCELED with an empty intent.
            setResult(RESULT_CANCELED, new Intent());
        }
        finish();
    }
}
