/*
 * Runs the phone side of a Samsung Accessory link to a watch and swaps JSON messages with it. A
 * successful connection is stored in a map under a small session number, and replies always go to
 * the most recent one. Bytes from the watch become a string that is wrapped in a
 * RequestHandlerTask and posted to one background handler thread. The static handlers take the
 * provider and a JSON string, read or write NotesDatabase between getInstance and release, and
 * answer through sendMessage. While a watch is connected, a broadcast receiver pushes phone-side
 * changes to it, and mergeNoteData keeps the image files of the two copies of a note in step.
 */
package com.ixvifen.solutions.gearnotes.sap;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import app.ui.recycler.RecyclerViewUtils;

import app.ui.notes.sync.RequestHandlerTask;
import app.data.NoteLocation;
import app.data.NoteComparator;
import app.data.Note;
import app.data.NotesDatabase;
import app.data.NoteUtils;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.MyNotesApplication;
import com.ixvifen.solutions.gearnotes.R;
import com.splunk.mint.Mint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAPServiceProvider extends SAAgentV2 {
    /**
     * Samsung Accessory SDK entry point; the constructor initializes it before anything else is
     * set up.
     */
    public SA mAccessory;
    public Handler mHandler;
    public HandlerThread mHandlerThread;
    public Looper mLooper;
    /**
     * Created on the first successful connection and keyed by sessionId. While it is null,
     * sendMessage sends nothing.
     */
    public SparseArray<MyNotesProviderConnection> mConnectionsMap = null;
    /**
     * Session id of the most recent connection. sendMessage only ever targets this entry, even
     * when older connections are still in the map.
     */
    public int mConnectionId = 0;
    /**
     * Registered on each successful connection and unregistered on the handler thread when a
     * connection is lost.
     */
    public MyBroadcastReceiver myReceiver;
    public Context mContext = null;
    /**
     * Passed to the SAAgentV2 constructor so the SDK creates sockets of the inner connection
     * class.
     */
    public static final Class<MyNotesProviderConnection> SOCKETCLASS = MyNotesProviderConnection.class;

    public SAPServiceProvider(Context context) {
        super("SAPServiceProvider", context, SOCKETCLASS);
        mContext = context;
        mAccessory = new SA();
        try {
            // Can throw SsdkUnsupportedException, which the branches below sort into errors that
            // stop setup and the one that lets it continue.
            mAccessory.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
            // try to handle SsdkUnsupportedException
            boolean exception_handled = false;
            int errType = e.getType();
            if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED ||
                    errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
                exception_handled = true;
            } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
                Log.e("SAPServiceProvider", "You need to install Samsung Accessory SDK to use this application.");
                exception_handled = true;
            } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
                Log.e("SAPServiceProvider", "You need to update Samsung Accessory SDK to use this application.");
                exception_handled = true;
            } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
                Log.e("SAPServiceProvider", "We recommend that you update your Samsung Accessory SDK before using this application.");
                exception_handled = false;
            } else {
                // unknown error occurred. you have to terminate application.
                exception_handled = true;
            }
            // When the error counts as handled, the constructor returns before the receiver and
            // handler thread are created, so myReceiver, mHandler and mLooper stay null. Only
            // LIBRARY_UPDATE_IS_RECOMMENDED and the generic catch below let setup continue.
            if (exception_handled == true) {
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
    		/*
    		 * Your application can not use Samsung Accessory SDK. You application should work smoothly without using this SDK, or you may want to notify user and close your app gracefully (release resources, stop service, etc.)
    		 */
        }
        // Reached after a successful initialize, after LIBRARY_UPDATE_IS_RECOMMENDED, or after any
        // other exception.
        myReceiver = new MyBroadcastReceiver();
        // A single background thread: every Runnable posted to mHandler, including database work
        // and sends, runs here one at a time in the order it was posted.
        mHandlerThread = new HandlerThread("GalleryProvider");
        mHandlerThread.start();
        mLooper = mHandlerThread.getLooper();
        // HandlerThread.getLooper returns null when the thread is not alive, and every later post
        // needs the looper.
        if (mLooper == null) {
            throw new RuntimeException("Could not get Looper from Handler Thread");

        }
        mHandler = new Handler(mLooper);
    }

    @Override
    public void onServiceConnectionResponse(SAPeerAgent anyPeerAgent, SASocket anySocket, int iResult) {
        // Only a result code of 0 with a non-null socket counts as a connection; any other
        // response is ignored.
        if (iResult == 0 && anySocket != null) {
            final MyNotesProviderConnection mConnection = (MyNotesProviderConnection) anySocket;
            if (mConnectionsMap == null) {
                mConnectionsMap = new SparseArray<MyNotesProviderConnection>();
            }
            // Keeps the low 8 bits of the clock, so ids run from 0 to 255. For example, a time
            // ending in 1000 ms gives 1000 & 255 = 232.
            mConnection.sessionId = (int) (System.currentTimeMillis() & 255);
            mConnectionsMap.put(mConnection.sessionId, mConnection);
            mConnectionId = mConnection.sessionId;
            IntentFilter mFilter = new IntentFilter("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR");
            // The receiver is registered once per successful connection, which lets phone-side
            // broadcasts reach this provider while a watch is attached.
            mContext.registerReceiver(myReceiver, mFilter);
            // The database and preference work below runs on the handler thread, not on the SDK
            // callback thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Opens the writable database and releases it at once, before the checks below
                    // and any later handler touch it.
                    NotesDatabase.getInstance(mContext).getWritableDatabase();
                    NotesDatabase.release();
                    String productID = mConnection.getConnectedPeerAgent().getAccessory().getProductId();
                    Long accessoryID = mConnection.getConnectedPeerAgent().getAccessory().getId();
                    SharedPreferences mPrefs = NoteUtils.getDefaultPrefs(mContext);
                    // Compared with the stored id (empty string when none). A new or changed
                    // product id is saved and logged as a first-connection event once per change.
                    if (!productID.equals(mPrefs.getString("ConnectedProduct_id", ""))) {
                        mPrefs.edit().putString("ConnectedProduct_id", productID).commit();
                        Mint.logEvent("Gear_FirstConnection_" + productID);
                    }
                    // The stored accessory id defaults to 0. A different watch causes
                    // markAllEdited before the new id is saved, so this runs once per change of
                    // watch.
                    if (accessoryID.compareTo(mPrefs.getLong("ConnectedAccessory_id", 0)) != 0) {
                        NotesDatabase mNotesDatabase = NotesDatabase.getInstance(mContext);
                        mNotesDatabase.markAllEdited();
                        NotesDatabase.release();
                        mPrefs.edit().putLong("ConnectedAccessory_id", accessoryID).commit();
                    }
                    NoteUtils.showToast(mContext, NoteUtils.getWatchModelName(mPrefs) + mContext.getString(R.string.toast_ConnectionEstablishedMsg), true);
                }
            });
        }
    }

    @Override
    public void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
    }

    @Override
    public void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
    }

    @Override
    public void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    /**
     * Socket for one watch connection. The SDK delivers incoming data and loss events through its
     * callbacks.
     */
    public class MyNotesProviderConnection extends SASocket {
        public int sessionId;

        public MyNotesProviderConnection() {
            super(MyNotesProviderConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorMessage, int errorCode) {
            Log.v("SAAgentV2", "GalleryProviderConnection onError");

        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            // Decoded with the platform default charset, which matches the getBytes call in
            // sendMessage.
            String strToUpdateUI = new String(data);
            // Runs on the SDK callback thread; handleReceivedData only queues the string, so
            // parsing and database work happen later on the handler thread.
            handleReceivedData(SAPServiceProvider.this, MyNotesProviderConnection.this, channelId, strToUpdateUI);
            Log.v("SAAgentV2", "GalleryProviderConnection onReceive");
        }

        @Override
        public void onServiceConnectionLost(int reason) {
            Log.v("SAAgentV2", "GalleryProviderConnection onServiceConnectionLost");
            if (mConnectionsMap != null) {
                // Once the latest session is removed, sendMessage finds no entry and sends nothing
                // until a new connection arrives.
                mConnectionsMap.remove(sessionId);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences mPrefs = NoteUtils.getDefaultPrefs(mContext);
                        NoteUtils.showToast(mContext, NoteUtils.getWatchModelName(mPrefs) + mContext.getString(R.string.toast_ConnectionLostMsg), false);
                        // Unregisters on the handler thread, pairing with the registerReceiver
                        // call made when this connection was set up.
                        mContext.unregisterReceiver(myReceiver);
                    }
                });
            }
        }
    }
    //send a Response
    public static void sendSimpleResponse(SAPServiceProvider provider, String command) {
        // Builds an object with msgId set to the given command, result "result_success" and reason
        // 0. For example, "sync_broadcast_to_gear" becomes
        // {"msgId":"sync_broadcast_to_gear","result":"result_success","reason":0}. If building it
        // fails, nothing is sent.
        JSONObject jsonObjectSend = new JSONObject();
        String jsonStringSend = "";
        try {
            jsonObjectSend.put("msgId", command);
            jsonObjectSend.put("result", "result_success");
            jsonObjectSend.put("reason", 0);
            jsonStringSend = jsonObjectSend.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        provider.sendMessage(jsonStringSend);
    }
    /**
     * Sends the string to the most recent connection on the first service channel. An I/O failure
     * is logged and not rethrown, so callers never learn whether the send worked.
     */
    public final void sendMessage(String strToSend) {
        final MyNotesProviderConnection connection;
        if (mConnectionsMap != null) {
            connection = mConnectionsMap.get(mConnectionId);
            // Once the most recent connection is lost there is no watch to send to.
            if (connection == null) return;
            try {
                connection.send(getServiceChannelId(0), strToSend.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                NoteUtils.logVerbose(SAPServiceProvider.class.getSimpleName(), "MyNotes", "I/O Error occured while send");
            }
        }
    }

    public final void postSend(String strToSend) {
        // Each call queues a separate RequestHandlerTask. The tasks run on the handler thread in
        // the order they were posted.
        mHandler.post(new RequestHandlerTask(SAPServiceProvider.this, strToSend));
    }
    //receive a Note
    public static void handleReceivedData(SAPServiceProvider provider, final MyNotesProviderConnection connection, long channelId, String strToUpdateUI) {
        // The connection and channel are not used; the whole message is handed to postSend.
        provider.postSend(strToUpdateUI);
    }
    //receive synchronization Note
    public static void syncNotesList(SAPServiceProvider provider, final String strToUpdateUI) {
        // Set for the duration of the merge below and cleared before the response is built.
        MyNotesApplication.syncBlocked = true;
        NotesDatabase mNotesDatabase = NotesDatabase.getInstance(provider.mContext);
        //Store remote notes
        HashMap<Long, Note> remoteNotesMap = new HashMap<>();
        JSONObject notesObject = null;
        try {notesObject = new JSONObject(strToUpdateUI);
            // notes_list holds the array as a string, so it is parsed twice. Notes are keyed by
            // noteId, so for a repeated id the later entry replaces the earlier one. A parse error
            // leaves the notes read so far.
            JSONArray jNotesArray = new JSONArray(notesObject.getString("notes_list"));
            if (jNotesArray.length() != 0) {
                for (int i = 0; i < jNotesArray.length(); i++) {
                    Note createdNote = NoteUtils.noteFromJsonCopy(jNotesArray.getJSONObject(i));
                    remoteNotesMap.put(createdNote.noteId, createdNote);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //get local Notes: edited notes and deleted notes
        ArrayList<Note> localNotesList = new ArrayList<>();
        // The local side of the sync is only notes flagged as edited plus the rows of the deleted
        // table, not every stored note.
        Cursor editedCursor = mNotesDatabase.getReadableDatabase().query("my_notes_table", null, "note_Isedited=?", new String[]{"1"}, null, null, null, null);
        if (editedCursor != null && editedCursor.getCount() != 0) {
            editedCursor.moveToFirst();
            while (!editedCursor.isAfterLast()) {
                localNotesList.add(new Note(editedCursor));
                editedCursor.moveToNext();
            }
        }
        editedCursor.close();
        Cursor deletedCursor = mNotesDatabase.getReadableDatabase().query("deleted_gear_notes_table", null, null, null, null, null, null, null);
        if (deletedCursor != null && deletedCursor.getCount() != 0) {
            deletedCursor.moveToFirst();
            while (!deletedCursor.isAfterLast()) {
                // A deleted entry carries only its id, the deleted flag and its last edit time.
                Note deletedNote = new Note();
                deletedNote.noteId = deletedCursor.getLong(deletedCursor.getColumnIndex("note_Id"));
                deletedNote.isDeleted = true;
                deletedNote.lastEdit = deletedCursor.getLong(deletedCursor.getColumnIndex("note_Lastedit"));
                localNotesList.add(deletedNote);
                deletedCursor.moveToNext();
            }
        }
        deletedCursor.close();
        //sort priority
        Collections.sort(localNotesList, new NoteComparator("custom", "ASC"));
        //store local Notes
        HashMap<Long, Note> localNotesMap = new HashMap<>();
        //move to map
        for (Note mNote : localNotesList) {
            // Because put replaces, an id that appears both as edited and as deleted keeps
            // whichever entry sorts later under the comparator; that is why the sort happens
            // before this loop.
            localNotesMap.put(mNote.noteId, mNote);
        }
        ArrayList<Note> notesChangedWatch = new ArrayList<>();
        //check remote notes
        for (Note mNode : remoteNotesMap.values()) {
            Note localEquivalent = localNotesMap.get(mNode.noteId);
            // A watch note with no local edit or deletion. If it was never synced, it is new on
            // the watch: it is marked synced, its image is written by merging against a blank
            // Note, it is queued back to the watch with the new flag, and it is saved.
            if (localEquivalent == null) {
                //new remote note, not yet synced
                if (!mNode.isSynced) {
                    mNode.isSynced = true;
                    provider.mergeNoteData(new Note(), mNode);
                    notesChangedWatch.add(mNode);
                    mNode.isEdited = false;
                    mNode.isDropboxEdited = true;
                    mNotesDatabase.saveNote(mNode, false);
                }
                //synced remote note: update the stored copy
                else {
                    // A synced watch note with no local change replaces the stored copy. The merge
                    // deletes the old image when the path differs, and extraS2 keeps the phone's
                    // value.
                    if (mNode.isSynced) {
                        mNode.isEdited = false;
                        mNode.isDropboxEdited = true;
                        Note storedNote = mNotesDatabase.getNote(mNode.noteId);
                        provider.mergeNoteData(storedNote, mNode);
                        mNode.extraS2 = storedNote.extraS2;
                        mNotesDatabase.saveNote(mNode, false);
                    }
                }
            } else {
                // Both sides changed, and the later lastEdit wins. With local 2000 and remote 1500
                // the local note is sent to the watch; with local 1500 and remote 2000 the watch
                // copy is merged and saved. Equal times change nothing.
                if (localEquivalent.lastEdit > mNode.lastEdit) {
                    notesChangedWatch.add(localEquivalent);
                } else {
                    if (localEquivalent.lastEdit < mNode.lastEdit) {
                        mNode.isEdited = false;
                        mNode.isDropboxEdited = true;
                        provider.mergeNoteData(localEquivalent, mNode);
                        mNode.extraS2 = localEquivalent.extraS2;
                        mNotesDatabase.saveNote(mNode, false);
                    }
                }
            }
        }
        //check local notes
        for (Note mNode : localNotesMap.values()) {
            Note remoteNote = remoteNotesMap.get(mNode.noteId);
            // Checked case by case, every local note missing from the watch list is queued for the
            // watch. Only the unsynced, undeleted ones are also saved with isSynced set and
            // isEdited cleared.
            if (remoteNote == null) {
                if (!mNode.isSynced && !mNode.isDeleted) {
                    mNode.isSynced = true;
                    notesChangedWatch.add(mNode);
                    mNode.isEdited = false;
                    mNotesDatabase.saveNote(mNode, false);
                } else {
                    if (mNode.isSynced && !mNode.isDeleted) {
                        notesChangedWatch.add(mNode);
                    } else {
                        if (mNode.isDeleted) {
                            notesChangedWatch.add(mNode);
                        }
                    }
                }
            }
        }
        MyNotesApplication.syncBlocked = false;
        // Pairs with the getInstance call at the start of the sync.
        NotesDatabase.release();
        Context context = provider.mContext;
        String result = "";
        int count = notesChangedWatch.size(); //entries count
        //convert to Json
        try {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("msgId", "notes_sync_response");
            jsonResult.put("result", "result_success");
            jsonResult.put("reason", 0);
            jsonResult.put("count", count);
            JSONArray jNotesArray = new JSONArray();
            for (Note mNote : notesChangedWatch) {
                // Each queued note, including deleted placeholders, is serialized with its files
                // for the watch.
                jNotesArray.put(NoteUtils.noteToJsonWithFiles(mNote, context));
            }
            jsonResult.put("list", jNotesArray);
            result = jsonResult.toString();
        } catch (JSONException e) {
            NoteUtils.logVerbose(SAPServiceProvider.class.getSimpleName(), "MyNotes", "syncNotesList() Cannot convert json to string");
            e.printStackTrace();
        }
        // If the JSON could not be built, result stays empty and that empty string is what gets
        // passed on.
        provider.sendMessage(result);

        //refresh ui on phone
        Context mContext = provider.mContext;
        // This uses the same action that myReceiver listens for, but with BROADCAST_UPDATE_PHONE,
        // which the receiver ignores.
        Intent mIntent = new Intent();
        mIntent.setAction("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR");
        mIntent.putExtra("com.ixvifen.solutions.gearnotes.extra_message", "com.ixvifen.solutions.gearnotes.BROADCAST_UPDATE_PHONE");
        mIntent.putExtra("com.ixvifen.solutions.gearnotes.extra_note_id", (Serializable) null);
        mContext.getApplicationContext().sendBroadcast(mIntent);
    }
    //address update
    public static void handleAddressRequest(SAPServiceProvider provider, String strToUpdateUI) {
        // The request body is not read; any address request gets the full list.
        provider.sendAddressList();
    }
    public final void sendAddressList() {
        NotesDatabase mNotesDatabase = NotesDatabase.getInstance(mContext);
        // The list is read into memory, so the database can be released before the JSON is built.
        List<NoteLocation> mLocationList = mNotesDatabase.getNoteAddresses();
        NotesDatabase.release();
        String result = "";
        int locationsCount = mLocationList.size();
        try {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("msgId", "address_update_response");
            jsonResult.put("result", "result_success");
            jsonResult.put("reason", 0);
            jsonResult.put("count", locationsCount);
            JSONArray jLocationsArray = new JSONArray();
            // Iterate through the locations.
            for (NoteLocation mLocation : mLocationList) {
                // Each location becomes an object with note_Address, note_Longitude and
                // note_Latitude, and count equals the number of entries.
                JSONObject jLocation = new JSONObject();
                jLocation.put("note_Address", mLocation.address);
                jLocation.put("note_Longitude", mLocation.longitude);
                jLocation.put("note_Latitude", mLocation.latitude);
                jLocationsArray.put(jLocation);
            }
            jsonResult.put("list", jLocationsArray);
            result = jsonResult.toString();
        } catch (JSONException e) {
            NoteUtils.logVerbose(SAPServiceProvider.class.getSimpleName(), "MyNotes", "sendTemplatesList() Cannot convert json to string");
            e.printStackTrace();
        }
        sendMessage(result);
    }
    public static void handleSaveNote(SAPServiceProvider provider, String strToUpdateUI) {
        // Check if json object corect
        JSONObject tempObject = null;
        try {
            tempObject = new JSONObject(strToUpdateUI);
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not JSON gets no reply at all.
            return;
        }
        JSONObject jsonItem = null;
        try {
            // gear_note holds the note object as a string. If it is missing, jsonItem stays null
            // and is still passed on.
            jsonItem = new JSONObject(tempObject.getString("gear_note"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NotesDatabase mNotesDatabase = NotesDatabase.getInstance(provider.mContext);
        Note noteTemp = NoteUtils.noteFromJsonCopy(jsonItem);
        // The current phone copy; it is what the merge compares image paths against.
        Note mNote = mNotesDatabase.getNote(noteTemp.noteId);
        // The saved copy is always marked synced and not edited, with isDropboxEdited set.
        if (!noteTemp.isSynced) {
            noteTemp.isSynced = true;
        }
        noteTemp.isEdited = false;
        noteTemp.isDropboxEdited = true;
        provider.mergeNoteData(mNote, noteTemp); // Merge the new note maybe it has pictures that alredy exist
        // The phone's extraS2 value is kept instead of the one sent by the watch.
        noteTemp.extraS2 = mNote.extraS2;
        mNotesDatabase.saveNote(noteTemp, false);
        NotesDatabase.release();
        // send response
        String jsonStringSend = "";
        JSONObject jsonObjectSend = new JSONObject();
        try {
            jsonObjectSend.put("msgId", "save_note_response");
            jsonObjectSend.put("result", "result_success");
            jsonObjectSend.put("reason", 0);
            jsonStringSend = jsonObjectSend.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The watch gets its acknowledgement before the phone UI is told to refresh.
        provider.sendMessage(jsonStringSend);
        //send broadcast to phone
        Context mContext = provider.mContext;
        Intent mIntent = new Intent();
        mIntent.setAction("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR");
        mIntent.putExtra("com.ixvifen.solutions.gearnotes.extra_message", "com.ixvifen.solutions.gearnotes.BROADCAST_UPDATE_PHONE");
        mIntent.putExtra("com.ixvifen.solutions.gearnotes.extra_note_id", (Serializable) null);
        mContext.getApplicationContext().sendBroadcast(mIntent);
    }
    //the watch confirmed it saved a note: clear the edited flag or forget the deletion
    public static void confirmNoteSavedToGear(SAPServiceProvider provider, String strToUpdateUI) {
        JSONObject tempObject = null;
        try {
            tempObject = new JSONObject(strToUpdateUI);
        } catch (JSONException e) {
            e.printStackTrace();
            NoteUtils.logVerbose(SAPServiceProvider.class.getSimpleName(), "MyNotes", "confirmNoteSavedToGear() Cannot Convert to Json");
            return;
        }
        Long noteID;
        try {
            // A missing or non-numeric note_Id ends the call without touching the database or
            // replying.
            noteID = tempObject.getLong("note_Id");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        NotesDatabase mNotesDatabase = NotesDatabase.getInstance(provider.mContext);
        // An id found among stored notes only has its edited flag cleared. Otherwise the id is
        // taken to be a deletion the watch applied, and its row is removed from the deleted table.
        // No reply is sent either way.
        Cursor searchCursor = mNotesDatabase.getReadableDatabase().query("my_notes_table", null, "note_Id=" + noteID, null, null, null, null);
        if (searchCursor != null && searchCursor.getCount() != 0) {
            searchCursor.moveToFirst();
            ContentValues values = new ContentValues();
            values.put("note_Isedited", Boolean.FALSE);
            mNotesDatabase.getWritableDatabase().update("my_notes_table", values, "note_Id=" + noteID, null);
        } else {
            mNotesDatabase.getWritableDatabase().delete("deleted_gear_notes_table", "note_Id=" + noteID, null);
        }
        searchCursor.close();
        NotesDatabase.release();
    }
    public static void handleSyncSuccessful(SAPServiceProvider provider, String strToUpdateUI) {
        // The request body is not read.
        provider.markAllSynced();
    }


    public final void markAllSynced() {
        NotesDatabase mNotesDatabase = NotesDatabase.getInstance(mContext);
        ContentValues values = new ContentValues();
        values.put("note_Isedited", Boolean.FALSE);
        // Clears the edited flag on every note and empties the deleted table, so the next
        // syncNotesList starts with no local changes until the user edits again.
        mNotesDatabase.getWritableDatabase().update("my_notes_table", values, null, null);
        mNotesDatabase.getWritableDatabase().delete("deleted_gear_notes_table", null, null);
        NotesDatabase.release();
        String jsonStringSend = "";
        JSONObject jsonObjectSend = new JSONObject();
        try {
            // Sent only after both table updates, so the watch is acknowledged once the phone side
            // is reset.
            jsonObjectSend.put("msgId", "sync_successful_response");
            jsonObjectSend.put("result", "result_success");
            jsonObjectSend.put("reason", 0);
            jsonStringSend = jsonObjectSend.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendMessage(jsonStringSend);
    }

    public static void handleViewNote(SAPServiceProvider provider, String strToUpdateUI) {
        //check if in json format
        JSONObject tempObject = null;
        try {
            tempObject = new JSONObject(strToUpdateUI);
        } catch (JSONException e) {
            e.printStackTrace();
            NoteUtils.logVerbose(SAPServiceProvider.class.getSimpleName(), "MyNotes", "archiveNote() Cannot Convert to Json");
            return;
        }
        // A missing or invalid note_Id returns before any reply is sent.
        Long noteID = (long) 0;
        try {
            noteID = tempObject.getLong("note_Id");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        //start Main App
        NotesDatabase mNotesDatabase = NotesDatabase.getInstance(provider.mContext);
        Note mNote = mNotesDatabase.getNote(noteID);
        NotesDatabase.release();
        boolean success = false;
        // A noteId of 0 is treated as "no such note", as in the broadcast receiver below. The
        // activity opens only for an existing note, and the reply carries result_fail otherwise.
        if (mNote.noteId != 0) {
            //send info to phone
            Intent refreshIntent = new Intent(provider.mContext, MainActivity.class);
            refreshIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.remote");
            refreshIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteID);
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP
            // reuses an existing MainActivity in that task and drops the activities above it.
            refreshIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            provider.mContext.startActivity(refreshIntent);
            success = true;
        }
        // send response
        String jsonStringSend = "";
        JSONObject jsonObjectSend = new JSONObject();
        try {
            jsonObjectSend.put("msgId", "view_note_response");
            if (success)
                jsonObjectSend.put("result", "result_success");
            else
                jsonObjectSend.put("result", "result_fail");
            jsonObjectSend.put("reason", 0);
            jsonStringSend = jsonObjectSend.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        provider.sendMessage(jsonStringSend);
    }

    /**
     * Turns phone-side broadcasts into watch messages. It is only registered while a watch
     * connection exists, and it acts on three extra_message values and ignores all others,
     * including BROADCAST_UPDATE_PHONE.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent mIntent) {
            if (mIntent.getAction().equals("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR")) {
                String strExtraMessage = mIntent.getExtras().getString("com.ixvifen.solutions.gearnotes.extra_message");
                // Bundle.getLong returns 0 when the extra is absent or null.
                Long extraNoteID = mIntent.getExtras().getLong("com.ixvifen.solutions.gearnotes.extra_note_id");
                // Check the intent content and act accordingly
                if (strExtraMessage.equals("com.ixvifen.solutions.gearnotes.BROADCAST_UPDATE_GEAR")) {
                    NotesDatabase mNotesDatabase = NotesDatabase.getInstance(mContext);
                    Note mNote = mNotesDatabase.getNote(extraNoteID);
                    // Not among stored notes: if the id is in the deleted table, a placeholder
                    // with that id and the deleted flag is sent; otherwise the blank Note goes out
                    // as built.
                    if (mNote.noteId == 0) {
                        mNote = new Note();
                        SQLiteDatabase mDatabase = mNotesDatabase.getReadableDatabase();
                        Cursor searchCursor = mDatabase.query("deleted_gear_notes_table", null, "note_Id=" + extraNoteID, null, null, null, null);
                        if (searchCursor != null && searchCursor.getCount() != 0) {
                            searchCursor.moveToFirst();
                            mNote.noteId = extraNoteID;
                            mNote.isDeleted = true;
                        }
                        searchCursor.close();
                    }
                    NotesDatabase.release();
                    String strMessage = "";
                    NoteUtils.logVerbose(SAPServiceProvider.class.getSimpleName(), "MyNotes", "onReceive() Sending note to Gear");
                    try {
                        JSONObject jsonResult = new JSONObject();
                        // The note travels under the gearnote key, serialized with its files.
                        jsonResult.put("msgId", "save_note_to_gear_request");
                        jsonResult.put("result", "result_success");
                        jsonResult.put("reason", 0);
                        jsonResult.put("gearnote", NoteUtils.noteToJsonWithFiles(mNote, mContext));
                        strMessage = jsonResult.toString();
                    } catch (JSONException e) {
                        NoteUtils.logVerbose(SAPServiceProvider.class.getSimpleName(), "MyNotes", "syncNotesList() Cannot convert json to string");
                        e.printStackTrace();
                    }
                    sendMessage(strMessage);
                } else {
                    // Both sync broadcasts only send an acknowledgement to the watch; msgId tells
                    // the watch which kind of sync the phone asked for.
                    if (strExtraMessage.equals("com.ixvifen.solutions.gearnotes.BROADCAST_SYNC_GEAR")) {
                        //send a Response
                        sendSimpleResponse(SAPServiceProvider.this, "sync_broadcast_to_gear");
                    } else {
                        if (strExtraMessage.equals("com.ixvifen.solutions.gearnotes.BROADCAST_FULL_SYNC_GEAR")) {
                            //send a Response
                            sendSimpleResponse(SAPServiceProvider.this, "full_sync_broadcast_to_gear");
                        }
                    }
                }
            }
        }
    }
    /**
     * Reconciles the image file of one note, where phoneNote is the stored copy and watchNote the
     * incoming one. When the paths differ, the phone's old file is deleted, and the watch image is
     * decoded into the images folder under its own file name, with watchNote.filePath rewritten to
     * point there. For example, a watch path ending in img1.png becomes the images folder plus
     * /img1.png.
     */
    public final void mergeNoteData(Note phoneNote, Note watchNote) {
        //if phone note has a picture and is different from watch output
        if (phoneNote.hasFile && !phoneNote.filePath.equals(watchNote.filePath)) {
            RecyclerViewUtils.deleteFile(mContext, phoneNote.filePath);
        }
        //if watch note has a picture and is different from phone
        if (watchNote.hasFile && !phoneNote.filePath.equals(watchNote.filePath)) {
            File imagesFolder;
            try {
                imagesFolder = new File(NoteUtils.getImagesDir(mContext));
                // mkdirs also creates any missing parent folders.
                if (!imagesFolder.exists()) {
                    imagesFolder.mkdirs();
                }
                String oldFileEntry = watchNote.filePath;
                String justFileName = new File(oldFileEntry).getName();
                watchNote.filePath = imagesFolder + "/" + justFileName;
                String base64Png = watchNote.image;
                //Get real base64 code
                base64Png = base64Png.substring(22);
                // NO_WRAP is an encoder flag; the decoder accepts the input with or without line
                // breaks.
                byte[] decoded = Base64.decode(base64Png, Base64.NO_WRAP);
                File imageFile = new File(imagesFolder + "/" + justFileName);
                // A file with this name already there is overwritten, and the stream is closed even
                // when the write fails.
                try (FileOutputStream outgoing = new FileOutputStream(imageFile)) {
                    outgoing.write(decoded);
                    outgoing.flush();
                }
                // Cleared once the bytes are on disk, so the Base64 text is not kept in the note.
                watchNote.image = "";
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Cleared on both notes whether or not a file was written, so no embedded image is carried
        // into saveNote.
        phoneNote.image = "";
        watchNote.image = "";
    }
}
