/*
 * Applies the filter dialog's selection on a button click. It reads selectedIndex from the adapter
 * and ignores which, stores the matching values entry as the configurator's filter, sets the
 * filter button's text, then saves the filter preferences. values and labels are parallel lists
 * indexed like the adapter's rows.
 */
package app.widget.config;

import android.content.DialogInterface;

import app.checklist.v2.SingleChoiceAdapter;

import com.ixvifen.solutions.gearnotes.widget.WidgetConfigurator;

import java.util.List;

public class LabelClickListener implements DialogInterface.OnClickListener {
    public final WidgetConfigurator configurator;
    public final SingleChoiceAdapter choiceAdapter;
    public final List<String> values;
    public final List<String> labels;

    // Constructor para pasar los datos necesarios
    public LabelClickListener(WidgetConfigurator configurator, SingleChoiceAdapter choiceAdapter, List<String> values, List<String> labels) {
        this.configurator = configurator;
        this.choiceAdapter = choiceAdapter;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Aplica el filtro seleccionado directamente
        configurator.filter = values.get(choiceAdapter.selectedIndex);

        // Obtiene la etiqueta seleccionada
        if (choiceAdapter.selectedIndex > 2) {
            // Positions 0 to 2 are fixed filters and only higher positions are label entries, so
            // for those three configurator.label keeps its old value.
            configurator.label = labels.get(choiceAdapter.selectedIndex);
        }

        // Texto del botón según el filtro seleccionado
        String text = labels.get(choiceAdapter.selectedIndex);

        if (choiceAdapter.selectedIndex > 2) {
            // Example: choosing position 4 labeled "Work" shows "Label @Work", while position 1
            // shows its own label unchanged.
            text = "Label @" + configurator.label;
        }

        configurator.filterButton.setText(text);

        // Guarda las preferencias del filtro
        configurator.saveFilterPrefs();
    }
}
