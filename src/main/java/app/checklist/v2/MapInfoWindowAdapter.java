/*
 * Builds a map marker's info content from the note stored as JSON in the marker's snippet. One
 * inflated view is kept and reused for every marker, so each call sets the visibility of every
 * section again. Sections for the file, notes, time reminder, repeat, location, labels and audio
 * are each shown or hidden according to the note's fields. Because getInfoWindow returns null, the
 * map draws its default window frame around this content.
 */
package app.checklist.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.Note;
import app.data.NoteUtils;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.Marker;
import com.ixvifen.solutions.gearnotes.R;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Inflated on the first call and reused after that.
     */
    public View infoView = null;
    public Context context = null;
    /**
     * Shared by calls: each call sets it from the note's dueDate before it is used for the date
     * text and the repeat description.
     */
    public Calendar calendar;
    public LayoutInflater inflater;
    /**
     * Reused for every audio lookup, with a new data source set each time.
     */
    public MediaMetadataRetriever metadataRetriever;

    public MapInfoWindowAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        calendar = Calendar.getInstance();
        metadataRetriever = new MediaMetadataRetriever();
        this.inflater = inflater;
    }


    @Override
    @SuppressLint("InflateParams")
    public View getInfoContents(Marker marker) {

        if (infoView == null) {
            infoView = inflater.inflate(
                    R.layout.map_item, null);
        }

        LinearLayout timeReminderView = infoView.findViewById(R.id.timeReminderView);
        LinearLayout repeatView = (LinearLayout) infoView.findViewById(R.id.repeatView);
        LinearLayout locReminderView = (LinearLayout) infoView.findViewById(R.id.locReminderView);
        LinearLayout labelView = (LinearLayout) infoView.findViewById(R.id.labelView);
        LinearLayout audioView = (LinearLayout) infoView.findViewById(R.id.audioView);

        ImageView fileIconView = (ImageView) infoView.findViewById(R.id.imageViewFileIcon);
        TextView titleView = (TextView) infoView.findViewById(R.id.noteTitleTextView);
        TextView notesView = (TextView) infoView.findViewById(R.id.noteNotesTextView);
        ImageView stripeView = (ImageView) infoView.findViewById(R.id.stripeImageView);

        TextView timeReminderDescription = (TextView) infoView.findViewById(R.id.timeReminderDescriptionTextView);
        TextView repeatDescription = (TextView) infoView.findViewById(R.id.repeatDescriptionTextView);
        TextView locReminderDescription = (TextView) infoView.findViewById(R.id.locReminderDescriptionTextView);
        TextView labelTextView = (TextView) infoView.findViewById(R.id.labelTextView);
        TextView audioTextView = (TextView) infoView.findViewById(R.id.audioTextView);

        Note note =null;

        try {
            // The snippet must hold a note's JSON.
            note = NoteUtils.noteFromJson(new JSONObject(marker.getSnippet()));
        }catch (JSONException e) {
            e.printStackTrace();
        }

        if (note.hasFile) {
            File file = new File(note.filePath);

            // the view is reused, so show the icon again after an earlier note hid it
            fileIconView.setVisibility(View.VISIBLE);

            if (file.exists()) {
                // Decodes the whole image file at full size, on each call.
                fileIconView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }

        } else {
            fileIconView.setImageDrawable(null);
            fileIconView.setVisibility(View.GONE);
        }

        calendar.setTimeInMillis(note.dueDate);
        titleView.setText(note.title);
        // Color.parseColor throws IllegalArgumentException when note.color is not in a supported
        // color format.
        int color = Color.parseColor(note.color);
        titleView.setTextColor(color);

        String notesText = note.notes;

        if (note.isChecklist) {
            //convert checklist items to text
            notesText = NoteUtils.checklistToText(notesText, false);
        }

        //if notes field has characters, then show notes textview
        if (notesText.length() > 0) {
            notesView.setVisibility(View.VISIBLE);
            notesView.setText(notesText);

        } else {
            notesView.setVisibility(View.GONE);
        }


        color = Color.parseColor(note.color);

        stripeView.setBackgroundColor(color);


        //if reminder is active
        if (note.isTimeActive) {
            timeReminderView.setVisibility(View.VISIBLE);
            // Shows the date and the time formatted with the device's settings, joined by a space.
            timeReminderDescription.setText(
                    DateFormat.getMediumDateFormat(context).format(calendar.getTime())
                            + " " + DateFormat.getTimeFormat(context).format(calendar.getTime()));

        } else {
            timeReminderView.setVisibility(View.GONE);
        }

        //if have repeat
        if (note.hasExtraS1()) {
            repeatView.setVisibility(View.VISIBLE);
            // The calendar set from dueDate above is passed in with the repeat value.
            repeatDescription.setText(NoteUtils.repeatDescription(context, note.extraS1, calendar));

        } else {

            repeatView.setVisibility(View.GONE);
        }

        //if have location reminder
        if (note.isLocationActive) {
            locReminderView.setVisibility(View.VISIBLE);
            locReminderDescription.setText(note.address);

        } else {
            locReminderView.setVisibility(View.GONE);
        }

        //if the note has at least a label
        if (!note.label.equals("[]")) {

            labelView.setVisibility(View.VISIBLE);
            labelTextView.setText(NoteUtils.tagsFromJson(note.label));
        } else {
            labelView.setVisibility(View.GONE);
        }

        if (note.hasExtraS2()) {
            // Only the URI's path is used, so it must name a local file.
            Uri uri = Uri.parse(note.extraS2);

            String path = uri.getPath();

            File f = new File(path);

            if (f.exists()) {

                metadataRetriever.setDataSource(path);

                // The retriever's duration metadata is parsed as a long before it is formatted for
                // display.
                long duration = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                audioView.setVisibility(View.VISIBLE);
                audioTextView.setText(NoteUtils.formatDuration(duration));

            } else {
                audioView.setVisibility(View.GONE);
            }

        } else {
            audioView.setVisibility(View.GONE);
        }


        return infoView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null here makes the map use its default window with the view from
        // getInfoContents.
        return null;
    }





}
