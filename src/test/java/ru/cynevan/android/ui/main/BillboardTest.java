/*
 * Covers the billboard shown from the main screen, using the Screens rule. It checks the ticker
 * with the seeded announcements, then the board list with its links to the club site, the club
 * details and the single-message screen. It also checks the 48-hour refresh alarm that the clubs
 * page arms, and the error dialog shown when the backend can't be reached. Each test signs in,
 * opens MainActivity on page 1 through Screens.openMain, and waits for the asynchronous loads
 * before asserting.
 */
package ru.cynevan.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.ui.base.Steps.text;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.club.additional_information.AdditionalInformationActivity;
import ru.cynevan.android.ui.main.billboard.BillboardListActivity;
import ru.cynevan.android.ui.main.billboard.BillbordActivity;
import ru.cynevan.android.utils.scheduling_works.SchedulingLauncher;

@RunWith(RobolectricTestRunner.class)
public class BillboardTest {

    @Rule
    public Screens app = new Screens();

    @Test
    public void theTickerOpensTheBoardWhoseMessageLinksToTheClub() throws Exception {
        app.signIn();
        MainActivity main = app.openMain(1).get();
        TextView ticker = (TextView) main.findViewById(R.id.ticker);
        // The ticker is filled once both announcements have loaded, so the wait looks for a word
        // of each.
        Screens.waitFor(() -> ticker.getText().toString().contains("Открытие")
                && ticker.getText().toString().contains("Забег"));

        main.findViewById(R.id.tickerButton).performClick();
        BillboardListActivity board = Steps.open(Steps.started(main));
        ListView list = (ListView) board.findViewById(android.R.id.list);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The row is found by its text, not by position: 0 if the first row starts with Новый,
        // otherwise 1.
        int position = text(list.getAdapter().getView(0, null, list), R.id.billboardText).startsWith("Новый") ? 0 : 1;
        // A fresh row view is built from the adapter, and its buttons are clicked directly.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("Новый магазин у парка.", text(row, R.id.billboardText));

        row.findViewById(R.id.clubSite).performClick();
        Intent site = Steps.started(board);
        assertEquals("ru.cynevan.android.ui.club.webview.WebViewActivity", site.getComponent().getClassName());
        // The site link passes the club's home address as the homeAddress extra; the info link
        // below passes club_id 1.
        assertEquals("http://kolosok.example", site.getStringExtra("homeAddress"));
        row.findViewById(R.id.additionInfo).performClick();
        Intent details = Steps.started(board);
        assertEquals(AdditionalInformationActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("club_id", 0));

        // A tap on the row itself opens the full message screen with the same text.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        BillbordActivity message = Steps.open(Steps.started(board));
        assertEquals("Новый магазин у парка.", text(message.getWindow().getDecorView(), R.id.promoText));
    }

    @Test
    public void theClubsPageArmsThe48HourAlarmWhichRefreshesTheBoard() throws Exception {
        app.signIn();
        MainActivity main = app.openMain(1).get();
        Screens.waitFor(() -> Screens.clubsLoaded(main));

        List<ScheduledAlarm> alarms =
                shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly one alarm: it wakes the device on elapsed time and repeats every 48 h, that is
        // 48 × 60 × 60 × 1000 = 172,800,000 ms.
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms.get(0).getType());
        assertEquals(48 * 60 * 60 * 1000L, alarms.get(0).getIntervalMs());
        // re-arms it after a reboot
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, main.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(main, SchedulingLauncher.class)));

        // Listening starts before the alarm's PendingIntent is sent, so an update it raises is
        // recorded.
        List<String> updates = Screens.listen("billboard_update");
        // Sends the alarm's PendingIntent by hand, as the alarm manager would when the alarm
        // fires.
        alarms.get(0).operation.send();
        Screens.waitFor(() -> updates.contains("billboard_update"));
    }

    @Test
    public void anUnreachableServerEndsTheLoadWithAnErrorDialog() throws Exception {
        app.signIn();
        // Taken offline before the main screen opens, so its first load fails.
        app.goOffline();
        MainActivity main = app.openMain(1).get();

        // The failed load ends in a fragment tagged error.
        Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("error") != null);
        Screens.settle(100);
        // After the error the categories button is enabled again, so the failed load does not
        // leave the screen locked.
        assertEquals(true, main.findViewById(R.id.toCategories).isEnabled());
    }
}
