package ru.cynevan.android.utils.flow;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.cynevan.android.ui.card.create.wizard.fragment.PhoneStepFragment;

public class Flow {

    /**
     * Insertion-ordered; registering the same key again replaces the earlier factory.
     */
    private Map<String, StepFactory> stepFactories = new LinkedHashMap<String, StepFactory>();

    /**
     * Only the first key of each step object picks its factory. Objects with an unregistered key,
     * or whose factory returns null, are dropped; array order is kept.
     */
    public List<Flow$Step> parseSteps(String flowDataJson) throws JSONException {
        JSONArray flowJsonArray = new JSONArray(flowDataJson);

        List<Flow$Step> steps = new LinkedList<Flow$Step>();

        for (int i = 0; i < flowJsonArray.length(); i++) {
            JSONObject jsonStep = flowJsonArray.optJSONObject(i);
            String factoryKey = null;
            Iterator<String> keysIterator = jsonStep.keys();
            if (keysIterator.hasNext()) {
                factoryKey = keysIterator.next();
            }

            if (stepFactories.containsKey(factoryKey)) {
                StepFactory factory = stepFactories.get(factoryKey);
                Flow$Step step = factory.createStep(jsonStep);
                if (step != null) {
                    steps.add(step);
                }
            }
        }

        return steps;
    }

    /**
     * Returns the index of the last phone step, or 0 when there is none or the list is null.
     */
    public static int findPhoneStepIndex(List<Flow$Step> steps) {
        int result = 0;

        if (steps != null)
        for (Flow$Step s : steps) {
            if (s.getFragmentClass().equals(PhoneStepFragment.class)) {
                result = steps.indexOf(s);
            }
        }

        return result;
    }

    public void registerFactory(String factoryKey, StepFactory factory) {
        stepFactories.put(factoryKey, factory);
    }
}
