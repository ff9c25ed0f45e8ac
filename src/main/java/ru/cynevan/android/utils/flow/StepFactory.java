/*
 * Contract for turning one flow JSON element into a Step, or null.
 */
package ru.cynevan.android.utils.flow;

import org.json.JSONException;
import org.json.JSONObject;

public interface StepFactory {
    Flow.Step createStep(JSONObject stepParams) throws JSONException;
}
