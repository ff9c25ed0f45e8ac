package ru.cynevan.android.utils.flow;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw creator behind Flow.Step.CREATOR; the generic overrides delegate to the typed methods below.
 */
final class StepCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createStep(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newStepArray(size);
    }

    public Flow.Step createStep(Parcel source) {
        return new Flow.Step(source);
    }

    public Flow.Step[] newStepArray(int size) {
        return new Flow.Step[size];
    }

}
