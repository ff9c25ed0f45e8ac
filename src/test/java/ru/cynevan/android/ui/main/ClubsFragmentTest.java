/*
 * Checks the clubs page of the main screen. It covers the list of the account's clubs with
 * unread-promo badges on the tab and on the row, opening a club from its row, filtering by search
 * text, and a pull-to-refresh that picks up a card added elsewhere. Each test signs in, opens
 * MainActivity on page 1, and waits until Screens.clubsLoaded reports both the list and the badge
 * before it acts.
 */
package ru.cynevan.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.club.BaseClubActivity;

@RunWith(RobolectricTestRunner.class)
public class ClubsFragmentTest {

    @Rule
    public Screens app = new Screens();

    @Test
    public void myClubsShowNewPromoBadgesAndOpenTheClub() throws Exception {
        app.signIn();
        MainActivity main = app.openMain(1).get();
        ListView list = (ListView) main.findViewById(R.id.lvUserInClubs);
        TextView tabBadge = (TextView) main.findViewById(R.id.lbEventCounter);
        // The seeded account has a card of one club, which has one promo not yet read.
        Screens.waitFor(() -> Screens.clubsLoaded(main));
        assertEquals(1, list.getAdapter().getCount());
        // The tab badge counts the unread promos across all the user's clubs; here that is one.
        assertEquals("1", tabBadge.getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        String name = ((TextView) row.findViewById(R.id.lbClubName)).getText().toString();
        // The name is compared ignoring case, so the row may show it in any case.
        assertTrue(name.equalsIgnoreCase("колосок"));
        TextView rowBadge = (TextView) row.findViewById(R.id.lbEventCounter);
        assertEquals(View.VISIBLE, rowBadge.getVisibility());
        assertEquals("1", rowBadge.getText().toString());

        // The adapter's item id is the club id: it is passed as EXTRA_CLUB_ID and used to look the
        // club up in ClubDao.
        long clubId = list.getAdapter().getItemId(0);
        list.performItemClick(row, 0, clubId);
        Intent club = Steps.started(main);
        assertEquals("ru.cynevan.android.ui.club.phone.PhoneClubActivity", club.getComponent().getClassName());
        assertEquals(clubId, club.getLongExtra(BaseClubActivity.EXTRA_CLUB_ID, -1));
        assertEquals(name, ClubDao.getById((int) clubId).getString("dispname"));
    }

    @Test
    public void searchFiltersTheListAndSaysWhenNothingMatches() throws Exception {
        app.signIn();
        MainActivity main = app.openMain(1).get();
        ListView list = (ListView) main.findViewById(R.id.lvUserInClubs);
        EditText search = (EditText) main.findViewById(R.id.fldSearch);
        TextView empty = (TextView) main.findViewById(R.id.emptyMessage);
        Screens.waitFor(() -> Screens.clubsLoaded(main));

        // A query that matches no club empties the list and shows the no-results text.
        search.setText("бег");
        Screens.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(main.getString(R.string.search_request_denied), empty.getText().toString());

        // Capital letters still find the club, so the filter ignores case.
        search.setText("КОЛ");
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);

        // The clear button empties the search field.
        main.findViewById(R.id.btnCleanSearch).performClick();
        assertEquals("", search.getText().toString());
    }

    @Test
    public void pullingTheListDownFetchesCardsAddedElsewhere() throws Exception {
        app.signIn();
        MainActivity main = app.openMain(1).get();
        ListView list = (ListView) main.findViewById(R.id.lvUserInClubs);
        Screens.waitFor(() -> Screens.clubsLoaded(main));
        // A card of a second club, added to the account from another device.
        Screens.postToBackend("clubop", "mode", "add", "club", "2", "interests", "21");
        // The list does not change on its own: it still shows one club until it is refreshed.
        Screens.settle(100);
        assertEquals(1, list.getAdapter().getCount());

        // pullDown plays the gesture and the end of the spinner animation; a second club row must
        // then appear.
        Screens.pullDown((SwipeRefreshLayout) main.findViewById(R.id.updater));
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        // The promos are synced too: the new club's promo joins the unread one.
        Screens.waitFor(() -> main.eventCounter.getText().toString().equals("2"));
    }
}
