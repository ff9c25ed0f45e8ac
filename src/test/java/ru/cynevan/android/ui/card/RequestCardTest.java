/*
 * Tests the card request form of club 1 for a user signed in with no cards. The form must show the
 * profile's name, phone and login e-mail. It must refuse to send without an e-mail, and once one
 * is given it must send a single application with all the fields and then move on to the main
 * screen.
 */
package ru.cynevan.android.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static ru.cynevan.android.BackendRule.settle;
import static ru.cynevan.android.BackendRule.waitFor;
import static ru.cynevan.android.ui.base.Steps.click;
import static ru.cynevan.android.ui.base.Steps.open;
import static ru.cynevan.android.ui.base.Steps.started;
import static ru.cynevan.android.ui.base.Steps.text;
import static ru.cynevan.android.ui.base.Steps.toast;
import static ru.cynevan.android.ui.base.Steps.type;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.card.create.request.BaseRequestActivity;
import ru.cynevan.android.ui.card.create.request.phone.PhoneRequestActivity;
import ru.cynevan.android.ui.main.MainActivity;

/** Asking club 1 for a new card. */
@RunWith(RobolectricTestRunner.class)
public class RequestCardTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theRequestGoesWithNamePhoneAndEmailOnlyWhenAllAreGiven() throws Exception {
        CardScreens.signInWithoutCards(backend);
        BackendRule.loadClubs();
        // As "get a card" on the club info screen starts it.
        PhoneRequestActivity form = open(new Intent(BackendRule.app(), PhoneRequestActivity.class)
                .putExtra(BaseRequestActivity.EXTRA_CLUB_ID, 1));
        // Filled in from the profile.
        assertEquals("Петров Иван 9161234567 " + BackendRule.LOGIN,
                text(form, R.id.edit_last_name) + " " + text(form, R.id.edit_first_name) + " "
                        + text(form, R.id.fldPhoneNumber) + " " + text(form, R.id.fldEmailAddress));

        // After the corner button the e-mail field counts as empty, so sending shows the e-mail
        // toast.
        click(form, R.id.btnEmailAddressCorner);
        click(form, R.id.btnSendRequest);
        assertEquals("Укажите e-mail", toast(form));
        // Nothing reached the backend: the applications key does not exist at all.
        assertFalse(backend.onBackend().has("applications"));

        type(form, R.id.fldEmailAddress, "ivan@example.com");
        click(form, R.id.btnSendRequest);
        waitFor(() -> "Спасибо! Заявка отправлена".equals(toast(form)));
        JSONObject sent = backend.onBackend().getJSONArray("applications").getJSONObject(0);
        // fullname holds the last and first name with a trailing space, so joining it with one
        // more space leaves two spaces before the e-mail.
        assertEquals("1 9161234567 Петров Иван  ivan@example.com", sent.getString("club") + " " + sent.getString("phone")
                + " " + sent.getString("fullname") + " " + sent.getString("email"));

        // The form starts the main screen after the thanks toast, and settle(2000) moves past that
        // delay.
        settle(2000);
        started(form, MainActivity.class);
    }
}
