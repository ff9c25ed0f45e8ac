package ru.cynevan.android.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.ui.card.CardScreens.open;
import static ru.cynevan.android.ui.card.CardScreens.started;
import static ru.cynevan.android.ui.card.CardScreens.tap;
import static ru.cynevan.android.ui.card.CardScreens.toast;
import static ru.cynevan.android.ui.card.CardScreens.type;
import static ru.cynevan.android.ui.card.CardScreens.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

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

/** Job 26: asking club 1 for a new card. */
@RunWith(RobolectricTestRunner.class)
public class RequestCardTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theRequestGoesWithNamePhoneAndEmailOnlyWhenAllAreGiven() throws Exception {
        CardScreens.signInWithoutCards(backend);
        CardScreens.loadClubs();
        // As "get a card" on the club info screen starts it.
        PhoneRequestActivity form = open(PhoneRequestActivity.class,
                new Intent(BackendRule.app(), PhoneRequestActivity.class).putExtra(BaseRequestActivity.EXTRA_CLUB_ID, 1));
        // Filled in from the profile.
        assertEquals("Петров Иван 9161234567 " + BackendRule.LOGIN,
                text(form, R.id.edit_last_name) + " " + text(form, R.id.edit_first_name) + " "
                        + text(form, R.id.fldPhoneNumber) + " " + text(form, R.id.fldEmailAddress));

        tap(form, R.id.btnEmailAddressCorner);
        tap(form, R.id.btnSendRequest);
        assertEquals("Укажите e-mail", toast(form));
        assertFalse(CardScreens.storedUser(backend).has("applications"));

        type(form, R.id.fldEmailAddress, "ivan@example.com");
        tap(form, R.id.btnSendRequest);
        waitFor(() -> "Спасибо! Заявка отправлена".equals(toast(form)));
        JSONObject sent = CardScreens.storedUser(backend).getJSONArray("applications").getJSONObject(0);
        assertEquals("1 9161234567 Петров Иван  ivan@example.com", sent.getString("club") + " " + sent.getString("phone")
                + " " + sent.getString("fullname") + " " + sent.getString("email"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started(form, MainActivity.class);
    }

    private static String text(PhoneRequestActivity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }
}
