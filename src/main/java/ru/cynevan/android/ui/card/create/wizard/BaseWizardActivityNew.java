/*
 * Runs a card-creation wizard for one club. The steps are parsed from the club's stored
 * "wizard_flow" JSON, a ViewPager shows one fragment per step, and a bottom radio group lets the
 * user jump between steps. The pager's page count grows only as steps are satisfied: EventBus
 * events from the themes step and phone numbers arriving through setIntent widen it. Entered
 * values live in the clubId, cardCode, cardPhotoPath and phoneNumber fields, and the saved-state
 * bundle and the intent carry them across recreation. When ProgressBarFragment reports done on the
 * last step, that step is validated unless it is optional, and then the card is submitted;
 * NewWizardRequestCallback reports the result and finish() discards selections unless cardCreated
 * was set.
 */
package ru.cynevan.android.ui.card.create.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import ru.cynevan.android.ui.card.create.wizard.fragment.BaseStepFragment;
import ru.cynevan.android.ui.card.create.wizard.fragment.FirstStepFragmentNew;
import ru.cynevan.android.ui.card.create.wizard.fragment.PhoneStepFragment;
import ru.cynevan.android.ui.card.create.wizard.fragment.PhotoStepFragment;
import ru.cynevan.android.ui.card.create.wizard.fragment.ProgressBarFragment;
import ru.cynevan.android.ui.card.create.wizard.fragment.ThemesStepFragment;
import ru.cynevan.android.ui.card.create.wizard.fragment.ThemesStepFragment.PhoneEvent;
import ru.cynevan.android.utils.ImageUtils;
import ru.cynevan.android.utils.flow.Flow;
import ru.cynevan.android.utils.flow.Flow.Step;
import ru.cynevan.android.utils.flow.factory.CardIdStepFactory;
import ru.cynevan.android.utils.flow.factory.CardImgStepFactory;
import ru.cynevan.android.utils.flow.factory.CardInterestsStepFactory;
import ru.cynevan.android.utils.flow.factory.CardPhoneStepFactory;
import su.elreza.android.util.ViewUtils;

public class BaseWizardActivityNew extends BaseActivity
        implements ProgressBarFragment.OnDoneCallback {

    /**
     * Used as a prefix so each key below is namespaced by this class's canonical name, e.g.
     * "<canonical name>.extra.club.id".
     */
    private static final String CLASS_NAME = BaseWizardActivityNew.class.getCanonicalName();

    /**
     * These keys are shared by the launching intent, setIntent, validateStep and the saved-state
     * bundle; a missing club id reads as -1, and onCreate then closes the activity.
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", CLASS_NAME);
    public static final String EXTRA_CARD_CODE = String.format("%s.extra.card.code", CLASS_NAME);
    public static final String EXTRA_CARD_PHOTO = String.format("%s.extra.card.photo", CLASS_NAME);
    public static final String EXTRA_PHONE_NUMBER = String.format("%s.extra.phone.number", CLASS_NAME);

    /**
     * Only written to and read from the saved-state bundle, never from an intent.
     */
    private static final String EXTRA_CURRENT_POSITION = String.format("%s.extra.current.position", CLASS_NAME);

    /**
     * NewErrorHandlerRunnable sets this after a successful add; while it is false, finish() clears
     * the club's interest selections and deletes the photo file.
     */
    boolean cardCreated = false;

    private int clubId;
    private String cardCode;
    private String cardPhotoPath;
    private String phoneNumber;

    /**
     * Index into steps of the page the wizard treats as current; goBack, onRestoreInstanceState
     * and NewErrorHandlerRunnable change it, and onPostCreate opens the pager at it.
     */
    int currentPosition = 0;
    /**
     * loadFlow replaces this list; if the flow JSON fails to parse, it stays this empty list.
     */
    List<Step> steps = new LinkedList<Step>();

    ViewPager pager;
    WizardPagerAdapter2 pagerAdapter;

    /**
     * One instance is reused for every submit, so it carries only the outcome of the latest
     * request.
     */
    private ApiCallback<JSONObject> requestCallback = new NewWizardRequestCallback(this);

    /**
     * Kept in a field so it can be detached and re-attached around programmatic setCurrentItem
     * calls.
     */
    ViewPager.OnPageChangeListener pageListener =  new NewWizardPageChangeListener(this);

    @Override
    public Bundle configureToolbar(Bundle args) {
        args.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_wizard));
        // Action type 0 carries both back and next icons; loadFlow and the error handler use type
        // 1 with only a back icon when no next step exists.
        args.putInt(ActionBarKeys.ACTION_TYPE, 0);
        args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
        args.putInt(ActionBarKeys.NEXT_ICON, R.drawable.btn_navigate_next_selector);

        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // clubId must be set before loadFlow, which looks the club up by it.
        if (getIntent() != null) {
            clubId = getIntent().getIntExtra(EXTRA_CLUB_ID, -1);
            Log.i("TAG", "ClubId  base wizard: " + clubId);
            // finish() only schedules closing, so the rest of onCreate still runs after a missing
            // club id.
            if (clubId == -1) {
                finish();
            }
        }

        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        // The flow is loaded here so steps is filled before onPostCreate builds the pager adapter.
        loadFlow();

        setupBottomPanel();

    }

    private void setupBottomPanel() {
        RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroupBottomPanel);
        rg.setOnCheckedChangeListener(new StepRadioListener(this));

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Built in onPostCreate, which runs after onRestoreInstanceState, so a restored
        // currentPosition is already in place.
        pager = ViewUtils.findView(this, R.id.pager);
        pagerAdapter = new WizardPagerAdapter2(this);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPosition);
        // steps must be non-empty here. An optional first step can be skipped, so a second page is
        // opened at once rather than waiting for that step's data.
        if (currentPosition == 0 && steps.get(currentPosition).isOptional()) {
            pagerAdapter.setCount(2);
            pagerAdapter.notifyDataSetChanged();
        }
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBindListeners(View view) {
        // Uses pager, so it must run after onPostCreate has assigned it.
        pager.setOnPageChangeListener(pageListener);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every entered value and the position are saved; onRestoreInstanceState feeds them back
        // through setIntent.
        outState.putInt(EXTRA_CLUB_ID, clubId);
        outState.putString(EXTRA_CARD_CODE, cardCode);
        outState.putString(EXTRA_CARD_PHOTO, cardPhotoPath);
        outState.putString(EXTRA_PHONE_NUMBER, phoneNumber);
        outState.putInt(EXTRA_CURRENT_POSITION, currentPosition);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A fresh intent replaces the launch intent so the overridden setIntent copies the
        // restored values into fields, and validateStep later reads the phone and photo back
        // through getIntent().
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CLUB_ID, savedInstanceState.getInt(EXTRA_CLUB_ID));
        intent.putExtra(EXTRA_CARD_CODE, savedInstanceState.getString(EXTRA_CARD_CODE));
        intent.putExtra(EXTRA_CARD_PHOTO, savedInstanceState.getString(EXTRA_CARD_PHOTO));
        intent.putExtra(EXTRA_PHONE_NUMBER, savedInstanceState.getString(EXTRA_PHONE_NUMBER));
        setIntent(intent);

        // Restored only after setIntent above, so setIntent's phone-step check still sees position
        // 0.
        currentPosition = savedInstanceState.getInt(EXTRA_CURRENT_POSITION);
    }

    /**
     * Показать предыдущий шаг
     */
    @Override
    public void goBack() {
        // Going back from the first step leaves the wizard, which also runs the cleanup in
        // finish().
        if (currentPosition == 0) {
            finish();
        } else {
            int previousIndex = currentPosition - 1;
            int lastIndex = steps.size() - 1;
            // The last step uses a back-only bar. Moving off it restores the back/next bar from
            // configureToolbar.
            if (currentPosition == lastIndex) {
                Bundle args = configureToolbar(new Bundle());
                replaceFragment(R.id.flActionBar, ActionBarKeys.class, args, false);
            }
            currentPosition = previousIndex;

            // currentPosition already equals the new page, so without detaching, onPageSelected
            // would see no backward move and call goForward and post the position again.
            pager.setOnPageChangeListener(null);
            pager.setCurrentItem(currentPosition);
            pager.setOnPageChangeListener(pageListener);
        }

        // Posts the position as an Integer on the default EventBus, including position 0 just
        // before finishing.
        EventBus.getDefault().post(currentPosition);
    }

    @Override
    public void goForward() {
        // Requires a checked button: with none, getCheckedRadioButtonId gives -1 and the lookup
        // returns null.
        final RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroupBottomPanel);
        RadioButton checked = (RadioButton) findViewById(rg.getCheckedRadioButtonId());

        String title = checked.getText().toString();

        // Compares the checked button's title with four step labels and only logs which one
        // matched; no step index changes here.
        if (title.equals(getString(R.string.scan_barcode))) {

            Log.i("TAG", "Barcode");

        } else if (title.equals(getString(R.string.lb_wizard_select_interests))){

            Log.i("TAG", "interser");

        } else if (title.equals(getString(R.string.phone))){

            Log.i("TAG", "phone");

        } else if (title.equals(getString(R.string.foto_card))){

            Log.i("TAG", "fotocartd");

        }

    }


    /**
     * Same lookup as goForward, returning the title of the checked bottom-panel button, with the
     * same need for a checked button.
     */
    final String getCheckedButtonText() {
        final RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroupBottomPanel);
        RadioButton checked = (RadioButton) findViewById(rg.getCheckedRadioButtonId());

        return checked.getText().toString();
    }


    @Override
    public void setIntent(Intent newIntent) {
        // Only extras that are present are copied, so a partial intent leaves the other fields as
        // they were.
        if (newIntent.hasExtra(EXTRA_CLUB_ID)) {
            clubId = newIntent.getIntExtra(EXTRA_CLUB_ID, -1);
        }

        if (newIntent.hasExtra(EXTRA_CARD_CODE)) {
            cardCode = newIntent.getStringExtra(EXTRA_CARD_CODE);
        }

        if (newIntent.hasExtra(EXTRA_CARD_PHOTO)) {
            cardPhotoPath = newIntent.getStringExtra(EXTRA_CARD_PHOTO);
        }

        // A phone number is accepted only while the current step is the phone step.
        if (newIntent.hasExtra(EXTRA_PHONE_NUMBER)
                && steps.get(currentPosition).getFragmentClass().equals(PhoneStepFragment.class)) {
            phoneNumber = newIntent.getStringExtra(EXTRA_PHONE_NUMBER);
            if (currentPosition < steps.size() - 1) {
                // The guard above excludes the last index, so the offset is always 2: at position
                // 1 of 4 steps, nextIndex is 3 and the count becomes 3, exposing pages 0 to 2.
                int nextIndex = currentPosition + (currentPosition == steps.size() - 1 ? 1 : 2);
                // pagerAdapter is still null when this runs from onRestoreInstanceState, before
                // onPostCreate. The count is only ever raised here, never lowered.
                if (pagerAdapter != null && nextIndex >= pagerAdapter.getCount()) {
                    pagerAdapter.setCount(nextIndex);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Without a created card, this club's interest selections are cleared and the captured
        // photo file is removed, so leaving the wizard undoes those side effects.
        if (!cardCreated) {
            ClubInterestsDao.uncheckAllInClub(clubId);

            if (cardPhotoPath != null) {
                File f = new File(cardPhotoPath);
                f.delete();
            }
        }
        super.finish();
    }


    /**
     * EventBus hands every posted object to this method, including the Integer positions this
     * class posts, so anything but a themes-selected event is dropped.
     */
    public void onEvent(Object object) {
        if (object == null || !(object instanceof BaseStepFragment.EventThemesSelected)) return;

        final BaseStepFragment.EventThemesSelected e = (BaseStepFragment.EventThemesSelected) object;
        // Reacts only while the themes step is current and not last. With at least one theme at
        // position 0, the count rises to 2; with none, it shrinks to currentPosition + 1, hiding
        // later pages.
        if (currentPosition < steps.size() - 1
                && steps.get(currentPosition).getFragmentClass().equals(ThemesStepFragment.class)) {
            if (e.count > 0) {
                int nextIndex = currentPosition + (currentPosition == steps.size() - 1 ? 1 : 2);
                if (nextIndex >= pagerAdapter.getCount()) {
                    pagerAdapter.setCount(nextIndex);
                }
            } else {
                pagerAdapter.setCount(currentPosition + 1);
            }
        }
    }

    @Override
    public void onPreparingDone() {
        int lastIndex = steps.size() - 1;
        if (currentPosition == lastIndex) {
            Step currentStep = steps.get(currentPosition);
            if(!currentStep.isOptional()) {
                // A required last step must pass validateStep, which shows its own toast or dialog
                // on failure; an optional last step is submitted as is.
                if (validateStep(currentStep)) {
                    submitCard();
                }
            } else {
                submitCard();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wizard_card_create;
    }

    private void submitCard() {
        // With no photo path, an empty string is sent as the content instead of encoding a file.
        final String photoContent = TextUtils.isEmpty(cardPhotoPath) ? "" : ImageUtils.encodeImageToBase64(cardPhotoPath, 100, "jpg");
        // The result arrives through requestCallback, which shows progress and then posts
        // NewErrorHandlerRunnable.
        getApiManager().addCard(clubId, cardCode, cardPhotoPath, phoneNumber, photoContent, requestCallback);
    }

    private void loadFlow() {
        final String stepsArray = ClubDao.getById(clubId).getString("wizard_flow");
        Flow flow = new Flow();
        // Each key names a step type in the club's JSON and maps it to the factory that builds
        // that step; parseSteps turns the stored array into the ordered step list.
        flow.registerFactory("card_id", new CardIdStepFactory());
        flow.registerFactory("card_phone", new CardPhoneStepFactory());
        flow.registerFactory("card_img", new CardImgStepFactory());
        flow.registerFactory("card_interests", new CardInterestsStepFactory());

        Log.i("TAG", "Parse flow: " + stepsArray);
        try {
            steps = flow.parseSteps(stepsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A one-step flow has no next step, so the action bar is replaced with the back-only
        // variant (type 1).
        if (steps.size() == 1){
            Bundle args = new Bundle();
            args.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_wizard));
            args.putInt(ActionBarKeys.ACTION_TYPE, 1);
            args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
            replaceFragment(R.id.flActionBar, ActionBarKeys.class, args, false);
        }

    }

    Step getStep(int index) {
        // Returns null past the end, so the pager adapter can ask for any position; negative
        // indexes are not checked.
        return steps.size() > index ? steps.get(index) : null;
    }

    /**
     * Проверить валидность шага
     *
     * @param step Шаг
     * @return Статус проверки
     */
    boolean validateStep(Step step) {
        // Starts false; each branch sets it true only when its check passes and shows a toast or
        // dialog otherwise. Steps of any other fragment class pass without checks.
        boolean isValid = false;

        Log.i("TAG", "Validate step");

        if (step.getFragmentClass().equals(FirstStepFragmentNew.class)) {

            if (TextUtils.isEmpty(cardCode)) {
                ToastDialogFragment.show(this, R.string.toast_card_number_is_empty);
            } else {
                isValid = true;
            }

        } else if (step.getFragmentClass().equals(PhoneStepFragment.class)) {

            // The field is overwritten from the current intent each time, even when the extra is
            // absent.
            phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);

            if (TextUtils.isEmpty(phoneNumber)) {
                ToastDialogFragment.show(this, R.string.toast_phone_number_is_empty);
            } else if (phoneNumber.length() < 12) {
                ToastDialogFragment.show(this, R.string.toast_phone_number_is_empty);
            } else if (Pattern.compile("\\+7\\d{10}").matcher(phoneNumber).find()) {
                ViewUtils.hideKeyboard(this);
                // On success the number is written back to the intent and announced with a
                // PhoneEvent.
                getIntent().putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
                isValid = true;
                EventBus.getDefault().post(new PhoneEvent(phoneNumber));


            } else {
                ToastDialogFragment.show(this, R.string.toast_phone_number_is_empty);
            }

        } else if (step.getFragmentClass().equals(ThemesStepFragment.class)) {
            // The database counts checked interests for this club and the current user; no value
            // is read from the fragment.
            final int checkedCount = ClubInterestsDao.countChecked(
                    clubId,
                    getUserManager().getUserId()
            );

            if (checkedCount == 0) {
                OkDialogFragment dialog = OkDialogFragment.newInstance(
                        getString(R.string.toast_create_error),
                        getString(R.string.dialog_btn_empty_themes_ok)
                );
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, "missing_themes");
                // commitAllowingStateLoss lets the dialog be added even after the activity's state
                // was saved.
                ft.commitAllowingStateLoss();
            } else {
                isValid = true;
            }
        } else if (step.getFragmentClass().equals(PhotoStepFragment.class)) {
            if (TextUtils.isEmpty(cardPhotoPath)) {
                // Falls back to the intent extra when no path is held in the field yet.
                cardPhotoPath = getIntent().getStringExtra(EXTRA_CARD_PHOTO);
            }

            if (TextUtils.isEmpty(cardPhotoPath)) {
                OkDialogFragment dialog = OkDialogFragment.newInstance(
                        getString(R.string.toast_card_phone_is_empty),
                        getString(R.string.dialog_btn_empty_themes_ok)
                );
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, "missing_themes");
                ft.commitAllowingStateLoss();
            } else {
                isValid = true;
            }
        } else {
            isValid = true;
        }

        return isValid;
    }



}
