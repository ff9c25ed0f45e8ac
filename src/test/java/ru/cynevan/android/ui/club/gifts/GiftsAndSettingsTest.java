/*
 * Tests two club screens that are started directly rather than through the card screen.
 * ViewUtils.resolveActivity turns each base activity class into the concrete class to start. The
 * results are assigned to the phone variants, so the tests assume the phone classes resolve. The
 * gifts test writes a gift row straight into the database before the screen loads its list.
 */
package ru.cynevan.android.ui.club.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static ru.cynevan.android.ui.base.Steps.open;
import static ru.cynevan.android.ui.base.Steps.text;
import static ru.cynevan.android.ui.club.ClubScreens.KOLOSOK;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.club.ClubScreens;
import ru.cynevan.android.ui.club.gifts.phone.PhoneGiftsActivity;
import ru.cynevan.android.ui.club.settings.BaseSettingsActivity;
import ru.cynevan.android.ui.club.settings.phone.PhoneSettingsActivity;
import su.elreza.android.orm.DatabaseManager;
import su.elreza.android.util.ViewUtils;

/** The gifts table and the club settings, which open when started with their extras. */
@RunWith(RobolectricTestRunner.class)
public class GiftsAndSettingsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        ClubScreens.signInWithCards(backend);
    }

    @Test
    public void theGiftsTableListsTheClubsGifts() {
        ContentValues gift = new ContentValues();
        gift.put("club_id", KOLOSOK);
        gift.put("name", "Пирог к празднику");
        // Inserted into tb_gift with only club_id and name, so the list has one known row.
        DatabaseManager.getInstance().getDatabase().insert("tb_gift", null, gift);

        // The resolved class must be PhoneGiftsActivity; any other class fails the assignment's
        // cast.
        PhoneGiftsActivity gifts = open(new Intent(BackendRule.app(), ViewUtils.resolveActivity(BackendRule.app(), BaseGiftsActivity.class))
                .putExtra(BaseGiftsActivity.EXTRA_CLUB_ID, KOLOSOK));
        assertEquals("Подарки", text(gifts, R.id.lbTitle));
        ListView rows = (ListView) gifts.findViewById(R.id.lvGifts);
        // The adapter appears only after loading, so both the adapter and the single row are
        // awaited.
        BackendRule.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        assertEquals("Пирог к празднику", text(rows.getChildAt(0), R.id.lbName));
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        // Tapping a gift must show some toast; its text is not checked.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theClubSettingsScreenOpens() {
        // No club id or other extra is put here; the screen must still open and lay out its body
        // frame.
        PhoneSettingsActivity settings = open(new Intent(BackendRule.app(),
                ViewUtils.resolveActivity(BackendRule.app(), BaseSettingsActivity.class)));
        assertFalse(settings.isFinishing());
        assertNotNull(settings.findViewById(R.id.flBody));
    }
}
