/*
 * Drives a complete email sign-up through the real screens and then checks what the server holds
 * for the new account. Control goes from the sign-in choice to the login screen and through the
 * licence agreement, whose result the test hands back by hand. The form is then filled field by
 * field, covering validation, the birthday picker, the password confirmation, the interests list
 * and the avatar crop. The PIN the server holds for the address completes the account and opens
 * the main screen. A final register call and a profile load confirm that the avatar and the chosen
 * interest reached the server.
 */
package ru.cynevan.android.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.InterestsDao;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.login.LoginSelectorActivity;
import ru.cynevan.android.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The same address fills the form and is the key for reading the PIN and the stored record
     * from the server.
     */
    static final String EMAIL = "anna@example.com";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void agreementFormAndPinMakeANewAccount() throws Exception {
        LoginSelectorActivity selector = Steps.open(new Intent(BackendRule.app(), LoginSelectorActivity.class));
        Steps.click(selector, R.id.byEmail);
        FragmentActivity login = Steps.follow(selector);

        // The licence agreement comes first; accepting it opens the form.
        Steps.click(login, R.id.btnRegister);
        // The intent the login screen started is kept because receiveResult below matches the
        // result to the request by this intent.
        Intent toAgreement = Steps.awaitStarted(login);
        Activity agreement = Steps.open(toAgreement);
        Steps.click(agreement, R.id.btnAgree);
        // The agreement only sets its result and finishes, and Robolectric does not deliver that
        // result, so the next line passes RESULT_OK back to the login screen itself.
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        assertTrue(agreement.isFinishing());
        shadowOf(login).receiveResult(toAgreement, Activity.RESULT_OK, null);
        FragmentActivity form = Steps.follow(login);

        // Creating with an empty form names the first field to fill.
        Steps.click(form, R.id.btnCreate);
        // With every field empty, validation reports the last name first, so its message is the
        // one expected here.
        assertEquals(form.getString(R.string.toast_last_name_invalid), Steps.message(form, "validate_error"));
        Steps.dialog(form, "validate_error").getView().findViewById(R.id.btnOk).performClick();
        assertTrue(form.findViewById(R.id.fldLastName).hasFocus());

        Steps.type(form, R.id.fldLastName, "Иванова");
        Steps.type(form, R.id.fldFirstName, "Анна");
        Steps.click(form, R.id.rbtnFemale);
        Steps.click(form, R.id.btnAge);
        DatePickerDialog picker = (DatePickerDialog) Steps.dialog(form, "birthday_dialog").getDialog();
        // DatePicker months are zero-based, so month 4 appears as 05 in the label checked below.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.settle(100);
        assertEquals("17.05.1990", Steps.text(form, R.id.txtAge));
        Steps.type(form, R.id.fldEmailAddress, EMAIL);
        Steps.type(form, R.id.fldPassword, "secret1");
        Steps.type(form, R.id.fldConfirmPassword, "secret1");
        // Equal password and confirmation switch on the indicator, a CompoundButton whose checked
        // state is what the test reads.
        assertTrue(((CompoundButton) form.findViewById(R.id.btnPasswordConfirmationValid)).isChecked());

        // Interests: the list comes from the server; a switched-on one is kept.
        Steps.click(form, R.id.btnInterests);
        FragmentActivity interests = Steps.follow(form);
        ListView list = (ListView) interests.findViewById(R.id.lvSelector);
        // Rows arrive asynchronously from the server, so the test waits for at least one before
        // touching the first.
        BackendRule.waitFor(() -> list.getChildCount() > 0);
        CompoundButton first = (CompoundButton) list.getChildAt(0).findViewById(R.id.chkInterests);
        Steps.flip(first);
        Steps.click(interests, R.id.btnSave);
        assertTrue(interests.isFinishing());
        Cursor checked = InterestsDao.queryChecked();
        // Saving writes the selection to the local database, and exactly one row is checked, the
        // one flipped above.
        assertEquals(1, checked.getCount());
        checked.close();

        // Avatar: a picture from the gallery, cropped.
        ImageView preview = (ImageView) form.findViewById(R.id.photoPreview);
        // The placeholder is kept so the test can later show that the preview was replaced.
        Drawable placeholder = preview.getDrawable();
        Steps.click(form, R.id.btnTakePhoto);
        Steps.dialog(form, "target_selector").getView().findViewById(R.id.btnGallery).performClick();
        Intent toGallery = Steps.awaitStarted(form);
        assertEquals(Intent.ACTION_PICK, toGallery.getAction());
        assertEquals("image/*", toGallery.getType());
        // The gallery result must point at a real image, so a JPEG is written to the cache
        // directory first.
        File photo = picture(new File(form.getCacheDir(), "photo.jpg"));
        shadowOf(form).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toCrop = Steps.awaitStarted(form);
        assertEquals(CropImageActivity.class.getName(), toCrop.getComponent().getClassName());
        // The cropped image is written at the photo path with "_1" appended before the crop result
        // arrives, because that is where the form looks for it.
        picture(new File(photo.getPath() + "_1"));
        shadowOf(form).receiveResult(toCrop, Activity.RESULT_OK, new Intent());
        // assertNotSame compares identity: the preview must now hold a different drawable object.
        assertNotSame(placeholder, preview.getDrawable());

        // The server mails a PIN; the PIN screen takes it and opens the main screen.
        Steps.click(form, R.id.btnCreate);
        FragmentActivity pin = Steps.follow(form);
        Steps.type(pin, R.id.fldPinCode, backend.server.getPin(EMAIL));
        Steps.click(pin, R.id.btnSave);
        assertEquals(MainActivity.class.getName(), Steps.awaitStarted(pin).getComponent().getClassName());

        assertTrue(AccountManager.getInstance().isLoggedIn());
        // Once the PIN has been used, the server no longer holds one for the address.
        assertNull(backend.server.getPin(EMAIL));
        BackendRule.Reply signIn = new BackendRule.Reply();
        // register with the same address and password must now return a reply with no error.
        ApiClient.getInstance().register(EMAIL, "secret1", signIn);
        assertNull(signIn.await().error);
        BackendRule.Reply profile = new BackendRule.Reply();
        ApiClient.getInstance().loadGeneralInfo(profile);
        profile.await();
        // A non-empty userpiccrc in the loaded profile shows that the avatar upload reached the
        // server.
        assertFalse(AccountManager.getInstance().getUser().getString("userpiccrc").isEmpty());
        // The server stores interests as the string "1", matching the single interest switched on.
        assertEquals("1", backend.onBackend(EMAIL).getString("interests"));
    }

    /** A small picture in the file, as the gallery or the crop screen leaves one. */
    static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40×40 ARGB bitmap is compressed to JPEG at quality 90, and
            // try-with-resources closes the stream even if compress throws.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
