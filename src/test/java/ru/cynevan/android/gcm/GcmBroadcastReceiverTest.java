package ru.cynevan.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BroadcastEvents;
import ru.cynevan.android.db.dao.ClubPromoDao;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aPushLoadsThePromosAndTellsTheClubScreen() {
        backend.signIn();
        // The club list enables the receiver once it has loaded.
        BackendRule.app().getPackageManager().setComponentEnabledSetting(
                new ComponentName(BackendRule.app(), GcmBroadcastReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        List<String> broadcasts = BackendRule.listen(BroadcastEvents.updatePromoAction);

        BackendRule.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        BackendRule.waitFor(() -> !broadcasts.isEmpty());

        assertEquals(1, broadcasts.size());
        // The seeded user has a card in club 1 only, so only its action is stored.
        assertNotNull(ClubPromoDao.getPromo(2));
        assertNull(ClubPromoDao.getPromo(3));
    }
}
