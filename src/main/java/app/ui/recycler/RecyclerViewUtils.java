/*
 * Static helpers for RecyclerView screens and note reminders. One group packs two ints into a long
 * and sign-extends 56-bit values. Another does RecyclerView work: touch hit tests, swipe container
 * lookup, layout manager queries, and walks through nested WrapperAdapter chains, where
 * findAdapterPath records an AdapterPath that unwrapPath later walks back outward. A third group
 * handles reminders: exact alarms and their cancellation, a rich notification built from a Note
 * for a connected watch, and bitmap decoding, scaling and EXIF rotation. cancelReminder can only
 * match an alarm from scheduleReminder because both build the same receiver Intent and the same
 * int request code.
 */
package app.ui.recycler;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.core.view.ViewCompat;

import com.h6ah4i.android.widget.advrecyclerview.adapter.AdapterPath;
import com.h6ah4i.android.widget.advrecyclerview.adapter.AdapterPathSegment;
import com.h6ah4i.android.widget.advrecyclerview.adapter.SimpleWrapperAdapter;
import com.h6ah4i.android.widget.advrecyclerview.adapter.UnwrapPositionResult;
import com.h6ah4i.android.widget.advrecyclerview.adapter.WrapperAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemViewHolder;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.SsdkVendorCheck;
import com.samsung.android.sdk.richnotification.Srn;
import com.samsung.android.sdk.richnotification.SrnAction;
import com.samsung.android.sdk.richnotification.SrnImageAsset;
import com.samsung.android.sdk.richnotification.SrnRichNotification;
import com.samsung.android.sdk.richnotification.SrnRichNotificationManager;
import com.samsung.android.sdk.richnotification.actions.SrnHostAction;
import com.samsung.android.sdk.richnotification.actions.SrnRemoteLaunchAction;
import com.samsung.android.sdk.richnotification.templates.SrnStandardSecondaryTemplate;
import com.samsung.android.sdk.richnotification.templates.SrnStandardTemplate;
import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;
import com.ixvifen.solutions.gearnotes.reminders.OnDismissReceiver;
import com.ixvifen.solutions.gearnotes.reminders.ReminderBroadcastReceiver;

import app.data.Note;
import app.data.NoteUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewUtils {

    public static Method reflectedMethod;
    public static boolean enabled;
    /**
     * Shifting left then arithmetically right copies bit 55 into the top 8 bits, so a 56-bit two's
     * complement value becomes a full long; for example 1L << 55 becomes -(1L << 55), while 5
     * stays 5.
     */
    public static long signExtend56(long value) {
        return value == -1L ? -1L : value << 8 >> 8;
    }
    public static int getHighInt(long value) {
        // The unsigned shift brings the upper 32 bits down without sign fill, so this recovers the
        // high argument of packInts.
        return (int)(value >>> 32);
    }
    public static long packInts(int low, int high) {
        // The low int is masked to 32 bits so a negative low value does not fill the high half
        // with ones; packInts(-1, 2) gives 0x2FFFFFFFF, not -1.
        return (long)high << 32 | (long)low & 4294967295L;
    }
    public static long packLowWithNegativeHigh(int low) {
        // Gives the same result as packInts(low, -1): the low int sits in the bottom half and the
        // top 32 bits are all ones.
        return (long)low & 4294967295L | -4294967296L;
    }
    public static int getLowInt(long value) {
        // Keeps only the bottom 32 bits, which undoes the low half of packInts.
        return (int)(value & 4294967295L);
    }

    /**
     * Holders that do not implement SwipeableItemViewHolder give null, so callers must handle a
     * missing container.
     */
    public static View resolveSwipeContainer(RecyclerView.ViewHolder holder) {
        if(holder instanceof SwipeableItemViewHolder) {
            return getSwipeableContainerView2((SwipeableItemViewHolder)holder);
        }

        return null;
    }

    /**
     * The interface can be implemented by a class that is not a ViewHolder, and such holders give
     * null. For real holders the container must be a view other than itemView, otherwise this
     * throws.
     */
    public static View getSwipeableContainerView2(SwipeableItemViewHolder holder) {
        if(holder instanceof RecyclerView.ViewHolder) {
            View containerView = holder.getSwipeableContainerView();
            if(containerView == ((RecyclerView.ViewHolder)holder).itemView) {
                throw new IllegalStateException("Inconsistency detected! getSwipeableContainerView() returns itemView");
            } else {
                return containerView;
            }
        } else {
            return null;
        }
    }

    /**
     * Translation is added to the layout bounds so the test follows where the view is drawn.
     * Adding 0.5 and truncating rounds positive translations to the nearest pixel, but truncation
     * goes toward zero, so -2.7 becomes -2. Edges count as inside on all four sides, and x and y
     * must be in the parent's coordinates, the same space as getLeft and getTop.
     */
    public static boolean isPointInView(View view, int x, int y) {
        int translationX = (int)(0.5F + ViewCompat.getTranslationX(view));
        int translationY = (int)(0.5F + view.getTranslationY());
        int left = view.getLeft() + translationX;
        int right = view.getRight() + translationX;
        int top = view.getTop() + translationY;
        int bottom = view.getBottom() + translationY;
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * Non-wrapper adapters come back unchanged. For a wrapper, the adapters getWrappedAdapters gives
     * are released recursively, last entry first, after the wrapper's own release. The same
     * adapter is always returned.
     */
    public static RecyclerView.Adapter releaseAdapters(RecyclerView.Adapter adapter) {
        if(!(adapter instanceof WrapperAdapter)) {
            return adapter;
        } else {
            WrapperAdapter wrapper = (WrapperAdapter)adapter;
            ArrayList list = new ArrayList();
            // The children are collected before release runs, so the recursion works on the list
            // taken at that moment.
            wrapper.getWrappedAdapters(list);
            wrapper.release();

            for(int i = list.size() - 1; i >= 0; --i) {
                releaseAdapters((RecyclerView.Adapter)list.get(i));
            }

            list.clear();
            return adapter;
        }
    }

    /**
     * Returns quietly when the vendor check fails or the SDK cannot initialize. Otherwise it
     * builds a primary template with the note's title, body and optional image, a secondary
     * template with the due time or the place, and three actions, then posts the notification
     * once. isTimeReminder chooses between the time and location texts, icons and extras.
     */
    public static void showRichNotification(Context context, Note note, boolean isTimeReminder) {
        if (!SsdkVendorCheck.isSamsungDevice()){
            return;
        }

        // Create Srn manager
        SrnRichNotificationManager srnMgr = new SrnRichNotificationManager(context);
        Srn srn = new Srn();
        try {
            // An init failure returns before the manager is started, so start and stop always come
            // as a pair.
            srn.initialize(context);
        } catch (SsdkUnsupportedException e) {
            return;
        }

        srnMgr.start();
        // Create SRN
        SrnRichNotification notification = new SrnRichNotification(context);

        // app icon
        Bitmap iconBmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher_web);
        SrnImageAsset iconImage = new SrnImageAsset(context, "app_icon", iconBmp);
        notification.setIcon(iconImage);

        // Set title
        notification.setTitle(note.title);
        // Set readout
        notification.setReadout("My Notes in Gear", "Reminder for note "+note.title);

        String body;

        // Set body Главное тело заметки для gear
        SrnStandardTemplate mainTemplate = new SrnStandardTemplate(SrnStandardTemplate.HeaderSizeType.MEDIUM);

            // The stored note text is the default body; checklist notes replace it below with
            // their unchecked items.
            body = note.notes;

        // A checklist note stores a JSON object whose "check_list" entry is a string holding an
        // array of items. Only unchecked items are kept, each as a bold bullet line. For example,
        // items milk (unchecked) and eggs (checked) give "<b>• milk</b>\n". If every item is
        // checked the body becomes empty but is still set, while an empty array leaves the body
        // unset.
        if (note.isChecklist){
            if(body.length() != 0) {
                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    JSONArray checklistArray = new JSONArray(json.getString("check_list"));
                    if (checklistArray.length() != 0) {
                        body = "";
                        for (int i = 0; i < checklistArray.length(); ++i) {
                            JSONObject checkbox = checklistArray.getJSONObject(i);
                            String text = checkbox.getString("checkbox_Text");
                            if (!checkbox.getBoolean("checkbox_IsChecked"))
                                body += "<b>" + "\u2022 " + text + "</b>" + "\n";
                        }
                        mainTemplate.setBody(body);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Plain notes are wrapped in one bold tag, and an empty note leaves the template body
            // unset.
            if (body.length()>0) {
                body = "<b>" + body + "</b>";
                mainTemplate.setBody(body);
            }
        }

        if (note.hasFile){
            // The image is decoded at roughly 512x512 or less; when decoding returns null, the
            // notification has no background image.
            Bitmap img = decodeSampledBitmap(note.filePath, 512, 512);
            if (img!=null) {
                SrnImageAsset backgroundImage = new SrnImageAsset(context, "header_image", img);
                mainTemplate.setBackgroundImage(backgroundImage);
            }
        }

        notification.setPrimaryTemplate(mainTemplate);

        // Set secondary Template Время
        SrnStandardSecondaryTemplate secondaryTemplate = new SrnStandardSecondaryTemplate();
        Bitmap iconBmp2;

        if (isTimeReminder)
            iconBmp2 = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.rich_notif_timereminder);

        else
            iconBmp2 = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.rich_notif_locreminder);
        String mainBody;

        // A time reminder shows dueDate, in epoch milliseconds, as a medium date and a time in the
        // device's locale formats. A location reminder shows the entered-area string and then the
        // note's address.
        if (isTimeReminder) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(note.dueDate);
            mainBody = DateFormat.getMediumDateFormat(context).format(cal.getTime()) + " " +
                    DateFormat.getTimeFormat(context).format(cal.getTime());
        } else mainBody = context.getString(R.string.geofence_transition_entered)+" "+note.address;

        secondaryTemplate.setSmallIcon1(new SrnImageAsset(context, "image_big", iconBmp2), mainBody);
        notification.setSecondaryTemplate(secondaryTemplate);


        // Actions

        List<SrnAction> actionList = new ArrayList<>();

        // Open app action

        SrnRemoteLaunchAction action1 = new SrnRemoteLaunchAction("Open app");
        Bitmap iconImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.rich_notif_details);
        action1.setIcon(new SrnImageAsset(context, "details_icon", iconImage1));
        // The package of the remote app comes from NoteUtils.getRegionKey, using the three-letter
        // country code of the current locale.
        action1.setPackage(NoteUtils.getRegionKey(context.getResources().getConfiguration().locale.getISO3Country()));
        action1.setOperation("http://tizen.org/appcontrol/operation/view");
        Bundle extrasSend = new Bundle();
        // The remote app gets two string extras: FIELD1 says whether this is a time or a location
        // reminder, and FIELD2 holds the note id as decimal text.
        if (isTimeReminder)
            extrasSend.putString("NOTIFICATION_CUSTOM_FIELD1", "NOTIFICATION_TIME_MYNOTESINGEAR");
        else extrasSend.putString("NOTIFICATION_CUSTOM_FIELD1", "NOTIFICATION_LOCATION_MYNOTESINGEAR");
        extrasSend.putString("NOTIFICATION_CUSTOM_FIELD2", String.valueOf(note.noteId));
        action1.setExtras(extrasSend);
        actionList.add(action1);

        // open on phone
        SrnHostAction action2 = new SrnHostAction("Show on phone");
        iconImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.rich_notif_edit);
        action2.setIcon(new SrnImageAsset(context, "edit_icon", iconImage1));
        action2.setToast("Check your phone!");

        // Opens MainActivity on the phone with the note id. SINGLE_TOP together with CLEAR_TOP
        // reuses an existing instance and removes any activities above it instead of stacking a
        // new one.
        Intent intent2 = new Intent(context, MainActivity.class);
        intent2.setAction("com.ixvifen.solutions.gearnotes.started_from.remote");
        intent2.putExtra("com.ixvifen.solutions.gearnotes.note_id", note.noteId);
        intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        action2.setCallbackIntent(SrnAction.CallbackIntent.getActivityCallback(intent2));
        actionList.add(action2);

        // Dismiss action


        SrnHostAction action3 = new SrnHostAction("Dismiss phone notification");
        iconImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.rich_notif_clear);
        action3.setIcon(new SrnImageAsset(context, "dismiss_icon", iconImage1));

        // Dismissing sends a broadcast to OnDismissReceiver carrying the note id, so the receiver
        // can tell which note's phone notification to clear.
        Intent intent = new Intent(context, OnDismissReceiver.class);
        intent.setAction("com.ixvifen.solutions.gearnotes.started_from.notif_dismiss");
        intent.putExtra("com.ixvifen.solutions.gearnotes.note_id", note.noteId);
        action3.setCallbackIntent(SrnAction.CallbackIntent.getBroadcastCallback(intent));

        actionList.add(action3);

        notification.addActions(actionList);

        notification.setAlertType(SrnRichNotification.AlertType.SOUND_AND_VIBRATION, SrnRichNotification.PopupType.NORMAL);
        srnMgr.notify(notification);

        // The manager is stopped right after the single notify, so each call starts and stops its
        // own connection.
        srnMgr.stop();



    }

    /**
     * The id is the note id cut to an int, the same truncation scheduleReminder uses for its
     * request code. Ids outside the int range wrap, so 4294967297L cancels notification 1, and a
     * null noteID throws when it is unboxed.
     */
    public static void cancelNotification(Context context, Long noteID){
        // the notification id is specified as an int
        int notificationID = noteID.intValue();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationID);
    }


    /**
     * Names containing "drawing_" are decoded within 1440x2240 and other names within 512x512. The
     * image is then rotated by its EXIF orientation and written as PNG to the images directory
     * under fileName, replacing any file of that name. Returns false when decoding fails or any
     * exception occurs; the PNG quality value is ignored by the PNG encoder.
     */
    public static boolean saveScaledBitmap(Context context, String path, String fileName){
        Bitmap bitmap = null;
        if (fileName.contains("drawing_"))
        bitmap = decodeSampledBitmap(path, 1440, 2240);
        else bitmap = decodeSampledBitmap(path, 512, 512);
        boolean result = false;
        if (bitmap==null) return false;
        Bitmap rotated = rotateBitmapByExif(bitmap, path);
        File file = new File(NoteUtils.getImagesDir(context)+"/", fileName);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            result = rotated.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // Both the rotated copy and the decoded source are recycled only when the write
            // completes; an exception skips these calls.
            rotated.recycle();
            bitmap.recycle();
        } catch (Exception e){
            result = false;
        }
        return result;
    }

    /**
     * The context is not used; the result is File.delete's, so a missing file or a directory that
     * is not empty gives false.
     */
    public static boolean deleteFile(Context context, String path){
        File fileToDelete = new File(path);
        return fileToDelete.delete();
    }

    /**
     * Builds an Intent with the same receiver class and the same int request code as
     * scheduleReminder. PendingIntent matching ignores extras and flags, so this finds the alarm
     * scheduled for the note. The alarm is removed from AlarmManager first, and then the
     * PendingIntent itself is cancelled.
     */
    public static void cancelReminder(Context context, Long noteID){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // the notification id is specified as an int
        int notificationID = noteID.intValue();

        Intent intent = new Intent(context, ReminderBroadcastReceiver.class);
        intent.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteID);
        PendingIntent pending = PendingIntent.getBroadcast(context, notificationID, intent, PendingIntent.FLAG_ONE_SHOT);
        alarmManager.cancel(pending);
        pending.cancel();
    }

    /**
     * setExactAndAllowWhileIdle needs API 23, which the lint suppression assumes. RTC_WAKEUP uses
     * wall-clock time and wakes the device, and the alarm also fires in idle mode. Request codes
     * are noteID.intValue(), so each note gets its own PendingIntent unless two ids share their
     * low 32 bits.
     */
    @SuppressLint("NewApi")
    public static void scheduleReminder(Context context, Long noteID, Calendar time){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, ReminderBroadcastReceiver.class);
        intent.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteID);

        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pending = PendingIntent.getBroadcast(context, noteID.intValue(), intent, PendingIntent.FLAG_ONE_SHOT);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pending);

    }

    /**
     * Only the 90, 180 and 270 degree EXIF orientations rotate the image; mirrored or transposed
     * tags, a missing tag and read errors all leave the rotation at 0. A new bitmap is always
     * requested with filtering on, and the caller keeps ownership of the input bitmap.
     */
    public static Bitmap rotateBitmapByExif(Bitmap bitmap, String path){
        int rotation = 0;
        try {
            File imageFile = new File(path);
            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);


            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The first decode reads only the dimensions. The sample rate comes from the side that
     * overflows more: when the image is wider, relative to its height, than the requested box, the
     * width ratio is used, otherwise the height ratio. For 4000x3000 into 512x512, 1.33 > 1, so
     * rate = 4000 / 512 = 7, which the decoder rounds down to the power of two 4, giving 1000x750.
     * Images smaller than the box give rate 0, which the decoder treats as 1. An unreadable file
     * makes the second decode return null.
     */
    public static Bitmap decodeSampledBitmap(String path,
                                             int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        int rate = 1;
        if (1.0f * imageWidth / imageHeight > 1.0f * reqWidth / reqHeight) {
            rate = imageWidth / reqWidth;
        } else {
            rate = imageHeight / reqHeight;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = rate;
        options.inPurgeable = true;


        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Walks from adapter down through WrapperAdapter wrappers, passing pos through each wrapper's
     * unwrapPosition, until targetAdapter is reached. The returned position is in the adapter where the walk
     * stopped; with a null target, that is the first non-wrapper. Returns -1 and clears path when
     * adapter is null, the target is never reached, a wrapper yields no child, or the last tag is
     * not targetTag by reference. path starts with the outer adapter and a null tag.
     */
    public static int findAdapterPath(RecyclerView.Adapter adapter, RecyclerView.Adapter targetAdapter, Object targetTag, int position, AdapterPath path) {
        if(path != null) {
            path.clear();
        }

        if(adapter == null) {
            return -1;
        } else {
            UnwrapPositionResult result = new UnwrapPositionResult();
            if(path != null) {
                // The outer adapter is always the first segment, with a null tag, so the path
                // starts from the adapter the caller passed.
                path.segments().add(new AdapterPathSegment(adapter, null));
            }
            int pos = position;

            Object tag;
            // Each pass replaces adapter with the child reported by unwrapPosition. The loop ends
            // once the target is reached, the position becomes -1, or a break below fires.
            for(tag = null; pos != -1 && adapter != targetAdapter; adapter = result.adapter) {
                // Reaching a non-wrapper ends the walk. With a target set, this means the target
                // was never met, so the result is -1. With a null target, this adapter is the
                // answer, and its position is kept.
                if(!(adapter instanceof WrapperAdapter)) {
                    if(targetAdapter != null) {
                        pos = -1;
                    }
                    break;
                }

                WrapperAdapter wrapper = (WrapperAdapter)adapter;
                // The fields are reset before every unwrapPosition call, so any field left untouched reads as
                // no child and position -1.
                result.adapter = null;
                result.tag = null;
                result.position = -1;
                wrapper.unwrapPosition(result, pos);
                pos = result.position;
                tag = result.tag;
                boolean found;
                // A segment is added only when the wrapper reported both a child and a valid
                // position. Example: if wrapper W maps position 5 to child A at position 2 with
                // tag t, the path becomes [W, null], [A, t] and 2 is returned.
                if(result.adapter != null && pos != -1) {
                    found = true;
                } else {
                    found = false;
                }

                if(found && path != null) {
                    path.segments().add(new AdapterPathSegment(result.adapter, result.tag));
                }

                // No child means the walk cannot go deeper; pos is usually -1 here as well, since
                // it was reset before the call.
                if(result.adapter == null) {
                    break;
                }
            }

            if(targetAdapter != null && adapter != targetAdapter) {
                pos = -1;
            }

            // The tag is the one from the last unwrap step and is compared by reference; if no
            // wrapper was passed it is null, so any non-null targetTag fails.
            if(targetTag != null && tag != targetTag) {
                pos = -1;
            }

            if(pos == -1 && path != null) {
                path.clear();
            }

            return pos;
        }
    }

    /**
     * Maps a position in fromAdapter back out to toAdapter along a path from findAdapterPath,
     * using one parent wrapper's wrapPosition call per step. A null fromAdapter means the last segment, and a
     * null toAdapter means the first. Returns -1 if either adapter is off the path, if toAdapter
     * lies below fromAdapter, or if any step gives -1. Equal indexes return position unchanged.
     * Adapters match by reference, and a repeated adapter resolves to its last occurrence.
     */
    public static int unwrapPath(AdapterPath path, RecyclerView.Adapter fromAdapter, RecyclerView.Adapter toAdapter, int position) {
        List segments = path.segments();
        int count = segments.size();
        // With no adapter given, the defaults cover the whole path from its last segment back to
        // its first.
        int fromIndex = fromAdapter == null?count - 1:-1;
        int toIndex = toAdapter == null?0:-1;
        if(fromAdapter != null || toAdapter != null) {
            for(int i = 0; i < count; ++i) {
                AdapterPathSegment segment = (AdapterPathSegment)segments.get(i);
                if(fromAdapter != null && segment.adapter == fromAdapter) {
                    fromIndex = i;
                }

                if(toAdapter != null && segment.adapter == toAdapter) {
                    toIndex = i;
                }
            }
        }

        if(fromIndex != -1 && toIndex != -1 && toIndex <= fromIndex) {
            // Each step asks the parent segment's adapter, which must be a WrapperAdapter as in
            // paths from findAdapterPath, to map the position out of the child segment. In the
            // example path [W, null], [A, t], going from A to W calls W.wrapPosition(segment A,
            // 2), which gives 5 if W maps both ways.
            while(fromIndex > toIndex) {
                AdapterPathSegment child = (AdapterPathSegment)segments.get(fromIndex);
                --fromIndex;
                position = ((WrapperAdapter)((AdapterPathSegment)segments.get(fromIndex)).adapter).wrapPosition(child, position);
                if(position == -1) {
                    return position;
                }
            }

            return position;
        } else {
            return -1;
        }
    }


    /**
     * Follows SimpleWrapperAdapter wrappers through getWrappedAdapter. Returns null at the first adapter
     * that neither matches nor is such a wrapper.
     */
    public static <T> T findAdapterOfType(RecyclerView.Adapter adapter, Class<T> type) {
        if(type.isInstance(adapter)) {
            return type.cast(adapter);
        } else {
            // A null adapter fails both the type test and the wrapper test, so the result is null.
            return adapter instanceof SimpleWrapperAdapter?findAdapterOfType(((SimpleWrapperAdapter)adapter).getWrappedAdapter(), type):null;
        }
    }

    /**
     * The path is built with no target, so it runs down to the first non-wrapper. Segments are
     * scanned from the outer adapter inward, and the outermost match is returned. A position that
     * cannot be resolved gives null.
     */
    public static <T> T findAdapterOfTypeAt(RecyclerView.Adapter adapter, Class<T> type, int position) {
        AdapterPath path = new AdapterPath();
        int pathPosition = findAdapterPath(adapter, null, null, position, path);
        if(pathPosition == -1) {
            return null;
        } else {
            for (AdapterPathSegment segment : path.segments()) {
                if (type.isInstance(segment.adapter)) {
                    return type.cast(segment.adapter);
                }
            }

            return null;
        }
    }

    /**
     * Only LinearLayoutManager and its subclasses are handled, so staggered grids, other managers
     * and a missing manager give -1. With exact set, the first completely visible child in child
     * order is used, falling back to the first partly visible one; with no children or no visible
     * child the result stays -1. Without exact, findFirstVisibleItemPosition is used, which also
     * returns -1 when nothing is shown.
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView, boolean exact) {
        int result = -1;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)manager;
            if (exact) {
                // ищем первый полностью видимый элемент, иначе первый частично видимый
                View foundView = findOneVisibleChild(layoutManager, 0, layoutManager.getChildCount(), true, true);
                if (foundView != null) {
                    result = layoutManager.getPosition(foundView);
                }
            }else {
                //или первый отображенный, хотя бы частично
                result = layoutManager.findFirstVisibleItemPosition();
            }
        }
        return result;
    }


    /**
     * Orientation 1 selects the top and bottom edges, and any other value selects left and right; orientation is
     * the field getOrientation returns for linear managers. A child counts when it overlaps the
     * range from 0 to parentEnd. The walk goes from fromIndex toward toIndex with toIndex excluded, so
     * equal indexes visit nothing and return null. The partially visible fallback is used only
     * when completelyVisible is true.
     */
    public static View findOneVisibleChild(LinearLayoutManager layoutManager, int fromIndex, int toIndex,
                                            boolean completelyVisible, boolean acceptPartiallyVisible) {
        final int orientation = layoutManager.getOrientation() == RecyclerView.VERTICAL ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL;
        final int parentEnd = orientation == RecyclerView.VERTICAL ? layoutManager.getHeight() : layoutManager.getWidth();
        final int end;
        final int next;
        // Both branches set the same end; only the step direction differs, which lets the walk run
        // backward when toIndex is below fromIndex.
        if (toIndex > fromIndex) {
            end = toIndex;
            next = 1;
        } else {
            end = toIndex;
            next = -1;
        }

        View partiallyVisible = null;
        for (int i = fromIndex; i != end; i+=next) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = orientation == RecyclerView.VERTICAL ? child.getTop() : child.getLeft();
            final int childEnd = orientation == RecyclerView.VERTICAL ? child.getBottom() : child.getRight();

            // The overlap test is strict, so a child whose end is exactly 0, or whose start equals
            // parentEnd, does not count. For parentEnd 1000, a child from -50 to 100 overlaps but
            // is not complete.
            if (childStart < parentEnd && childEnd > 0) {

                if (completelyVisible) {
                    if (childStart >= 0 && childEnd <= parentEnd) {
                        // Child is completely visible.
                        return child;
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        // Child is partially visible.
                        partiallyVisible = child;
                        // Only the first partly visible child is kept, and the walk goes on,
                        // because a later child that is completely visible takes priority.
                        continue;
                    }

                } else {
                    // Without completelyVisible, the first child that overlaps the visible range
                    // is returned straight away.
                    return child;
                }
            }
        }
        return partiallyVisible;
    }

    /**
     * A null layoutManager throws NullPointerException. Otherwise the four edges of the params' decoration
     * rect are copied into outRect, which is returned.
     */
    public static Rect getItemInsets(RecyclerView.LayoutManager layoutManager, View view, Rect outRect) {
        if(layoutManager == null) {
            throw null;
        } else {
            outRect.left = layoutManager.getLeftDecorationWidth(view);
            outRect.right = layoutManager.getRightDecorationWidth(view);
            outRect.top = layoutManager.getTopDecorationHeight(view);
            outRect.bottom = layoutManager.getBottomDecorationHeight(view);
            return outRect;
        }
    }

                    /**
                     * Only ApiException carries a status code that can be mapped; any other
                     * exception gives the unknown-error string.
                     */
                    public static String getErrorMessage(Context context, Exception e) {
                        Resources resources = context.getResources();
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            return getGeofenceErrorMessage(context, apiException.getStatusCode());
                        } else {
                            return resources.getString(R.string.geofence_unknown_error);
                        }

                    }
     /**
      * Three geofence status codes have their own strings, and every other code, including
      * success, falls through to the unknown-error string.
      */
     public static String getGeofenceErrorMessage(Context context, int geofenceErrorEvent) {
                        Resources resources = context.getResources();
                        switch(geofenceErrorEvent){
                            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                                return resources.getString(R.string.geofence_not_available);
                            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                                return resources.getString(R.string.geofence_too_many_geofences);
                            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                                return resources.getString(R.string.geofence_too_many_pending_intents);
                            default:
                                return resources.getString(R.string.geofence_unknown_error);

                        }
                    }

    /**
     * Params that are not margin params, including null params, clear all four edges to zero so
     * the result never keeps stale values from outRect.
     */
    public static Rect getMargins(View view, Rect outRect) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)layoutParams;
            outRect.left = marginParams.leftMargin;
            outRect.right = marginParams.rightMargin;
            outRect.top = marginParams.topMargin;
            outRect.bottom = marginParams.bottomMargin;
        } else {
            outRect.bottom = 0;
            outRect.top = 0;
            outRect.right = 0;
            outRect.left = 0;
        }

        return outRect;
    }

    /**
     * Grid is tested before linear because GridLayoutManager extends LinearLayoutManager; swapping
     * the tests would report every grid as 0 or 1. Codes are 0/1 for linear, 2/3 for grid and 4/5
     * for staggered, taking the even one when getOrientation() is 0. Any other manager, or none, gives -1.
     */
    public  static int getLayoutType(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof GridLayoutManager ?(((GridLayoutManager)layoutManager).getOrientation() == RecyclerView.HORIZONTAL?2:3):(layoutManager instanceof LinearLayoutManager ?(((LinearLayoutManager)layoutManager).getOrientation() == RecyclerView.HORIZONTAL?0:1):(layoutManager instanceof StaggeredGridLayoutManager ?(((StaggeredGridLayoutManager)layoutManager).getOrientation() == RecyclerView.HORIZONTAL?4:5):-1));
    }

    /**
     * Only the linear codes 0 and 1 are accepted; grid codes 2 and 3 and staggered codes 4 and 5
     * return false.
     */
    public static boolean isValidLayoutType(int layoutType) {
        return layoutType == 1 || layoutType == 0;
    }

    /**
     * Reverses the parity encoding of getLayoutType: even codes give 0 and odd codes give 1, for
     * example 3 gives 1. The code -1 passes through, and any other value throws.
     */
    public static int toOrientation(int layoutType) {
        switch(layoutType) {
        case -1:
            return -1;
        case 0:
        case 2:
        case 4:
            return 0;
        case 1:
        case 3:
        case 5:
            return 1;
        default:
            throw new IllegalArgumentException("Unknown layout type (= " + layoutType + ")");
        }
    }

    /**
     * Returns the manager's orientation, 0 for horizontal and 1 for vertical, or -1 when there is
     * no manager or it is of an unknown type.
     */
    public static int getOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof GridLayoutManager ?((GridLayoutManager)layoutManager).getOrientation():(layoutManager instanceof LinearLayoutManager ?((LinearLayoutManager)layoutManager).getOrientation():(layoutManager instanceof StaggeredGridLayoutManager ?((StaggeredGridLayoutManager)layoutManager).getOrientation():-1));
    }


    /**
     * findChildViewUnder takes child translation into account, so this finds the view drawn at the
     * point, which can differ from findViewHolderByBounds.
     */
    public static RecyclerView.ViewHolder getChildViewHolderAt(RecyclerView recyclerView, float x, float y) {
                    View child = recyclerView.findChildViewUnder(x, y);

                    return child != null?recyclerView.getChildViewHolder(child):null;


                }

    /**
     * Uses the layout bounds only, with no translation, and includes the edges. Children are
     * scanned from the last one to the first, so where children overlap the one drawn on top wins.
     */
    public static RecyclerView.ViewHolder findViewHolderByBounds(RecyclerView recyclerView, float x, float y) {
                    View found = null;

                    for(int i = recyclerView.getChildCount() - 1; i >= 0; --i) {
                        View child = recyclerView.getChildAt(i);
                        if(x >= child.getLeft() && x <= child.getRight() && y >= child.getTop() && y <= child.getBottom()) {
                            found = child;
                            break;
                        }
                    }

                    return found != null?recyclerView.getChildViewHolder(found):null;


                }



    /**
     * Linear managers, unknown managers and a missing manager all count as a single span.
     */
    public static int getSpanCount(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof GridLayoutManager ?((GridLayoutManager)layoutManager).getSpanCount() :(layoutManager instanceof StaggeredGridLayoutManager ?((StaggeredGridLayoutManager)layoutManager).getSpanCount():1);
    }

    /**
     * Staggered items count as 1 even when full-span, grid items report their getSpanSize(), and other
     * RecyclerView params give 1. Anything else gives -1, as does a holder failing the ViewCompat.isLaidOut
     * check.
     */
    public static int getSpanSize( RecyclerView.ViewHolder holder) {
        View itemView = ViewCompat.isLaidOut(holder.itemView)?holder.itemView:null;
        if(itemView == null) {
            return -1;
        } else {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            return params instanceof StaggeredGridLayoutManager.LayoutParams ?1:(params instanceof GridLayoutManager.LayoutParams ?((GridLayoutManager.LayoutParams)params).getSpanSize():(params instanceof RecyclerView.LayoutParams ?1:-1));
        }
    }



}
