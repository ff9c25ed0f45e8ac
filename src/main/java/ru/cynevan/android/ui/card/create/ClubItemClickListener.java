/*
 * Handles taps in the club list and chooses the next screen from the tapped club's fields. The row
 * id passed by the list is used as the club id to load the club. A club_type of "unknown" only
 * shows a confirmation dialog. A non-empty "details" leads to BaseChoiceActivityNew. Otherwise
 * "card_kind" picks the demo wizard or the standard wizard.
 */
package ru.cynevan.android.ui.card.create;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.ui.base.dialog.ConfirmDialogFragment;
import ru.cynevan.android.ui.card.create.choice.BaseChoiceActivityNew;
import su.elreza.android.util.ViewUtils;

public class ClubItemClickListener implements AdapterView.OnItemClickListener {

	android.support.v7.app.ActionBarActivity activity;

	public ClubItemClickListener(android.support.v7.app.ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id){
		Club club = ClubDao.getById((int)id);
		// Returning here keeps an unknown club from opening any card screen; what follows is left
		// to AdDialogListener.
		if ("unknown".equals(club.getString("club_type"))){
			ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
					new AdDialogListener(this),
					activity.getString(R.string.unknown_club_dialog_message));

			dialog.show(activity
					.getSupportFragmentManager(), "market_dialog");
			return;
		}

		if (!TextUtils.isEmpty(club.getString("details"))) {
			Intent intent = new Intent(activity, BaseChoiceActivityNew.class);
			// This branch passes the list's long row id; the branches below pass the club's int
			// "_id" instead.
			intent.putExtra(BaseChoiceActivityNew.EXTRA_CLUB_ID, id);
			activity.startActivity(intent);
		} else {
            Class<?> toClass;
            String extraKey;
            // Only the exact value "demo" selects BaseDemoCardActivity; any other kind goes to the
            // wizard class that ViewUtils.resolveActivity returns.
            if (club.getString("card_kind").equals("demo")) {
                toClass = ru.cynevan.android.ui.card.create.BaseDemoCardActivity.class;
                extraKey = ru.cynevan.android.ui.card.create.BaseDemoCardActivity.EXTRA_CLUB_ID;
            } else {
                toClass = ViewUtils.resolveActivity(activity,
                        ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity.class);
                extraKey = ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity.EXTRA_CLUB_ID;
            }
            Intent intent = new Intent(activity,
                    toClass);
            // Stored as an int because BaseDemoCardActivity reads it with getIntExtra, which
            // returns its -1 default for a value of another type and so closes that screen.
            intent.putExtra(extraKey, club.getInt("_id"));
            activity.startActivity(intent);
		}
	}
}
