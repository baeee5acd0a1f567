/*
 * Edits a single note inside ActivityNote: its title, plain text or checklist, picture, audio
 * clip, labels, color, and its time, repeat and location reminders. The working copy is noteData,
 * mirrored into the static noteArguments bundle. onResume rebuilds noteData from that bundle and
 * calls refreshUi, and onPause writes the on-screen state back through saveNoteState, so result
 * handlers that run in between put the note into the bundle themselves. Picture and audio edits
 * stay as flags and temporary files until saveAndClose, or the copy, archive or restore options of
 * handleOptionItem, move them into place and call saveNote. The checklist is a ChecklistAdapter
 * wrapped by expandable and drag-drop managers: onActivityCreated builds it after onCreateView has
 * found the views, and onDestroyView tears it down.
 */
package com.ixvifen.solutions.gearnotes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;
import app.ui.recycler.RecyclerViewUtils;

import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import app.notes.ui.DeleteNoteListener;
import app.notes.ui.NoteSheetCopyListener;
import app.notes.ui.NoteColorSelectListener;
import app.data.BackgroundLocationDialog;
import app.data.DatePickerFragment;
import app.data.ColorPalette;
import app.data.Note;
import app.data.NoteLocation;
import app.data.ChecklistItem;
import app.data.SnoozeDurationDialog;
import app.data.PermissionRationaleDialog;
import app.data.TimePickerFragment;
import app.data.LabelInfo;
import app.data.NotesDatabase;
import app.data.NoteUtils;
import app.notes.ui.TodayDateListener;
import app.notes.ui.TomorrowDateListener;
import app.notes.ui.ReminderOneWeekListener;
import app.notes.ui.ReminderOneMonthListener;
import app.notes.ui.ReminderOneDayListener;
import app.notes.ui.DatePickerClick;
import app.notes.ui.TimeSlotClick;
import app.notes.ui.SecondTimeSlotClick;
import app.notes.ui.ThirdTimeSlotClick;
import app.notes.ui.FourthTimeSlotClick;
import app.notes.ui.NumberPickerClick;
import app.notes.ui.TimePickerOpenClick;
import app.notes.ui.ShareLinksDialogClick;
import app.notes.ui.NoteMenuDialogListener;
import app.checklist.v2.AlertListAdapter;
import app.checklist.v2.AutoCompleteAdapter;
import app.checklist.v2.ColorGridAdapter;
import app.checklist.v2.MultiChoiceAdapter;
import app.checklist.v2.ChecklistAdapter;
import app.notes.ui.NoteSheetArchiveListener;
import app.notes.ui.NoteSheetChecklistListener;
import app.notes.ui.NoteSheetRestoreListener;
import app.notes.ui.NoteSheetCloudShareListener;
import app.notes.ui.NoteSheetDeleteListener;
import app.notes.ui.NoteSheetExportListener;
import app.notes.ui.NoteSheetPrintListener;
import app.cloud.sync.CloudSync;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.ixvifen.solutions.gearnotes.utils.ImageViewFit;
import com.splunk.mint.Mint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNote extends Fragment implements ActivityNote.NoteFragmentHost, View.OnClickListener, RecyclerViewExpandableItemManager.OnGroupCollapseListener, RecyclerViewExpandableItemManager.OnGroupExpandListener, ChecklistAdapter.ChecklistCallback, BackgroundLocationDialog.BackgroundLocationCallback, TimePickerFragment.TimeSetCallback, DatePickerFragment.DateSetCallback, SnoozeDurationDialog.SnoozeListener {
    /**
     * Request codes for requestPermissions. onRequestPermissionsResult switches on them to retry
     * the action that asked. Both audio codes retry requestAudioRecording, which checks the record
     * and storage permissions again, in that order.
     */
    private static final int PERSONAL_PERMISSION_STORAGE = 8001;
    private static final int PERSONAL_PERMISSION_LOCATION = 8002;
    private static final int PERSONAL_PERMISSION_AUDIO_RECORD = 8003;
    private static final int PERSONAL_PERMISSION_AUDIO_EXTERNAL = 8004;
    /**
     * Request codes for startActivityForResult. onActivityResult tests each one in turn, so each
     * launch in this class needs a value distinct from this group and from the speech group below.
     */
    private static final int REQUEST_MAP = 4000;
    private static final int REQUEST_GALLERY = 5000;
    private static final int REQUEST_CAMERA = 6000;
    private static final int REQUEST_DRAWING = 7000;
    /**
     * Speech request codes. startSpeechRecognition also uses them to pick the prompt text, and
     * SPEECH_RECOGNITION_AUDIO additionally asks the recognizer for the recorded audio.
     */
    private static final int SPEECH_RECOGNITION_NOTETITLE = 10000;
    private static final int SPEECH_RECOGNITION_NOTETEXT = 10001;
    private static final int SPEECH_RECOGNITION_CHECKLIST = 10002;
    private static final int SPEECH_RECOGNITION_CHECKLIST_ITEM = 10003;
    private static final int SPEECH_RECOGNITION_AUDIO = 10004;
    /**
     * Static bundle that carries the note between lifecycle steps. onResume takes it from
     * getArguments, and onPause and the result handlers write noteData back into it with
     * putNoteInBundle. Because onResume replaces noteData with a note rebuilt from this bundle,
     * changes made to noteData after onPause and not put here are overwritten.
     */
    public static Bundle noteArguments;
    public TextView timeOffLabel, locationOffLabel, locationText,
            timeText, dateText, repeatText, labelText;
    public LinearLayout timeContainer;
    public ImageView timeDismiss, timeIcon, locationIcon,
            locationDismiss, repeatIcon, repeatDismiss, labelIcon, labelDismiss, pictureRemove;
    public RelativeLayout repeatContainer,
            labelContainer;
    public ImageView audioPlayIcon, audioRemove;
    public SeekBar audioSeekBar;
    public TextView audioTimeText;
    public RelativeLayout audioContainer;
    public MyBroadcastReceiver receiver;
    public AutoCompleteTextView titleEdit;
    public ImageView titleSpeakButton;
    public LinearLayout notesContainer;
    public EditText notesEdit;
    public ImageView noteSpeakButton;
    public LinearLayout newCheckListContainer;
    public AutoCompleteTextView newCheckListEdit;
    public ImageView newCheckListSpeakButton;
    public ImageViewFit pictureView;
    public View loadingView;
    public RecyclerView checklistView;
    public RecyclerView.LayoutManager layoutManager;
    public ChecklistAdapter checklistAdapter;
    public RecyclerViewExpandableItemManager expandManager;
    public RecyclerViewTouchActionGuardManager touchGuardManager;
    public RecyclerViewDragDropManager dragDropManager;
    public RecyclerView.Adapter wrappedAdapter;
    /**
     * Position of the checklist item that SPEECH_RECOGNITION_CHECKLIST_ITEM replaces.
     * startSpeechRecognition sets it, and it is carried through pause and resume in noteArguments
     * because the result arrives after onPause.
     */
    public int checklistGroup, checklistChild;
    /**
     * Obtained in onResume and released in onPause through NotesDatabase.release, so it is meant
     * for use between those two calls.
     */
    public NotesDatabase database = null;
    public Note noteData;
    /**
     * Working reminder date and time. refreshUi loads it from noteData.dueDate and saveNoteState
     * writes it back. The pickers and the slot logic edit it in between, and updateReminderViews
     * displays it.
     */
    public Calendar reminderCalendar = Calendar.getInstance();
    public AlertDialog dateDialog, timeDialog;
    /**
     * Index into the repeat options of showRepeatDialog. Index 0 means no repeat and is stored as
     * an empty extraS1; any other index is stored as its decimal string.
     */
    public int repeatChoice = 0;
    /**
     * Pending picture state. picturePath is a newly picked, shot or drawn image not yet copied
     * into the images directory, while pictureFromNote and pictureSourcePath describe the file the
     * note already had. The save paths read pictureChanged and pictureRemoved to decide whether to
     * delete the old file and scale the new one in.
     */
    public String picturePath = null;
    public boolean pictureFromNote = false;
    public String pictureSourcePath = null;
    public boolean pictureChanged = false;
    public boolean pictureRemoved = false;
    /**
     * Pending audio state. audioExists means the note had a stored clip, audioRecorded means
     * audio_temp.amr holds a new one, and audioRemoved means the user hid the clip. The save paths
     * combine these flags to delete audio_<noteId>.amr and to rename the temp file into its place.
     */
    public boolean audioExists = false;
    public boolean audioRecorded = false;
    public boolean audioRemoved = false;
    /**
     * Absolute path of the file handed to the camera or drawing activity. It is set just before
     * launch and read by scanSavedFile when the result comes back.
     */
    public String imagePath;
    public Uri imageUri;
    /**
     * Player for the note's clip. loadAudio creates it and onPause releases it. It is null
     * whenever no clip is loaded or preparing failed, and the play button checks for that.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Bound to the looper of the thread that constructs the fragment. progressUpdater runs on it.
     */
    public Handler handler = new Handler();
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            if (mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                // Percentage for the 0 to 100 seek bar. Multiplying before dividing keeps integer
                // precision: position 30000 ms of 120000 ms gives 3000000 / 120000 = 25, whereas
                // dividing first would give 0.
                audioSeekBar.setProgress(currentPosition * 100
                        / mediaPlayer.getDuration());
                String displayDuration = NoteUtils
                        .formatDuration(currentPosition);
                audioTimeText.setText(displayDuration);
            }
            // Reposts itself every 100 ms, about ten updates per second, until removeCallbacks is
            // called by a pause, the seek bar or the completion listener.
            handler.postDelayed(this, 100);
        }
    };


    /**
     * Preset reminder slots, filled in onActivityCreated in ascending order: 9:00, 12:00, 17:00
     * and 20:00. setNextReminderTime and showRepeatDialog take the first slot later than now, and
     * the time dialog reads indexes 0 to 3. The list therefore needs at least four entries in
     * ascending order.
     */
    public ArrayList<ReminderTime> reminderTimes = new ArrayList<>();
    /**
     * Dismissed by saveNote after the database write, when it is not null.
     */
    public DialogFragment progressDialog = null;

    /**
     * Scrolls so a checklist group and its children are visible. It passes the checkbox row height
     * as the child item height and a 16 dp margin at top and bottom. Multiplying by density
     * converts dp to pixels: 16 × 2.0 = 32 px on a density of 2.
     */
    public final void scrollToChecklistItem(int groupPosition) {
        int height = getActivity().getResources().getDimensionPixelSize(R.dimen.list_item_checkbox_height);
        int offset = (int) (getActivity().getResources().getDisplayMetrics().density * 16.0F);

        expandManager.scrollToGroup(groupPosition, height, offset, offset);
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // A group the user opens is scrolled into view together with its items.
        if (fromUser) {
            scrollToChecklistItem(groupPosition);
        }
    }

    /**
     * Collapsing a group triggers no scrolling, so this interface callback has no body.
     */
    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
    }

    /**
     * Turns on the time reminder and sets it to the first preset slot later than now, checking
     * today and then tomorrow. A reminder that is already active is left untouched. At 13:30, 9:00
     * and 12:00 are past and 17:00 is later, so today 17:00 is chosen. At 21:00 no slot is left
     * today, and the second pass moves one day ahead and takes 9:00.
     */
    public final void setNextReminderTime() {
        if (noteData.isTimeActive) {
            return;
        } else {
            noteData.isTimeActive = true;
            // Only isTimeActive reaches the bundle here. The chosen time reaches noteData.dueDate
            // later, when saveNoteState copies reminderCalendar.
            NoteUtils.putNoteInBundle(noteArguments, noteData);

            Boolean assignedTime = false;
            Calendar reminder = Calendar.getInstance();
            outerloop:
            for (int i = 0; i < 2; i++) {
                // On the first pass i is 0 and the date stays today; on the second the date moves
                // forward one day. Hour, minute and second are overwritten for each slot.
                reminder.add(Calendar.DAY_OF_MONTH, i);
                for (ReminderTime time : reminderTimes) {
                    reminder.set(Calendar.HOUR_OF_DAY, time.hour);
                    reminder.set(Calendar.MINUTE, time.minute);
                    reminder.set(Calendar.SECOND, 0);
                    // getTimeInMillis makes Calendar recompute its instant from the fields just
                    // set, so the comparison below sees the new value.
                    reminder.getTimeInMillis();


                    // Calendar.compareTo returns 1 only when this instant is strictly later than
                    // now, so a slot equal to the current second is skipped.
                    if (reminder.compareTo(Calendar.getInstance()) == 1) {
                        assignedTime = true;
                        break outerloop;
                    }
                }
            }

            // Without a match, reminderCalendar keeps its previous value. A candidate is adopted
            // only when it lies in the future.
            if (assignedTime) {
                reminderCalendar = reminder;
            }


            updateReminderViews();
        }
    }

    /**
     * TimePickerFragment callback. It replaces the hour and minute of the working reminder while
     * keeping its date, and zeroes the seconds. getTime forces the Calendar to recompute before
     * the views read it. isTimeActive is not changed here.
     */
    @Override
    public void onTimeChosen(int hour, int minute) {

        reminderCalendar.set(Calendar.HOUR_OF_DAY, hour);
        reminderCalendar.set(Calendar.MINUTE, minute);
        reminderCalendar.set(Calendar.SECOND, 0);
        reminderCalendar.getTime();
        updateReminderViews();
    }

    /**
     * Stamps the note as edited at the current time, writes it through NotesDatabase, dismisses
     * any progress dialog and optionally finishes the activity. Callers prepare the note first,
     * through saveNoteState and the file moves. It is handed either noteData or the copy built in
     * handleOptionItem.
     */
    public final void saveNote(Note savedNote, boolean finish) {

        savedNote.isEdited = true;
        savedNote.isDropboxEdited = true;
        savedNote.lastEdit = NoteUtils.currentTimeMillis();


        database.saveNote(savedNote, true);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (finish) {
            getActivity().finish();
        }

    }

    /**
     * DatePickerFragment callback. It sets year, month and day while keeping the time of day, then
     * refreshes the reminder row. month goes into Calendar.MONTH as given, so it must use
     * Calendar's zero-based numbering.
     */
    @Override
    public void onDateChosen(int year, int month, int day) {
        reminderCalendar.set(Calendar.YEAR, year);
        reminderCalendar.set(Calendar.MONTH, month);
        reminderCalendar.set(Calendar.DAY_OF_MONTH, day);
        reminderCalendar.getTime();
        updateReminderViews();
    }

    /**
     * Moves the freshly recorded audio_temp.amr to the note's own name in the audio directory. The
     * save paths set extraS2 to that same path before calling this. When the note already had
     * audio, they delete the older file of that name first.
     */
    public final void renameAudioTemp() {
        File destination = null;
        File source = null;
        String destinationName = null;


        // noteId + ".amr" is string concatenation, so the id appears in decimal before the
        // extension: noteId 42 gives audio_42.amr.
        destinationName = NoteUtils.getAudioDir(getActivity()) + "/audio_"
                + String.valueOf(noteData.noteId + ".amr");

        destination = new File(destinationName);


        source = new File(NoteUtils.getAudioDir(getActivity()) + "/audio_temp.amr");
        source.renameTo(destination);
    }

    /**
     * BackgroundLocationDialog callback. Storing the flag first lets the showLocationPicker call
     * below pass its consent check and go on to the permission checks, instead of showing the
     * dialog again.
     */
    @Override
    public void onConfirm() {

        NoteUtils.getDefaultPrefs(getActivity()).edit().putBoolean("backgroundLocationShown_", true).commit();
        showLocationPicker();
    }

    /**
     * Creates an empty PNG in the public Pictures directory for ActivityDrawing to write into. Its
     * path is kept in imagePath, which scanSavedFile reads when the REQUEST_DRAWING result
     * arrives. The prefix is the timestamp pattern after "drawing_", and createTempFile adds its
     * own random digits after the prefix.
     */
    @SuppressLint("SimpleDateFormat")
    public final File createDrawingFile() throws IOException {
        File image = null;
        File storageDir = null;

        String timeStamp = new SimpleDateFormat("yyMMdd_HHmmssSS")
                .format(new Date());
        String imageFileName = "drawing_" + timeStamp;


        storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs creates the directory together with any missing parents. createTempFile throws
        // IOException when the directory does not exist.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        image = File.createTempFile(imageFileName, ".png", storageDir);

        imagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Shows every stored label with a checkbox, ticked when the note already carries it. On OK,
     * the ticked titles, in the order the database returned them, become the new JSON array in
     * noteData.label. For labels Work and Home with only Home ticked, the result is ["Home"].
     * Dismissing without OK leaves the labels unchanged.
     */
    public final void showLabelDialog() {

        final ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> icons = new ArrayList<>();
        final ArrayList<Boolean> checked = new ArrayList<>();
        for (LabelInfo label : database.getLabels()) {
            labels.add(label.title);
            icons.add(R.drawable.small_label);
            // Labels are stored as a JSON array string in noteData.label. Membership is tested on
            // that string, by the quoted name.
            checked.add(noteData.label.contains(JSONObject.quote(label.title)));
        }

        final MultiChoiceAdapter adapter = new MultiChoiceAdapter(
                getActivity(), labels, icons, checked);

        AlertDialog dialog;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_label_title);
        builder.setAdapter(adapter, null);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray array = new JSONArray();
                // Index i of adapter.checked is paired with labels.get(i), the order in which both
                // lists were built in the loop above.
                for (int i = 0; i < adapter.checked.size(); i++) {
                    if (adapter.checked.get(i)) {
                        array.put(labels.get(i));
                    }
                }
                noteData.label = array.toString();
                updateLabelText();
            }
        });
        dialog = builder.create();

        dialog.getListView().setChoiceMode(
                ListView.CHOICE_MODE_MULTIPLE);
        dialog.show();
    }

    /**
     * Offers three picture sources once storage permission is held. Without the permission it
     * requests it, and onRequestPermissionsResult calls this method again on grant. The clicked
     * row index, which, selects the source: 0 is drawing, 1 is gallery and 2 is camera, in list
     * order.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void showPictureDialog() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERSONAL_PERMISSION_STORAGE);
        } else {
            ArrayList<String> PicturesListItem = new ArrayList<String>();
            PicturesListItem
                    .add(getString(R.string.dialog_choose_picture_drawing));
            PicturesListItem
                    .add(getString(R.string.dialog_choose_picture_gallery));
            PicturesListItem
                    .add(getString(R.string.dialog_choose_picture_camera));
            ArrayList<Integer> PicturesIcons = new ArrayList<Integer>();
            PicturesIcons.add(R.drawable.drawing);
            PicturesIcons.add(R.drawable.gallery);
            PicturesIcons.add(R.drawable.camera);

            AlertDialog dialog;
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.dialog_choose_picture);
            builder.setAdapter(new AlertListAdapter(getActivity(),
                    PicturesListItem, PicturesIcons),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Drawing: ActivityDrawing receives the target file, the note color
                            // and, when there is one, an image to start from. The note's stored
                            // file takes precedence over a picture picked in this session.
                            if (which == 0) {
                                Intent intent = new Intent(getActivity(),

                                        ActivityDrawing.class);
                                File photoFile = null;
                                try {
                                    // If the file cannot be created, photoFile stays null and no
                                    // activity starts, but the usage event below is still logged.
                                    photoFile = createDrawingFile();
                                } catch (IOException ex) {
                                }

                                if (photoFile != null) {
                                    intent.putExtra(
                                            "com.ixvifen.solutions.gearnotes.drawing_path",
                                            photoFile.getPath());
                                    intent.putExtra(
                                            "com.ixvifen.solutions.gearnotes.drawing_color",
                                            noteData.color);
                                    String drawingImage;
                                    if (noteData.hasFile) {
                                        drawingImage = noteData.filePath;
                                    } else {
                                        drawingImage = picturePath;
                                    }
                                    if (drawingImage != null) {
                                        intent.putExtra(
                                                "com.ixvifen.solutions.gearnotes.drawing_image",
                                                drawingImage);
                                    }

                                    startActivityForResult(intent,
                                            REQUEST_DRAWING);
                                }
                                Mint.logEvent("Feature_Noteimage_drawing");
                            } else if (which == 1) {
                                // Gallery: ACTION_PICK for any image type, shown through a
                                // chooser. onActivityResult resolves the returned content URI to a
                                // file path.
                                Intent galleryIntent = new Intent();
                                galleryIntent.setType("image/*");
                                galleryIntent.setAction(Intent.ACTION_PICK);
                                startActivityForResult(Intent.createChooser(galleryIntent,
                                                "Select a Picture"),
                                        REQUEST_GALLERY);
                                Mint.logEvent("Feature_Noteimage_gallery");
                            } else if (which == 2) {
                                Intent cameraIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);


                                // resolveActivity returns null when no app can take the picture.
                                // Skipping the launch in that case avoids an
                                // ActivityNotFoundException.
                                if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {

                                    File photoFile = null;
                                    try {
                                        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyMMdd_HHmmssSS")
                                                .format(new Date());
                                        File storageDir = Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES);
                                        if (!storageDir.exists()) {
                                            storageDir.mkdirs();
                                        }

                                        // Same timestamp naming as createDrawingFile, but with a
                                        // .jpg suffix. The path goes into imagePath for the
                                        // REQUEST_CAMERA result.
                                        File image = File.createTempFile(timeStamp, ".jpg", storageDir);
                                        imagePath = image.getAbsolutePath();
                                        photoFile = image;
                                    } catch (IOException ex) {
                                    }

                                    if (photoFile != null) {
                                        // The camera app writes through a content URI from
                                        // FileProvider. The authority string must match the
                                        // provider the app declares. Newer Android versions refuse
                                        // plain file URIs passed to other apps.
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                FileProvider.getUriForFile(getActivity(), "com.ixvifen.solutions.gearnotes.provider", photoFile));
                                        startActivityForResult(cameraIntent,
                                                REQUEST_CAMERA);

                                    }
                                }
                                Mint.logEvent("Feature_Noteimage_camera");

                            }

                        }

                    });
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Asks first for RECORD_AUDIO and then for WRITE_EXTERNAL_STORAGE, and starts the
     * audio-returning speech recognition only when both are granted. Each grant arrives in
     * onRequestPermissionsResult, which calls this method again, so the chain advances one
     * permission per round.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void requestAudioRecording() {
        int checkResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        if (checkResult != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERSONAL_PERMISSION_AUDIO_RECORD);
        } else {
            checkResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERSONAL_PERMISSION_AUDIO_EXTERNAL);
            } else {
                startSpeechRecognition(SPEECH_RECOGNITION_AUDIO, 0, 0);
            }
        }
    }

    /**
     * Launches the system speech recognizer with a prompt that matches requestCode. It remembers
     * checklistGroup and checklistChild for the item-replacement result; callers that do not edit
     * a checklist item pass 0 and 0. When no recognizer activity exists, a toast is shown instead.
     */
    public final void startSpeechRecognition(int requestCode, int checklistGroup, int checklistChild) {
        String requestTitle;
        switch (requestCode) {
            case SPEECH_RECOGNITION_NOTETITLE:
                requestTitle = getString(R.string.speech_request_title_edit);
                break;
            case SPEECH_RECOGNITION_NOTETEXT:
                requestTitle = getString(R.string.speech_request_notes_edit);
                break;
            case SPEECH_RECOGNITION_CHECKLIST:
                requestTitle = getString(R.string.speech_request_checklist_new);
                break;
            case SPEECH_RECOGNITION_CHECKLIST_ITEM:
                requestTitle = getString(R.string.speech_request_checklist_edit);
                break;
            case SPEECH_RECOGNITION_AUDIO:
                requestTitle = getString(R.string.speech_request_record_audio);
                break;
            default:
                requestTitle = getString(R.string.speech_request_default);
                break;
        }
        try {
            this.checklistGroup = checklistGroup;
            this.checklistChild = checklistChild;
            Intent intent = new Intent(
                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, requestTitle);
            // For SPEECH_RECOGNITION_AUDIO, two extra keys ask the recognizer to return AMR audio
            // of the utterance. onActivityResult then reads that audio from data.getData().
            if (requestCode == SPEECH_RECOGNITION_AUDIO) {
                intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
                intent.putExtra("android.speech.extra.GET_AUDIO", true);

            }
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException a) {
            NoteUtils.showStyledToast(getActivity(),
                    getString(R.string.toast_googlevoice_error), false);
        }
    }

    public final Uri scanSavedFile() {
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
        return contentUri;
    }

    /**
     * Serializes the checklist into the JSON that saveNoteState stores in noteData.notes and
     * updateChecklistMode parses back. check_count is the sum of the sizes of adapter groups 0 and
     * 1. check_list holds the getItems(false) entries first, then the getItems(true) entries. For
     * two items the shape is
     * {"check_count":2,"check_list":[{"checkbox_Text":"Milk","checkbox_IsChecked":false},{"checkbox_Text":"Bread","checkbox_IsChecked":true}]}.
     */
    public final JSONObject buildChecklistJson() throws JSONException {
        JSONObject checklistObject = new JSONObject();
        // Groups 0 and 1 must both exist, and the count covers only those two groups.
        int count = checklistAdapter.groups.get(0).second.size() + checklistAdapter.groups.get(1).second.size();
        checklistObject.put("check_count", count);

        JSONArray checklistArray = new JSONArray();
        JSONObject checklistItem;

        for (ChecklistItem item : checklistAdapter.getItems(false)) {
            checklistItem = new JSONObject();
            checklistItem.put("checkbox_Text", item.title);
            checklistItem.put("checkbox_IsChecked", item.checked);
            checklistArray.put(checklistItem);
        }

        for (ChecklistItem item : checklistAdapter.getItems(true)) {
            checklistItem = new JSONObject();
            checklistItem.put("checkbox_Text", item.title);
            checklistItem.put("checkbox_IsChecked", item.checked);
            checklistArray.put(checklistItem);
        }

        checklistObject.put("check_list", checklistArray);
        return checklistObject;
    }

    /**
     * Prepares a fresh MediaPlayer for path and shows the audio row with the clip's total length.
     * A null path or a missing file hides the row. Any previous player is released first, so only
     * one is held. If prepare throws IOException the player is dropped but the row stays visible,
     * and the play button does nothing because onClick checks for null.
     */
    public final void loadAudio(String path) {

        if (path != null && path != "") {
            File file = new File(path);
            if (file.exists()) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                // When playback reaches the end, this listener rewinds the clip and resets the
                // play icon.
                mediaPlayer.setOnCompletionListener(new AudioCompletionListener());
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();
                    audioSeekBar.setProgress(0);
                    // The bar works in percent. progressUpdater and AudioSeekListener convert
                    // between that percentage and milliseconds.
                    audioSeekBar.setMax(100);
                    String displayDuration = NoteUtils.formatDuration(mediaPlayer.getDuration());
                    audioTimeText.setText(displayDuration);
                } catch (IOException ioe) {
                    mediaPlayer = null;
                }


                audioContainer.setVisibility(View.VISIBLE);
            } else {
                audioContainer.setVisibility(View.GONE);
            }
        } else {
            audioContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the checklist list once the views exist. It sets up the preset reminder slots, the
     * expandable manager restored from saved state, the touch guard, the drag-drop manager, the
     * adapter chain and the animator, then attaches the managers. onCreateView must already have
     * set checklistView. The receiver created here is registered in onResume and unregistered in
     * onPause.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained instance keeps its field values, such as the pending picture and audio flags,
        // across configuration changes. Views are still recreated and looked up again in
        // onCreateView.
        setRetainInstance(true);
        receiver = new MyBroadcastReceiver();

        reminderTimes.add(new ReminderTime(9, 0));
        reminderTimes.add(new ReminderTime(12, 0));
        reminderTimes.add(new ReminderTime(17, 0));
        reminderTimes.add(new ReminderTime(20, 0));

        // The key matches the one onSaveInstanceState writes, so expanded groups are restored
        // after recreation.
        Parcelable eimSavedState =
                (savedInstanceState != null) ? savedInstanceState.getParcelable("RecyclerViewExpandableItemManager") : null;

        expandManager
                = new RecyclerViewExpandableItemManager(eimSavedState);
        // Groups default to expanded.
        expandManager.setDefaultGroupsExpandedState(true);

        // register this fragment as group listener, on the wrapper if it already exists
        expandManager.setOnGroupExpandListener(this);
        expandManager.setOnGroupCollapseListener(this);


        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);
        dragDropManager = new RecyclerViewDragDropManager();

        checklistAdapter = new ChecklistAdapter(getActivity(), expandManager);
        checklistAdapter.callback = this;

        // wrap the checklist adapter for the expandable item manager
        // Expanded-group ids restored from the saved state are used once and then cleared, so a
        // later wrap starts without them.
        // The wrapper must exist before the adapter is set on the RecyclerView below. The drag-drop
        // manager then wraps it once more, and that outer adapter is what the list shows.
        final RecyclerView.Adapter checklistAdapterWithManager = expandManager.createWrappedAdapter(checklistAdapter);

        wrappedAdapter = checklistAdapterWithManager;
        wrappedAdapter = dragDropManager.createWrappedAdapter(checklistAdapterWithManager);

        final SimpleItemAnimator animator = new SwipeDismissItemAnimator();
        // With change animations off, an item update redraws in place instead of cross-fading.
        animator.setSupportsChangeAnimations(false);


        layoutManager = new LinearLayoutManager(getActivity());

        checklistView.setLayoutManager(layoutManager);
        checklistView.setAdapter(wrappedAdapter);
        checklistView.setItemAnimator(animator);
        checklistView.setHasFixedSize(false);


        touchGuardManager.attachRecyclerView(checklistView);
        dragDropManager.attachRecyclerView(checklistView);

        // attach the expandable item manager to the list
        expandManager.attachRecyclerView(checklistView);
    }

    /**
     * Applies results from the map, gallery, camera, drawing and speech activities. It runs after
     * onPause and before onResume, and onResume rebuilds noteData from noteArguments. For that
     * reason each successful branch writes the changed note into the bundle; otherwise the change
     * would be overwritten on resume. Picture branches only record the pending image, and the file
     * is copied into the note on save.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {


        super.onActivityResult(requestCode, resultCode, data);



        if (requestCode == REQUEST_MAP) {
            if (resultCode == Activity.RESULT_OK) {

                // The map returns an address and coordinates. A missing coordinate extra reads as
                // 0.
                noteData.isLocationActive = true;
                noteData.address = data.getStringExtra("note_Address");
                noteData.latitude = data.getDoubleExtra("note_Latitude", 0);
                noteData.longitude = data.getDoubleExtra("note_Longitude", 0);
                NoteUtils.putNoteInBundle(noteArguments, noteData);
                updateReminderViews();

            }

        }

        if (requestCode == REQUEST_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {

                // The picked URI is resolved through the MediaStore DATA column to a file path,
                // which loadPicture and the save paths read directly.
                Uri selectedImageUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(
                        selectedImageUri, filePathColumn, null, null, null);

                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String filePath = cursor.getString(columnIndex);
                cursor.close();

                picturePath = filePath;
                imageUri = selectedImageUri;
                pictureChanged = true;
                pictureRemoved = false;

                // Clearing hasFile makes refreshUi show picturePath instead of the note's stored
                // file. The stored file itself is deleted only on save, using pictureFromNote and
                // pictureSourcePath.
                noteData.hasFile = false;
                NoteUtils.putNoteInBundle(noteArguments, noteData);
            }
        }

        // Camera and drawing both wrote to the file at imagePath, so these results only register
        // it with the media scanner and take that path.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                imageUri = scanSavedFile();
                picturePath = imagePath;
                pictureChanged = true;
                pictureRemoved = false;
                noteData.hasFile = false;
                NoteUtils.putNoteInBundle(noteArguments, noteData);
            }
        }

        if (requestCode == REQUEST_DRAWING) {
            if (resultCode == Activity.RESULT_OK) {
                imageUri = scanSavedFile();
                picturePath = imagePath;
                pictureChanged = true;
                pictureRemoved = false;
                noteData.hasFile = false;
                NoteUtils.putNoteInBundle(noteArguments, noteData);
            }
        }

        if (requestCode == SPEECH_RECOGNITION_NOTETITLE) {
            if (resultCode == Activity.RESULT_OK) {

                List<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Only the first result is used, and it replaces the title. refreshUi puts it into
                // titleEdit on resume.
                String spokenText = result.get(0);

                noteData.title = spokenText;
                NoteUtils.putNoteInBundle(noteArguments, noteData);
            } else {
                NoteUtils.showStyledToast(getActivity(), getString(R.string.toast_audio_noresult), false);
            }
        } else if (requestCode == SPEECH_RECOGNITION_NOTETEXT) {
            if (resultCode == Activity.RESULT_OK) {

                List<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String spokenText = result.get(0);

                // The spoken text replaces the whole note text rather than being appended to it.
                noteData.notes = spokenText;
                NoteUtils.putNoteInBundle(noteArguments, noteData);
            } else {
                NoteUtils.showStyledToast(getActivity(), getString(R.string.toast_audio_noresult), false);

            }
        } else if (requestCode == SPEECH_RECOGNITION_CHECKLIST) {
            if (resultCode == Activity.RESULT_OK) {

                List<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                // Dictating several items joined by the word for "and" in the device language adds
                // them as separate items. The first result that contains the separator is used. If
                // none contains it, the first result becomes a single item.
                String spokenText = null;
                String seperator = " and ";
                String usersLanguage = Locale.getDefault().getLanguage();


                // English keeps the default " and ", and any language not listed here also falls
                // back to it.
                if (usersLanguage.equals("en")) {
                } else if (usersLanguage.equals("de")) {
                    seperator = " und ";
                } else if (usersLanguage.equals("el")) {
                    seperator = " και ";
                } else if (usersLanguage.equals("es")) {
                    seperator = " y ";
                } else if (usersLanguage.equals("fr")) {
                    seperator = " et ";
                } else if (usersLanguage.equals("it")) {
                    seperator = " e ";
                } else if (usersLanguage.equals("ru")) {
                    seperator = " и ";
                } else if (usersLanguage.equals("sv")) {
                    seperator = " och ";
                } else if (usersLanguage.equals("cs")) {
                    seperator = " a ";
                }

                // All alternatives are searched, not just the first, so a split still happens when
                // only a later result contains the separator.
                for (String text : result) {
                    if (text.contains(seperator)) {
                        spokenText = text;
                        break;
                    }
                }

                boolean insertAtTop = NoteUtils.getDefaultPrefs(getActivity()).getBoolean(
                        "checklist_newontop", true);
                ChecklistItem item = null;

                if (spokenText == null) {
                    item = new ChecklistItem(result.get(0), false);
                    if (insertAtTop) {
                        checklistAdapter.insertItem(0, item);
                    } else {
                        checklistAdapter.addItem(item);
                    }
                } else {
                    // split treats its argument as a regular expression; these separators contain
                    // only letters and spaces. When new items go on top, each piece is inserted at
                    // index 0, so the order reverses: "Milch und Brot" in German puts Brot above
                    // Milch.
                    for (String splitString : spokenText.split(seperator)) {
                        item = new ChecklistItem(splitString, false);
                        if (insertAtTop) {
                            checklistAdapter.insertItem(0, item);
                        } else {
                            checklistAdapter.addItem(item);
                        }
                    }
                }


                // On resume, updateChecklistMode clears the adapter and reloads it from
                // noteData.notes. The new items must therefore be serialized into notes and put
                // into the bundle here, or they disappear.
                saveNoteState();
                NoteUtils.putNoteInBundle(noteArguments, noteData);
            } else {
                NoteUtils.showStyledToast(getActivity(), getString(R.string.toast_audio_noresult), false);
            }
        } else if (requestCode == SPEECH_RECOGNITION_CHECKLIST_ITEM) {
            if (resultCode == Activity.RESULT_OK) {
                // Group and child were saved by startSpeechRecognition and survived the pause
                // through noteArguments.
                int groupNumber = checklistGroup;
                int childNumber = checklistChild;

                List<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                String spokenText = result.get(0);
                ChecklistItem item = new ChecklistItem(spokenText, false);

                // Replaces the item in place with an unchecked item holding the spoken text, then
                // tells the expandable manager that this child changed.
                checklistAdapter.groups.get(groupNumber).second.set(childNumber, item);
                checklistAdapter.expandManager.notifyChildItemChanged(groupNumber, childNumber);
                saveNoteState();
                NoteUtils.putNoteInBundle(noteArguments, noteData);
            } else {
                NoteUtils.showStyledToast(getActivity(), getString(R.string.toast_audio_noresult), false);
            }
        } else if (requestCode == SPEECH_RECOGNITION_AUDIO) {
            if (resultCode == Activity.RESULT_OK) {

                // The audio returned by the recognizer is copied in 1 KB chunks to audio_temp.amr.
                // read returns -1 at the end of the stream, which ends the loop.
                Uri selectedAudioUri = data.getData();
                ContentResolver contentResolver = getActivity()
                        .getContentResolver();
                InputStream is = null;
                OutputStream out = null;
                File audioFile = null;
                String googleVoicePath = null;
                try {


                    googleVoicePath = NoteUtils.getAudioDir(getActivity())
                            + "/audio_temp.amr";
                    audioFile = new File(googleVoicePath);


                    is = contentResolver.openInputStream(selectedAudioUri);
                    out = new FileOutputStream(audioFile);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = is.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    is.close();
                    out.close();

                    // These flags make refreshUi load the temp file on resume. The save paths
                    // later rename it to the note's own audio file.
                    audioRecorded = true;
                    audioRemoved = false;

                    noteData.extraS2 = "";

                    List<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // The recognized text is used as well: a checklist note gets it as a new item,
                    // and a text note gets it appended on a new line.
                    if (noteData.isChecklist) {
                        ChecklistItem item = new ChecklistItem(result.get(0), false);
                        boolean insertAtTop = PreferenceManager.getDefaultSharedPreferences(getActivity())
                                .getBoolean("checklist_newontop", true);
                        if (insertAtTop) {
                            checklistAdapter.insertItem(0, item);
                        } else {
                            checklistAdapter.addItem(item);
                        }

                        saveNoteState();
                    } else {
                        noteData.notes = noteData.notes + "\n" + result.get(0);
                    }

                    NoteUtils.putNoteInBundle(noteArguments, noteData);
                } catch (FileNotFoundException e) {
                    // A failed copy skips the flag, text and bundle updates, so the note keeps its
                    // previous state.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else {
                NoteUtils.showStyledToast(getActivity(), getString(R.string.toast_audio_noresult), false);
            }
        }


    }

    /**
     * Dispatches clicks from the views registered in onCreateView, by view id. Reminder views open
     * dialogs or toggle state, speak buttons start recognition, and the picture and audio buttons
     * change the pending attachment state.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textViewReminderActivateTime || id == R.id.imageViewReminderTime) {
            setNextReminderTime();
        } else if (id == R.id.textViewReminderDate) {
            // The shared date_time_dialog layout has six icon rows. For dates they are filled as
            // today, tomorrow, next week, next month, postpone and a custom picker, and each row
            // gets its own listener holding this fragment.
            LayoutInflater li = getActivity().getLayoutInflater();
            View dialogView = li.inflate(R.layout.date_time_dialog, null);
            RelativeLayout iconContainer1 = dialogView.findViewById(R.id.iconcontainer1);
            RelativeLayout iconContainer2 = dialogView.findViewById(R.id.iconcontainer2);
            RelativeLayout iconContainer3 = dialogView.findViewById(R.id.iconcontainer3);
            RelativeLayout iconContainer4 = dialogView.findViewById(R.id.iconcontainer4);
            RelativeLayout iconContainer5 = dialogView.findViewById(R.id.iconcontainer5);
            RelativeLayout iconContainer6 = dialogView.findViewById(R.id.iconcontainer6);
            ImageView dateIcon1 = dialogView.findViewById(R.id.icon1);
            ImageView dateIcon2 = dialogView.findViewById(R.id.icon2);
            ImageView dateIcon3 = dialogView.findViewById(R.id.icon3);
            ImageView dateIcon4 = dialogView.findViewById(R.id.icon4);
            ImageView dateIcon5 = dialogView.findViewById(R.id.icon5);
            ImageView dateIcon6 = dialogView.findViewById(R.id.icon6);
            TextView dateText1 = dialogView.findViewById(R.id.text1);
            TextView dateText2 = dialogView.findViewById(R.id.text2);
            TextView dateText3 = dialogView.findViewById(R.id.text3);
            TextView dateText4 = dialogView.findViewById(R.id.text4);
            TextView dateText5 = dialogView.findViewById(R.id.text5);
            TextView dateText6 = dialogView.findViewById(R.id.text6);

            dateText1.setText(getString(R.string.dialog_date_today));
            dateText2.setText(getString(R.string.dialog_date_tomorrow));
            dateText3.setText(getString(R.string.dialog_date_next_week));
            dateText4.setText(getString(R.string.dialog_date_next_month));
            dateText5.setText(getString(R.string.dialog_date_next_postpone));
            dateText6.setText(getString(R.string.dialog_date_custom_date));
            dateIcon1.setImageResource(R.drawable.today_light);
            dateIcon2.setImageResource(R.drawable.tomorrow_light);
            dateIcon3.setImageResource(R.drawable.week_light);
            dateIcon4.setImageResource(R.drawable.month_light);
            dateIcon5.setImageResource(R.drawable.postpone_light);
            dateIcon6.setImageResource(R.drawable.picker_light);
            iconContainer1.setOnClickListener(new TodayDateListener(this));
            iconContainer2.setOnClickListener(new TomorrowDateListener(this));
            iconContainer3.setOnClickListener(new ReminderOneWeekListener(this));
            iconContainer4.setOnClickListener(new ReminderOneMonthListener(this));
            iconContainer5.setOnClickListener(new ReminderOneDayListener(this));
            iconContainer6.setOnClickListener(new DatePickerClick(this));
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());

            builder.setTitle(getString(R.string.dialog_edit_dates))
                    .setView(dialogView);
            dateDialog = builder.create();
            dateDialog.show();


        } else if (id == R.id.textViewReminderActivateLocation || id == R.id.textViewReminderAddress ||
                id == R.id.imageViewReminderLocation) {

            showLocationPicker();

        } else if (id == R.id.imageViewReminderDismissTime) {

            // Turning off the time reminder also clears the repeat setting in extraS1.
            // updateReminderViews hides the repeat row whenever the time reminder is off.
            noteData.extraS1 = "";
            noteData.isTimeActive = false;

            NoteUtils.putNoteInBundle(noteArguments, noteData);
            updateReminderViews();

        } else if (id == R.id.imageViewReminderDismissLoc) {

            noteData.isLocationActive = false;

            NoteUtils.putNoteInBundle(noteArguments, noteData);
            updateReminderViews();

        } else if (id == R.id.textViewReminderTime) {
            LayoutInflater li = getActivity().getLayoutInflater();
            View dialogView = li.inflate(R.layout.date_time_dialog, null);
            RelativeLayout iconContainer1 = dialogView.findViewById(R.id.iconcontainer1);
            RelativeLayout iconContainer2 = dialogView.findViewById(R.id.iconcontainer2);
            RelativeLayout iconContainer3 = dialogView.findViewById(R.id.iconcontainer3);
            RelativeLayout iconContainer4 = dialogView.findViewById(R.id.iconcontainer4);
            RelativeLayout iconContainer5 = dialogView.findViewById(R.id.iconcontainer5);
            RelativeLayout iconContainer6 = dialogView.findViewById(R.id.iconcontainer6);
            ImageView timeIcon1 = dialogView.findViewById(R.id.icon1);
            ImageView timeIcon2 = dialogView.findViewById(R.id.icon2);
            ImageView timeIcon3 = dialogView.findViewById(R.id.icon3);
            ImageView timeIcon4 = dialogView.findViewById(R.id.icon4);
            ImageView timeIcon5 = dialogView.findViewById(R.id.icon5);
            ImageView timeIcon6 = dialogView.findViewById(R.id.icon6);
            TextView timeText1 = dialogView.findViewById(R.id.text1);
            TextView timeText2 = dialogView.findViewById(R.id.text2);
            TextView timeText3 = dialogView.findViewById(R.id.text3);
            TextView timeText4 = dialogView.findViewById(R.id.text4);
            TextView timeText5 = dialogView.findViewById(R.id.text5);
            TextView timeText6 = dialogView.findViewById(R.id.text6);
            timeText1.setTextSize(20);
            timeText2.setTextSize(20);
            timeText3.setTextSize(20);
            timeText4.setTextSize(20);
            timeText5.setText(getString(R.string.dialog_time_postpone));
            timeText6.setText(getString(R.string.dialog_time_custom_date));
            timeIcon1.setImageResource(R.drawable.times_light);
            timeIcon2.setImageResource(R.drawable.times_light);
            timeIcon3.setImageResource(R.drawable.times_light);
            timeIcon4.setImageResource(R.drawable.times_light);
            timeIcon5.setImageResource(R.drawable.hourglass_light);
            timeIcon6.setImageResource(R.drawable.picker_light);


            // Formats the four preset slots with the device's time format, so 17:00 shows as 17:00
            // or as 5:00 PM depending on the 12 or 24 hour setting. Each slot's hour and minute
            // also go to its row listener. Only hour and minute are set on c; its date part plays
            // no role in the text.
            final Calendar c = Calendar.getInstance();
            int hours1 = reminderTimes.get(0).hour;
            int hours2 = reminderTimes.get(1).hour;
            int hours3 = reminderTimes.get(2).hour;
            int hours4 = reminderTimes.get(3).hour;
            int minutes1 = reminderTimes.get(0).minute;
            int minutes2 = reminderTimes.get(1).minute;
            int minutes3 = reminderTimes.get(2).minute;
            int minutes4 = reminderTimes.get(3).minute;

            c.set(Calendar.HOUR_OF_DAY, hours1);
            c.set(Calendar.MINUTE, minutes1);
            timeText1.setText(android.text.format.DateFormat.getTimeFormat(getActivity()).format(c.getTime()));
            c.set(Calendar.HOUR_OF_DAY, hours2);
            c.set(Calendar.MINUTE, minutes2);
            timeText2.setText(android.text.format.DateFormat.getTimeFormat(getActivity()).format(c.getTime()));
            c.set(Calendar.HOUR_OF_DAY, hours3);
            c.set(Calendar.MINUTE, minutes3);
            timeText3.setText(android.text.format.DateFormat.getTimeFormat(getActivity()).format(c.getTime()));
            c.set(Calendar.HOUR_OF_DAY, hours4);
            c.set(Calendar.MINUTE, minutes4);
            timeText4.setText(android.text.format.DateFormat.getTimeFormat(getActivity()).format(c.getTime()));


            iconContainer1.setOnClickListener(new TimeSlotClick(this, hours1, minutes1));
            iconContainer2.setOnClickListener(new SecondTimeSlotClick(this, hours2, minutes2));
            iconContainer3.setOnClickListener(new ThirdTimeSlotClick(this, hours3, minutes3));
            iconContainer4.setOnClickListener(new FourthTimeSlotClick(this, hours4, minutes4));
            iconContainer5.setOnClickListener(new NumberPickerClick(this));
            iconContainer6.setOnClickListener(new TimePickerOpenClick(this));
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());

            builder.setTitle(getString(R.string.dialog_edit_times))
                    .setView(dialogView);
            timeDialog = builder.create();
            timeDialog.show();


        } else if (id == R.id.imageViewNoteTitleSpeakNow) {
            startSpeechRecognition(SPEECH_RECOGNITION_NOTETITLE, 0, 0);

        } else if (id == R.id.imageViewNoteSpeakNow) {
            startSpeechRecognition(SPEECH_RECOGNITION_NOTETEXT, 0, 0);


        } else if (id == R.id.imageViewNewCheckListSpeakNow) {
            startSpeechRecognition(SPEECH_RECOGNITION_CHECKLIST, 0, 0);


        } else if (id == R.id.imageViewLabel || id == R.id.textViewLabel) {
            showLabelDialog();

        } else if (id == R.id.imageViewLabelDismiss) {
            // "[]" is the value updateLabelText treats as having no labels.
            noteData.label = "[]";

            updateLabelText();


        } else if (id == R.id.imageViewRepeat || id == R.id.textViewRepeat) {
            showRepeatDialog();

        } else if (id == R.id.imageViewDismissRepeat) {
            noteData.extraS1 = "";

            NoteUtils.putNoteInBundle(noteArguments, noteData);
            updateReminderViews();

        } else if (id == R.id.imageViewFileIcon) {
            showPictureDialog();

        } else if (id == R.id.imageViewRemovePicture) {
            // Removal is only recorded here. The stored picture file is deleted on save when
            // pictureFromNote is set.
            pictureRemoved = true;
            picturePath = null;
            pictureView.setImageDrawable(null);
            pictureRemove.setVisibility(View.GONE);

        } else if (id == R.id.imageViewRemoveAudio) {
            // Only hides the row and records the removal. The save paths delete audio_<noteId>.amr
            // when the note had audio.
            audioRemoved = true;
            audioContainer.setVisibility(View.GONE);

        } else if (id == R.id.imageViewAudio) {


            // The button toggles between pause and play. Pausing stops the progress loop, and
            // starting restarts it after 100 ms. Without a prepared player the click does nothing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                handler.removeCallbacks(progressUpdater);
                audioPlayIcon
                        .setImageResource(R.drawable.audio_play);


            } else if (mediaPlayer != null) {

                mediaPlayer.start();
                audioPlayIcon
                        .setImageResource(R.drawable.audio_pause);
                handler.postDelayed(progressUpdater, 100);
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.note_menu_actionbar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the note layout, registers this fragment with ActivityNote as its fragmentHost,
     * finds every view the other methods use and sets the click listeners. The host activity must
     * be an ActivityNote, or the cast throws ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((ActivityNote) getActivity()).fragmentHost = this;

        View rootView;
        rootView = inflater.inflate(R.layout.fragment_note, container, false);

        checklistView = rootView.findViewById(R.id.recyclerViewChecklist);

        titleEdit = rootView.findViewById(R.id.editTextNoteTitle);
        titleSpeakButton = rootView.findViewById(R.id.imageViewNoteTitleSpeakNow);
        notesContainer = rootView.findViewById(R.id.textNotesContainer);
        notesEdit = rootView.findViewById(R.id.editTextNotes);
        noteSpeakButton = rootView.findViewById(R.id.imageViewNoteSpeakNow);
        newCheckListContainer = rootView.findViewById(R.id.newCheckListContainer);
        newCheckListEdit = rootView.findViewById(R.id.editTextNewCheckList);
        newCheckListSpeakButton = rootView.findViewById(R.id.imageViewNewCheckListSpeakNow);
        timeIcon = rootView.findViewById(R.id.imageViewReminderTime);
        timeOffLabel = rootView.findViewById(R.id.textViewReminderActivateTime);
        timeContainer = rootView.findViewById(R.id.linearLayoutTime);
        dateText = rootView.findViewById(R.id.textViewReminderDate);
        timeText = rootView.findViewById(R.id.textViewReminderTime);
        timeDismiss = rootView.findViewById(R.id.imageViewReminderDismissTime);
        locationIcon = rootView.findViewById(R.id.imageViewReminderLocation);
        locationOffLabel = rootView.findViewById(R.id.textViewReminderActivateLocation);
        locationText = rootView.findViewById(R.id.textViewReminderAddress);
        locationDismiss = rootView.findViewById(R.id.imageViewReminderDismissLoc);
        repeatContainer = rootView.findViewById(R.id.repeatOptionsContainer);
        repeatIcon = rootView.findViewById(R.id.imageViewRepeat);
        repeatText = rootView.findViewById(R.id.textViewRepeat);
        repeatDismiss = rootView.findViewById(R.id.imageViewDismissRepeat);
        labelContainer = rootView.findViewById(R.id.labelContainer);
        labelIcon = rootView.findViewById(R.id.imageViewLabel);
        labelDismiss = rootView.findViewById(R.id.imageViewLabelDismiss);
        labelText = rootView.findViewById(R.id.textViewLabel);
        pictureView = rootView.findViewById(R.id.imageViewFileIcon);
        loadingView = rootView.findViewById(R.id.note_loading);
        pictureRemove = rootView.findViewById(R.id.imageViewRemovePicture);
        audioContainer = rootView.findViewById(R.id.audioContainer);
        audioPlayIcon = rootView.findViewById(R.id.imageViewAudio);
        audioSeekBar = rootView.findViewById(R.id.seekBarAudio);
        audioTimeText = rootView.findViewById(R.id.textViewAudio);
        audioRemove = rootView.findViewById(R.id.imageViewRemoveAudio);

        titleSpeakButton.setOnClickListener(this);
        noteSpeakButton.setOnClickListener(this);
        newCheckListSpeakButton.setOnClickListener(this);
        // Checklist entries are added from the keyboard action through ChecklistInputListener, not
        // through a click.
        newCheckListEdit.setOnEditorActionListener(new ChecklistInputListener(newCheckListEdit));
        timeIcon.setOnClickListener(this);
        timeOffLabel.setOnClickListener(this);
        dateText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        timeDismiss.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        locationOffLabel.setOnClickListener(this);
        locationText.setOnClickListener(this);
        locationDismiss.setOnClickListener(this);
        repeatIcon.setOnClickListener(this);
        repeatText.setOnClickListener(this);
        repeatDismiss.setOnClickListener(this);
        labelIcon.setOnClickListener(this);
        labelDismiss.setOnClickListener(this);
        labelText.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        pictureRemove.setOnClickListener(this);
        audioPlayIcon.setOnClickListener(this);
        audioSeekBar.setOnSeekBarChangeListener(new AudioSeekListener());
        audioRemove.setOnClickListener(this);

        return rootView;
    }

    /**
     * Teardown order: drag and guard managers first, then the expandable manager's listener and
     * references, then the list's adapter, and finally the wrapped adapter. Nulling the fields
     * lets a new onActivityCreated rebuild everything.
     */
    @Override
    public void onDestroyView() {

        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (touchGuardManager != null) {
            touchGuardManager.release();
            touchGuardManager = null;
        }

        if (expandManager != null) {
            expandManager.release();


            expandManager = null;
        }

        if (checklistView != null) {
            checklistView.setItemAnimator(null);
            checklistView.setAdapter(null);
            checklistView = null;
        }

        if (wrappedAdapter != null) {
            // Receives the outermost wrapper, the one set on the list in onActivityCreated.
            RecyclerViewUtils.releaseAdapters(wrappedAdapter);
            wrappedAdapter = null;
        }

        checklistAdapter = null;
        layoutManager = null;


        super.onDestroyView();
    }

    /**
     * Handles the action bar: audio recording, the color, label and picture dialogs, the overflow
     * bottom sheet, and Home. Unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Recording begins with the permission checks. The usage event is logged whether or
            // not recognition actually starts.
            case R.id.audio:
                requestAudioRecording();
                Mint.logEvent("Feature_Noteaudio_");
                return true;

            case R.id.color:
                ColorGridAdapter dialogAdapter = new ColorGridAdapter(getActivity());

                LayoutInflater inflater = getActivity().getLayoutInflater();
                View pickerView = inflater.inflate(R.layout.gridview_icon_dialog, null);
                GridView gridView = pickerView.findViewById(R.id.gridview);
                gridView.setAdapter(dialogAdapter);

                // The dialog is created before the grid listener is set, so the listener can be
                // given both the adapter and the dialog.
                AlertDialog colorDialog = new AlertDialog.Builder(
                        getActivity()).setTitle(
                        getString(R.string.dialog_choose_color)).setView(pickerView).setCancelable(true).create();
                gridView.setOnItemClickListener(new NoteColorSelectListener(this, dialogAdapter, colorDialog));


                colorDialog.show();
                Mint.logEvent("Feature_Notecolor");
                return true;
            case R.id.label:
                showLabelDialog();
                return true;

            case R.id.picture:
                showPictureDialog();
                return true;
            case R.id.overflow:
                final BottomSheetDialog bottomsheetDialog = new BottomSheetDialog(getActivity());
                LayoutInflater li = getActivity().getLayoutInflater();
                View sheetView = li.inflate(R.layout.bottomsheet_note, null);


                bottomsheetDialog.setContentView(sheetView);
                bottomsheetDialog.show();

                LinearLayout checklistLayout = sheetView.findViewById(R.id.bottomOptionsMenuNote_checklist);
                LinearLayout cloudshareLayout = sheetView.findViewById(R.id.bottomOptionsMenuNote_cloudshare);
                LinearLayout exportLayout = sheetView.findViewById(R.id.bottomOptionsMenuNote_exporttext);
                LinearLayout printLayout = sheetView.findViewById(R.id.bottomOptionsMenuNote_print);
                LinearLayout copyLayout = sheetView.findViewById(R.id.bottomOptionsMenuNote_copy);
                LinearLayout archiveLayout = sheetView.findViewById(R.id.bottomOptionsMenuNote_archive);
                LinearLayout restoreLayout = sheetView.findViewById(R.id.bottomOptionsMenuNote_restore);
                LinearLayout deleteLayout = sheetView.findViewById(R.id.bottomOptionsMenuNote_delete);

                // Only one of archive and restore is offered, depending on whether the note is
                // currently archived.
                if (!noteData.isArchived) {

                    archiveLayout.setVisibility(View.VISIBLE);
                    restoreLayout.setVisibility(View.GONE);
                } else {
                    archiveLayout.setVisibility(View.GONE);
                    restoreLayout.setVisibility(View.VISIBLE);
                }

                checklistLayout.setOnClickListener(new NoteSheetChecklistListener(this, bottomsheetDialog));
                cloudshareLayout.setOnClickListener(new NoteSheetCloudShareListener(this, bottomsheetDialog));
                exportLayout.setOnClickListener(new NoteSheetExportListener(this, bottomsheetDialog));
                printLayout.setOnClickListener(new NoteSheetPrintListener(this, bottomsheetDialog));
                copyLayout.setOnClickListener(new NoteSheetCopyListener(this, bottomsheetDialog));
                archiveLayout.setOnClickListener(new NoteSheetArchiveListener(this, bottomsheetDialog));
                restoreLayout.setOnClickListener(new NoteSheetRestoreListener(this, bottomsheetDialog));
                deleteLayout.setOnClickListener(new NoteSheetDeleteListener(this, bottomsheetDialog));
                return true;
            // Home goes through saveAndClose, which stores the note, or discards an empty new one,
            // and then finishes.
            case android.R.id.home:
                saveAndClose();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes the on-screen state into noteData and the arguments bundle, including the checklist
     * position for a pending item dictation. It then releases the database, the player and its
     * update loop, and unregisters the receiver. onResume reverses each of these steps, so the two
     * methods must stay paired.
     */
    @Override
    public void onPause() {

        super.onPause();

        saveNoteState();

        NoteUtils.putNoteInBundle(noteArguments, noteData);
        noteArguments.putInt("com.ixvifen.solutions.gearnotes.checklist_group", checklistGroup);
        noteArguments.putInt("com.ixvifen.solutions.gearnotes.checklist_child", checklistChild);

        NotesDatabase.release();

        // The player is released on every pause, with its progress loop. refreshUi recreates it
        // on resume, so playback always restarts from the beginning.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        handler.removeCallbacks(progressUpdater);

        // The receiver is registered in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the pairing matters.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * On a grant, it repeats the action that asked, which checks its permissions again. On a
     * denial, it shows a rationale dialog only when shouldShowRequestPermissionRationale returns
     * false, which after a denial means the system will not show the request again.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERSONAL_PERMISSION_STORAGE:
                // Only the first entry of grantResults is checked. Each request here asks for a
                // single permission, except the location request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPictureDialog();
                } else {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        DialogFragment dialog = new PermissionRationaleDialog(getString(R.string.dialog_permissions_storage));
                        dialog.show(getFragmentManager(), "requestStoragePermissions");
                    }
                }
                break;
            case PERSONAL_PERMISSION_LOCATION:
                // The location request asks for fine and background location together, but only
                // the first result, fine location, decides whether the picker opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showLocationPicker();
                } else {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        // Resetting the consent flag makes the next showLocationPicker call show
                        // BackgroundLocationDialog again.
                        NoteUtils.getDefaultPrefs(getActivity()).edit().putBoolean("backgroundLocationShown_", false).commit();
                        DialogFragment dialog = new PermissionRationaleDialog(getString(R.string.dialog_permissions_location));
                        dialog.show(getFragmentManager(), "requestLocationPermissions");
                    }
                }
                break;
            case PERSONAL_PERMISSION_AUDIO_RECORD:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestAudioRecording();
                } else {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        DialogFragment dialog = new PermissionRationaleDialog(getString(R.string.dialog_permissions_audio_record));
                        dialog.show(getFragmentManager(), "requestAudioPermissions");
                    }
                }
                break;
            case PERSONAL_PERMISSION_AUDIO_EXTERNAL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Once storage is granted after recording, requestAudioRecording finds both
                    // permissions held and starts recognition.
                    requestAudioRecording();
                } else {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        DialogFragment dialog = new PermissionRationaleDialog(getString(R.string.dialog_permissions_audio_storage));
                        dialog.show(getFragmentManager(), "requestAudioPermissions");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the note from the fragment arguments, which onPause and the result handlers keep
     * current, and restores the checklist position. It then refreshes every view and registers the
     * receiver for note updates.
     */
    @Override
    public void onResume() {

        super.onResume();

        // Assigning the arguments bundle to the static field makes later putNoteInBundle calls
        // write into that same bundle.
        noteArguments = getArguments();

        database = NotesDatabase.getInstance(getActivity());

        noteData = NoteUtils.noteFromBundle(noteArguments);

        // The default 0 applies on a first start, when no position has been stored yet.
        checklistGroup = noteArguments.getInt("com.ixvifen.solutions.gearnotes.checklist_group", 0);
        checklistChild = noteArguments.getInt("com.ixvifen.solutions.gearnotes.checklist_child", 0);

        refreshUi();

        IntentFilter intentFilter = new IntentFilter(
                "com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * Saves the expanded-group state under the key that onActivityCreated reads back. The manager
     * is null after onDestroyView, hence the check.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (expandManager != null) {
            outState.putParcelable("RecyclerViewExpandableItemManager", expandManager.getSavedState());
        }
    }

    /**
     * Redraws everything from noteData and the pending attachment state: the title with
     * suggestions from existing titles, the text or checklist, color, picture, audio, reminders
     * and labels. The stored picture is shown while hasFile is set; picking a new one clears
     * hasFile, so picturePath is shown instead. A stored clip is preferred over a recorded
     * audio_temp.amr.
     */
    public final void refreshUi() {

        reminderCalendar.setTimeInMillis(noteData.dueDate);
        titleEdit.setText(noteData.title);
        List<String> suggestions = database.getNoteTitles();
        titleEdit.setAdapter(new AutoCompleteAdapter(getActivity(),
                R.layout.list_item_autocomplete, suggestions));

        updateChecklistMode();

        applyNoteColor();

        if (noteData.hasFile) {
            // Kept so the save paths can delete this file if the picture is replaced or removed.
            pictureFromNote = true;
            pictureSourcePath = noteData.filePath;
            loadPicture(pictureSourcePath);
        } else {

            loadPicture(picturePath);

        }

        if (noteData.hasExtraS2()) {
            audioExists = true;
            loadAudio(noteData.extraS2);


        } else if (audioRecorded) {
            loadAudio(NoteUtils.getAudioDir(getActivity())
                    + "/audio_temp.amr");
        } else {
            loadAudio(null);
        }


        updateReminderViews();

        updateLabelText();


    }

    /**
     * Decodes the image at path, downsampled for a 512 by 512 request. It turns the bitmap upright
     * using the file's EXIF orientation and shows it with the remove button. A null path or an
     * undecodable file clears the view and hides the remove button.
     */
    public final void loadPicture(String path) {
        if (path != null) {
            loadingView.setVisibility(View.VISIBLE);
            Bitmap bitmap = RecyclerViewUtils.decodeSampledBitmap(path, 512, 512);
            if (bitmap == null) {
                pictureView.setImageDrawable(null);
                pictureRemove.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            } else {
                bitmap = RecyclerViewUtils.rotateBitmapByExif(bitmap, path);
                pictureView.setImageBitmap(bitmap);
                loadingView.setVisibility(View.GONE);
                pictureRemove.setVisibility(View.VISIBLE);
            }
        } else {
            pictureView.setImageDrawable(null);
            pictureRemove.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the location choice only once consent and permissions are in place. It shows the
     * BackgroundLocationDialog consent screen first, then a permission request if needed. Finally
     * it lists the map picker on top and every stored note address below it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void showLocationPicker() {
        boolean locationConsent = NoteUtils.getDefaultPrefs(getActivity()).getBoolean("backgroundLocationShown_", false);
        if (!locationConsent) {
            DialogFragment dialog = new BackgroundLocationDialog(this);
            dialog.show(getFragmentManager(), "backgroundLocation");

        } else {
            // Below API level Q only fine location is checked here. From Q on, checkResult stays
            // granted and the else-if checks background location instead. Both paths request fine
            // and background location together.
            int checkResult = PackageManager.PERMISSION_GRANTED;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                checkResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, PERSONAL_PERMISSION_LOCATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, PERSONAL_PERMISSION_LOCATION);
            } else {
                final List<NoteLocation> locations = database.getNoteAddresses();

                ArrayList<String> listItems = new ArrayList<>();
                listItems.add(getString(R.string.dialog_choose_map));
                ArrayList<Integer> listIcons = new ArrayList<>();
                listIcons.add(R.drawable.map);

                for (NoteLocation location : locations) {
                    listItems.add(location.address);
                    listIcons.add(R.drawable.small_locreminder);
                }

                AlertDialog dialog;
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

                builder.setTitle(R.string.dialog_choose_location);
                builder.setAdapter(new AlertListAdapter(getActivity(), listItems,

                        listIcons), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Row 0 is the map. Row n maps to locations.get(n - 1), so the second
                        // address, which is row 2, takes index 1.
                        if (which == 0) {

                            // The map starts from the current address and coordinates. It returns
                            // a new location under the same extra keys, which onActivityResult
                            // reads.
                            Intent intent = new Intent(getActivity(),
                                    ActivityMap.class);
                            intent.putExtra("note_Address", noteData.address);
                            intent.putExtra("note_Latitude", noteData.latitude);
                            intent.putExtra("note_Longitude", noteData.longitude);
                            startActivityForResult(intent, REQUEST_MAP);

                        } else {
                            NoteLocation locationData = locations.get(which - 1);
                            noteData.isLocationActive = true;
                            noteData.address = locationData.address;
                            noteData.latitude = locationData.latitude;
                            noteData.longitude = locationData.longitude;
                            NoteUtils.putNoteInBundle(noteArguments, noteData);
                            updateReminderViews();

                        }
                    }
                });

                dialog = builder.create();
                dialog.show();
            }
        }


    }

    /**
     * Carries out a note option chosen by index 0 to 7: checklist options, cloud share, text
     * export, print, copy, archive, restore and delete. It returns false only for print, and true
     * for every other case, including indexes outside 0 to 7.
     */
    public boolean handleOptionItem(final int menuItemId) {
        AlertDialog dialog;
        android.app.AlertDialog.Builder builder;

        switch (menuItemId) {
            case 0:
                ArrayList<String> listItems = new ArrayList<>();
                ArrayList<Integer> listIcons = new ArrayList<>();

                // A checklist note gets seven checklist actions; a text note gets only the option
                // to turn the checklist on. NoteMenuDialogListener receives the clicked row.
                if (noteData.isChecklist) {
                    listItems.add(getString(R.string.menu_hide_checklists));
                    listItems.add(getString(R.string.menu_sort_checklists));
                    listItems.add(getString(R.string.menu_uncheck_checklists));
                    listItems.add(getString(R.string.menu_check_checklists));
                    listItems.add(getString(R.string.menu_clearcompleted_checklists));
                    listItems.add(getString(R.string.menu_delete_checklists));
                    listItems.add(getString(R.string.preferences_checklist_settings));

                    listIcons.add(R.drawable.checklist_hide);
                    listIcons.add(R.drawable.alphabet);
                    listIcons.add(R.drawable.todo);
                    listIcons.add(R.drawable.list_item);
                    listIcons.add(R.drawable.cleared);
                    listIcons.add(R.drawable.delete);
                    listIcons.add(R.drawable.small_settings);

                } else {
                    listItems.add(getString(R.string.menu_show_checklists));
                    listIcons.add(R.drawable.checklist_show);
                }


                builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.menu_checklist_options);
                builder.setAdapter(new AlertListAdapter(getActivity(),
                        listItems, listIcons), new NoteMenuDialogListener(this));
                dialog = builder.create();
                dialog.show();

                break;
            case 1:
                // Sharing needs one of the two accepted cloud selections and a network. Otherwise
                // a toast or an explanation dialog is shown.
                String cloudSelection = CloudSync.getCloudSelection(getActivity());
                if (cloudSelection.equals("dropbox") || cloudSelection.equals("onedrive")) {
                    if (!NoteUtils.isNetworkAvailable(getActivity())) {
                        NoteUtils.showStyledToast(getActivity(), getString(R.string.connection_error_network), false);
                    } else {
                        LayoutInflater li = LayoutInflater.from(getActivity());
                        View shareDialogView = li.inflate(R.layout.share_dialog,
                                null);
                        TextView mesage1 = shareDialogView.findViewById(R.id.dialog_mesage1);
                        TextView mesage2 = shareDialogView.findViewById(R.id.dialog_mesage2);
                        mesage1.setText(getString(R.string.dialog_share_note, noteData.title));
                        mesage2.setText(R.string.dialog_share_remove_links);
                        final CheckBox includeAttachments = shareDialogView.findViewById(R.id.include_attachment);

                        // The attachment checkbox appears only when the note has a stored picture.
                        if (noteData.hasFile) {
                            includeAttachments.setVisibility(View.VISIBLE);
                        } else {
                            includeAttachments.setVisibility(View.GONE);
                        }
                        includeAttachments.setText(R.string.include_attachments);

                        builder = new android.app.AlertDialog.Builder(getActivity());
                        builder.setView(shareDialogView);
                        builder.setTitle(R.string.dialog_share_note_title);
                        builder.setPositiveButton(R.string.ok, new ShareLinksDialogClick(this, includeAttachments));
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }
                } else {
                    dialog = new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.dialog_share_notes_explain)
                            .setPositiveButton(R.string.ok, null).create();
                    dialog.getWindow().setSoftInputMode(
                            android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    dialog.show();
                }
                Mint.logEvent("Feature_Notecloudshare");
                break;

            case 2:
                // Builds a plain-text export of what is on screen. Checklist notes are converted
                // from their JSON, and labels, time, repeat and location lines are added only when
                // set.
                saveNoteState();
                String noteText = noteData.title;
                if (!noteData.isChecklist) {
                    noteText = noteText + "\n" + noteData.notes;
                } else {
                    noteText = noteText + "\n"
                            + NoteUtils.checklistToText(noteData.notes, false);
                }
                if (!noteData.label.equals("[]")) {
                    noteText = noteText + "\n"
                            + NoteUtils.tagsFromJson(noteData.label);
                }
                if (noteData.isTimeActive) {
                    noteText = noteText + "\n"
                            + getString(R.string.menu_reminder_time) + ": "
                            + android.text.format.DateFormat.getTimeFormat(getActivity()).format(reminderCalendar.getTime()) + ", "
                            + android.text.format.DateFormat.getMediumDateFormat(getActivity()).format(reminderCalendar.getTime());


                    if (noteData.hasExtraS1()) {
                        noteText = noteText
                                + "\n"
                                + getString(R.string.dialog_reminder_repeat_options)
                                + ": "
                                + NoteUtils.repeatDescription(getActivity(),
                                noteData.extraS1, reminderCalendar);
                    }

                }
                if (noteData.isLocationActive) {
                    noteText = noteText
                            + "\n"
                            + getString(R.string.menu_reminder_location)
                            + ": " + noteData.address;
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, noteText);
                sendIntent.setType("text/plain");
                if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null)
                    startActivity(Intent.createChooser(sendIntent, "Share Note with..."));
                Mint.logEvent("Feature_Noteexport_text");
                break;

            case 3:
                // Prints what is on screen.
                saveNoteState();
                ArrayList<Note> notesToPrint = new ArrayList<>();
                notesToPrint.add(noteData);
                NoteUtils.printNotes(getActivity(), notesToPrint);
                Mint.logEvent("Feature_Noteprint");
                return false;

            // The copy is taken after saveNoteState, so it includes unsaved edits. It gets a new
            // id from the current time and a position computed by NoteUtils.average from 0.0 and
            // the lowest stored position, and it is marked as not synced.
            case 4:

                saveNoteState();
                Note copy = new Note(noteData);
                copy.noteId = Calendar.getInstance().getTimeInMillis();
                copy.position = NoteUtils.average(0.0, database.getLowestPosition());

                copy.isDropboxSynced = false;

                // A copy with an empty title and empty notes is discarded with a toast, not saved.
                if (copy.title.length() == 0 && copy.notes.length() == 0) {
                    NoteUtils.showStyledToast(getActivity(),
                            getString(R.string.toast_empty_discarded), false);

                } else {

                    // A pending picture is scaled into the images directory under its own file
                    // name: …/Pictures/shot1.jpg becomes <images dir>/shot1.jpg.
                    if (pictureChanged && !pictureRemoved) {
                        String originalFilename = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                        RecyclerViewUtils.saveScaledBitmap(getActivity(), picturePath, originalFilename);
                        copy.hasFile = true;
                        copy.filePath = NoteUtils.getImagesDir(getActivity()) + "/" + originalFilename;
                    }

                    if (audioRecorded && !audioRemoved) {

                        // Named after the copy's id, so id 42 gives audio_42.amr.
                        copy.extraS2 = NoteUtils.getAudioDir(getActivity())
                                + "/audio_"
                                + String.valueOf(copy.noteId + ".amr");

                        // Copied, not moved: the open note still saves audio_temp.amr as its own.
                        try {
                            FileUtils.copyFile(new File(NoteUtils.getAudioDir(getActivity())
                                    + "/audio_temp.amr"), new File(copy.extraS2));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    NoteUtils.showStyledToast(getActivity(),
                            getString(R.string.toast_copy, copy.title), false);

                    saveNote(copy, false);
                }
                Mint.logEvent("Feature_Notecopy");
                break;

            // Archive. A note that was never saved, with noteId 0, is simply closed without being
            // stored.
            case 5:
                if (noteData.noteId == 0) {
                    getActivity().finish();
                } else {
                    noteData.isArchived = true;
                    saveNoteState();

                    // When the picture was replaced or removed, the note's previous picture file
                    // is deleted and its fields cleared before any new file is written below.
                    if (pictureFromNote && (pictureChanged || pictureRemoved)) {
                        RecyclerViewUtils.deleteFile(getActivity(), pictureSourcePath);
                        noteData.hasFile = false;
                        noteData.filePath = "";
                    }
                    if (pictureChanged && !pictureRemoved) {
                        String originalFilename = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                        RecyclerViewUtils.saveScaledBitmap(getActivity(), picturePath, originalFilename);
                        noteData.hasFile = true;
                        noteData.filePath = NoteUtils.getImagesDir(getActivity()) + "/" + originalFilename;
                    }

                    // The old clip is deleted first, which frees the name audio_<noteId>.amr
                    // before renameAudioTemp moves the new clip to it.
                    if (audioExists && (audioRecorded || audioRemoved)) {
                        NoteUtils.deleteFile(NoteUtils.getAudioDir(getActivity())
                                + "/audio_"
                                + String.valueOf(noteData.noteId + ".amr"));
                        noteData.extraS2 = "";
                    }

                    if (audioRecorded && !audioRemoved) {

                        noteData.extraS2 = NoteUtils.getAudioDir(getActivity())
                                + "/audio_"
                                + String.valueOf(noteData.noteId + ".amr");

                        renameAudioTemp();
                    }

                    NoteUtils.showStyledToast(getActivity(),
                            getString(R.string.toast_archive, noteData.title), false);

                    saveNote(noteData, true);
                }
                Mint.logEvent("Feature_Notearchive");
                break;

            // Restore follows the same file handling as archive, but it unarchives the note and
            // gives it a new position computed from the lowest stored position.
            case 6:
                if (noteData.noteId == 0) {
                    getActivity().finish();
                } else {
                    noteData.isArchived = false;
                    noteData.position = NoteUtils.average(0.0, database.getLowestPosition());
                    saveNoteState();

                    if (pictureFromNote && (pictureChanged || pictureRemoved)) {
                        RecyclerViewUtils.deleteFile(getActivity(), pictureSourcePath);
                        noteData.hasFile = false;
                        noteData.filePath = "";
                    }
                    if (pictureChanged && !pictureRemoved) {

                        String originalFilename = picturePath
                                .substring(picturePath.lastIndexOf("/") + 1);
                        RecyclerViewUtils.saveScaledBitmap(getActivity(), picturePath,
                                originalFilename);
                        noteData.hasFile = true;
                        noteData.filePath = NoteUtils.getImagesDir(getActivity())
                                + "/" + originalFilename;
                    }

                    if (audioExists && (audioRecorded || audioRemoved)) {
                        NoteUtils.deleteFile(NoteUtils.getAudioDir(getActivity())
                                + "/audio_"
                                + String.valueOf(noteData.noteId + ".amr"));
                        noteData.extraS2 = "";
                    }

                    if (audioRecorded && !audioRemoved) {

                        noteData.extraS2 = NoteUtils.getAudioDir(getActivity())
                                + "/audio_"
                                + String.valueOf(noteData.noteId + ".amr");

                        renameAudioTemp();
                    }

                    NoteUtils.showStyledToast(getActivity(),
                            getString(R.string.toast_restore, noteData.title), false);

                    saveNote(noteData, true);
                }
                Mint.logEvent("Feature_Notearchive");
                break;

            // Deletion waits for the user to confirm, and DeleteNoteListener receives this
            // fragment.
            case 7:
                builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_delete_note_title)
                        .setMessage(
                                getString(R.string.dialog_delete_note,
                                        noteData.title))
                        .setPositiveButton(R.string.delete, new DeleteNoteListener(this))
                        .setNegativeButton(R.string.cancel, null).create().show();
                Mint.logEvent("Feature_Notedelete");
                break;
        }


        return true;
    }

    /**
     * Offers eight repeat patterns, described from the reminder date, and stores the chosen index
     * in extraS1. With no active time reminder, reminderCalendar first moves to the next preset
     * slot, as in setNextReminderTime, so the texts describe that date. Pressing OK also turns the
     * time reminder on.
     */
    public final void showRepeatDialog() {

        if (!noteData.isTimeActive) {
            final Calendar reminder = Calendar.getInstance();
            loop:
            for (int i = 0; i < 2; i++) {
                reminder.add(Calendar.DAY_OF_MONTH, i);
                for (ReminderTime time : reminderTimes) {
                    reminder.set(Calendar.HOUR_OF_DAY, time.hour);
                    reminder.set(Calendar.MINUTE, time.minute);
                    reminder.set(Calendar.SECOND, 0);
                    reminder.getTimeInMillis();

                    if (reminder.compareTo(Calendar.getInstance()) == 1) {
                        reminderCalendar = reminder;
                        break loop;
                    }
                }
            }
        }

        // DAY_OF_WEEK_IN_MONTH counts which occurrence of its weekday the date is in the month.
        // The value 5 uses the last-date wording and no ordinal suffix, as for a date on the fifth
        // Friday of its month. Values 1 to 4 are shown as the number followed by its ordinal
        // suffix.
        long dayOfWeekInMonth = reminderCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);

        final String[] repeatOptions = {
                getString(R.string.dialog_repeat_0),

                getString(R.string.dialog_repeat_1),
                getString(R.string.dialog_repeat_2),
                getString(
                        R.string.dialog_repeat_3,
                        NoteUtils.getCalendarDisplayName(reminderCalendar,
                                Calendar.DAY_OF_WEEK)),
                getString(
                        R.string.dialog_repeat_4,
                        NoteUtils.getCalendarDisplayName(reminderCalendar,
                                Calendar.DAY_OF_WEEK)),
                getString(
                        R.string.dialog_repeat_5,
                        (dayOfWeekInMonth == 5 ? getString(R.string.dialog_repeat_lastdate)
                                : dayOfWeekInMonth),
                        (dayOfWeekInMonth == 5 ? "" : NoteUtils
                                .ordinalSuffix(reminderCalendar
                                        .get(Calendar.DAY_OF_WEEK_IN_MONTH))),
                        NoteUtils.getCalendarDisplayName(reminderCalendar,
                                Calendar.DAY_OF_WEEK)),
                getString(R.string.dialog_repeat_6,
                        reminderCalendar.get(Calendar.DATE)),
                getString(
                        R.string.dialog_repeat_7,
                        reminderCalendar.get(Calendar.DATE),
                        NoteUtils.ordinalSuffix(reminderCalendar
                                .get(Calendar.DATE)),
                        NoteUtils.getCalendarDisplayName(reminderCalendar,
                                Calendar.MONTH))

        };


        String choiceCheck = noteData.extraS1;
        // An empty extraS1 means no repeat, which is index 0. Otherwise extraS1 holds the index as
        // a decimal string, such as "3".
        repeatChoice = (!choiceCheck.equals("")) ? Integer
                .valueOf(choiceCheck) : 0;

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dialog_reminder_repeat_options));
        builder.setSingleChoiceItems(repeatOptions, repeatChoice,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // A row click only records the choice. Nothing changes until OK is
                        // pressed.
                        repeatChoice = which;
                    }

                });

        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (!noteData.isTimeActive) {
                            noteData.isTimeActive = true;
                        }

                        if (repeatChoice == 0) {
                            noteData.extraS1 = "";
                        } else {
                            noteData.extraS1 = String.valueOf(repeatChoice);
                        }

                        NoteUtils.putNoteInBundle(noteArguments, noteData);
                        updateReminderViews();


                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();


    }

    /**
     * Saves the note and finishes the activity. A new note, with noteId 0, gets its id from the
     * current time and is discarded with a toast when both title and notes are empty. A checklist
     * note gets JSON notes from saveNoteState, so an empty title alone does not discard it. For an
     * existing note, a replaced or removed picture and audio clip are deleted before the new files
     * are moved in.
     */
    public final void saveAndClose() {
        if (noteData.noteId == 0) {


            noteData.noteId = NoteUtils.currentTimeMillis();
            saveNoteState();

            if (noteData.title.length() == 0 && noteData.notes.length() == 0) {
                NoteUtils.showStyledToast(getActivity(),
                        getString(R.string.toast_empty_discarded), false);
                getActivity().finish();
            } else {

                if (pictureChanged && !pictureRemoved) {
                    String originalFilename = picturePath
                            .substring(picturePath.lastIndexOf("/") + 1);
                    RecyclerViewUtils.saveScaledBitmap(getActivity(), picturePath,
                            originalFilename);
                    noteData.hasFile = true;
                    noteData.filePath = NoteUtils.getImagesDir(getActivity())
                            + "/" + originalFilename;
                }

                // A new note has no old audio file to delete. A recorded clip is renamed into
                // place, and a removed one only clears extraS2.
                if (audioRecorded && !audioRemoved) {

                    noteData.extraS2 = NoteUtils.getAudioDir(getActivity())
                            + "/audio_"
                            + String.valueOf(noteData.noteId + ".amr");

                    renameAudioTemp();
                } else if (audioRemoved) {
                    noteData.extraS2 = "";
                }

                saveNote(noteData, true);
            }
        } else {

            saveNoteState();

            if (pictureFromNote && (pictureChanged || pictureRemoved)) {
                RecyclerViewUtils.deleteFile(getActivity(), pictureSourcePath);
                noteData.hasFile = false;
                noteData.filePath = "";
            }

            if (pictureChanged && !pictureRemoved) {
                String originalFilename = picturePath
                        .substring(picturePath.lastIndexOf("/") + 1);
                RecyclerViewUtils.saveScaledBitmap(getActivity(), picturePath,
                        originalFilename);
                noteData.hasFile = true;
                noteData.filePath = NoteUtils.getImagesDir(getActivity())
                        + "/" + originalFilename;
            }

            if (audioExists && (audioRecorded || audioRemoved)) {
                NoteUtils.deleteFile(NoteUtils.getAudioDir(getActivity())
                        + "/audio_"
                        + String.valueOf(noteData.noteId + ".amr"));
                noteData.extraS2 = "";
            }

            if (audioRecorded && !audioRemoved) {

                noteData.extraS2 = NoteUtils.getAudioDir(getActivity())
                        + "/audio_"
                        + String.valueOf(noteData.noteId + ".amr");

                renameAudioTemp();
            }
            saveNote(noteData, true);
        }
    }

    /**
     * Tints the title, the checklist adapter, the toolbar and the status bar from noteData.color.
     * The color string must be a key of ColorPalette.darkColorMap, in a form Color.parseColor
     * accepts such as #RRGGBB. A missing key yields null, and parseColor then throws.
     */
    public final void applyNoteColor() {
        String colorValue = noteData.color;
        int noteColor = Color.parseColor(colorValue);
        String darkColorValue = ColorPalette.darkColorMap.get(colorValue);

        int darkNoteColor = Color.parseColor(darkColorValue);

        titleEdit.setTextColor(noteColor);
        checklistAdapter.tintColor = noteColor;
        checklistAdapter.notifyDataSetChanged();

        ((ActivityNote) getActivity()).toolbar.setBackgroundColor(noteColor);
        ((ActivityNote) getActivity()).getWindow().setStatusBarColor(darkNoteColor);


    }

    /**
     * Switches the layout between checklist and plain text according to noteData.isChecklist. In
     * checklist mode it clears the adapter, refills it from the JSON in noteData.notes, and shows
     * the entry row and the list. Item suggestions are offered when the checklist_suggestion
     * preference is on, which is the default. In text mode notesEdit receives the notes.
     */
    public final void updateChecklistMode() {
        if (noteData.isChecklist) {
            checklistAdapter.clearAll();

            if (noteData.notes.length() != 0) {
                try {
                    JSONObject checklist = new JSONObject(noteData.notes);
                    JSONArray checks = new JSONArray(
                            checklist.getString("check_list"));

                    if (checks.length() != 0) {
                        for (int i = 0; i < checks.length(); i++) {
                            JSONObject check = checks.getJSONObject(i);
                            ChecklistItem item = new ChecklistItem(
                                    check.getString("checkbox_Text"),

                                    check.getBoolean("checkbox_IsChecked"));

                            checklistAdapter.addItem(item);


                        }
                    }
                } catch (JSONException e) {
                    // On malformed JSON the method returns before the visibility changes below.
                    // The containers keep their current state, and the adapter stays empty or
                    // partly filled.
                    e.printStackTrace();
                    return;
                }
            }
            newCheckListContainer.setVisibility(View.VISIBLE);
            checklistView.setVisibility(View.VISIBLE);
            notesContainer.setVisibility(View.GONE);
            if (NoteUtils.getDefaultPrefs(getActivity()).getBoolean(
                    "checklist_suggestion", true)) {
                List<String> suggestions = database.getChecklistItemTitles();
                newCheckListEdit.setAdapter(new AutoCompleteAdapter(
                        getActivity(), R.layout.list_item_autocomplete,
                        suggestions));
            }
        } else {
            newCheckListContainer.setVisibility(View.GONE);
            checklistView.setVisibility(View.GONE);
            notesContainer.setVisibility(View.VISIBLE);
            notesEdit.setText(noteData.notes);
        }
    }

    /**
     * "[]" means no labels and hides the row. Any other value is rendered by
     * NoteUtils.tagsFromJson.
     */
    public final void updateLabelText() {
        if (noteData.label.equals("[]")) {
            labelText.setText("");
            labelContainer.setVisibility(View.GONE);
        } else {
            labelText.setText(NoteUtils.tagsFromJson(noteData.label));
            labelContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the editor contents into noteData: the title, the text or the serialized checklist,
     * and the reminder instant. dueDate is written even when the time reminder is off. It runs
     * before the saves, export, print and copy, in onPause, and after checklist dictation.
     */
    public final void saveNoteState() {

        noteData.title = titleEdit.getText().toString();

        if (!noteData.isChecklist) {
            noteData.notes = notesEdit.getText().length() != 0 ? notesEdit
                    .getText().toString() : "";
        } else {
            try {
                // If serialization fails, notes keeps its previous value.
                noteData.notes = buildChecklistJson().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        noteData.dueDate = reminderCalendar.getTimeInMillis();
    }

    /**
     * Shows the time, date and repeat rows only when the time reminder is active, formatting
     * reminderCalendar with the device's time and medium date formats. The address is shown only
     * when the location reminder is active. The repeat text is set in both branches; only the
     * repeat dismiss icon depends on extraS1.
     */
    public final void updateReminderViews() {
        if (noteData.isTimeActive) {
            timeOffLabel.setVisibility(View.GONE);
            timeContainer.setVisibility(View.VISIBLE);
            timeDismiss.setVisibility(View.VISIBLE);
            timeText.setText(android.text.format.DateFormat.getTimeFormat(getActivity())
                    .format(reminderCalendar.getTime()));
            dateText.setText(android.text.format.DateFormat.getMediumDateFormat(getActivity())
                    .format(reminderCalendar.getTime()));
            repeatContainer.setVisibility(View.VISIBLE);

        } else {
            timeOffLabel.setVisibility(View.VISIBLE);
            timeContainer.setVisibility(View.GONE);
            timeDismiss.setVisibility(View.GONE);
            repeatContainer.setVisibility(View.GONE);

        }

        if (noteData.hasExtraS1()) {
            repeatDismiss.setVisibility(View.VISIBLE);
            repeatText.setText(NoteUtils.repeatDescription(getActivity(),
                    noteData.extraS1, reminderCalendar));
        } else {
            repeatDismiss.setVisibility(View.GONE);
            repeatText.setText(NoteUtils.repeatDescription(getActivity(),
                    noteData.extraS1, reminderCalendar));
        }

        if (noteData.isLocationActive) {
            locationOffLabel.setVisibility(View.GONE);
            locationText.setVisibility(View.VISIBLE);
            locationDismiss.setVisibility(View.VISIBLE);
            locationText.setText(noteData.address);
        } else {
            locationOffLabel.setVisibility(View.VISIBLE);
            locationText.setVisibility(View.GONE);
            locationDismiss.setVisibility(View.GONE);
        }
    }


    /**
     * Adds the typed text as a new unchecked checklist item when the keyboard action or Enter
     * fires, then clears the field. The item goes to the top or the bottom according to the
     * checklist_newontop preference, which defaults to the top.
     */
    public class ChecklistInputListener implements TextView.OnEditorActionListener {
        public EditText editText;

        public ChecklistInputListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // actionId is tested bit by bit. IME_ACTION_GO is 2 and IME_ACTION_SEND is 4, so
            // IME_ACTION_DONE, 6, matches both and IME_ACTION_NEXT, 5, matches SEND. A hardware
            // Enter counts only on key-down with text present.
            if ((actionId & EditorInfo.IME_ACTION_GO) > 0
                    || (actionId & EditorInfo.IME_ACTION_SEND) > 0
                    || (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && editText.getText()
                    .toString().length() > 0)) {

                // An empty field still consumes the action, so nothing is added and the action is
                // not passed on.
                if (editText.getText().toString().length() == 0) {
                    return true;
                } else {
                    boolean insertAtTop = NoteUtils.getDefaultPrefs(getActivity()).getBoolean(
                            "checklist_newontop", true);

                    ChecklistItem item = new ChecklistItem(editText.getText()
                            .toString(), false);
                    if (insertAtTop) {
                        checklistAdapter.insertItem(0, item);
                    } else {
                        checklistAdapter.addItem(item);
                    }
                    editText.setText("");
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Hour, in the 0 to 23 range of Calendar.HOUR_OF_DAY, and minute of one preset reminder slot.
     */
    public class ReminderTime {
        public int hour, minute;

        public ReminderTime(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }
    }

    /**
     * Listens for the note-update broadcast registered in onResume. For BROADCAST_UPDATE_PHONE on
     * a saved note, it reloads the note from the database. A returned noteId of 0 closes the
     * activity. A newer lastEdit replaces noteData, drops every pending picture and audio change,
     * and redraws.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction
                    .equals("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR")) {
                String messageType = intent.getExtras().getString(
                        "com.ixvifen.solutions.gearnotes.extra_message");

                intent.getExtras().getLong(
                        "com.ixvifen.solutions.gearnotes.extra_note_id");

                if (messageType
                        .equals("com.ixvifen.solutions.gearnotes.BROADCAST_UPDATE_PHONE")) {
                    if (noteData.noteId != 0) {
                        Note updatedNote = database.getNote(noteData.noteId);
                        if (updatedNote.noteId == 0) {
                            getActivity().finish();
                        } else if (updatedNote.lastEdit > noteData.lastEdit) {
                            noteData = updatedNote;
                            NoteUtils.putNoteInBundle(noteArguments,
                                    updatedNote);

                            // Pending attachment changes belong to the replaced state, so they are
                            // discarded, and refreshUi overwrites unsaved text on screen.
                            picturePath = null;
                            pictureFromNote = false;
                            pictureSourcePath = null;
                            pictureChanged = false;
                            pictureRemoved = false;
                            audioExists = false;
                            audioRecorded = false;
                            audioRemoved = false;

                            refreshUi();
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets the user seek in the clip. The progress loop stops while the thumb is dragged, so it
     * cannot move the bar. On release the percentage becomes a position: 25 of a 120000 ms clip
     * gives 120000 × 25 / 100 = 30000 ms. The loop then restarts after 100 ms.
     */
    public class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            handler.removeCallbacks(progressUpdater);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            handler.removeCallbacks(progressUpdater);

            int seekPosition = mediaPlayer.getDuration() * seekBar.getProgress()
                    / 100;
            mediaPlayer.seekTo(seekPosition);

            handler.postDelayed(progressUpdater, 100);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    }

    /**
     * At the end of playback it stops the progress loop, rewinds to the start, and shows the full
     * length with the play icon, so the next tap plays from the beginning.
     */
    public class AudioCompletionListener implements
            MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.seekTo(0);
            audioSeekBar.setProgress(0);
            String displayDuration = NoteUtils.formatDuration(mediaPlayer.getDuration());
            audioTimeText.setText(displayDuration);


            audioPlayIcon
                    .setImageResource(R.drawable.audio_play);

        }

    }

}
