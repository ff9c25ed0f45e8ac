/*
 * Opens the club screen when a row in a club list is tapped. ViewUtils.resolveActivity supplies
 * the activity class for BaseClubActivity, and the tapped row's id is passed as a long under
 * EXTRA_CLUB_ID.
 */
package ru.cynevan.android.ui.main.clublist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ru.cynevan.android.ui.club.BaseClubActivity;
import su.elreza.android.util.ViewUtils;

public class ClubItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public ClubItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Class clubActivityClass = ViewUtils.resolveActivity(context, BaseClubActivity.class);

        // If no activity class was resolved, or there is no context, the tap is ignored.
        if (clubActivityClass != null && context != null) {
            Intent intent = new Intent(context, clubActivityClass);
            intent.putExtra(BaseClubActivity.EXTRA_CLUB_ID, id);
            context.startActivity(intent);
        }
    }
}
