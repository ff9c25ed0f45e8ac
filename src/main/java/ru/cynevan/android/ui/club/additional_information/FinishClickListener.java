/*
 * Closes the additional information screen when the toolbar's navigation button is tapped, by
 * calling finish on the activity it holds.
 */
package ru.cynevan.android.ui.club.additional_information;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AdditionalInformationActivity activity;

    FinishClickListener(AdditionalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
