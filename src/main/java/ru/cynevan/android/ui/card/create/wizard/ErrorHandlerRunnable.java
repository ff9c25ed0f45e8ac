/*
 * Runs on the UI thread after a BaseWizardActivity card request finishes. It re-enables the create
 * button and hides progress, then branches on the error stored in the callback. On success it
 * marks the activity saved, shows the complete panel and schedules RetryRunnable three seconds
 * later. A failure whose message mentions a phone moves the wizard back to the phone step, and
 * every failure ends in an OK dialog.
 */
package ru.cynevan.android.ui.card.create.wizard;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;
import ru.cynevan.android.utils.flow.Flow;

class ErrorHandlerRunnable implements Runnable {
    final CreateCardCallback owner;

    ErrorHandlerRunnable(CreateCardCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        View doneButton = owner.activity.findViewById(R.id.btnCreateCard);
        if (doneButton != null) {
            doneButton.setEnabled(true);
        }

        owner.activity.hideProgress();
        if (owner.error == null) {
            owner.activity.saved = true;
            owner.activity.showCompletePanel();
            // Kept on the activity so ClickListener can cancel the pending redirect.
            owner.activity.handler = new Handler();
            final Runnable runnable = new RetryRunnable(this);
            owner.activity.handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(3));
        } else {
            String msg = owner.error.getMessage();
            // The lowercased message is searched for the Russian word for phone; a null message
            // skips both special cases.
            if (msg != null && msg.toLowerCase().contains("телефон")) {
                // Moves the wizard to whatever index Flow.findPhoneStepIndex reports for the
                // current step list.
                owner.activity.currentPosition = Flow.findPhoneStepIndex(owner.activity.steps);
                int lastIndex = owner.activity.steps.size() - 1;

                Bundle args = new Bundle();
                args.putString(ActionBarKeys.TITLE, owner.activity.getString(R.string.action_bar_wizard));

                // A last phone step gets type 1 with only a back icon; otherwise type 0 gets both
                // back and next.
                if (owner.activity.currentPosition == lastIndex) {
                    args.putInt(ActionBarKeys.ACTION_TYPE, 1);
                    args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
                } else {
                    args.putInt(ActionBarKeys.ACTION_TYPE, 0);
                    args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
                    args.putInt(ActionBarKeys.NEXT_ICON, R.drawable.btn_navigate_next_selector);
                }
                owner.activity.replaceFragment(R.id.flActionBar, ActionBarKeys.class, args, false);

                // Detaching the listener keeps setCurrentItem from triggering the activity's back
                // or forward handling.
                owner.activity.pager.setOnPageChangeListener(null);
                owner.activity.pager.setCurrentItem(owner.activity.currentPosition);
                owner.activity.pager.setOnPageChangeListener(owner.activity.pageChangeListener);
                EventBus.getDefault().post(owner.activity.currentPosition);

                owner.activity.syncRadioSelection();
            } else if (msg != null && msg.toLowerCase().equals("already exists")) {
                // Only a message equal to "already exists" after lowercasing is swapped for a
                // localized string; other text is shown as received.
                msg = owner.activity.getString(R.string.already_exsists);

            }
            final OkDialogFragment fragment = OkDialogFragment.newInstance(
                    msg,
                    owner.activity.getString(R.string.dialog_btn_empty_themes_ok)
            );
            Log.i("TAG", "Error: " + owner.error.getMessage());
            FragmentTransaction ft = owner.activity.getSupportFragmentManager().beginTransaction();
            ft.add(fragment, "creat_card_error");
            ft.commitAllowingStateLoss();
        }
    }
}
