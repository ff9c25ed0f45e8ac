/*
 * Registration form screen: it binds the name, email, password, gender and birthday views,
 * validates them in a fixed order when Create is tapped, and on success checks connectivity before
 * saving a User locally and calling the sign-up API. Each validation failure shows an OK dialog
 * whose callback is one of the Focus runnables, which leads the user back to the bad field. Avatar
 * images come from the camera or the gallery, are cropped square with a maximum size of 80 by 80
 * and previewed. The photo and crop file paths survive recreation through the saved instance
 * state, and the package-private fields are shared with the helper classes in this package.
 */
package ru.cynevan.android.ui.register.form;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.ValidationPatterns;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.SocialNetwork;
import ru.cynevan.android.db.dao.InterestsDao;
import ru.cynevan.android.db.dao.KeyDateDao;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.base.dialog.AvatarSourceDialogFragment;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import ru.cynevan.android.ui.register.selector.BaseSelectorActivity;
import ru.cynevan.android.ui.register.selector.SelectorType;
import ru.cynevan.android.ui.register.selector.datepicker.DatePickerFragment;
import ru.cynevan.android.utils.ImageUtils;
import su.elreza.android.util.NetworkUtils;
import su.elreza.android.util.ViewUtils;

/**
 * The fragment is its own checked-change listener so that the two gender radio buttons can be made
 * mutually exclusive in code; clicks reach onClick through the listeners set in onBindListeners.
 */
public class RegisterFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private final static String TAG = RegisterFragment.class.getCanonicalName();
	private RadioButton maleButton;
	private RadioButton femaleButton;
	/**
	 * Package-private so the Focus runnables and BirthdayDateListener can reach these views
	 * directly; they stay null until onViewCreated runs.
	 */
	EditText lastNameField;
	EditText firstNameField;
	private EditText middleNameField;
    EditText emailField;
    EditText passwordField;
    EditText confirmPasswordField;
    TextView ageText;

    /**
     * Bundle keys under which the absolute paths of photoFile and croppedFile are saved and read
     * back.
     */
    private static final String STATE_PHOTO_FILE = "state_photo_file";
    private static final String STATE_CROPPED_FILE = "state_cropped_file";

    /**
     * Camera output or gallery source image; held in a field because the result arrives later in
     * onActivityResult, possibly after the fragment was recreated.
     */
    private File photoFile;
    /**
     * Destination of the crop step: set before the crop screen starts, read when the crop result
     * returns, and sent as the avatar path by submitRegistration.
     */
    private File croppedFile;

    ToggleButton passwordValidToggle;
    ToggleButton confirmationValidToggle;
    /**
     * Chosen birthday, null until BirthdayDateListener sets it; validateForm rejects the form
     * while it is null and submitRegistration sends nothing without it.
     */
    Date birthday;

    /**
     * One listener instance serves every sign-up attempt made from this fragment, so the response
     * state it records carries over from one attempt to the next.
     */
    private ApiCallback<JSONObject> apiCallback = new RegisterResponseListener(this);

    private ImageView photoPreview;

    /**
     * Created once with the fragment and attached to the password and confirmation fields in
     * onBindListeners.
     */
    private TextWatcher passwordWatcher = new PasswordWatcher(this);

    private TextWatcher confirmWatcher = new ConfirmPasswordWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including recreation after a configuration change, so stored key
        // dates are deleted each time.
        KeyDateDao.deleteAll();
        // A birthday picker restored after a screen turn gets its listener again.
        final DatePickerFragment datePicker = (DatePickerFragment) getChildFragmentManager().findFragmentByTag("birthday_dialog");
        if (datePicker != null) {
            datePicker.setListener(new BirthdayDateListener(this));
        }
        // The camera and crop screens write to these files, so they outlive a recreated form.
        if (savedInstanceState != null) {
            // Each path is restored only if it was saved, so a file that was never set stays null.
            if (savedInstanceState.getString(STATE_PHOTO_FILE) != null) {
                photoFile = new File(savedInstanceState.getString(STATE_PHOTO_FILE));
            }
            if (savedInstanceState.getString(STATE_CROPPED_FILE) != null) {
                croppedFile = new File(savedInstanceState.getString(STATE_CROPPED_FILE));
            }
        }
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paths are written only for files that are set; onCreate treats a missing key as no file.
        if (photoFile != null) {
            outState.putString(STATE_PHOTO_FILE, photoFile.getAbsolutePath());
        }
        if (croppedFile != null) {
            outState.putString(STATE_CROPPED_FILE, croppedFile.getAbsolutePath());
        }
    }
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Passing false lets the fragment manager attach the inflated view to the container
		// itself.
		return inflater.inflate(R.layout.fragment_register, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Every view used by validation, submission and the Focus runnables is assigned here, so
		// none of them may be touched before onViewCreated.
		maleButton = ViewUtils.findView(view, R.id.rbtnMale);
        femaleButton = ViewUtils.findView(view, R.id.rbtnFemale);
		lastNameField = ViewUtils.findView(view, R.id.fldLastName);
		firstNameField = ViewUtils.findView(view, R.id.fldFirstName);
        middleNameField = ViewUtils.findView(view, R.id.fldMiddleName);
        emailField = ViewUtils.findView(view, R.id.fldEmailAddress);
        passwordField = ViewUtils.findView(view, R.id.fldPassword);
        confirmPasswordField = ViewUtils.findView(view, R.id.fldConfirmPassword);
        passwordValidToggle = ViewUtils.findView(view, R.id.btnPasswordValid);
        confirmationValidToggle = ViewUtils.findView(view, R.id.btnPasswordConfirmationValid);
        ageText = ViewUtils.findView(view, R.id.txtAge);
        photoPreview = ViewUtils.findView(view, R.id.photoPreview);

        // InterestsDao.uncheckAll runs on every view creation, including after a configuration
        // change.
        InterestsDao.uncheckAll();
    }

	@Override
	public void onBindListeners(final View view) {
        // All these clicks arrive in onClick, which switches on the view id.
        view.findViewById(R.id.btnCreate).setOnClickListener(this);
        view.findViewById(R.id.btnInterests).setOnClickListener(this);
        view.findViewById(R.id.btnTakePhoto).setOnClickListener(this);
        view.findViewById(R.id.btnClearLastName).setOnClickListener(this);
        view.findViewById(R.id.btnClearFirstName).setOnClickListener(this);
        view.findViewById(R.id.btnClearMiddleName).setOnClickListener(this);
        view.findViewById(R.id.btnCleanEmail).setOnClickListener(this);
        view.findViewById(R.id.btnAge).setOnClickListener(this);
        view.findViewById(R.id.btnCleanEmail).setOnClickListener(this);
        ((RadioButton) view.findViewById(R.id.rbtnMale)).setOnCheckedChangeListener(this);
        ((RadioButton) view.findViewById(R.id.rbtnFemale)).setOnCheckedChangeListener(this);
        ((EditText) view.findViewById(R.id.fldPassword)).addTextChangedListener(passwordWatcher);
        ((EditText) view.findViewById(R.id.fldConfirmPassword)).addTextChangedListener(confirmWatcher);

        // Each editable text field gets its own ClearButtonWatcher paired with its clear button;
        // the four blocks differ only in the ids.
        EditText editText = ViewUtils.findView(view, R.id.fldLastName);
        ImageButton imageButton = ViewUtils.findView(view, R.id.btnClearLastName);
        ClearButtonWatcher textWatcher = new ClearButtonWatcher(editText, imageButton);
        ((EditText) view.findViewById(R.id.fldLastName)).addTextChangedListener(textWatcher);

        editText= ViewUtils.findView(view, R.id.fldFirstName);
        imageButton = ViewUtils.findView(view, R.id.btnClearFirstName);
        textWatcher = new ClearButtonWatcher(editText, imageButton);
        ((EditText) view.findViewById(R.id.fldFirstName)).addTextChangedListener(textWatcher);

        editText= ViewUtils.findView(view, R.id.fldMiddleName);
        imageButton = ViewUtils.findView(view, R.id.btnClearMiddleName);
        textWatcher = new ClearButtonWatcher(editText, imageButton);
        ((EditText) view.findViewById(R.id.fldMiddleName)).addTextChangedListener(textWatcher);

        editText= ViewUtils.findView(view, R.id.fldEmailAddress);
        imageButton = ViewUtils.findView(view, R.id.btnCleanEmail);
        textWatcher = new ClearButtonWatcher(editText, imageButton);
        ((EditText) view.findViewById(R.id.fldEmailAddress)).addTextChangedListener(textWatcher);
	}

	@Override
	public void onResume() {
	    super.onResume();
        // Copies the email text into the user manager as the login whenever the fragment resumes,
        // which can be an empty string on a fresh form.
        getUserManager().setLogin(emailField.getText().toString());
	}
	
	@Override
    public void onPause() {
        super.onPause();
        // Hides any toast dialog when the fragment leaves the foreground.
        ToastDialogFragment.hide(getActivity());
    }
	
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
            case R.id.btnTakePhoto:
                showPhotoSourceDialog();
                break;
		case R.id.btnInterests:
			openSelector(R.id.btnInterests);
			break;
        case R.id.btnClearLastName:
            lastNameField.setText("");
            break;
        case R.id.btnClearFirstName:
            firstNameField.setText("");
            break;
        case R.id.btnClearMiddleName:
            middleNameField.setText("");
            break;
        case R.id.btnCleanEmail:
            emailField.setText("");
            break;
        case R.id.btnAge:
            // The picker starts at the current birthday, which may be null; the birthday_dialog
            // tag check stops a second tap from stacking another picker, and onCreate re-attaches
            // the listener under the same tag after recreation.
            final DatePickerFragment datePicker = DatePickerFragment.newInstance(birthday, new BirthdayDateListener(this));
            if (getChildFragmentManager().findFragmentByTag("birthday_dialog") == null) {
                final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(datePicker, "birthday_dialog");
                // commitAllowingStateLoss lets the dialog be added even after the state was saved,
                // at the cost of it not coming back if that state is lost.
                transaction.commitAllowingStateLoss();
            }
            break;
		case R.id.btnCreate:
            // Only a fully valid form leads to the connectivity check; RegisterCallback then
            // either submits or shows the internet error toast.
            if (validateForm()){
                NetworkUtils.checkConnection(getActivity(), new RegisterCallback(this));
            }
            break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Checking one gender button clears the other, while unchecking does nothing, so both may
		// stay unchecked, in which case submitRegistration sends sex as false.
		final int viewId = buttonView.getId();
		switch (viewId) {
		case R.id.rbtnMale:
			if (isChecked) {
				femaleButton.setChecked(false);
			}
			break;
		case R.id.rbtnFemale:
			if (isChecked) {
				maleButton.setChecked(false);
			}
			break;
		default:
			break;
		}
	}

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK is handled; a cancelled camera, gallery or crop screen leaves photoFile
        // and croppedFile as they were.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Request code 1 matches captureFromCamera; the null check skips the crop when no
                // output file was ever set.
                if (requestCode == 1 && photoFile != null) { // camera
                    if (photoFile.exists()) {
                        // The crop output sits next to the source with _1 appended, so 123.jpg
                        // becomes 123.jpg_1.
                        croppedFile = new File(photoFile.getAbsolutePath() + "_1");
                        // isAdded guards getActivity, which is null once the fragment is detached;
                        // the crop screen is started from the activity, so its result reaches
                        // BaseRegisterActivity first, which forwards selected request codes back
                        // to this fragment.
                        if (isAdded())
                            new Crop(Uri.fromFile(photoFile)).output(Uri.fromFile(croppedFile)).withMaxSize(80, 80).asSquare().start(getActivity());
                    }
                } else if (requestCode == 3) { // gallery
                    // Request code 3 matches pickFromGallery; the returned content Uri is resolved
                    // to a file path before the existence check.
                    photoFile = new File(getPathFromUri(data.getData()));
                    if (photoFile.exists()) {
                        croppedFile = new File(getNetworkManager().getConfig().cacheDir.getAbsolutePath(), String.format("%s_1", photoFile.getName()));
                        croppedFile = new File(photoFile.getAbsolutePath() + "_1");
                        if (isAdded())
                            new Crop(Uri.fromFile(photoFile)).output(Uri.fromFile(croppedFile)).withMaxSize(80, 80).asSquare().start(getActivity());
                    }
                } else if (requestCode == Crop.REQUEST_CROP && croppedFile != null) {
                    // The cropped file is decoded straight into the preview; the same path is
                    // later sent as the avatar.
                    photoPreview.setImageBitmap(BitmapFactory.decodeFile(croppedFile.getAbsolutePath()));
                }
                break;
        }
    }

    private void showPhotoSourceDialog(){
        // The dialog reports the chosen source through PhotoSourceListener, which calls
        // captureFromCamera or pickFromGallery on this fragment.
        final AvatarSourceDialogFragment dialogFragment = AvatarSourceDialogFragment.newInstance(new PhotoSourceListener(this));
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(dialogFragment, "target_selector");
        transaction.commitAllowingStateLoss();
    }

    final void pickFromGallery(){
        // Request code 3 ties the result to the gallery branch of onActivityResult.
        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, 3);
    }

    final void captureFromCamera(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (getActivity() != null) {
            // When no installed app can take pictures the intent is dropped and nothing starts.
            if (cameraIntent.resolveActivity(getActivity().getPackageManager()) == null) {
                cameraIntent = null;
            } else {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // The file in the network config cache directory is named by the current
                    // millisecond count, e.g. 1234.jpg; if storage is not mounted the camera
                    // starts without an output file and photoFile keeps its earlier value.
                    photoFile = new File(getNetworkManager().getConfig().cacheDir.getAbsolutePath(), String.format("%d.jpg", System.currentTimeMillis()));
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
            }
            if (cameraIntent != null) {
                startActivityForResult(cameraIntent, 1);
            }
        }
    }

    private String getPathFromUri(final Uri uri) {
        // Returns null when the fragment is not attached, since there is no activity to resolve
        // the Uri with.
        return isAdded() ? ImageUtils.getRealPathFromUri(getActivity(), uri) : null;
    }

    private void openSelector(final int id) {
		// ViewUtils.resolveActivity maps BaseSelectorActivity to a class to launch; a null result
		// or a detached fragment means nothing starts.
		final Class<?> cls = ViewUtils.resolveActivity(getActivity(), BaseSelectorActivity.class);
		if (cls != null && getActivity() != null) {
			final Intent intent = new Intent(getActivity(), cls);
			switch (id) {
			case R.id.btnInterests:
				// Only the interests button sets a selector type; any other id would start the
				// selector without that extra.
				intent.putExtra(BaseSelectorActivity.EXTRA_SELECTOR_TYPE, SelectorType.INTERESTS.name());
				break;
			default:
				break;
			}
			startActivity(intent);
		}
	}
	
	/**
     * Отправка данных на сервер.
     */
    final void submitRegistration() {
        // Without a birthday the method returns silently; validateForm normally rules that out
        // before the connection check.
        if (birthday != null) {
            User currentUser = new User();
            currentUser.putBoolean("is_social", false);
            currentUser.putString("last_name", lastNameField.getText().toString());
            currentUser.putString("first_name", firstNameField.getText().toString());
            // middle_name is stored only when typed, so an empty one is left out of the user
            // rather than saved as an empty string.
            if (!TextUtils.isEmpty(middleNameField.getText().toString()))
                currentUser.putString("middle_name", middleNameField.getText().toString());
            // display_name is last, middle and first name joined by spaces: Lee, Ann, Kim gives
            // Lee Ann Kim, and with an empty middle name the extra space is skipped, giving Lee
            // Kim.
            currentUser.putString("display_name", lastNameField.getText().toString() + " " + middleNameField.getText().toString() + (!TextUtils.isEmpty(middleNameField.getText().toString()) ? " " : "") + firstNameField.getText().toString());
            // sex is true for male and false when female or neither button is checked.
            currentUser.putBoolean("sex", maleButton.isChecked());
            currentUser.putLong("birthday", birthday.getTime());
            final String email = emailField.getText().toString();
            currentUser.putString("email_address", email);
            // The email doubles as the login, both in the user record and in the user manager.
            currentUser.putString("login", email);
            if (croppedFile != null) {
                currentUser.putString("avatar", croppedFile.getAbsolutePath());
            }
            // The user is saved locally and the credentials stored before the network call, so
            // they exist even if sign-up fails; RegisterResponseListener clears the login on
            // error.
            UserDao.save(currentUser);
            getUserManager().setLogin(email);
            getUserManager().setPassword(passwordField.getText().toString());
            // The password goes as a separate argument rather than inside the User, together with
            // the code of SocialNetwork.E_Mail.
            getApiManager().signUp(currentUser, passwordField.getText().toString(), SocialNetwork.E_Mail.getCode(), apiCallback);
        }
    }

    /**
     * Проверка на валидность данных из формы.
     * @return true если все поля корректны, false - в противном случае.
     */
    private boolean validateForm() {
        // Checks run top to bottom and stop at the first failure, so one tap shows at most one
        // error dialog; an empty last name, for instance, hides every later problem.
        final String lastName = lastNameField.getText().toString();
        final String firstName = firstNameField.getText().toString();
        final String email = emailField.getText().toString();
        final String password = passwordField.getText().toString();
        final String confirmation = confirmPasswordField.getText().toString();
        if (TextUtils.isEmpty(lastName)) {
            showValidationError(R.string.toast_last_name_invalid, new FocusLastNameRunnable(this));
        } else if (TextUtils.isEmpty(firstName)) {
            showValidationError(R.string.toast_first_name_invalid, new FocusFirstNameRunnable(this));
        } else if (birthday == null) {
            showValidationError(R.string.toast_birthday_invalid, new FocusBirthdayRunnable(this));
        } else if (TextUtils.isEmpty(email)) {
            showValidationError(R.string.toast_email_address_invalid, new FocusEmailRunnable(this));
        } else if (!ValidationPatterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showValidationError(R.string.toast_email_address_is_invalid, new FocusEmailFormatRunnable(this));
        } else if (TextUtils.isEmpty(password)) {
            showValidationError(R.string.toast_password_invalid, new FocusPasswordRunnable(this));
        } else if (password.length() < 6) {
            showValidationError(R.string.toast_password_small_invalid, new FocusPasswordLengthRunnable(this));
        } else if (TextUtils.isEmpty(confirmation)) {
            showValidationError(R.string.toast_password_confirmation_invalid, new FocusConfirmPasswordRunnable(this));
        } else if (confirmation.length() < 6) {
            showValidationError(R.string.toast_password_small_invalid, new FocusConfirmLengthRunnable(this));
        } else if (!password.equals(confirmation)) {
            showValidationError(R.string.toast_password_not_equal_confirmation_invalid, new FocusConfirmMismatchRunnable(this));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Отображение сообщения для юзера в случае ошибок валидации формы регистрации
     *
     * @param errorMessageId ID строки для ошибки
     */
    public void showValidationError(final int errorMessageId, final Runnable actionRunnable) {
        // The runnable becomes the dialog's callback, and the dialog goes into the activity's
        // fragment manager under the validate_error tag; nothing is shown while the fragment is
        // detached.
        final OkDialogFragment dialogFragment = OkDialogFragment.newInstance(getString(errorMessageId), getString(R.string.dialog_ok_next));
        if (isAdded()) {
            final FragmentManager fm = getActivity().getSupportFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            dialogFragment.setCallback(actionRunnable);
            transaction.add(dialogFragment, "validate_error");
            transaction.commitAllowingStateLoss();
        }
    }
}
