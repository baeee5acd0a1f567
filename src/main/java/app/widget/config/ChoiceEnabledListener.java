/*
 * Enables the dialog's negative button for every choice except row 0, reading the adapter's
 * selectedIndex instead of the which argument. The two agree because the adapter updates
 * selectedIndex before calling onChoiceSelected.
 */
package app.widget.config;

import android.app.AlertDialog;

import app.checklist.v2.SingleChoiceAdapter;

import com.ixvifen.solutions.gearnotes.widget.WidgetConfigurator;

public class ChoiceEnabledListener implements SingleChoiceAdapter.OnChoiceListener {
    public final WidgetConfigurator configurator;
    public final SingleChoiceAdapter choiceAdapter;
    public final AlertDialog dialog;

    public ChoiceEnabledListener(WidgetConfigurator configurator, SingleChoiceAdapter choiceAdapter, AlertDialog dialog) {
        this.configurator = configurator;
        this.choiceAdapter = choiceAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onChoiceSelected(int which) {
        if (choiceAdapter.selectedIndex == 0) {
            // AlertDialog.getButton returns null until the dialog has been shown, so choices must
            // arrive after show().
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
        } else {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
        }
    }
}
