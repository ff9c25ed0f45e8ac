/*
 * Builds the card photo wizard step from an element keyed card_img.
 */
package ru.cynevan.android.utils.flow.factory;

import org.json.JSONException;
import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.card.create.wizard.fragment.PhotoStepFragment;
import ru.cynevan.android.utils.flow.Flow;
import ru.cynevan.android.utils.flow.StepFactory;

public class CardImgStepFactory implements StepFactory {
    @Override
    public Flow.Step createStep(JSONObject stepParams) throws JSONException {
        Flow.Step step = null;

        // present 1 makes the step required and 2 makes it optional; every other number yields
        // null and the step is skipped. A missing card_img object or present field throws
        // JSONException.
        switch (stepParams.getJSONObject("card_img").getInt("present")) {
            case 1:
                step = new Flow.Step(PhotoStepFragment.class, stepParams, false, R.string.lb_wizard_card_photo);
                break;
            case 2:
                step = new Flow.Step(PhotoStepFragment.class, stepParams, true, R.string.lb_wizard_card_photo);
                break;
        }

        return step;
    }
}
