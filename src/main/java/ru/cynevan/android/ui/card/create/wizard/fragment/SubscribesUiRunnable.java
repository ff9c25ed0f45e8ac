/*
 * Applies the result of a club interests request to ThemesStepFragment on the UI thread. It closes
 * the progress overlay first. On success it shows the list, notifies the host activity and
 * restarts the theme loader to read the refreshed interests. On failure it checks the local store:
 * with nothing stored for the club it shows an error message, otherwise it keeps showing the
 * stored list and notifies the host as on success.
 */
package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.view.View;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubInterestsDao;

/**
 * Runnable for UI proccessing
 */
class SubscribesUiRunnable implements Runnable {
    final SubscribesResponseListener listener;

    SubscribesUiRunnable(final SubscribesResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.dismissProgressDialog();
        if (listener.error == null) {
            listener.fragment.mListView.setVisibility(View.VISIBLE);
            listener.fragment.mMessage.setVisibility(View.GONE);
            //delegating the call to implemented activity
            listener.fragment.callingImplementCompleteResponse();

            // id 1 is the theme loader of ThemesStepFragment
            listener.fragment.getLoaderManager().restartLoader(1, null, listener.fragment).forceLoad();
        } else {
            // On failure the error text appears only when no interests are stored for the club.
            // Otherwise the stored interests stay listed and the host is notified, but the loader
            // is not restarted.
            if (ClubInterestsDao.countByClub(listener.fragment.mClubId) == 0) {
                listener.fragment.mListView.setVisibility(View.GONE);
                listener.fragment.mMessage.setVisibility(View.VISIBLE);
                listener.fragment.mMessage.setText(R.string.label_error_loading_subscribes);

            } else {
                listener.fragment.mListView.setVisibility(View.VISIBLE);
                listener.fragment.mMessage.setVisibility(View.GONE);
                //delegating the call to implemented activity
                listener.fragment.callingImplementCompleteResponse();
            }
        }
    }
}
