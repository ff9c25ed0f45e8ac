/*
 * Writes a switch's new state to the interests table, keyed by the _id of the Interests row that
 * bindView stored in the switch's tag.
 */
package ru.cynevan.android.ui.register.selector.interests;

import android.widget.CompoundButton;

import ru.cynevan.android.db.dao.InterestsDao;
import ru.cynevan.android.db.model.Interests;

class InterestCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final InterestsAdapter adapter;

    InterestCheckListener(InterestsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user presses are saved, so checks set in code while a row is bound or recycled are
        // ignored.
        if(buttonView.isPressed()) {
            InterestsDao.setChecked(((Interests)buttonView.getTag()).getInt("_id"), isChecked);
        }
    }
}
