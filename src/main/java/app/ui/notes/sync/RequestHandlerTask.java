/*
 * Handles one message from the provider: it parses the JSON text, reads msgId and hands the raw
 * message to the matching provider method. Matching is by exact, case-sensitive string, and one
 * Mint event is logged at the end for every message, known or not.
 */
package app.ui.notes.sync;

import app.data.NoteUtils;
import app.data.NotesDatabase;

import com.ixvifen.solutions.gearnotes.sap.SAPServiceProvider;
import com.splunk.mint.Mint;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHandlerTask implements Runnable {
    public final SAPServiceProvider provider;
    public final String message;

    public RequestHandlerTask(SAPServiceProvider provider, String message) {
        this.provider = provider;
        this.message = message;
    }

    @Override
    public void run() {
        String msgId = null;
        try {
            JSONObject json = new JSONObject(message);
            msgId = json.getString("msgId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A message without a readable msgId is handled as unknown
        if (msgId == null) {
            msgId = "";
        }

        String eventName = null;

        if (msgId.equals("notes_sync_request")) {
            eventName = "notes_sync_request";
            SAPServiceProvider.syncNotesList(provider, message);
        } else if (msgId.equals("notes_full_sync_request")) {
            eventName = "notes_full_sync_request";
            // Every note is marked edited and the database instance released before the list sync,
            // so this request differs from the plain sync only by that marking.
            NotesDatabase.getInstance(provider.mContext).markAllEdited();
            NotesDatabase.release();
            SAPServiceProvider.syncNotesList(provider, message);
        } else if (msgId.equals("sync_successful_request")) {
            eventName = "sync_successful_request";
            SAPServiceProvider.handleSyncSuccessful(provider, message);
        } else if (msgId.equals("view_note_request")) {
            eventName = "view_note_request";
            SAPServiceProvider.handleViewNote(provider, message);
        } else if (msgId.equals("address_update_request")) {
            eventName = "address_update_request";
            SAPServiceProvider.handleAddressRequest(provider, message);
        } else if (msgId.equals("save_note_request")) {
            eventName = "save_note_request";
            SAPServiceProvider.handleSaveNote(provider, message);
        } else if (msgId.equals("save_note_to_gear_response")) {
            eventName = "save_note_to_gear_response";
            SAPServiceProvider.confirmNoteSavedToGear(provider, message);
        } else {
            NoteUtils.logVerbose(provider.getClass().getSimpleName(), "MyNotes", "onDataAvailableonChannel: Unknown jSon PDU received");
        }

        // For an unknown msgId, eventName is still null, and string concatenation turns it into
        // the event name Gear_Request_null.
        Mint.logEvent("Gear_Request_" + eventName);
    }
}
