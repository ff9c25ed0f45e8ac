/*
 * Shows and edits the signed-in user's profile: name, email, phone, gender, birthday and avatar,
 * plus buttons that open the personal data and selector screens. Each resume runs a chain of
 * requests: ReloadCallback loads general info, ProfileReloadListener then loads interests and
 * refills the form, ProfileSaveListener loads cards, and ErrorReportListener reports a failure
 * there. Edits to phone, email or gender set the shared changed flag through helper listeners, and
 * onPause validates them and writes them locally and to the server. Birthday changes go through
 * the date picker and BirthdaySetListener; avatar changes go through a crop step and then an
 * upload.
 */
package ru.cynevan.android.ui.profile.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.ValidationPatterns;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;
import ru.cynevan.android.ui.profile.UserDataActivity;
import ru.cynevan.android.ui.profile.selector.BaseSelectorActivity;
import ru.cynevan.android.ui.profile.selector.SelectorType;
import ru.cynevan.android.ui.register.selector.datepicker.DatePickerFragment;
import ru.cynevan.android.utils.ImageUtils;
import su.elreza.android.image.RequestManager;
import su.elreza.android.util.DateFormatter;
import su.elreza.android.util.RequestLauncher;
import su.elreza.android.util.ViewUtils;

public class ProfileEditFragment extends Fragment implements View.OnClickListener {
    private TextView fullNameView;
    private TextView emailView;
    private TextView phoneView;
    private TextView birthdayLabel;

    /**
     * The package-visible views and listeners below are read by the helper listener classes in
     * this package; the views are assigned in populateViews.
     */
    RadioGroup genderSelector;
    EditText phoneField;
    EditText emailField;
    NetworkImageView avatarView;
    /**
     * Kept between onActivityResult calls. avatarFile is set for request code 3, and request code
     * 1 uses it only if it is already set and exists. croppedFile is the crop target that the
     * Crop.REQUEST_CROP result uploads.
     */
    private File avatarFile;
    private File croppedFile;

    /**
     * Copied from the edit_birthday argument; when true, the next onResume shows a notice dialog
     * and clears it, so the notice appears once.
     */
    private boolean editBirthday;

    final RadioGroup.OnCheckedChangeListener genderListener = new GenderChangeListener(this);

    /**
     * Set by the phone, email and gender listeners; onPause saves only while it is true.
     */
    boolean changed = false;

    TextWatcher phoneWatcher = new PhoneChangeWatcher(this);
    TextWatcher emailWatcher = new EmailChangeWatcher(this);

    private ApiCallback<JSONObject> avatarUploadListener = new AvatarUploadListener(this);

    ApiCallback<JSONObject> reloadListener = new ProfileReloadListener(this);
    ApiCallback<JSONObject> saveListener = new ProfileSaveListener(this);

    /**
     * Handles the cards load at the end of the reload chain and only reports failures.
     */
    ApiCallback<JSONObject> birthdayListener = new ErrorReportListener(this);

    /**
     * The flag travels in the arguments bundle, so it survives the fragment being recreated.
     */
    public static ProfileEditFragment newInstance(boolean editBirthday) {
        ProfileEditFragment fragment = new ProfileEditFragment();

        Bundle args = new Bundle();
        args.putBoolean("edit_birthday", editBirthday);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument counts as false.
        editBirthday = getArguments().getBoolean("edit_birthday", false);
        // A birthday picker restored after a screen turn gets its listener again.
        DatePickerFragment birthdaySelector = (DatePickerFragment) getChildFragmentManager().findFragmentByTag("birthday_dialog");
        if (birthdaySelector != null) {
            birthdaySelector.setListener(new BirthdaySetListener(this, AccountManager.getInstance().getUser()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AccountManager accountManager = AccountManager.getInstance();

        // A signed-out user has no profile to show, so the hosting activity is closed instead.
        if (accountManager.isLoggedIn()) {
            populateViews(view);
            setupClickListeners(view);

        } else {
            getActivity().finish();
        }
    }

    /**
     * The PhoneNumberTextWatcher added at the end is the field's mask, added once per created
     * view. phoneWatcher, attached later, extends the same class but leaves afterTextChanged empty
     * and only marks changes.
     */
    public void setupClickListeners(View view) {
        view.findViewById(R.id.btnChangeDetails).setOnClickListener(this);
        view.findViewById(R.id.btnChangeBirthday).setOnClickListener(this);
        view.findViewById(R.id.btnChangeInterests).setOnClickListener(this);
        view.findViewById(R.id.btnCardInUsage).setOnClickListener(this);
        view.findViewById(R.id.btnAddingKeyDate).setOnClickListener(this);

        ((EditText) view.findViewById(R.id.fldPhoneNumber)).addTextChangedListener(new PhoneNumberTextWatcher());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the reload chain on every resume, including returns from the selector and
        // personal data screens.
        RequestLauncher.launch(getActivity(), new ReloadCallback(this));

        // showEditBirthdayDialog clears editBirthday, so later resumes skip the notice.
        if (editBirthday) {
            showEditBirthdayDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving happens when leaving the screen, and only for edits that pass validation; invalid
        // input gets field errors and is not saved.
        if (changed && validateInput())
            saveProfile();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChangeDetails: {
                startActivity(new Intent(getActivity(), UserDataActivity.class));

                break;
            }

            // The picker opens at the stored birthday and reports the chosen date to a new
            // BirthdaySetListener bound to the current user object.
            case R.id.btnChangeBirthday: {
                User user = AccountManager.getInstance().getUser();

                DatePickerFragment birthdaySelector = DatePickerFragment.newInstance(new Date(user.getLong("birthday")),
                        true, new BirthdaySetListener(this, user));

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // onCreate looks up the birthday_dialog tag to reattach the listener after the
                // fragment is recreated.
                transaction.add(birthdaySelector, "birthday_dialog");
                transaction.commit();

                break;
            }

            // These three buttons share openSelector, which maps the button id to a selector type.
            case R.id.btnAddingKeyDate:
            case R.id.btnChangeInterests:
            case R.id.btnCardInUsage: {
                openSelector(view.getId());

                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Request code 1 works on the file already held in avatarFile. Its path is stored
                // as the user's avatar in the database, and the crop output goes next to it with
                // "_1" appended, e.g. /dir/a.jpg becomes /dir/a.jpg_1.
                if (avatarFile != null && avatarFile.exists()) {
                    User user = AccountManager.getInstance().getUser();
                    user.putString("avatar", avatarFile.getAbsolutePath());
                    UserDao.updateUser(user);

                    croppedFile = new File(avatarFile.getAbsolutePath() + "_1");

                    // The crop is started only while attached, since it needs the host activity.
                    if (isAdded()) {
                        // Crop output is limited to a square of at most 80 by 80 pixels.
                        new Crop(Uri.fromFile(avatarFile)).output(Uri.fromFile(croppedFile))
                                .withMaxSize(80, 80)
                                .asSquare()
                                .start(getActivity());
                    }
                }
            } else if (requestCode == 3) {
                // Request code 3 resolves the returned URI to a file path. The crop output then
                // goes into the image cache directory under the same name plus "_1", e.g.
                // photo.jpg gives photo.jpg_1 there.
                avatarFile = new File(ImageUtils.getRealPathFromUri(getActivity(), data.getData()));

                if (avatarFile.exists()) {
                    croppedFile = new File(RequestManager.getInstance().getConfig().cacheDir.getAbsolutePath(),
                            String.format("%s_1", avatarFile.getName()));

                    if (isAdded()) {
                        new Crop(Uri.fromFile(avatarFile)).output(Uri.fromFile(croppedFile))
                                .withMaxSize(80, 80)
                                .asSquare()
                                .start(getActivity());
                    }
                }
            } else if (requestCode == Crop.REQUEST_CROP) {
                // The crop result uploads the cropped file; AvatarUploadListener hides the avatar
                // during the upload and reloads the profile after it succeeds.
                if (croppedFile != null && croppedFile.exists()) {
                    ApiClient.getInstance().uploadUserPic(croppedFile.getAbsolutePath(), avatarUploadListener);
                }
            }
        }
    }

    /**
     * Fills the form from AccountManager's user and attaches the change listeners. It runs on view
     * creation and again after each successful reload, which first detaches those listeners.
     */
    final void populateViews(View view) {
        avatarView = ViewUtils.findView(view, R.id.avatar);
        fullNameView = ViewUtils.findView(view, R.id.fullname);
        fullNameView = ViewUtils.findView(view, R.id.fullname);
        phoneView = ViewUtils.findView(view, R.id.phone);
        emailView = ViewUtils.findView(view, R.id.email);

        birthdayLabel = ViewUtils.findView(view, R.id.lbBirthday);

        phoneField = ViewUtils.findView(view, R.id.fldPhoneNumber);
        emailField = ViewUtils.findView(view, R.id.fldEmailAddress);

        genderSelector = (RadioGroup) view.findViewById(R.id.genderSelector);

        // The sex flag maps true to the male button and false to the female one, the same mapping
        // saveProfile writes back.
        if (AccountManager.getInstance().getUser().getBoolean("sex"))
            genderSelector.check(R.id.rbtnMale);
        else
            genderSelector.check(R.id.rbtnFemale);

        // Until the view is laid out, the listener is attached from a layout callback
        if (genderSelector.getWidth() == 0) {
            ViewTreeObserver observer = genderSelector.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new GenderLayoutListener(this));
        } else {
            // Once the group has been laid out, as on a reload, the listener goes on straight
            // away; check() above has already run, so it does not count as a change.
            genderSelector.setOnCheckedChangeListener(genderListener);
        }

        View socialContainer = view.findViewById(R.id.emailContainer);

        User user = AccountManager.getInstance().getUser();

        if (user != null) {
            String avatar = AccountManager.getInstance().getAvatarUrl();

            // An empty avatar URL leaves the view's current image in place.
            if (!TextUtils.isEmpty(avatar))
                avatarView.setImageUrl(avatar, RequestManager.getInstance().getImageLoader());

            String fullName = user.getString("display_name");

            // Without a display_name, the name is built from the last name, first name and, when
            // present, middle name, joined by spaces: last "A", first "B" and an empty middle give
            // "A B".
            if (TextUtils.isEmpty(fullName)) {
                String lastName = user.getString("last_name");
                String firstName = user.getString("first_name");
                String secondName = user.getString("middle_name");

                StringBuilder builder = new StringBuilder()
                        .append(lastName)
                        .append(" ")
                        .append(firstName);

                if (!TextUtils.isEmpty(secondName))
                    builder.append(" ").append(secondName);

                fullName = builder.toString();
            }

            fullNameView.setText(fullName);
            String email = user.getString("email_address");

            // An empty email hides the label here, but the is_social check at the end of this
            // method sets the label's final visibility.
            if (!TextUtils.isEmpty(email)) {
                emailView.setText(email);
            } else {
                emailView.setVisibility(View.GONE);
            }

            emailField.setText(email);

            // The stored phone_number goes through ImageUtils.formatCardNumber, and the same text
            // is shown in both the label and the editable field.
            String phone = ImageUtils.formatCardNumber(user.getString("phone_number"));
            phoneView.setText(phone);

            showBirthday(user);
            phoneField.setText(phone);

            // The text was set above, before the watcher is attached, so filling the field never
            // marks the form changed. Until the first layout the watcher waits in
            // PhoneLayoutListener.
            if (phoneField.getWidth() == 0) {
                ViewTreeObserver observer = phoneField.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new PhoneLayoutListener(this));
            } else {
                phoneField.addTextChangedListener(phoneWatcher);
            }

            if (emailField.getWidth() == 0) {
                ViewTreeObserver observer = emailField.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new EmailLayoutListener(this));
            } else {
                emailField.addTextChangedListener(emailWatcher);
            }
        }

        // Social accounts get the email container and no email label; other accounts get the
        // reverse. validateInput checks the email only for social accounts, in line with this.
        if (AccountManager.getInstance().getUser().getBoolean("is_social")) {
            emailView.setVisibility(View.GONE);
            socialContainer.setVisibility(View.VISIBLE);
        } else {
            emailView.setVisibility(View.VISIBLE);
            socialContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Launches the class that ViewUtils.resolveActivity returns for BaseSelectorActivity, with the
     * pressed button's selector type as an extra. Nothing starts if no class is found or the
     * fragment has no activity; unlisted ids start it without a type.
     */
    private void openSelector(int buttonId) {
        final Class<? extends BaseSelectorActivity> requestedSelector =
                ViewUtils.resolveActivity(getActivity(), BaseSelectorActivity.class);

        if (requestedSelector != null && getActivity() != null) {
            Intent intent = new Intent(getActivity(), requestedSelector);

            switch (buttonId) {
                case R.id.btnChangeInterests: {
                    intent.putExtra(BaseSelectorActivity.EXTRA_SELECTOR_TYPE, SelectorType.INTERESTS.name());

                    break;
                }

                case R.id.btnAddingKeyDate: {
                    intent.putExtra(BaseSelectorActivity.EXTRA_SELECTOR_TYPE, SelectorType.KEY_DATES.name());

                    break;
                }

                case R.id.btnCardInUsage: {
                    intent.putExtra(BaseSelectorActivity.EXTRA_SELECTOR_TYPE, SelectorType.CARDS_IN_USAGE.name());

                    break;
                }

                default: {
                    break;
                }
            }

            startActivity(intent);
        }
    }

    /**
     * Both checks always run, so every invalid field gets its error at once.
     */
    private boolean validateInput() {
        boolean result = true;

        // Only digits and '+' are kept before the length test. "+7 (912)345-67-89" becomes
        // "+79123456789", 12 characters, and passes; anything under 10 characters fails.
        String phoneValue = phoneField.getText().toString().replaceAll("[^\\d\\+]", "");

        if (TextUtils.isEmpty(phoneValue) || phoneValue.length() < 10) {
            phoneField.setError(getText(R.string.toast_phone_number_invalid));
            result = false;
        }

        // The email is required and pattern-checked only for social accounts, whose email
        // container is the one shown.
        if (AccountManager.getInstance().getUser().getBoolean("is_social")) {
            String emailValue = emailField.getText().toString();

            if (TextUtils.isEmpty(emailValue) || !ValidationPatterns.EMAIL.matcher(emailValue).matches()) {
                emailField.setError(getText(R.string.toast_email_address_invalid));
                result = false;
            }
        }

        return result;
    }

    /**
     * Writes the phone (digits and '+' only, as validated), the email and the gender into the
     * shared user, then to the database and AccountManager. It then sends general info with a null
     * callback, unlike the other requests on this screen.
     */
    private void saveProfile() {
        AccountManager accountManager = AccountManager.getInstance();
        User user = accountManager.getUser();
        user.putString("phone_number", phoneField.getText().toString().replaceAll("[^\\d\\+]", ""));
        user.putString("email_address", emailField.getText().toString());
        user.putBoolean("sex", genderSelector.getCheckedRadioButtonId() == R.id.rbtnMale);

        UserDao.updateUser(user);
        accountManager.setUser(user);

        ApiClient.getInstance().saveGeneralInfo(null);
    }

    /**
     * Also called by BirthdaySetListener and BirthdayRollbackTask. The resource text serves as the
     * format string, so a birthday of 5 March 1990 becomes 05.03.1990 at the resource's
     * placeholder.
     */
    void showBirthday(User user) {
        String birthdayLabelText = getString(R.string.btn_change_birthday_text);
        String birthdayDate = DateFormatter.format("dd.MM.yyyy", user.getLong("birthday"));
        birthdayLabel.setText(String.format(birthdayLabelText, birthdayDate));
    }

    private void showEditBirthdayDialog() {
        OkDialogFragment dialog = OkDialogFragment.newInstance(getString(R.string.edit_birthday));
        getActivity().getSupportFragmentManager().beginTransaction().add(dialog, "edit_birthday").commit();

        editBirthday = false;
    }
}
