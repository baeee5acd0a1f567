/*
 * Hosts the note editor. It rebuilds a Note from intent extras, hands it to a FragmentNote, and
 * decides what the back button does. On a fresh start, each extra is copied into a Note, put into
 * a Bundle by NoteUtils.putNoteInBundle and attached as the fragment's arguments; on recreation
 * the fragment manager restores the fragment, so nothing is added. Back presses go through
 * fragmentHost, which must be the FragmentNote, and stored preferences choose whether to save,
 * confirm or leave.
 */
package com.ixvifen.solutions.gearnotes;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.notes.ui.BackPressDialogClick;
import app.notes.ui.BackPressSaveClickListener;
import app.notes.ui.DiscardChangesListener;
import app.notes.ui.FinishDialogListener;
import app.data.Note;
import app.data.NoteUtils;

public class ActivityNote extends AppCompatActivity {

    public Toolbar toolbar;

    /**
     * Used only by onBackPressed, which casts it to FragmentNote; a null value routes back presses
     * to HostChecks.onMissingHost.
     */
    public NoteFragmentHost fragmentHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Applied before super.onCreate so the selected theme reaches the inflated layout.
        setTheme(NoteUtils.getThemeResId(this));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_note);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar and show the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title leaves the toolbar free of text.
        getSupportActionBar().setTitle("");

        // Set the app icon as the navigation icon.
        toolbar.setNavigationIcon(R.drawable.navigation_accept);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding another would stack two editors.
        if (savedInstanceState == null) {

            Intent intent = getIntent();
            Note note = new Note();
            note.noteId = intent.getLongExtra("note_Id", 0L);
            note.alarmId = intent.getLongExtra("note_Alarmid", 0L);
            note.dueDate = intent.getLongExtra("note_Due", 0L);
            note.lastEdit = intent.getLongExtra("note_Lastedit", 0L);
            note.isSynced = intent.getBooleanExtra("note_Issynced", false);
            // When these extras are missing, the note is treated as edited but not synced.
            note.isEdited = intent.getBooleanExtra("note_Isedited", true);
            note.isDropboxSynced = intent.getBooleanExtra("note_Isdropboxsynced", false);
            note.isDropboxEdited = intent.getBooleanExtra("note_Isdropboxedited", true);

            note.sharedUrl = intent.getStringExtra("note_SharedUrl");
            note.label = intent.getStringExtra("note_Label");
            note.position = intent.getDoubleExtra("note_Position", 0);
            note.title = intent.getStringExtra("note_Title");
            note.notes = intent.getStringExtra("note_Notes");
            note.color = intent.getStringExtra("note_Color");

            note.isTimeActive = intent.getBooleanExtra("note_Istimeactive", false);
            note.isLocationActive = intent.getBooleanExtra("note_Islocationactive", false);
            note.isArchived = intent.getBooleanExtra("note_Isarchived", false);
            note.isDeleted = intent.getBooleanExtra("note_Isdeleted", false);
            note.isChecklist = intent.getBooleanExtra("note_Ischecklist", false);
            note.isShared = intent.getBooleanExtra("note_Isshared", false);

            note.hasFile = intent.getBooleanExtra("note_Hasfile", false);
            note.filePath = intent.getStringExtra("note_Filepath");
            note.image = intent.getStringExtra("note_Image");

            note.address = intent.getStringExtra("note_Address");
            // Missing coordinates default to 0, the same no-location value the map screens use.
            note.longitude = intent.getDoubleExtra("note_Longitude", 0);
            note.latitude = intent.getDoubleExtra("note_Latitude", 0);

            note.extraS1 = intent.getStringExtra("note_FieldS1");
            note.extraS2 = intent.getStringExtra("note_FieldS2");
            note.extraL1 = intent.getLongExtra("note_FieldL1", 0);
            note.extraL2 = intent.getLongExtra("note_FieldL2", 0);
            note.extraB1 = intent.getBooleanExtra("note_FieldB1", false);
            note.extraB2 = intent.getBooleanExtra("note_FieldB2", false);

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Fragment fragment = new FragmentNote();
            // Save the note passed in to the fragment arguments via its creation
            FragmentNote.noteArguments = new Bundle();
            NoteUtils.putNoteInBundle(FragmentNote.noteArguments, note);
            fragment.setArguments(FragmentNote.noteArguments);
            // The fragment is added under the tag "noteedit" into the container view.
            transaction.add(R.id.container, fragment, "noteedit")
                    .commit();

        }

        // Leave the soft keyboard state unchanged
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (fragmentHost != null) {
            FragmentNote noteFragment = (FragmentNote)fragmentHost;
            SharedPreferences preferences = NoteUtils.getDefaultPrefs(noteFragment.getActivity());
            // The first back press shows a three-way dialog. Once the stored flag is true, the
            // "back_press_pref" value decides what happens instead.
            boolean onBackPressedHasBeenShown = preferences.getBoolean("onBackPressedHasBeenShown_", false);
            if (onBackPressedHasBeenShown) {
                final String defValue = "1";
                String preferenceValue = preferences.getString("back_press_pref", defValue);
                // The setting is stored as a string: the default "1" parses to 1 and shows the
                // discard confirmation, 0 saves and closes, and any other number closes without
                // saving.
                int onBackPressedValue = Integer.valueOf(preferenceValue);
                // Check the preferences
                if (onBackPressedValue == 0) {
                    // Save changes
                    noteFragment.saveAndClose();
                } else if (onBackPressedValue == 1) {
                    AlertDialog dialog = new AlertDialog.Builder(noteFragment.getActivity())
                            .setTitle(noteFragment.getString(R.string.dialog_backpressdiscard_title))
                            .setMessage(noteFragment.getString(R.string.dialog_backpressdiscard_text))
                            .setPositiveButton(R.string.ok, new FinishDialogListener(noteFragment))
                            .setNegativeButton(R.string.cancel, null)
                            .create();
                    dialog.show();
                } else {
                    noteFragment.getActivity().finish();
                }
            } else {
                // Each of the three buttons gets the preferences, so each listener has access to
                // the stored settings after the choice.
                AlertDialog dialog = new AlertDialog.Builder(noteFragment.getActivity())
                        .setTitle(noteFragment.getString(R.string.dialog_backpress_title))
                        .setMessage(noteFragment.getString(R.string.dialog_backpress_text))
                        .setPositiveButton(noteFragment.getString(R.string.save_changes), new BackPressSaveClickListener(noteFragment, preferences))
                        .setNegativeButton(noteFragment.getString(R.string.onscreen), new BackPressDialogClick(noteFragment, preferences))
                        .setNeutralButton(noteFragment.getString(R.string.discard_changes), new DiscardChangesListener(noteFragment, preferences))
                        .create();
                dialog.show();
            }
        } else {
            // Reached when no host is set, so back presses are not passed to any fragment.
            HostChecks.onMissingHost();
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Has no members; FragmentNote is stored in fragmentHost through this type and cast back in
     * onBackPressed.
     */
    public interface NoteFragmentHost {

    }
}
