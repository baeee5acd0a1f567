/*
 * Map-ready callback for the notes map. It stores the map on the activity, wires the my-location
 * and info-window handlers to the activity, then rebuilds every marker from the notes that the
 * database returns for the location reminder filter. Each marker's id is mapped to its note in
 * activity.notesByMarkerId, so a marker can be traced back to its note. It ends by asking the
 * activity to zoom to all notes.
 */
package app.notes.ui;

import android.graphics.Color;


import androidx.core.graphics.ColorUtils;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.CircleOptions;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.ixvifen.solutions.gearnotes.ActivityMapOfNotes;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import app.checklist.v2.MapInfoWindowAdapter;
import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;

public class MapMarkersInitializer implements OnMapReadyCallback {
    public final ActivityMapOfNotes activity;

    public MapMarkersInitializer(ActivityMapOfNotes activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        activity.map = googleMap;
        // The my-location layer requires location permission to be granted before this call.
        activity.map.setMyLocationEnabled(true);
        activity.map.setOnMyLocationButtonClickListener(activity);
        activity.map.setInfoWindowAdapter(new MapInfoWindowAdapter(activity, activity.getLayoutInflater()));
        activity.map.setOnInfoWindowClickListener(activity);

        // One marker and a 500 m circle per location reminder note
        activity.notesByMarkerId = new HashMap<>();
        // The id map and the map are both reset before markers are added, so a repeated call
        // leaves no duplicate markers or stale ids.
        activity.map.clear();
        List<Note> notes = NotesDatabase.getInstance(activity).getNotesByFilter("LOCATIONREMINDER_NOTES", "custom", "ASC", "", "");
        // The database is released right after the query; only the returned list is used below.
        NotesDatabase.release();
        for (Note note : notes) {
            // latitude and longitude are unboxed here, so a null coordinate throws.
            LatLng position = new LatLng(note.latitude.doubleValue(), note.longitude.doubleValue());
            String snippet;
            try {
                // The whole note's JSON becomes the marker snippet; if conversion throws, the
                // snippet is empty and the marker is still added.
                snippet = NoteUtils.noteToJson(note).toString();
            } catch (Exception e) {
                e.printStackTrace();
                snippet = "";
            }
            float[] hsv = new float[3];
            // Only the hue of the note colour is kept for the default marker icon, e.g. "#FF0000"
            // gives hue 0. parseColor throws on a colour string it cannot parse.
            Color.colorToHSV(Color.parseColor(note.color), hsv);
            float hue = hsv[0];
            // Alpha 128 of 255 makes the circle's stroke and fill about half transparent.
            int circleColor = ColorUtils.setAlphaComponent(Color.parseColor(note.color), 128);
            Marker marker = activity.map.addMarker(new MarkerOptions().position(position).snippet(snippet)
                    .icon(BitmapDescriptorFactory.defaultMarker(hue)));
            activity.notesByMarkerId.put(marker.getId(), note);
            // The circle radius is in metres.
            activity.map.addCircle(new CircleOptions().center(position).radius(500.0).strokeColor(circleColor).fillColor(circleColor));
        }
        activity.zoomToAllNotes();
    }
}
