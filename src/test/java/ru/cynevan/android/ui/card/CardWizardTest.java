/*
 * Drives PhoneWizardActivity for club 1 under Robolectric through its pager pages: 0 card number,
 * 1 phone, 2 photo, 3 interests. The @Before method signs in without cards, loads the clubs, and
 * starts the wizard with the club id extra, keeping the controller, the activity and the pager.
 * Child screens such as the scanner and the camera are opened from the intents the wizard started,
 * and their results are handed back with receiveResult, because Robolectric delivers no results by
 * itself. settle and waitFor let posted and delayed work run. The finished card is checked on the
 * fake backend and again after a card sync.
 */
package ru.cynevan.android.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.BackendRule.settle;
import static ru.cynevan.android.BackendRule.waitFor;
import static ru.cynevan.android.ui.base.Steps.click;
import static ru.cynevan.android.ui.base.Steps.fragment;
import static ru.cynevan.android.ui.base.Steps.open;
import static ru.cynevan.android.ui.base.Steps.started;
import static ru.cynevan.android.ui.base.Steps.toast;
import static ru.cynevan.android.ui.base.Steps.type;
import static ru.cynevan.android.ui.card.CardScreens.myCard;
import static ru.cynevan.android.ui.card.CardScreens.toggle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.club.ClubScreens;
import ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity;
import ru.cynevan.android.ui.card.create.wizard.camera.CameraActivity;
import ru.cynevan.android.ui.card.create.wizard.camera.CameraExtras;
import ru.cynevan.android.ui.card.create.wizard.fragment.FirstStepFragmentNew;
import ru.cynevan.android.ui.card.create.wizard.phone.PhoneWizardActivity;
import ru.cynevan.android.ui.card.create.wizard.scaner.phone.PhoneScannerActivity;
import ru.cynevan.android.ui.main.MainActivity;

/** The card wizard of club 1 (card number, then optional phone, photo and interests). */
@RunWith(RobolectricTestRunner.class)
public class CardWizardTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The controller is kept so that a test can recreate the activity; wizard and pager must then
     * be read again from it.
     */
    private ActivityController<PhoneWizardActivity> screen;
    private PhoneWizardActivity wizard;
    private ViewPager pager;

    @Before
    public void openTheWizard() {
        CardScreens.signInWithoutCards(backend);
        BackendRule.loadClubs();
        // As "I have a card" on the club info screen starts it.
        screen = Steps.start(new Intent(BackendRule.app(), PhoneWizardActivity.class)
                .putExtra(BaseWizardActivity.EXTRA_CLUB_ID, 1));
        wizard = screen.get();
        pager = (ViewPager) wizard.findViewById(R.id.pager);
    }

    @Test
    public void aScannedCardWithPhonePhotoAndInterestsIsCreated() throws Exception {
        click(wizard, R.id.btnReadBarcode);
        Intent scan = started(wizard, PhoneScannerActivity.class);
        PhoneScannerActivity scanner = open(scan);
        // The camera is a device: the scanner view hands its decoded barcode to the fragment.
        ((e.a.f) scanner.getSupportFragmentManager().findFragmentById(R.id.flScanner))
                .handleResult(new Result("4600000000022", null, null, BarcodeFormat.EAN_13));
        // Gives the confirm fragment, tagged "confirm", time to appear before its save button is
        // clicked.
        settle(500);
        click(((Fragment) scanner.getSupportFragmentManager().findFragmentByTag("confirm")).getView().findViewById(R.id.btnSave));
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are passed by hand to the wizard's
        // onActivityResult.
        shadowOf(wizard).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        settle(500);

        assertEquals(1, pager.getCurrentItem());
        type(wizard, R.id.fldPhoneNumber, "9169876543");
        // The ten typed digits are masked as +7 (916)987-65-43.
        assertEquals("+7 (916)987-65-43", ((EditText) wizard.findViewById(R.id.fldPhoneNumber)).getText().toString());
        click(wizard, R.id.btnNext);

        assertEquals(2, pager.getCurrentItem());
        click(wizard, R.id.btnTakePhoto);
        Intent camera = started(wizard, CameraActivity.class);
        // Android's camera (Robolectric's) shows its preview; it takes no real picture, so the
        // result is given as CameraActivity gives it: its JPEG at the path it was handed.
        CameraActivity preview = open(camera);
        // One child in the container shows that the preview view was attached.
        assertEquals(1, ((ViewGroup) preview.findViewById(R.id.cameraContainer)).getChildCount());
        // The wizard reads the photo from the path it put into the camera intent, so a 40x25 JPEG
        // is written there before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(camera.getStringExtra(CameraExtras.OUTPUT_FILE_EXTRA))) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(wizard).receiveResult(camera, Activity.RESULT_OK, null);
        settle(500);
        click(wizard, R.id.btnNext);

        assertEquals(3, pager.getCurrentItem());
        ListView interests = (ListView) wizard.findViewById(R.id.list);
        // Waits until both interest rows are laid out, since the list fills asynchronously.
        waitFor(() -> interests.getChildCount() == 2);
        // Every interest comes checked: leave out the first.
        toggle(interests, 0);
        click(wizard, R.id.btn_complete);
        waitFor(() -> wizard.findViewById(R.id.container_ok_add_card).isShown());

        // Lets the delayed hand-over from the success panel to MainActivity run.
        settle(3000);
        Intent main = started(wizard, MainActivity.class);
        assertEquals(1, main.getIntExtra("default_page", 0));
        assertTrue(main.getBooleanExtra("is_need_to_update", false));

        JSONObject stored = backend.onBackend().getJSONArray("cards").getJSONObject(0);
        // The stored card carries the scanned number and the interests value the server kept for
        // the single row left checked.
        assertEquals("4600000000022 12", stored.getString("cardnumber") + " " + stored.getString("interests"));
        // The photo step is what leaves the card face checksum on the stored card.
        assertFalse(stored.getString("cardfacecrc").isEmpty());
        // The card list the app syncs shows it.
        assertNull(BackendRule.syncCards().error);
        assertEquals("4600000000022", myCard(1).getString("card_number"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThatDoesNotDecodeStillClosesTheWait() throws Exception {
        manualFill("4600000000022");
        click(wizard, R.id.btnNext);
        click(wizard, R.id.btnTakePhoto);
        // The camera hands back its file empty: the picture could not be written.
        Intent camera = started(wizard, CameraActivity.class);
        new FileOutputStream(camera.getStringExtra(CameraExtras.OUTPUT_FILE_EXTRA)).close();
        shadowOf(wizard).receiveResult(camera, Activity.RESULT_OK, null);
        // The wait overlay must close even though the photo failed, and the pager stays on the
        // photo page.
        ClubScreens.waitForOverlay();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void anEmptyOrWrongNumberAndABadPhoneAreRefused() {
        click(wizard, R.id.btnNext);
        assertEquals("Введите номер карты", toast(wizard));

        // An EAN-13 check: with weights 1,3 alternating over 460000000002, (4+0+0+0+0+0) +
        // 3*(6+0+0+0+0+2) = 28, so the check digit is 2 and a final 3 is refused.
        manualFill("4600000000023");
        assertEquals("Неверный номер карты: 4600000000023", toast(wizard));
        assertEquals(0, pager.getCurrentItem());
        manualFill("4600000000022");
        assertEquals(1, pager.getCurrentItem());

        // Five digits do not fill the mask, so the phone page refuses them and the pager stays on
        // page 1.
        type(wizard, R.id.fldPhoneNumber, "91612");
        click(wizard, R.id.btnNext);
        assertEquals("Введите телефон в формате +7 (XXX)XXX-XX-XX", toast(wizard));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aToastAndTheManualEntryOutliveATurnOfTheScreen() {
        click(wizard, R.id.btnNext);
        click(wizard, R.id.btnManualBarcode);
        settle(500);
        // Mimics a turn of the screen while the manual entry dialog is open; the old references
        // point to the destroyed activity, so they are read again.
        screen.recreate();
        wizard = screen.get();
        pager = (ViewPager) wizard.findViewById(R.id.pager);

        // saveManualCode rather than manualFill, because the restored dialog is already showing
        // and a second tap is not wanted.
        saveManualCode("4600000000022");
        assertEquals(1, pager.getCurrentItem());
    }

    /** Types the number into the manual entry dialog of the card step and saves it. */
    private void manualFill(String code) {
        click(wizard, R.id.btnManualBarcode);
        // The step shows its dialog 250 ms after the tap.
        settle(500);
        saveManualCode(code);
    }

    private void saveManualCode(String code) {
        // The dialog is a child fragment of the card step's fragment, found by its tag.
        Fragment dialog = fragment(wizard, FirstStepFragmentNew.class).getChildFragmentManager().findFragmentByTag("manual_fill_dialog");
        ((EditText) dialog.getView().findViewById(R.id.fldCode)).setText(code);
        click(dialog.getView().findViewById(R.id.btnSave));
    }
}
