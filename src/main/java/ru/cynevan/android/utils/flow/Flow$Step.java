package ru.cynevan.android.utils.flow;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.cynevan.android.ui.base.BaseFragment;

/**
 * One wizard step: the fragment to show, the raw step JSON, whether it may be skipped, and a
 * string resource id used as its label.
 */
public class Flow$Step implements Parcelable {

    private Class<? extends BaseFragment> fragmentClass;
    private JSONObject flowCondition;
    private boolean optional;

    /**
     * String resource id, e.g. R.string.lb_wizard_phone.
     */
    private int label;

    public Flow$Step(Class<? extends BaseFragment> fragmentClass, JSONObject flowCondition, boolean optional, int label) {
        this.fragmentClass = fragmentClass;
        this.flowCondition = flowCondition;
        this.optional = optional;
        this.label = label;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(Flow$Step.class.getSimpleName());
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

    public static final Parcelable.Creator<Flow$Step> CREATOR = new StepCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the parcel constructor: class name, condition JSON, optional as 1
        // or 0, then label.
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
    Flow$Step(Parcel source) {
        try {
            // The class is restored by name, so renaming a step fragment breaks steps parceled
            // under the old name.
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
