/*
 * Tests ActivityMap, which marks a single point with a marker and a 500 m circle and returns it as
 * note extras, and ActivityMapOfNotes, which marks the unarchived place notes in their own colours
 * and opens a note's editor from its info window. Geocoding results, the last known location and
 * network reachability are set by the tests through GeocoderBackend, FusedProvider and
 * preferences. Camera moves are read from map.getCameraUpdates(), so the tests check both how many
 * updates there are and where each one points.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.data.Note;

import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.Circle;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

/** The two map screens: picking a place for a note, and the map of location reminders. */
public class MapsTest extends PlayServicesTestBase {
    /**
     * The marker hue the pick screen is expected to use for every point.
     */
    static final float BLUE_HUE = 206.57f;

    ActivityMap pick(double lat, double lng) {
        // The address extra "Home" is not shown as the snippet; offline, the marker shows the
        // rounded coordinates instead.
        ActivityMap map = Robolectric.buildActivity(ActivityMap.class, new Intent().putExtra("note_Address", "Home")
                .putExtra("note_Latitude", lat).putExtra("note_Longitude", lng)).setup().get();
        idle();
        return map;
    }

    static void assertPlace(GoogleMap map, double lat, double lng, String address) {
        Marker marker = map.getMarkers().get(0);
        Circle circle = map.getCircles().get(0);
        // Exactly one marker, so a newly chosen point replaces the old one instead of adding
        // another.
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(lat, lng), marker.getPosition());
        assertEquals(address, marker.getSnippet());
        // The hue is a float, so it is compared with a tolerance of 0.01.
        assertEquals(BLUE_HUE, marker.getIcon().getHue(), 0.01);
        assertTrue(marker.isInfoWindowShown());
        assertEquals(new LatLng(lat, lng), circle.getCenter());
        assertEquals(500, circle.getRadius(), 0);
        // Fill and stroke both use alpha 0x80 over the RGB of #2196F3.
        assertEquals(0x802196F3, circle.getFillColor());
        assertEquals(0x802196F3, circle.getStrokeColor());
    }

    static Intent result(Activity activity) {
        // A returned place needs the activity to be finishing with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void searchingAnAddressMarksItAndReturnsIt() {
        ActivityMap activity = pick(0, 0);
        // The first map launch shows an intro dialog; confirming it sets firstMapHasBeenShown_.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("firstMapHasBeenShown_", false));
        Address berlin = new Address(Locale.GERMANY);
        berlin.setLatitude(52.52);
        berlin.setLongitude(13.405);
        GeocoderBackend.places.put("Berlin", berlin);
        activity.addressEditText.setText("Nowhere");
        activity.searchImageView.performClick();
        // Starting at (0, 0) with an address the geocoder does not know leaves the map without a
        // marker.
        assertEquals(0, activity.map.getMarkers().size());
        activity.addressEditText.setText("Berlin");
        // The keyboard's search action runs the same search as the search icon.
        activity.addressEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertPlace(activity.map, 52.52, 13.405, "Berlin");
        CameraUpdate camera = activity.map.getCameraUpdates().get(0);
        assertEquals(new LatLng(52.52, 13.405), camera.getCameraPosition().target);
        // A found address is shown at zoom 12.
        assertEquals(12, camera.getCameraPosition().zoom, 0);

        // Clicking the info window returns the marked place to the caller.
        activity.map.getOnInfoWindowClickListener().onInfoWindowClick(activity.map.getMarkers().get(0));
        Intent result = result(activity);
        assertEquals("Berlin", result.getStringExtra("note_Address"));
        assertEquals(52.52, result.getDoubleExtra("note_Latitude", 0), 0);
        assertEquals(13.405, result.getDoubleExtra("note_Longitude", 0), 0);
    }

    @Test
    public void longPressAndMyLocationMarkThePointWithItsAddressOrCoordinates() {
        // With the flag preset, no intro dialog appears.
        prefs().edit().putBoolean("firstMapHasBeenShown_", true).commit();
        ActivityMap activity = pick(48.137, 11.575);
        // Coordinates are rounded to two decimals: 48.137 becomes 48.14 and 11.575 becomes 11.58.
        assertPlace(activity.map, 48.137, 11.575, "Lat: 48.14, Lng: 11.58");
        activity.map.getOnMapLongClickListener().onMapLongClick(new LatLng(48.8566, 2.3522));
        assertPlace(activity.map, 48.8566, 2.3522, "Lat: 48.86, Lng: 2.35");
        assertEquals("Lat: 48.86, Lng: 2.35", activity.addressEditText.getText().toString());
        // A long press moves the marker without a camera update; only the start-up update exists.
        assertEquals(1, activity.map.getCameraUpdates().size());
        // Online, the geocoder's address names the point.
        prefs().edit().putString("network_ping_path", "/bin/ping").putString("network_ping_host", "localhost").commit();
        // Used as the reverse-geocoded address once the ping settings make the app see a network.
        GeocoderBackend.reverse = new Address(Locale.getDefault());
        GeocoderBackend.reverse.setAddressLine(0, "Marienplatz 1");
        activity.map.getOnMapLongClickListener().onMapLongClick(new LatLng(48.1374, 11.5755));
        assertPlace(activity.map, 48.1374, 11.5755, "Marienplatz 1");
        // Without the ping path, the later steps run offline again and fall back to coordinates.
        prefs().edit().remove("network_ping_path").commit();

        FusedProvider.last = new Location("fused");
        FusedProvider.last.setLatitude(-33.8688);
        FusedProvider.last.setLongitude(151.2093);
        // My-location marks the last fused location (-33.8688 → -33.87, 151.2093 → 151.21) and
        // adds a second camera update.
        activity.map.getOnMyLocationButtonClickListener().onMyLocationButtonClick();
        idle();
        assertPlace(activity.map, -33.8688, 151.2093, "Lat: -33.87, Lng: 151.21");
        assertEquals(2, activity.map.getCameraUpdates().size());

        // Home returns the last marked point.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(-33.8688, result(activity).getDoubleExtra("note_Latitude", 0), 0);
    }

    @Test
    public void mapOfNotesMarksEachLocationReminderInItsColourAndOpensItsNote() {
        prefs().edit().putBoolean("firstMapHasBeenShown_", true).commit();
        // Of four notes, only 1 and 2 are marked: note 3 is archived and note 4 has no place.
        place(1, "#F44336", 48.137, 11.575);
        place(2, "#4CAF50", 48.2, 11.6);
        Note archived = place(3, "#F44336", 40.0, 10.0);
        archived.isArchived = true;
        save(archived);
        note(4, "No place");
        ActivityMapOfNotes activity = Robolectric.buildActivity(ActivityMapOfNotes.class).setup().get();
        idle();
        GoogleMap map = activity.map;
        assertEquals(2, map.getMarkers().size());
        Marker red = map.getMarkers().get(0);
        assertEquals(new LatLng(48.137, 11.575), red.getPosition());
        // The marker hue follows the note's colour: 4.105 for #F44336, 122.42 for #4CAF50.
        assertEquals(4.105f, red.getIcon().getHue(), 0.01);
        assertEquals(122.42f, map.getMarkers().get(1).getIcon().getHue(), 0.01);
        assertEquals(new LatLng(48.2, 11.6), map.getCircles().get(1).getCenter());
        assertEquals(500, map.getCircles().get(1).getRadius(), 0);
        // Circles come in the same order as the markers, with each note's colour at alpha 0x80.
        assertEquals(0x80F44336, map.getCircles().get(0).getFillColor());
        assertEquals(0x804CAF50, map.getCircles().get(1).getStrokeColor());

        // The info window's contents are built for the marker that is passed in.
        View window = map.getInfoWindowAdapter().getInfoContents(red);
        TextView title = window.findViewById(R.id.noteTitleTextView);
        assertEquals("Place 1", title.getText().toString());
        // The title is tinted with the note's colour at full opacity.
        assertEquals(0xFFF44336, title.getCurrentTextColor());
        assertEquals("Street 1", ((TextView) window.findViewById(R.id.locReminderDescriptionTextView)).getText().toString());
        assertEquals(View.VISIBLE, window.findViewById(R.id.locReminderView).getVisibility());

        map.getOnInfoWindowClickListener().onInfoWindowClick(red);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityNote.class.getName(), editor.getComponent().getClassName());
        assertEquals(1L, editor.getLongExtra("note_Id", 0));

        // The start-up camera update fits the bounds of all marked reminders: southwest is the
        // smaller latitude and longitude, northeast the larger.
        CameraUpdate zoom = map.getCameraUpdates().get(0);
        assertEquals(new LatLng(48.137, 11.575), zoom.getBounds().southwest);
        assertEquals(new LatLng(48.2, 11.6), zoom.getBounds().northeast);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Padding is a quarter of the screen width, using integer division.
        assertEquals(width / 4, zoom.getPadding());
    }

    @Test
    public void myLocationZoomsToTheNotesAndWhereThePhoneIs() {
        prefs().edit().putBoolean("firstMapHasBeenShown_", true).commit();
        place(1, "#2196F3", 48.137, 11.575);
        ActivityMapOfNotes activity = Robolectric.buildActivity(ActivityMapOfNotes.class).setup().get();
        idle();
        // With a single note and no phone location, the update centres on that note at zoom 12
        // instead of fitting bounds.
        activity.map.getOnMyLocationButtonClickListener().onMyLocationButtonClick();
        idle();
        assertEquals(2, activity.map.getCameraUpdates().size());
        CameraUpdate zoom = activity.map.getCameraUpdates().get(1);
        assertNull(zoom.getBounds());
        assertEquals(new LatLng(48.137, 11.575), zoom.getCameraPosition().target);
        assertEquals(12, zoom.getCameraPosition().zoom, 0);

        // With the phone's place known, the zoom takes it in, and the map does not recentre on it.
        FusedProvider.last = new Location("fused");
        FusedProvider.last.setLatitude(48.2);
        FusedProvider.last.setLongitude(11.6);
        // The phone's location now widens the bounds: the note forms the southwest corner and the
        // phone the northeast.
        assertTrue(activity.map.getOnMyLocationButtonClickListener().onMyLocationButtonClick());
        idle();
        zoom = activity.map.getCameraUpdates().get(2);
        assertEquals(new LatLng(48.137, 11.575), zoom.getBounds().southwest);
        assertEquals(new LatLng(48.2, 11.6), zoom.getBounds().northeast);
    }
}
