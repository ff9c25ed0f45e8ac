/*
 * Builds the interests selection wizard step from an element keyed card_interests.
 */
package ru.cynevan.android.utils.flow.factory;

import org.json.JSONException;
import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.card.create.wizard.fragment.ThemesStepFragment;
import ru.cynevan.android.utils.flow.Flow;
import ru.cynevan.android.utils.flow.StepFactory;

public class CardInterestsStepFactory implements StepFactory {
    @Override
    public Flow.Step createStep(JSONObject stepParams) throws JSONException {
        Flow.Step step = null;

        // A present value of 1 marks the step required and 2 optional; other values return null,
        // so parseSteps leaves the step out. A missing card_interests object or present field
        // throws JSONException.
        switch (stepParams.getJSONObject("card_interests").getInt("present")) {
            case 1:
                step = new Flow.Step(ThemesStepFragment.class, stepParams, false, R.string.lb_wizard_select_interests);
                break;
            case 2:
                step = new Flow.Step(ThemesStepFragment.class, stepParams, true, R.string.lb_wizard_select_interests);
                break;
        }

        return step;
    }
}
