/*
 * Tests the feedback form opened from Колосок's card screen. A filled subject and message are
 * posted to the backend, which records them in its feedback array, and the form closes with a
 * toast. An empty field is refused with a toast naming it, and nothing is sent.
 */
package ru.cynevan.android.ui.club.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.cynevan.android.ui.base.Steps.click;
import static ru.cynevan.android.ui.base.Steps.type;
import static ru.cynevan.android.ui.club.ClubScreens.KOLOSOK;
import static ru.cynevan.android.ui.club.ClubScreens.openFromClub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.club.ClubScreens;

/** Feedback or a complaint sent to the club. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Opened in the setup, so each test starts from a fresh form.
     */
    private BaseFeedbackActivity form;

    @Before
    public void openForm() {
        ClubScreens.signInWithCards(backend);
        form = openFromClub(KOLOSOK, R.id.btnFeedback);
    }

    @Test
    public void theMessageReachesTheClub() throws Exception {
        type(form, R.id.fldSubject, "Касса");
        type(form, R.id.fldMessage, "Долго ждали у кассы.");
        click(form, R.id.btnSend);
        // The form closes only after the send, so the test polls for that before reading what the
        // server got.
        BackendRule.waitFor(form::isFinishing);

        assertEquals("Сообщение отправлено", ShadowToast.getTextOfLatestToast());
        // The first posted entry; the club id comes as an int under "club" and the subject under
        // "subj".
        JSONObject sent = backend.server.feedback.getJSONObject(0);
        assertEquals(KOLOSOK, sent.getInt("club"));
        assertEquals("Касса", sent.getString("subj"));
        assertEquals("Долго ждали у кассы.", sent.getString("text"));
    }

    @Test
    public void anEmptySubjectOrMessageIsNotSent() {
        type(form, R.id.fldMessage, "Долго ждали у кассы.");
        click(form, R.id.btnSend);
        assertEquals("Укажите тему", ShadowToast.getTextOfLatestToast());

        type(form, R.id.fldSubject, "Касса");
        // The message is cleared after being set, so now only the message is missing.
        type(form, R.id.fldMessage, "");
        click(form, R.id.btnSend);
        assertEquals("Напишите сообщение", ShadowToast.getTextOfLatestToast());

        assertEquals(0, backend.server.feedback.length());
        // A refused send leaves the button enabled and the form open for another try.
        assertTrue(form.findViewById(R.id.btnSend).isEnabled());
        assertFalse(form.isFinishing());
    }
}
