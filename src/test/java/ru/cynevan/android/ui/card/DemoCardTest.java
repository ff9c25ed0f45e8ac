/*
 * Covers the demo join screen BaseDemoCardActivity, where the user joins a club by picking
 * interests only. openDemo signs in without cards, loads the clubs and opens the screen for a club
 * id. Each test waits for the interest list or the error dialog to appear, because loading is
 * asynchronous. It then checks the backend's stored cards and the screens started to tell a join
 * from a refusal.
 */
package ru.cynevan.android.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.BackendRule.settle;
import static ru.cynevan.android.BackendRule.waitFor;
import static ru.cynevan.android.ui.base.Steps.click;
import static ru.cynevan.android.ui.base.Steps.open;
import static ru.cynevan.android.ui.base.Steps.started;
import static ru.cynevan.android.ui.card.CardScreens.myCard;
import static ru.cynevan.android.ui.card.CardScreens.toggle;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.card.create.BaseDemoCardActivity;
import ru.cynevan.android.ui.main.MainActivity;

/** Joining the demo club 2 with interests only. */
@RunWith(RobolectricTestRunner.class)
public class DemoCardTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Signs in without cards and opens the club's demo join as "join the club" on its info screen does. */
    private BaseDemoCardActivity openDemo(int clubId) {
        // Loading the clubs before opening gives the screen the club's data from the local
        // database.
        CardScreens.signInWithoutCards(backend);
        BackendRule.loadClubs();
        return open(new Intent(BackendRule.app(), BaseDemoCardActivity.class)
                .putExtra(BaseDemoCardActivity.EXTRA_CLUB_ID, clubId));
    }

    @Test
    public void joiningADemoClubNeedsAnInterestAndMakesACard() throws Exception {
        BaseDemoCardActivity demo = openDemo(2);
        ListView interests = (ListView) demo.findViewById(R.id.list);
        // Club 2 has three interests in the seed.
        waitFor(() -> interests.getChildCount() == 3);

        // Every interest comes checked; with all unchecked the screen asks for one and sends nothing.
        for (int row = 0; row < 3; row++) {
            // Each row is toggled once, which unchecks every row.
            toggle(interests, row);
        }
        click(demo, R.id.btn_complete);
        // With nothing checked, the "missing_themes" dialog shows and the success panel stays
        // hidden.
        assertNotNull(demo.getSupportFragmentManager().findFragmentByTag("missing_themes"));
        assertEquals(View.GONE, demo.findViewById(R.id.container_ok_add_card).getVisibility());

        // Checking only the second row is enough for the join to be sent.
        toggle(interests, 1);
        click(demo, R.id.btn_complete);
        waitFor(() -> demo.findViewById(R.id.container_ok_add_card).isShown());
        // Waits out the delay before MainActivity is started.
        settle(3000);
        assertEquals(1, started(demo, MainActivity.class).getIntExtra("default_page", 0));

        JSONObject stored = backend.onBackend().getJSONArray("cards").getJSONObject(0);
        // The card is stored on club 2 with the interests of the one checked row.
        assertEquals("2 22", stored.getInt("club") + " " + stored.getString("interests"));
        assertNull(BackendRule.syncCards().error);
        assertNotNull(myCard(2));
    }

    @Test
    public void aJoinTheServerFailsShowsTheErrorAndStays() throws Exception {
        BaseDemoCardActivity demo = openDemo(2);
        ListView interests = (ListView) demo.findViewById(R.id.list);
        waitFor(() -> interests.getChildCount() == 3);

        // Going offline before the tap makes the join request fail.
        backend.goOffline();
        click(demo, R.id.btn_complete);
        waitFor(() -> demo.getSupportFragmentManager().findFragmentByTag("error") != null);
        settle(3000);
        assertEquals(View.GONE, demo.findViewById(R.id.container_ok_add_card).getVisibility());
        // No activity is started, so the screen stays open.
        assertNull(shadowOf(demo).getNextStartedActivity());
    }

    @Test
    public void aClubWhoseInterestsFailToLoadShowsTheErrorAndIsNotJoined() throws Exception {
        // A demo club without an interests step, whose interests the server fails to give.
        backend.server.seed.getJSONArray("clubs").getJSONObject(2)
                .put("card_kind", "demo").put("wizard_flow", new JSONArray()).remove("interests");
        BaseDemoCardActivity demo = openDemo(3);
        waitFor(() -> demo.getSupportFragmentManager().findFragmentByTag("error") != null);
        settle(3000);
        // The backend holds no card, so the club was not joined.
        assertEquals(0, backend.onBackend().getJSONArray("cards").length());
    }
}
