/*
 * Applies the sort dialog's chosen row in descending order, with selectedIndex from the adapter
 * choosing the sort key in values and the button text in labels. The order is fixed to DESC and
 * saveSortPrefs stores the result.
 */
package app.widget.config;

import android.content.DialogInterface;

import app.checklist.v2.SingleChoiceAdapter;

import com.ixvifen.solutions.gearnotes.widget.WidgetConfigurator;

import java.util.List;

public class SortDescListener implements DialogInterface.OnClickListener {
    public final WidgetConfigurator configurator;
    public final SingleChoiceAdapter choiceAdapter;
    public final List<String> values;
    public final List<String> labels;

    public SortDescListener(WidgetConfigurator configurator, SingleChoiceAdapter choiceAdapter, List<String> values, List<String> labels) {
        this.configurator = configurator;
        this.choiceAdapter = choiceAdapter;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        configurator.sorting = values.get(choiceAdapter.selectedIndex);
        configurator.orderBy = "DESC";

        String text = labels.get(choiceAdapter.selectedIndex);

        // Only row 0 is shown without the order. Example: a row labeled "Date" at position 3
        // becomes "Date (DESC)".
        if (choiceAdapter.selectedIndex != 0) {
            text += " (" + configurator.orderBy + ")";
        }

        configurator.sortButton.setText(text);
        configurator.saveSortPrefs();
    }
}
