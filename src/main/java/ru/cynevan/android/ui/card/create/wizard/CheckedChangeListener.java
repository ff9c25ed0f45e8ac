/*
 * Handles a change in BaseWizardActivity's bottom radio group. It maps the selected tab title to a
 * step fragment class name and moves to the first step whose fragment class name contains it. The
 * pager moves with its page listener detached, so no back or forward handling runs.
 * updateActionBar is called afterwards whether or not anything matched.
 */
package ru.cynevan.android.ui.card.create.wizard;

import android.widget.RadioGroup;

import ru.cynevan.android.R;
import ru.cynevan.android.utils.flow.Flow;

class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final BaseWizardActivity activity;

    CheckedChangeListener(BaseWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        final String title = activity.getSelectedTabText();
        final String className;

        if (title.equals(activity.getString(R.string.scan_barcode))) {
            className = "FirstStepFragmentNew";
        } else if (title.equals(activity.getString(R.string.lb_wizard_select_interests))) {
            className = "ThemesStepFragment";
        } else if (title.equals(activity.getString(R.string.phone))) {
            className = "PhoneStepFragment";
        } else if (title.equals(activity.getString(R.string.foto_card))) {
            className = "PhotoStepFragment";
        } else {
            // An unknown title gives an empty name, which every class name contains, so step 0 is
            // chosen.
            className = "";
        }

        for (int i = 0; i < activity.steps.size(); i++) {
            final Flow.Step item = activity.steps.get(i);
            // Class.toString() yields "class " plus the full name, so contains finds the simple
            // name inside it.
            final String name = item.getFragmentClass().toString();
            if (name.contains(className)) {
                activity.currentPosition = i;

                if(activity.pager != null) {
                    activity.pager.setOnPageChangeListener(null);
                    activity.pager.setCurrentItem(activity.currentPosition);
                    activity.pager.setOnPageChangeListener(activity.pageChangeListener);
                }

                break;
            }
        }

        activity.updateActionBar();
    }
}
