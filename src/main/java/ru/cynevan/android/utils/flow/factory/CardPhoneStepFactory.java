/*
 * Builds the phone wizard step from an element keyed card_phone.
 */
package ru.cynevan.android.utils.flow.factory;

import org.json.JSONException;
import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.card.create.wizard.fragment.PhoneStepFragment;
import ru.cynevan.android.utils.flow.Flow;
import ru.cynevan.android.utils.flow.StepFactory;

public class CardPhoneStepFactory implements StepFactory {
    @Override
    public Flow.Step createStep(JSONObject stepParams) throws JSONException {
        Flow.Step step = null;

        // present 1 gives a required step, 2 an optional one, and any other value null, which
        // parseSteps skips. A missing card_phone object or present field throws JSONException.
        switch (stepParams.getJSONObject("card_phone").getInt("present")) {
            case 1:
                step = new Flow.Step(PhoneStepFragment.class, stepParams, false, R.string.lb_wizard_phone);
                break;
            case 2:
                step = new Flow.Step(PhoneStepFragment.class, stepParams, true, R.string.lb_wizard_phone);
                break;
        }

        return step;
    }
}
