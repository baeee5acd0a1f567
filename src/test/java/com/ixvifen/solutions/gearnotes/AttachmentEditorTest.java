/*
 * Feeds the note editor the answers a drawing screen, the gallery, the camera and the speech
 * recognizer would give, and checks what the editor shows and stores. A picture is faked by
 * writing a small PNG where the chosen source would leave it and then returning that source's
 * result; on saving, the picture must be in the note's images directory. Audio arrives as a
 * content stream plus a registered media length so the shadow player can play it, and dictation
 * arrives as lists of spoken alternatives.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;

import app.data.Note;
import app.data.NoteUtils;
import app.notes.holder.CheckableItemHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

/** Pictures (drawing, gallery, camera), the audio note and dictation, fed as their apps answer. */
public class AttachmentEditorTest extends EditorTestBase {
    /**
     * Temporary root that the camera case uses as external storage; JUnit deletes it after each
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** What the drawing screen, the gallery or the camera leaves in the file. */
    static void picture(String path) throws Exception {
        // Creates the parent directories first, since FileOutputStream fails when they do not
        // exist.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Intent spoken(String... results) {
        // The recognizer's alternatives go in a string list under EXTRA_RESULTS.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(results)));
    }

    Intent choosePicture(int which) {
        // Clicks entry which of the picture dialog; in these tests 0 leads to the drawing screen,
        // 1 to a chooser and 2 to the camera.
        shadowOf(dialog().getListView()).performItemClick(which);
        idle();
        return started();
    }

    /** Saves and closes; the picture has been copied into the app's images. */
    String saved() {
        menu(android.R.id.home);
        // Only note 1 is checked, and its file must now live in the note's images directory.
        assertTrue(stored(1).hasFile);
        assertEquals(NoteUtils.getImagesDir(note), new File(stored(1).filePath).getParent());
        return new File(stored(1).filePath).getName();
    }

    @Test
    public void drawingAfterTheStoragePermission() throws Exception {
        open(note(1, "Sketch"));
        menu(R.id.picture);
        grant(true);
        Intent drawing = choosePicture(0);
        assertEquals(ActivityDrawing.class.getName(), drawing.getComponent().getClassName());
        // The drawing screen receives the note's color and the path to write the drawing to.
        assertEquals(fragment.noteData.color, drawing.getStringExtra("com.ixvifen.solutions.gearnotes.drawing_color"));
        String path = drawing.getStringExtra("com.ixvifen.solutions.gearnotes.drawing_path");
        picture(path);
        // The drawing answers with no data, so the editor must rely on the path it handed out.
        result(drawing, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, fragment.pictureRemove.getVisibility());
        assertEquals(new File(path).getName(), saved());
    }

    @Test
    public void galleryAndCameraPictures() throws Exception {
        // Granted up front, so unlike the drawing test no grant step comes before the source
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(note(1, "Trip"));
        menu(R.id.picture);
        Intent chooser = choosePicture(1);
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.png");
        // Inserting into MediaStore yields a content URI, and its DATA column gives the file path
        // behind it, where the fake picture is written.
        Uri image = note.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = note.getContentResolver().query(image, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String gallery = cursor.getString(0);
        picture(gallery);
        // The result carries only the content URI, which points at the file written above.
        result(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(new File(gallery).getName(), saved());

        // The camera writes through the app's FileProvider into the public Pictures.
        ShadowEnvironment.setExternalStorageDirectory(folder.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(folder.getRoot().toPath());
        open(stored(1));
        resolves(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        menu(R.id.picture);
        Intent capture = choosePicture(2);
        // The camera is asked to write to a content URI of the app's FileProvider authority.
        assertEquals("com.ixvifen.solutions.gearnotes.provider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        picture(fragment.imagePath);
        result(capture, Activity.RESULT_OK, null);
        assertEquals(new File(fragment.imagePath).getName(), saved());
        // The camera picture took the place of the gallery one, whose copy is gone from the images
        // directory.
        assertFalse(new File(NoteUtils.getImagesDir(note), new File(gallery).getName()).exists());

        open(stored(1));
        // Removing the picture and saving clears the note's file flag.
        fragment.pictureRemove.performClick();
        menu(android.R.id.home);
        assertFalse(stored(1).hasFile);
    }

    @Test
    public void audioNoteFromTheRecognizer() throws Exception {
        open(note(1, "Memo"));
        menu(R.id.audio);
        grant(true);
        // Two permission requests are answered in turn before the recognizer is started.
        grant(true);
        Intent recognizer = started();
        // GET_AUDIO asks the recognizer to return its recording alongside the text.
        assertTrue(recognizer.getBooleanExtra("android.speech.extra.GET_AUDIO", false));
        Uri audio = Uri.parse("content://recognizer/audio/1");
        // The recording is served as a six-byte stream at a content URI.
        shadowOf(note.getContentResolver()).registerInputStream(audio, new ByteArrayInputStream("#!AMR\n".getBytes()));
        String recording = NoteUtils.getAudioDir(note) + "/audio_temp.amr";
        // The shadow player only plays sources with registered info; this one is 3000 ms long at
        // the editor's temporary audio path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(3000, 0));
        result(recognizer, Activity.RESULT_OK, spoken("call Anna").setData(audio));
        assertEquals(View.VISIBLE, fragment.audioContainer.getVisibility());
        // The spoken text is appended to the existing body on a new line.
        assertEquals("Text of Memo\ncall Anna", fragment.notesEdit.getText().toString());
        fragment.audioPlayIcon.performClick();
        assertTrue(fragment.mediaPlayer.isPlaying());

        // A copy made before saving has the recording too.
        menu(R.id.overflow);
        tap(R.id.bottomOptionsMenuNote_copy);
        // The copy, read as the first note in custom order, must hold a recording file with the
        // same bytes.
        Note copy = fragment.database.getSortedNotes("custom", "ASC").get(0);
        assertEquals("#!AMR\n", new String(Files.readAllBytes(Paths.get(copy.extraS2))));

        menu(android.R.id.home);
        // Saving stores the recording as audio_<note id>.amr, here audio_1.amr, with the same
        // bytes.
        assertEquals(NoteUtils.getAudioDir(note) + "/audio_1.amr", stored(1).extraS2);
        assertEquals("#!AMR\n", new String(Files.readAllBytes(Paths.get(stored(1).extraS2))));
    }

    @Test
    public void playbackProgressStopsWithPlayback() throws Exception {
        Note memo = note(1, "Memo");
        memo.extraS2 = NoteUtils.getAudioDir(RuntimeEnvironment.getApplication()) + "/audio_1.amr";
        Files.write(Paths.get(memo.extraS2), "#!AMR\n".getBytes());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(memo.extraS2), new ShadowMediaPlayer.MediaInfo(3000, 0));
        open(save(memo));
        fragment.audioPlayIcon.performClick();
        // Playing schedules progressUpdater on the handler; a second click on the icon must remove
        // it.
        assertTrue(fragment.handler.hasCallbacks(fragment.progressUpdater));
        fragment.audioPlayIcon.performClick();
        assertFalse(fragment.handler.hasCallbacks(fragment.progressUpdater));

        fragment.audioPlayIcon.performClick();
        // Pausing the editor activity while playing must also remove the pending progress update.
        editor.pause();
        assertFalse(fragment.handler.hasCallbacks(fragment.progressUpdater));
    }

    @Test
    public void dictationIntoTitleBodyAndChecklist() {
        open(note(1, "Memo"));
        fragment.titleSpeakButton.performClick();
        result(started(), Activity.RESULT_OK, spoken("Shopping"));
        fragment.noteSpeakButton.performClick();
        result(started(), Activity.RESULT_OK, spoken("Milk first"));
        assertEquals("Shopping", fragment.titleEdit.getText().toString());
        assertEquals("Milk first", fragment.notesEdit.getText().toString());
        fragment.noteSpeakButton.performClick();
        result(started(), Activity.RESULT_CANCELED, null);
        assertEquals(string(R.string.toast_audio_noresult), toast());
        // checkActivities(true) makes starting an intent with no matching activity fail, so the
        // next dictation shows the voice error toast; it is switched back afterwards.
        shadowOf(note.getApplication()).checkActivities(true);
        fragment.noteSpeakButton.performClick();
        assertEquals(string(R.string.toast_googlevoice_error), toast());
        shadowOf(note.getApplication()).checkActivities(false);

        Note list = new Note();
        list.isChecklist = true;
        open(list);
        fragment.newCheckListSpeakButton.performClick();
        result(started(), Activity.RESULT_OK, spoken("milk", "milk and eggs and bread"));
        assertEquals("bread,eggs,milk", items(false));
        ((CheckableItemHolder) fragment.checklistView.findViewHolderForLayoutPosition(2)).micButton.performClick();
        // Layout position 2 is eggs, after the header at 0 and bread at 1, so butter replaces eggs
        // only.
        result(started(), Activity.RESULT_OK, spoken("butter"));
        assertEquals("bread,butter,milk", items(false));
    }
}
