/*
 * Runs a push end to end: signs in with cards, opens a club screen, enables the receiver, adds a
 * new action to the server's seed and sends the receive broadcast. The test then waits for the
 * promo update broadcast and lets pending work settle before expecting the open screen to show the
 * new promo's name.
 */
package ru.cynevan.android.gcm;

import static org.junit.Assert.assertEquals;
import static ru.cynevan.android.ui.base.Steps.text;
import static ru.cynevan.android.ui.club.ClubScreens.KOLOSOK;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BroadcastEvents;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.club.BaseClubActivity;
import ru.cynevan.android.ui.club.ClubScreens;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aPushLoadsTheNewPromoWhichTheClubScreenShows() throws Exception {
        ClubScreens.signInWithCards(backend);
        BaseClubActivity club = ClubScreens.openClub(KOLOSOK);
        // The seeded promo is shown first, so the later change proves the screen refreshed.
        assertEquals("Скидка на выпечку", text(club, R.id.promoName));
        // The club list enables the receiver once it has loaded.
        BackendRule.app().getPackageManager().setComponentEnabledSetting(
                new ComponentName(BackendRule.app(), GcmBroadcastReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // Listening starts before the push is sent, so the broadcast cannot be missed.
        List<String> broadcasts = BackendRule.listen(BroadcastEvents.updatePromoAction);
        // Holding the server's monitor keeps this edit apart from any code that locks the server
        // while reading the seed.
        synchronized (backend.server) {
            backend.server.seed.getJSONArray("actions").put(new JSONObject().put("action", 4).put("msgID", 4)
                    .put("club", KOLOSOK).put("title", "Молоко").put("pict", "").put("message", "Скидка на молоко."));
        }

        // The intent carries no extras; the promo exists only on the server, so the screen can
        // change only after it is fetched from there.
        BackendRule.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        BackendRule.waitFor(() -> !broadcasts.isEmpty());
        // settle lets the remaining work finish before the view is read.
        BackendRule.settle(0);

        assertEquals("Молоко", text(club, R.id.promoName));
    }
}
