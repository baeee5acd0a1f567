/*
 * Opens a dialog for editing a checklist item's title when its row is clicked. The dialog uses a
 * multiline text field filled with the current title and can offer earlier item titles as
 * suggestions. Saving is handed to ItemSaveDialogClickListener.
 */
package app.checklist.v2;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;

import app.notes.ui.ItemSaveDialogClickListener;
import app.data.ChecklistItem;
import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.FragmentNote;
import com.ixvifen.solutions.gearnotes.R;

import java.util.List;

public class EditItemClickListener implements View.OnClickListener
    {
        public final ChecklistAdapter adapter;
        public final ChecklistItem item;

        public EditItemClickListener(ChecklistAdapter adapter, ChecklistItem item)
        {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View view)
        {
            // No dialog opens until a callback has been set on the adapter.
            if (adapter.callback == null) {
                return;
            }

            // The callback must be a FragmentNote, because its activity, strings and database are
            // used below.
            FragmentNote fragment = (FragmentNote) adapter.callback;

            LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
            View contentView = inflater.inflate(R.layout.edittext_dialog, null);
            AutoCompleteTextView editText = (AutoCompleteTextView) contentView.findViewById(R.id.edittemplatetitle);

            editText.setHint(fragment.getString(R.string.dialog_edit_checklist_hint));

            // Suggestions
            SharedPreferences prefs = NoteUtils.getDefaultPrefs(fragment.getActivity());
            // Suggestions are on unless the preference is set to false.
            boolean checklistSuggestion = prefs.getBoolean("checklist_suggestion", true);

            if (checklistSuggestion) {
                // The suggestions are the item titles read from the fragment's database. Inside
                // this block the local AutoCompleteAdapter hides the adapter field.
                List<String> suggestions = fragment.database.getChecklistItemTitles();
                AutoCompleteAdapter adapter = new AutoCompleteAdapter(fragment.getActivity(), R.layout.list_item_autocomplete, suggestions);
                editText.setAdapter(adapter);
            }

            // A null item opens an empty field.
            String itemValue = ((item == null) ? "" : item.title);

            editText.setText(itemValue);
            // Puts the cursor after the last character, so "Milk" gives selection 4.
            editText.setSelection(itemValue.length());

            // make multiline editable
            editText.setSingleLine(false);
            editText.setLines(2);
            editText.setMaxLines(5);
            editText.setGravity(Gravity.LEFT | Gravity.TOP);
            editText.setHorizontalScrollBarEnabled(false);

            AlertDialog alertDialog = new AlertDialog.Builder(fragment.getActivity())
                .setTitle(fragment.getString(R.string.dialog_edit_checklist_hint))
                .setView(contentView)
                .setPositiveButton(R.string.ok, new ItemSaveDialogClickListener(fragment, editText, item))
                .setNegativeButton(R.string.cancel, null)
                .create();

            // Asks for the soft keyboard to be visible when the dialog opens.
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            alertDialog.show();
        }
    }
