/*
 * Turns a JSON array describing a card-creation wizard into an ordered list of Step objects.
 * Callers register one StepFactory per key with registerFactory before calling parseSteps. Each
 * array element goes to the factory whose key is that element's first key, and the factory decides
 * whether the element yields a step. Each Step records the fragment class to show, the raw element
 * as its condition, an optional flag and an int label, and it can travel through a Parcel via its
 * CREATOR.
 */
package ru.cynevan.android.utils.flow;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.card.create.wizard.fragment.PhoneStepFragment;

public class Flow {

    /**
     * Keyed by the JSON key a step element starts with; registering a second factory under the
     * same key replaces the first.
     */
    private Map<String, StepFactory> stepFactories = new LinkedHashMap<String, StepFactory>();

    public List<Step> parseSteps(String flowDataJson) throws JSONException {
        JSONArray flowJsonArray = new JSONArray(flowDataJson);

        List<Step> steps = new LinkedList<Step>();

        for (int i = 0; i < flowJsonArray.length(); i++) {
            JSONObject jsonStep = flowJsonArray.optJSONObject(i);
            // An empty object leaves the key null, which matches a factory only if one was
            // registered under null.
            String factoryKey = null;
            Iterator<String> keysIterator = jsonStep.keys();
            if (keysIterator.hasNext()) {
                factoryKey = keysIterator.next();
            }

            // Elements with no registered factory, and elements for which the factory returns
            // null, are dropped, so the result can be shorter than the array.
            if (stepFactories.containsKey(factoryKey)) {
                StepFactory factory = stepFactories.get(factoryKey);
                Step step = factory.createStep(jsonStep);
                if (step != null) {
                    steps.add(step);
                }
            }
        }

        return steps;
    }

    /**
     * Returns the index of the last step whose fragment is PhoneStepFragment; a null list or no
     * match gives 0, the same value as a match at the first position.
     */
    public static int findPhoneStepIndex(List<Step> steps) {
        int result = 0;

        if (steps != null)
        for (Step s : steps) {
            if (s.getFragmentClass().equals(PhoneStepFragment.class)) {
                result = steps.indexOf(s);
            }
        }

        return result;
    }

    public void registerFactory(String factoryKey, StepFactory factory) {
        stepFactories.put(factoryKey, factory);
    }

    public static class Step implements Parcelable {

        private Class<? extends BaseFragment> fragmentClass;
        private JSONObject flowCondition;
        private boolean optional;

        /**
         * Factories in this package store a string resource id here.
         */
        private int label;

        public Step(Class<? extends BaseFragment> fragmentClass, JSONObject flowCondition, boolean optional, int label) {
            this.fragmentClass = fragmentClass;
            this.flowCondition = flowCondition;
            this.optional = optional;
            this.label = label;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(Step.class.getSimpleName());
            sb.append(" {\n");
            sb.append("stepFragment = ").append(fragmentClass.getSimpleName()).append(",\n");
            sb.append("flowCondition = ").append(flowCondition.toString()).append(",\n");
            sb.append("isOptional = ").append(String.valueOf(optional)).append("\n");
            sb.append("label = ").append(String.valueOf(label)).append("\n");
            sb.append("}");

            return sb.toString();
        }

        // *************************************************
        // Parcelable
        // *************************************************

        public static final Parcelable.Creator<Step> CREATOR = new StepCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fragmentClass.getCanonicalName());
            dest.writeString(flowCondition.toString());
            dest.writeInt(optional ? 1 : 0);
            dest.writeInt(label);
        }

        public Class<? extends BaseFragment> getFragmentClass() {
            return fragmentClass;
        }

        public boolean isOptional() {
            return optional;
        }

        @SuppressWarnings("unchecked")
        Step(Parcel source) {
            try {
                fragmentClass = (Class<? extends BaseFragment>) Class.forName(source.readString());
                flowCondition = new JSONObject(source.readString());
                optional = source.readInt() == 1;
                label = source.readInt();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public int getLabel() {
            return label;
        }

    }
}
