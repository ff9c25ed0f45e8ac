/*
 * Tests the join-a-club screen as my clubs' add-a-card button opens it, for a signed-in user with
 * no cards. The list must load the three seed clubs and filter as the search text changes. Each
 * tapped club must go to the right next screen. The @Before step waits for the cursor adapter, so
 * every test starts from all three rows in name order, read through the dispname column.
 */
package ru.cynevan.android.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.BackendRule.waitFor;
import static ru.cynevan.android.ui.base.Steps.click;
import static ru.cynevan.android.ui.base.Steps.open;
import static ru.cynevan.android.ui.base.Steps.started;
import static ru.cynevan.android.ui.base.Steps.type;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.card.create.AddCardActivity;
import ru.cynevan.android.ui.card.create.BaseDemoCardActivity;
import ru.cynevan.android.ui.card.create.choice.BaseChoiceActivityNew;
import ru.cynevan.android.ui.card.create.request.phone.PhoneRequestActivity;
import ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity;
import ru.cynevan.android.ui.card.create.wizard.phone.PhoneWizardActivity;
import ru.cynevan.android.ui.categories.CategoryListActivity;

/** The clubs I can join and the club info screen. */
@RunWith(RobolectricTestRunner.class)
public class AddCardTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private AddCardActivity clubs;
    private ListView list;

    @Before
    public void openClubsICanJoin() {
        CardScreens.signInWithoutCards(backend);
        // As "add a card" on my clubs starts it.
        clubs = open(new Intent(BackendRule.app(), AddCardActivity.class).putExtra("is_users_club", true));
        list = (ListView) clubs.findViewById(R.id.lvUserInClubs);
        // No refresh time is stored yet, so the screen fetches the clubs and reloads its list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    }

    @Test
    public void clubsAreListedSearchedAndTheInfoScreenShowsDetailsAndSlides() {
        // names() joins the rows with |, so one comparison checks both the order by name and the
        // content.
        assertEquals("Бегун|Книжный двор|Колосок", names());

        // Upper-case КНИЖ still matches Книжный двор, so the filter must ignore case.
        type(clubs, R.id.fldSearch, "КНИЖ");
        waitFor(() -> names().equals("Книжный двор"));
        type(clubs, R.id.fldSearch, "нет такого");
        // With no match the adapter is empty and the empty message shows. Clearing the search then
        // restores all three rows.
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(clubs.findViewById(R.id.emptyMessage).isShown());
        click(clubs, R.id.btnCleanSearch);
        waitFor(() -> list.getAdapter().getCount() == 3);

        click(clubs, R.id.toCategories);
        // The catalogue button passes is_users_club false even though this screen was opened with
        // true. The default true makes a missing extra fail.
        assertFalse(started(clubs, CategoryListActivity.class).getBooleanExtra("is_users_club", true));

        // Колосок has details: its row opens the club info screen.
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        Intent about = started(clubs, BaseChoiceActivityNew.class);
        BaseChoiceActivityNew info = open(about);
        assertEquals("Сеть продуктовых магазинов. Скидка 5% по карте.",
                shadowOf((android.webkit.WebView) info.findViewById(R.id.web_view_info)).getLastLoadDataWithBaseURL().data);
        assertEquals(1, ((ViewPager) info.findViewById(R.id.promoGallery)).getAdapter().getCount());
        // Unlike the demo club in the next test, this info screen hides btnAddClub and offers
        // btnAddCard and btnCreateCard.
        assertEquals(View.GONE, info.findViewById(R.id.btnAddClub).getVisibility());

        click(info, R.id.btnAddCard);
        // btnAddCard starts the wizard with club id 1, and btnCreateCard starts the request form.
        // The default -1 makes a missing extra fail.
        assertEquals(1, started(info, PhoneWizardActivity.class).getIntExtra(BaseWizardActivity.EXTRA_CLUB_ID, -1));
        click(info, R.id.btnCreateCard);
        started(info, PhoneRequestActivity.class);
    }

    @Test
    public void aClubWithoutDetailsGoesToTheWizardAndADemoClubOnlyOffersJoining() {
        // Row 1, Книжный двор, has no details, so it goes straight to the wizard with club id 3.
        // Row 0, Бегун, opens the info screen of demo club 2.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        assertEquals(3, started(clubs, PhoneWizardActivity.class).getIntExtra(BaseWizardActivity.EXTRA_CLUB_ID, -1));

        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        BaseChoiceActivityNew info = open(started(clubs, BaseChoiceActivityNew.class));
        // The demo info screen hides btnAddCard, so only btnAddClub leads on, to the demo card
        // screen.
        assertEquals(View.GONE, info.findViewById(R.id.btnAddCard).getVisibility());
        click(info, R.id.btnAddClub);
        assertEquals(2, started(info, BaseDemoCardActivity.class).getIntExtra(BaseDemoCardActivity.EXTRA_CLUB_ID, -1));
    }

    private String names() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) list.getAdapter().getItem(i);
            // Each adapter item is cast to Cursor and read by its dispname column. The first name
            // gets no separator, so three rows give A|B|C.
            out.append(i == 0 ? "" : "|").append(row.getString(row.getColumnIndex("dispname")));
        }
        return out.toString();
    }
}
