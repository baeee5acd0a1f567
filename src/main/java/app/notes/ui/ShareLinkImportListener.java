/*
 * Imports a note from a share link when the dialog is confirmed, showing a progress dialog while a
 * background thread does the work. The thread splits the link into the note link and optional
 * image and audio links with file names, downloads and parses the note JSON, then fetches each
 * attachment not already stored locally into the app's image or audio folder. Attachments that
 * fail are dropped from the note, which is saved at a computed list position; back on the UI
 * thread the note editor is opened, or an error toast shown, and the progress dialog is dismissed.
 */
package app.notes.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;

import app.cloud.sync.CloudSync;
import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;
import app.data.ProgressDialogFragment;
import app.ui.recycler.RecyclerViewUtils;
import app.util.ErrorLogger;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareLinkImportListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String shareLink;

    public ShareLinkImportListener(MainActivity activity, String shareLink){
        this.activity = activity;
        this.shareLink = shareLink;
    }

    /**
     * Builds dir/name and rejects any name whose canonical path is not strictly inside dir.
     * Example: dir "/d/img" with "a.png" gives "/d/img/a.png" and passes; "../a.png" resolves to
     * "/d/a.png" and throws IOException, and "." resolves to the dir itself, which lacks the
     * trailing separator and also throws.
     */
    private static File resolveInDir(String dir, String name) throws IOException {
        File file = new File(dir + "/" + name);
        String basePath = new File(dir).getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        final DialogFragment progress = new ProgressDialogFragment(activity.getString(R.string.dialog_progress_shared));
        progress.show(activity.getFragmentManager(), "progressDialog");

        (new Thread() {
            public void run() {

                MainActivity mainActivity = activity;
                String linkToNote = shareLink;
                Note result = null;
                boolean isImage = false;
                boolean isAudio = false;
                String fileName = "";
                String audioName = "";
                String linkToImage = "";
                String linkToAudio = "";

                try {
                    if (linkToNote.contains("imageurl=") && linkToNote.contains("audiourl=")) {
                        isImage = true;
                        isAudio = true;
                        String[] links = linkToNote.split("imageurl=");
                        linkToNote = links[0];
                        String[] attachments = links[1].split("audiourl=");
                        String[] imageParts = attachments[0].split("filename=");
                        linkToImage = imageParts[0];
                        fileName = imageParts[1];
                        String[] audioParts = attachments[1].split("filename=");
                        linkToAudio = audioParts[0];
                        audioName = audioParts[1];
                    } else {
                        // The single-attachment cases use the same "<link>filename=<name>" tail, and
                        // each tail must contain filename=, or the import fails here.
                        if(linkToNote.contains("imageurl=")) {
                            isImage = true;
                            String[] links = linkToNote.split("imageurl=");
                            linkToNote = links[0];
                            String[] imageParts = links[1].split("filename=");
                            linkToImage = imageParts[0];
                            fileName = imageParts[1];
                        } else {
                            if(linkToNote.contains("audiourl=")) {
                                isAudio = true;
                                String[] links = linkToNote.split("audiourl=");
                                linkToNote = links[0];
                                String[] audioParts = links[1].split("filename=");
                                linkToAudio = audioParts[0];
                                audioName = audioParts[1];
                            }
                        }
                    }

                    //Download Json from link
                    URL url = CloudSync.getDirectDownloadUrl(linkToNote);
                    // A null direct-download URL skips the download, so result stays null and the
                    // error toast is shown.
                    if (url != null) {
                        DataInputStream in = new DataInputStream(url.openStream());
                        byte[] byteBuffer = IOUtils.toByteArray(in);
                        in.close();

                        //Received Json, set variables
                        String json = new String(byteBuffer, Charset.forName("UTF-8"));
                        JSONObject jsonObject = new JSONObject(json);
                        result = NoteUtils.noteFromJson(jsonObject);
                        // The imported note gets new edit flags, the current time and an empty
                        // image field; attachment fields are checked below.
                        result.isEdited = true;
                        result.isDropboxEdited = false;
                        result.lastEdit = NoteUtils.currentTimeMillis();
                        result.image = "";
                    }
                } catch (IOException e) {
                    //Error while downloading file
                    e.getLocalizedMessage();
                    result = null;
                }  catch (JSONException e) {
                    e.getLocalizedMessage();
                    result = null;
                }  catch (Exception e) {
                    e.getLocalizedMessage();
                    result = null;
                }

                if (result != null) {
                    //Last attachment error, logged once the note is saved
                    String errorMessage = null;

                    // keepImage starts false, so a null URL, a failed download or any exception
                    // all end in the image fields being cleared.
                    if(isImage) {
                        boolean keepImage = false;
                        try {
                            URL url = CloudSync.getDirectDownloadUrl(linkToImage);
                            if (url == null) {
                                throw new Exception("Url error");
                            } else {
                                //Check if local image exists
                                if(NoteUtils.isImageReferenced(mainActivity, fileName)) {
                                    // When isImageReferenced reports fileName, the download is skipped
                                    // and the attachment is kept.
                                    keepImage = true;
                                //Local image doesn't exist, check if online image is valid
                                } else {
                                    // resolveInDir keeps the file inside the images folder
                                    // whatever name the link carries.
                                    File newFile = resolveInDir(String.valueOf(NoteUtils.getImagesDir(mainActivity)), fileName);
                                    FileUtils.copyURLToFile(url, newFile);
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    // inJustDecodeBounds reads only the image size without loading
                                    // pixels; a file BitmapFactory cannot decode leaves the sizes
                                    // at -1, which the check below tests.
                                    BitmapFactory.decodeFile(newFile.getPath(), options);

                                    //Could not decode file, not an image
                                    if (options.outWidth == -1 || options.outHeight == -1) {
                                        keepImage = false;
                                        //Delete file
                                        RecyclerViewUtils.deleteFile(mainActivity, NoteUtils.getImagesDir(mainActivity) + "/" + fileName);
                                    } else {
                                        keepImage = true;
                                    }
                                }
                            }
                        } catch (IOException ex) {
                            errorMessage = ex.getLocalizedMessage();
                        } catch (Exception ex) {
                            errorMessage = ex.getLocalizedMessage();
                        }
                        //Image not available, clear it
                        if (!keepImage) {
                            result.hasFile = false;
                            result.filePath = "";
                        }
                    }

                    //Add option to download Audio if possible
                    if(isAudio) {
                        boolean keepAudio = false;
                        try {
                            URL url = CloudSync.getDirectDownloadUrl(linkToAudio);
                            if (url == null) {
                                throw new Exception("Url error");
                            } else {
                                //Download audio only if it isn't stored locally
                                if(NoteUtils.isAudioReferenced(mainActivity, audioName)) {
                                    keepAudio = true;
                                } else {
                                    // Audio gets no format check: any file that downloads without
                                    // an exception is kept.
                                    File newFile = resolveInDir(String.valueOf(NoteUtils.getAudioDir(mainActivity)), audioName);
                                    FileUtils.copyURLToFile(url, newFile);
                                    keepAudio = true;
                                }
                            }
                        } catch (IOException ex) {
                            // errorMessage is shared with the image block, so an audio failure
                            // replaces an earlier image error.
                            errorMessage = ex.getLocalizedMessage();
                        } catch (Exception ex) {
                            errorMessage = ex.getLocalizedMessage();
                        }
                        //Audio not available, clear it
                        if (!keepAudio) {
                            result.extraS2 = "";
                        }
                    }
                    // The database instance is taken and released around this save only; the
                    // position comes from NoteUtils.average over 0.0 and the lowest stored
                    // position.
                    NotesDatabase db = NotesDatabase.getInstance(mainActivity);
                    Double lowestPosition = db.getLowestPosition();
                    result.position = NoteUtils.average(0.0, lowestPosition);
                    db.saveNote(result, true);
                    NotesDatabase.release();
                    if (errorMessage != null) {
                        ErrorLogger.logError("DropboxException in saveNoteFromShareLink with error: ",
                                errorMessage, CloudSync.class.getSimpleName(), "MyNotes");
                    }
                }

                //Open the note, or report a broken link
                final Note finalResult = result;
                // UI work must run on the main thread; the progress dialog is dismissed on both
                // outcomes.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalResult == null) {
                            NoteUtils.showStyledToast(activity, activity.getString(R.string.dialog_share_error), true);
                        } else {
                            NoteUtils.openNoteEditor(activity, finalResult);
                        }
                        progress.dismiss();
                    }
                });
            }

        }).start();
    }
}
