/*
 * Drives the key-date selector screen under Robolectric and checks the list rows, the local
 * KeyDateDao count and the "events" array that app.onBackend() returns. Each test opens the
 * selector for SelectorType.KEY_DATES and works through helpers. add taps btnNext and returns the
 * KeyDateDialog. edit clicks the first row to reopen that date. pickDate and select drive the date
 * picker and the spinners, and each waits a fixed 500 ms afterwards. List updates arrive
 * asynchronously, so the tests wait with BackendRule.waitFor for the expected list state before
 * reading rows.
 */
package ru.cynevan.android.ui.profile.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.KeyDateDao;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.profile.ProfileScreens;
import ru.cynevan.android.ui.profile.selector.dialog.KeyDateDialog;
import ru.cynevan.android.ui.register.selector.datepicker.DatePickerFragment;

/**
 * Key dates, listed, added, edited and deleted, with category and sub-category
 * (KeyDateListFragment and KeyDateDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class KeyDatesTest {

    @Rule
    public ProfileScreens app = new ProfileScreens();

    @Test
    public void aKeyDateIsAddedEditedAndDeleted() throws Exception {
        BaseSelectorActivity screen = app.openSelector(SelectorType.KEY_DATES);
        ListView list = (ListView) screen.findViewById(R.id.lvSelector);
        // With no key dates yet, the list is hidden rather than shown empty.
        assertEquals(View.GONE, list.getVisibility());

        // "+" in the action bar: a birthday of my son on 5 March.
        KeyDateDialog dialog = add(screen);
        Steps.type(dialog.getView(), R.id.fldDateName, "Серёжа");
        // Calendar months start at 0, so MARCH is 2. The chosen 5 March later shows as "05/03" in
        // the row and is stored as "2024/03/05".
        pickDate(dialog, 2024, Calendar.MARCH, 5);
        // The category spinner stays at position 0. Sub-category 4 under it is the pair that gives
        // the "День рождения сына" label and stored type 14.
        select(dialog, R.id.fldDateCategorySlave, 4);
        Steps.click(dialog.getView().findViewById(R.id.btnSave));
        // The save completes asynchronously, so the test waits for the first row before reading
        // it.
        BackendRule.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Серёжа 05/03", Steps.text(list.getChildAt(0), R.id.lbName));
        assertEquals("День рождения сына", Steps.text(list.getChildAt(0), R.id.lbCategory));
        JSONObject stored = event();
        assertEquals("2024/03/05", stored.getString("date"));
        assertEquals(14, stored.getInt("type"));

        // Tapping it opens it as saved; it becomes New Year.
        dialog = edit(screen, list);
        assertEquals("Серёжа", Steps.text(dialog.getView(), R.id.fldDateName));
        // Reopening must restore both spinners as saved, category 0 and sub-category 4, which
        // shows the stored type maps back to the pair.
        assertEquals(0, spinner(dialog, R.id.fldDateCategory).getSelectedItemPosition());
        assertEquals(4, spinner(dialog, R.id.fldDateCategorySlave).getSelectedItemPosition());
        Steps.type(dialog.getView(), R.id.fldDateName, "Ёлка");
        select(dialog, R.id.fldDateCategory, 2);
        Steps.click(dialog.getView().findViewById(R.id.btnSave));
        // The test waits on the changed name, because the row is already there from the first
        // save.
        BackendRule.waitFor(() -> "Ёлка 05/03".equals(Steps.text(list.getChildAt(0), R.id.lbName)));
        assertEquals("Новый год", Steps.text(list.getChildAt(0), R.id.lbCategory));
        // The id must not change, so an edit replaces the entry instead of adding one. event()
        // also asserts that only one entry remains.
        assertEquals(stored.getInt("id"), event().getInt("id"));
        assertEquals(100, event().getInt("type"));

        dialog = edit(screen, list);
        Steps.click(dialog.getView().findViewById(R.id.btnDelete));
        BackendRule.waitFor(() -> list.getVisibility() == View.GONE);
        // A delete has to clear both the backend array and the local table.
        assertEquals(0, events().length());
        assertEquals(0, KeyDateDao.count());
    }

    @Test
    public void aKeyDateKeptOnTheServerIsListedOnOpening() throws Exception {
        // The record is changed while holding the lock on app.server, so code synchronized on that
        // object cannot run in the middle of the edit. The date is placed before the screen opens.
        synchronized (app.server) {
            app.server.user(BackendRule.LOGIN).put("events", new JSONArray().put(new JSONObject()
                    .put("id", 7).put("title", "Мама").put("date", "2015/03/08").put("type", 100)));
        }
        BaseSelectorActivity screen = app.openSelector(SelectorType.KEY_DATES);
        ListView list = (ListView) screen.findViewById(R.id.lvSelector);
        BackendRule.waitFor(() -> list.getChildCount() == 1);
        // The stored "2015/03/08" is shown as day/month, "08/03".
        assertEquals("Мама 08/03", Steps.text(list.getChildAt(0), R.id.lbName));
    }

    @Test
    public void aKeyDateWithoutANameIsRefused() {
        BaseSelectorActivity screen = app.openSelector(SelectorType.KEY_DATES);
        KeyDateDialog dialog = add(screen);
        // Save is pressed with the name field still empty.
        Steps.click(dialog.getView().findViewById(R.id.btnSave));

        assertEquals(screen.getString(R.string.dialog_key_date_name_invalid), Steps.toast(screen));
        // A refused save must leave the dialog open so the name can be entered.
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(0, KeyDateDao.count());
    }

    @Test
    public void aDeleteTheBackendDidNotTakeKeepsTheDate() throws Exception {
        BaseSelectorActivity screen = app.openSelector(SelectorType.KEY_DATES);
        ListView list = (ListView) screen.findViewById(R.id.lvSelector);
        KeyDateDialog dialog = add(screen);
        Steps.type(dialog.getView(), R.id.fldDateName, "Годовщина");
        Steps.click(dialog.getView().findViewById(R.id.btnSave));
        // The test waits for both the row and the backend entry, so the save has fully reached the
        // backend before it goes offline.
        BackendRule.waitFor(() -> list.getChildCount() == 1 && events().length() == 1);

        app.goOffline();
        Steps.click(edit(screen, list).getView().findViewById(R.id.btnDelete));
        // The failed delete is recognised by a toast appearing. After it, the row and the local
        // record must both still be there.
        BackendRule.waitFor(() -> Steps.toast(screen) != null);
        assertEquals(1, list.getChildCount());
        assertEquals(1, KeyDateDao.count());
    }

    private static KeyDateDialog add(BaseSelectorActivity screen) {
        Steps.click(screen.findViewById(R.id.btnNext));
        return Steps.fragment(screen, KeyDateDialog.class);
    }

    private static KeyDateDialog edit(BaseSelectorActivity screen, ListView list) {
        View row = list.getChildAt(0);
        // This clicks the first row with its own adapter id, as a tap on it would.
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        BackendRule.settle(500);
        return Steps.fragment(screen, KeyDateDialog.class);
    }

    /** Taps the date field and sets the date in the picker it opens. */
    private static void pickDate(KeyDateDialog dialog, int year, int month, int day) {
        Steps.click(dialog.getView().findViewById(R.id.fldDate));
        DialogFragment picker = Steps.fragment(dialog.getActivity(), DatePickerFragment.class);
        DatePickerDialog calendar = (DatePickerDialog) picker.getDialog();
        calendar.updateDate(year, month, day);
        // Pressing the positive button passes the chosen date on to the dialog's listener.
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.settle(500);
    }

    private static void select(KeyDateDialog dialog, int id, int position) {
        spinner(dialog, id).setSelection(position);
        BackendRule.settle(500);
    }

    private static Spinner spinner(KeyDateDialog dialog, int id) {
        return (Spinner) dialog.getView().findViewById(id);
    }

    private JSONArray events() {
        return app.onBackend().optJSONArray("events");
    }

    /** The one key date the stand-in holds. */
    private JSONObject event() throws Exception {
        assertEquals(1, events().length());
        return events().getJSONObject(0);
    }
}
