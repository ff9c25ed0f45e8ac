/*
 * Builds the barcode-scanning wizard step from an element keyed card_id.
 */
package ru.cynevan.android.utils.flow.factory;

import org.json.JSONException;
import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.card.create.wizard.fragment.FirstStepFragmentNew;
import ru.cynevan.android.utils.flow.Flow;
import ru.cynevan.android.utils.flow.StepFactory;

public class CardIdStepFactory implements StepFactory {
    @Override
    public Flow.Step createStep(JSONObject stepParams) throws JSONException {
        Flow.Step step = null;

        // A present value of 1 gives a required step and 2 an optional one; any other value
        // returns null, which parseSteps drops. A missing card_id object or present field throws
        // JSONException.
        switch (stepParams.getJSONObject("card_id").getInt("present")) {
            case 1:
                step = new Flow.Step(FirstStepFragmentNew.class, stepParams, false, R.string.lb_wizard_scan_barcode);
                break;
            case 2:
                step = new Flow.Step(FirstStepFragmentNew.class, stepParams, true, R.string.lb_wizard_scan_barcode);
                break;
        }

        return step;
    }
}
