/*
 * Runs on the UI thread after BaseWizardActivityNew's add-card request finishes. It re-enables the
 * create button and hides progress. On success it marks the card created, shows a toast and
 * schedules MainNavigationRunnable two seconds later. On failure it shows the message in an OK
 * dialog; if the message mentions a phone, it also moves the wizard to the phone step and resets
 * the action bar to match.
 */
package ru.cynevan.android.ui.card.create.wizard;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import ru.cynevan.android.utils.flow.Flow;

class NewErrorHandlerRunnable implements Runnable {
    final NewWizardRequestCallback owner;

    NewErrorHandlerRunnable(NewWizardRequestCallback owner) {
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
            // Set before navigating away so the activity's finish() keeps the interest selections
            // and photo.
            owner.activity.cardCreated = true;
            ToastDialogFragment.show(owner.activity, "Вы добавили карту");
            // The Handler is not stored anywhere, so this delayed navigation has no cancel path.
            new Handler().postDelayed(new MainNavigationRunnable(this), TimeUnit.SECONDS.toMillis(2));

        } else {
            // Falls back to a generic error string when the error has no message, so the checks
            // below never see null.
            final String message = owner.error.getMessage() != null
                    ? owner.error.getMessage() : owner.activity.getString(R.string.server_error_general_error);
            final OkDialogFragment fragment = OkDialogFragment.newInstance(
                    message,
                    owner.activity.getString(R.string.dialog_btn_empty_themes_ok)
            );
            FragmentTransaction ft = owner.activity.getSupportFragmentManager().beginTransaction();
            ft.add(fragment, "creat_card_error");
            ft.commitAllowingStateLoss();

            // The dialog is already added; the pager jump happens behind it.
            if (message.toLowerCase().contains("телефон")) {
                owner.activity.currentPosition = Flow.findPhoneStepIndex(owner.activity.steps);
                int lastIndex = owner.activity.steps.size() - 1;

                Bundle args = new Bundle();
                args.putString(ActionBarKeys.TITLE, owner.activity.getString(R.string.action_bar_wizard));

                // A last phone step gets the back-only bar (type 1), matching what loadFlow uses
                // for a single-step flow.
                if (owner.activity.currentPosition == lastIndex) {
                    args.putInt(ActionBarKeys.ACTION_TYPE, 1);
                    args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
                } else {
                    args.putInt(ActionBarKeys.ACTION_TYPE, 0);
                    args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
                    args.putInt(ActionBarKeys.NEXT_ICON, R.drawable.btn_navigate_next_selector);
                }
                owner.activity.replaceFragment(R.id.flActionBar, ActionBarKeys.class, args, false);

                // Detaching the page listener keeps setCurrentItem from calling goBack or
                // goForward.
                owner.activity.pager.setOnPageChangeListener(null);
                owner.activity.pager.setCurrentItem(owner.activity.currentPosition);
                owner.activity.pager.setOnPageChangeListener(owner.activity.pageListener);
                // Broadcasts the new position as an Integer, the same kind of event goBack posts.
                EventBus.getDefault().post(owner.activity.currentPosition);

            }
        }
    }
}
