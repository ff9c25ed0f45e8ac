/*
 * Tests the promocodes of Колосок; the setup opens the list from the card screen and waits for its
 * single row. A code can be scanned through the check button, which matches it against all the
 * user's promocodes. It can also be scanned from a row, which accepts only that row's code. scan
 * decodes a text in the scanner screen, hands the result back to the list, and returns what the
 * list starts next, or null when it refuses. Activation is checked on the details screen and in
 * the backend's used map.
 */
package ru.cynevan.android.ui.club.promocodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.BackendRule.settle;
import static ru.cynevan.android.ui.base.Steps.click;
import static ru.cynevan.android.ui.base.Steps.dialogText;
import static ru.cynevan.android.ui.base.Steps.open;
import static ru.cynevan.android.ui.base.Steps.started;
import static ru.cynevan.android.ui.base.Steps.text;
import static ru.cynevan.android.ui.club.ClubScreens.KOLOSOK;
import static ru.cynevan.android.ui.club.ClubScreens.openFromClub;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.club.ClubScreens;

/** The club's promocodes, a scanned code checked against them, and activating it. */
@RunWith(RobolectricTestRunner.class)
public class PromocodesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private PromocodesActivity codes;
    private ListView rows;

    @Before
    public void openPromocodes() {
        ClubScreens.signInWithCards(backend);
        codes = openFromClub(KOLOSOK, R.id.toPromocodes);
        rows = (ListView) codes.findViewById(android.R.id.list);
        BackendRule.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Lets anything queued after the load run before the tests touch the list.
        settle(0);
    }

    /** Taps the promocode's row, which starts the scanner. */
    private Intent pickRow() {
        // Row 0 is the only promocode.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        return started(codes);
    }

    /** Has the scanner that the Intent starts decode the text; returns what the list then starts. */
    private Intent scan(Intent scanner, String text) {
        PromocodeScannerActivity camera = open(scanner);
        // Feeds a QR Result with the given text straight to the scanner's a method; the other
        // arguments are null and 1f.
        camera.a(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
        assertTrue(camera.isFinishing());
        // The scanner's result code and Intent are delivered to the list through its shadow, as
        // onActivityResult would receive them.
        shadowOf(codes).receiveResult(scanner, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        settle(0);
        // Null means the list started nothing, which is how a refused code shows.
        return shadowOf(codes).getNextStartedActivity();
    }

    @Test
    public void aScannedCodeOpensItsPromocodeWhichIsActivated() throws Exception {
        assertEquals("Батон в подарок", text(rows.getChildAt(0), R.id.promocodeText));

        click(codes, R.id.checkPromocode);
        // Scanned through the check button, KOLOS-2015 must open the details of the list's only
        // promocode.
        PromocodeDetailsActivity details = open(scan(started(codes), "KOLOS-2015"));
        assertEquals("Батон в подарок", text(details, R.id.actionText));
        click(details, R.id.activate);
        // The finish container appears only after the server answers, so the test polls for it.
        BackendRule.waitFor(() -> details.findViewById(R.id.finishContainer).getVisibility() == View.VISIBLE);

        assertEquals("Промокод активирован", text(details, R.id.comment));
        assertEquals(View.GONE, details.findViewById(R.id.activate).getVisibility());
        // The backend keys used promocodes by id; this one is "1".
        assertTrue(backend.onBackend().getJSONObject("used").has("1"));
        // On the next visit the club has no promocode left to open.
        assertFalse(ClubScreens.openClub(KOLOSOK).findViewById(R.id.toPromocodes).isEnabled());
    }

    @Test
    public void aCodeOfNoPromocodeOrOfAnotherThanTheChosenOneIsRefused() {
        click(codes, R.id.checkPromocode);
        // A code that matches none of the user's promocodes starts nothing and raises an alert.
        assertNull(scan(started(codes), "BEG-10"));
        assertEquals("У вас нет такого промокода", dialogText(codes, "alert"));

        // Removes the first alert at once, so the next dialogText reads the new one under the same
        // tag.
        codes.getSupportFragmentManager().beginTransaction().remove(codes.getSupportFragmentManager().findFragmentByTag("alert")).commitNow();
        // Scanned from a row, any code other than that row's is refused.
        assertNull(scan(pickRow(), "KOLOS-2016"));
        assertEquals("Этот код не от выбранного промокода", dialogText(codes, "alert"));
    }

    @Test
    public void aPromocodeUsedElsewhereIsRefusedAndTheRefusalClosesTheScreen() throws Exception {
        // Used meanwhile on another phone.
        backend.server.user(BackendRule.LOGIN).put("used", new JSONObject().put("1", "2015-03-08 10:00:00.000"));

        PromocodeDetailsActivity details = open(scan(pickRow(), "KOLOS-2015"));
        click(details, R.id.activate);
        // Polls for the refusal alert, then settles so its view exists before the text and button
        // are read.
        BackendRule.waitFor(() -> details.getSupportFragmentManager().findFragmentByTag("alert") != null);
        settle(0);
        assertEquals("Промокод не подошёл", dialogText(details, "alert"));
        click(details.getSupportFragmentManager().findFragmentByTag("alert").getView().findViewById(R.id.btnOk));
        // OK on this alert also closes the details screen.
        assertTrue(details.isFinishing());
    }
}
