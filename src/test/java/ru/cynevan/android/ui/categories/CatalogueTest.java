/*
 * Tests the category catalogue in both of its modes. For clubs not yet joined, top categories open
 * into subcategories or into a category's club list, and search works on club names. For my clubs,
 * the path leads to a club's card screen. Every check reads the list's laid-out children, so each
 * step first waits for the expected row count. The same ListView swaps between category rows
 * (text) and club rows (lbClubName).
 */
package ru.cynevan.android.ui.categories;

import static org.junit.Assert.assertEquals;
import static ru.cynevan.android.BackendRule.settle;
import static ru.cynevan.android.ui.base.Steps.open;
import static ru.cynevan.android.ui.base.Steps.started;
import static ru.cynevan.android.ui.base.Steps.text;
import static ru.cynevan.android.ui.club.ClubScreens.KOLOSOK;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.club.BaseClubActivity;
import ru.cynevan.android.ui.club.ClubScreens;

/** The club catalogue by category tree, its search, and one category's clubs. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        ClubScreens.signInWithCards(backend);
    }

    /** The catalogue as the clubs page (my clubs) or the add-a-card screen (the others) starts it. */
    private CategoryListActivity openCatalogue(boolean myClubs, int rows) {
        CategoryListActivity catalogue = open(new Intent(BackendRule.app(), CategoryListActivity.class)
                .putExtra("is_users_club", myClubs));
        ListView list = (ListView) catalogue.findViewById(R.id.categoryList);
        // The wait is on laid-out children rather than the adapter count, since row() reads views
        // by visible index.
        BackendRule.waitFor(() -> list.getChildCount() == rows);
        return catalogue;
    }

    private static String row(ListView list, int position) {
        return text(list.getChildAt(position), R.id.text);
    }

    private static void tap(ListView list, int position) {
        // The row's view is passed to the click, and settle(0) lets the resulting change run
        // before the next read.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        settle(0);
    }

    @Test
    public void theOtherClubsCategoriesOpenIntoSubcategoriesAndTheirClubs() {
        CategoryListActivity catalogue = openCatalogue(false, 2);
        ListView list = (ListView) catalogue.findViewById(R.id.categoryList);
        assertEquals("Книги", row(list, 0));
        assertEquals("Спорт", row(list, 1));

        // A category with subcategories opens into them.
        tap(list, 0);
        // Opening Книги replaces the two top rows with three, and row 1 is the subcategory Детские
        // книги.
        assertEquals(3, list.getChildCount());
        assertEquals("Детские книги", row(list, 1));

        // One without opens its clubs.
        tap(list, 1);
        Intent clubs = started(catalogue);
        // A leaf category starts its club list with selected_clubs "3" as a string, the id that
        // AddCardTest shows for Книжный двор.
        assertEquals("3", clubs.getStringExtra("selected_clubs"));
        CategoryClubListActivity category = open(clubs);
        assertEquals("Детские книги", text(category, R.id.categoryTitle));
        ListView clubList = (ListView) category.findViewById(R.id.clubList);
        BackendRule.waitFor(() -> clubList.getChildCount() == 1);
        assertEquals("Книжный двор", text(clubList.getChildAt(0), R.id.lbClubName));
    }

    @Test
    public void searchShowsTheClubsWhoseNameHoldsTheText() {
        CategoryListActivity catalogue = openCatalogue(false, 2);
        ListView list = (ListView) catalogue.findViewById(R.id.categoryList);
        EditText search = (EditText) catalogue.findViewById(R.id.fldSearch);

        search.setText("бег");
        // The search turns category rows into club rows, so the wait also checks that the first
        // row has a club name view before reading it.
        BackendRule.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.lbClubName) != null);
        assertEquals("Бегун", text(list.getChildAt(0), R.id.lbClubName));

        catalogue.findViewById(R.id.btnCleanSearch).performClick();
        // Clearing the search swaps back to the two categories. The wait checks for a text view so
        // row() never meets a leftover club row.
        BackendRule.waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.text) != null);
        assertEquals("Книги", row(list, 0));
    }

    @Test
    public void myClubsByCategoryOpenTheClubsCard() {
        // In my clubs mode only one category, Продукты, holds a joined club.
        CategoryListActivity catalogue = openCatalogue(true, 1);
        ListView list = (ListView) catalogue.findViewById(R.id.categoryList);
        assertEquals("Продукты", row(list, 0));

        tap(list, 0);
        CategoryClubListActivity category = open(started(catalogue));
        ListView clubs = (ListView) category.findViewById(R.id.clubList);
        BackendRule.waitFor(() -> clubs.getChildCount() == 1);
        tap(clubs, 0);
        Intent card = started(category);
        // The card screen gets the club id as a long extra, which is compared with
        // ClubScreens.KOLOSOK.
        assertEquals(KOLOSOK, card.getLongExtra(BaseClubActivity.EXTRA_CLUB_ID, -1));
        BaseClubActivity club = open(card);
        // The card number is read only after ClubScreens.waitForOverlay returns.
        ClubScreens.waitForOverlay();
        assertEquals("4600000000015", text(club, R.id.lbCardNumber));
    }
}
