/*
 * Records a user's toggle of an interest switch in the fragment's two state maps, keyed by the
 * interest id.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.widget.CompoundButton;

import ru.cynevan.android.db.model.Interests;

class InterestCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final InterestsAdapter owner;

    InterestCheckedListener(InterestsAdapter owner) {
        this.owner=owner;
    }


    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // isPressed filters out changes made in code, such as setChecked while a recycled row is
        // being bound.
        if (button.isPressed()) {
            Interests interest = (Interests) button.getTag();
            owner.fragment.checkedStates.put(interest.getInt("_id"), checked);
            owner.fragment.flippedStates.put(interest.getInt("_id"), checked);
        }
    }
}
