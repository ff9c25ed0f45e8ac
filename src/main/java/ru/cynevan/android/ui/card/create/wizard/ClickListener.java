/*
 * On click, cancels everything pending on the activity's handler, such as the delayed
 * RetryRunnable after a save, then calls openMainActivity at once.
 */
package ru.cynevan.android.ui.card.create.wizard;

import android.view.View;

class ClickListener implements View.OnClickListener {
    final BaseWizardActivity activity;

    ClickListener(BaseWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.handler != null) {
            activity.handler.removeCallbacksAndMessages(null);
        }
        activity.openMainActivity();
    }
}
