/*
 * Runs a step-by-step wizard that adds a card to one club and submits it through the API manager.
 * onCreate reads the club id, parses that club's "wizard_flow" JSON into steps, and labels one
 * bottom radio button per step; onPostCreate then attaches the pager. The pager shows only the
 * first adapter-count pages, so pages open up as steps pass validateStep, through goToNextStep,
 * setIntent (phone number) and onEvent (interest count). Pager swipes, radio taps, toolbar
 * back/forward and the complete button all move or read the shared currentPosition. The last step
 * submits the card, and finish() removes the club's interest choices and the photo file unless
 * saved is true.
 */
package ru.cynevan.android.ui.card.create.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.db.model.Club;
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
import ru.cynevan.android.ui.main.MainActivity;
import ru.cynevan.android.utils.ImageUtils;
import ru.cynevan.android.utils.flow.Flow;
import ru.cynevan.android.utils.flow.Flow.Step;
import ru.cynevan.android.utils.flow.factory.CardIdStepFactory;
import ru.cynevan.android.utils.flow.factory.CardImgStepFactory;
import ru.cynevan.android.utils.flow.factory.CardInterestsStepFactory;
import ru.cynevan.android.utils.flow.factory.CardPhoneStepFactory;
import su.elreza.android.util.ViewUtils;
import de.greenrobot.event.EventBus;

public class BaseWizardActivity extends BaseActivity implements View.OnClickListener, ProgressBarFragment.OnDoneCallback {

    private static final String className = BaseWizardActivity.class.getCanonicalName();

    /**
     * Keys are prefixed with the canonical class name so they cannot clash with other extras in
     * the same Intent or Bundle.
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", className);
    public static final String EXTRA_CARD_CODE = String.format("%s.extra.card.code", className);
    public static final String EXTRA_CARD_PHOTO = String.format("%s.extra.card.photo", className);
    public static final String EXTRA_PHONE_NUMBER = String.format("%s.extra.phone.number", className);


    private static final String EXTRA_CURRENT_POSITION = String.format("%s.extra.current.position", className);


    ViewPager pager;
    WizardPagerAdapter adapter;
    Handler handler;
    /**
     * While false, finish() unchecks the club's interests and deletes the photo file.
     */
    boolean saved = false;
    /**
     * Index into steps of the page shown; also the index of its radio button, since the panel
     * keeps one button per step in the same order.
     */
    int currentPosition = 0;

    /**
     * Empty until initFlow replaces it with the parsed flow; if parsing fails it stays empty.
     */
    List<Step> steps = new LinkedList<Step>();

    private int clubId;
    private String cardCode;
    private String photoPath;
    private String phoneNumber;

    private ApiCallback<JSONObject> createCallback = new CreateCardCallback(this);

    View.OnClickListener wizardClickListener = new ClickListener(this);


    @Override
    public Bundle configureToolbar(Bundle args) {
        args.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_wizard));
        args.putInt(ActionBarKeys.ACTION_TYPE, 0);
        args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
        args.putInt(ActionBarKeys.NEXT_ICON, R.drawable.btn_navigate_next_selector);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wizard_card_create;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing club id reads as -1 and closes the wizard.
        Intent intent = getIntent();

        if (intent != null) {
            clubId = intent.getIntExtra(EXTRA_CLUB_ID, -1);
            if (clubId == -1)
                finish();
        }

        // Registers for onEvent, so this activity also receives the Integer positions it posts
        // itself.
        EventBus.getDefault().register(this);
        initFlow();
        setupBottomPanel();
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        // Runs after onCreate, so steps are already parsed when the adapter is built.
        pager = ViewUtils.findView(this, R.id.pager);
        adapter = new WizardPagerAdapter(this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);
        // An optional first step opens the second page at once, so it can be reached without
        // validating step 0.
        if (currentPosition == 0 && steps.get(currentPosition).isOptional()) {
            adapter.setCount(2);
            adapter.notifyDataSetChanged();
        }
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBindListeners(View fragmentView) {
        pager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Saves only the entered data; the position is reset to 0 on restore.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putInt(EXTRA_CLUB_ID, clubId);
        outState.putString(EXTRA_CARD_CODE, cardCode);
        outState.putString(EXTRA_CARD_PHOTO, photoPath);
        outState.putString(EXTRA_PHONE_NUMBER, phoneNumber);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A fresh intent carries the saved values into the overridden setIntent, which copies them
        // into the fields.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CLUB_ID, savedInstanceState.getInt(EXTRA_CLUB_ID));
        intent.putExtra(EXTRA_CARD_CODE, savedInstanceState.getString(EXTRA_CARD_CODE));
        intent.putExtra(EXTRA_CARD_PHOTO, savedInstanceState.getString(EXTRA_CARD_PHOTO));
        intent.putExtra(EXTRA_PHONE_NUMBER, savedInstanceState.getString(EXTRA_PHONE_NUMBER));
        setIntent(intent);

        // Every step button is disabled except the first, matching the reset to position 0.
        RadioGroup radio = (RadioGroup)findViewById(R.id.radioGroupBottomPanel);
        for(int i = 0; i < radio.getChildCount(); i++) {
            ((RadioButton)radio.getChildAt(i)).setEnabled(false);
        }

        currentPosition = 0;
        ((RadioButton)radio.getChildAt(currentPosition)).setEnabled(true);
        ((RadioButton) radio.getChildAt(currentPosition)).setChecked(true);
    }

    // Reads the wizard data from the given intent; the activity's own intent is not replaced
    @Override
    public void setIntent(Intent intent) {
        // Only extras that are present overwrite fields, so a partial intent keeps earlier values.
        if (intent.hasExtra(EXTRA_CLUB_ID))
            this.clubId = intent.getIntExtra(EXTRA_CLUB_ID, -1);
        if (intent.hasExtra(EXTRA_CARD_CODE))
            this.cardCode = intent.getStringExtra(EXTRA_CARD_CODE);
        if (intent.hasExtra(EXTRA_CARD_PHOTO))
            this.photoPath = intent.getStringExtra(EXTRA_CARD_PHOTO);
        // A phone number is taken only while the phone step is shown.
        if (intent.hasExtra(EXTRA_PHONE_NUMBER) && steps.get(currentPosition).getFragmentClass().equals(PhoneStepFragment.class)) {
            this.phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER);

            if (currentPosition < steps.size() - 1) {
                // Inside this branch currentPosition is below the last index, so pos is always
                // currentPosition + 2. For example, phone at index 1 of 4 steps gives a count of
                // 3, opening page 2.
                int pos = currentPosition + (currentPosition == steps.size() - 1 ? 1 : 2);
                // The adapter is null when this runs from onRestoreInstanceState, which Android
                // calls before onPostCreate.
                if (adapter != null && pos >= adapter.getCount())
                    adapter.setCount(pos);
            }
        }
    }

    @Override
    public void finish() {
        // Discards unsaved work: the interest choices for this club and the photo file, if one was
        // taken.
        if (!saved) {
            ClubInterestsDao.uncheckAllInClub(this.clubId);

            if (photoPath != null)
                new File(photoPath).delete();
        }

        super.finish();
    }

    public void onEvent(Object event) {
        // Integer positions posted by this activity pass the null check but match no branch, so
        // they are ignored.
        if (event == null) return;

        if (event instanceof BaseStepFragment.EventThemesSelected && currentPosition < steps.size() - 1 && steps.get(currentPosition).getFragmentClass().equals(ThemesStepFragment.class)) {
            // A positive count opens the page after the themes step; zero cuts the count back to
            // currentPosition + 1. For example, at index 2 of 5 steps the count becomes 4 or 3.
            if (((BaseStepFragment.EventThemesSelected) event).count > 0) {
                int pos = currentPosition + (currentPosition == steps.size() - 1 ? 1 : 2);
                if (pos >= adapter.getCount())
                    adapter.setCount(pos);
            } else {
                adapter.setCount(currentPosition + 1);
            }
        }
    }

    public int getClubId() {
        return clubId;
    }

    /**
     * Called back by ProgressBarFragment; it acts only on the last step, and an optional last step
     * is submitted without validation.
     */
    @Override
    public void onPreparingDone() {
        int lastPos = steps.size() - 1;
        if (currentPosition != lastPos)
            return;

        Step step = steps.get(currentPosition);
        if (step.isOptional())
            submitCard();
        else if (validateStep(step))
            submitCard();
    }


    private void submitCard() {
        // With no photo an empty string goes in place of the Base64 image data.
        getApiManager().addCard(clubId, cardCode, photoPath, phoneNumber, TextUtils.isEmpty(photoPath) ? "" : ImageUtils.encodeImageToBase64(photoPath, 100, "jpg"), createCallback);
    }


    private void initFlow() {
        String flowJSON = "";
        try {
            // A failing lookup or read closes the wizard; the empty check below also catches a
            // null or blank flow.
            Club club = ClubDao.getById(clubId);
            flowJSON = club.getString("wizard_flow");
        } catch (Exception e) {
            finish();
        }

        if (flowJSON == null || flowJSON.length() == 0) {
            finish();
            return;
        }

        // Each factory is registered under the step key it handles in the flow JSON.
        Flow flow = new Flow();
        flow.registerFactory("card_id", new CardIdStepFactory());
        flow.registerFactory("card_phone", new CardPhoneStepFactory());
        flow.registerFactory("card_img", new CardImgStepFactory());
        flow.registerFactory("card_interests", new CardInterestsStepFactory());
        try {
            steps = flow.parseSteps(flowJSON);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Flow parser", "something wrong");
        }

        // A single-step flow gets a toolbar with only a back icon and action type 1.
        if (steps.size() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_wizard));
            bundle.putInt(ActionBarKeys.ACTION_TYPE, 1);
            bundle.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
            replaceFragment(R.id.flActionBar, ActionBarKeys.class, bundle, false);
        }
    }


    /**
     * Returns null for an index past the end, not throwing.
     */
    Step getStep(int index) {
        return steps.size() > index ? steps.get(index) : null;
    }


    private void setupBottomPanel() {
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        Button btnComplete = (Button) findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(this);


        RadioGroup radio = (RadioGroup) findViewById(R.id.radioGroupBottomPanel);

        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // The layout must already hold at least steps.size() radio buttons; each step shows one
        // and gives it a title.
        for (int i = 0; i < steps.size(); i++) {
            Step step = steps.get(i);
            final String title;
            // The title is picked by a substring match on the class's string form; unknown step
            // classes get an empty title.
            String stepStrTitle = step.getFragmentClass().toString();
            if (stepStrTitle.contains("FirstStepFragmentNew")) {
                title = getString(R.string.scan_barcode);
            } else if (stepStrTitle.contains("ThemesStepFragment")) {
                title = getString(R.string.lb_wizard_select_interests);
            } else if (stepStrTitle.contains("PhoneStepFragment")) {
                title = getString(R.string.phone);
            } else if (stepStrTitle.contains("PhotoStepFragment")) {
                title = getString(R.string.foto_card);
            } else {
                title = "";
            }

            // one prepared radio button per step
            RadioButton childRadioButton = (RadioButton) radio.getChildAt(i);
            childRadioButton.setVisibility(View.VISIBLE);
            childRadioButton.setText(title);
        }


        // walk backwards so removing a child does not skip the next one
        for (int i = radio.getChildCount() - 1; i >= 0; i--) {
            // Buttons still hidden belong to no step and are removed, so the child index equals
            // the step index.
            if(radio.getChildAt(i).getVisibility() == View.GONE)
                radio.removeView(radio.getChildAt(i));
        }
        radio.setOnCheckedChangeListener(checkedChangeListener);
    }

    final void syncRadioSelection() {
        RadioGroup radio = (RadioGroup) findViewById(R.id.radioGroupBottomPanel);

        // Detached so checking a button here does not call onCheckedChanged and move the pager
        // again.
        radio.setOnCheckedChangeListener(null);


        ((RadioButton) findViewById(radio.getCheckedRadioButtonId())).setEnabled(true);
        // Unlike syncing, this leaves the earlier button checked state to the RadioGroup and
        // enables the current one.
        RadioButton rb = (RadioButton) radio.getChildAt(currentPosition);
        rb.setChecked(true);
        rb.setEnabled(true);

        radio.setOnCheckedChangeListener(checkedChangeListener);
    }

    final String getSelectedTabText() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupBottomPanel);
        // Reads the checked button, so at least one button must be checked.
        RadioButton rb = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        return rb.getText().toString();
    }

    /**
     * Swaps the step UI for the success panel: it hides the radio group, the panels and the pager,
     * and sets toolbar action type 3.
     */
    final void showCompletePanel() {
        ((RadioGroup) findViewById(R.id.radioGroupBottomPanel)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.container_ok_add_card)).setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        bundle.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_wizard));
        bundle.putInt(ActionBarKeys.ACTION_TYPE, 3);
        replaceFragment(R.id.flActionBar, ActionBarKeys.class, bundle, false);

        findViewById(R.id.container_panels).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.container_ok_add_card)).setVisibility(View.VISIBLE);

        if (pager != null)
            pager.setVisibility(View.GONE);
    }

    /**
     * Checks the data a step needs and shows a toast or dialog when it is missing; step classes
     * not listed here always pass.
     */
    private boolean validateStep(Step step) {
        
        if (step.getFragmentClass().equals(FirstStepFragmentNew.class)) {
            if (TextUtils.isEmpty(cardCode)) {
                ToastDialogFragment.show(this, R.string.toast_card_number_is_empty);
                return false;
            }

        } else if (step.getFragmentClass().equals(PhoneStepFragment.class)) {
            // Read from getIntent(), which the overridden setIntent never replaces, not from the
            // phoneNumber field.
            phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastDialogFragment.show(this, R.string.toast_phone_number_is_empty);
                return false;
            }
            else
            if (phoneNumber.length()<12){
                ToastDialogFragment.show(this, R.string.toast_phone_number_is_empty);
                return false;
            }
            else{
                // Strips formatting so that "+7 (912) 345-67-89" becomes "+79123456789", which
                // matches the pattern.
                phoneNumber=phoneNumber.replace("(","");
                phoneNumber=phoneNumber.replace(")","");
                phoneNumber=phoneNumber.replace("-","");
                phoneNumber=phoneNumber.replace(" ","");
                Pattern pattern = Pattern.compile("\\+7\\d{10}");
                Matcher matcher = pattern.matcher(phoneNumber);
                // find() accepts a match anywhere in the string, not only the whole string.
                if (matcher.find()){
                    ViewUtils.hideKeyboard(this);
                    // The normalized number is written back so later reads see the digits-only
                    // form.
                    getIntent().putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
                    EventBus.getDefault().post(new ThemesStepFragment.PhoneEvent(phoneNumber));
                    return true;
                }
                else{
                    ToastDialogFragment.show(this, R.string.toast_phone_number_is_empty);
                    return false;        
                }
            } 

        } else if (step.getFragmentClass().equals(ThemesStepFragment.class)) {
            // Fails only when the club has interests and this user has checked none; a club
            // without interests passes.
            if (ClubInterestsDao.countChecked(clubId, getUserManager().getUserId()) == 0 && ClubInterestsDao.countByClub(clubId) > 0) {
                OkDialogFragment dialog = OkDialogFragment.newInstance(getString(R.string.toast_create_error), getString(R.string.dialog_btn_empty_themes_ok));
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, "missing_themes");
                ft.commit();

                return false;
            }

        } else if (step.getFragmentClass().equals(PhotoStepFragment.class)) {

            // Falls back to the photo path carried as an intent extra.
            if (TextUtils.isEmpty(photoPath))
                photoPath = getIntent().getStringExtra(EXTRA_CARD_PHOTO);

            if (TextUtils.isEmpty(photoPath)) {
                OkDialogFragment dialog = OkDialogFragment.newInstance(getString(R.string.toast_card_phone_is_empty), getString(R.string.dialog_btn_empty_themes_ok));
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, "missing_themes");
                ft.commit();
                return false;
            }
        }

        return true;
    }

    private void goToNextStep() {
        int lastPos = steps.size() - 1;

        // The phone step's next page is opened by setIntent, so this move does not grow the count.
        boolean wasPhone = steps.get(currentPosition).getFragmentClass().equals(PhoneStepFragment.class);

        if (currentPosition < lastPos)
            currentPosition++;

        // Growth stops once every step has a page. For example, with 5 steps, moving to index 2
        // sets the count to 4, and an optional step 3 raises it to 5.
        if (currentPosition < steps.size() && !wasPhone && adapter.getCount() != steps.size()) {
            adapter.setCount(currentPosition + (currentPosition == lastPos ? 1 : 2));

            if (currentPosition + 1 < lastPos) {
                Step nextStep = steps.get(currentPosition + 1);
                if (nextStep.isOptional()) {
                    adapter.setCount(adapter.getCount() + 1);
                }
            }
        }

        // The listener is detached so onPageSelected does not run a second sync and toolbar update
        // for this programmatic move.
        pager.setOnPageChangeListener(null);
        pager.setCurrentItem(currentPosition);
        pager.setOnPageChangeListener(pageChangeListener);
        // Tells subscribed fragments the new position as an Integer.
        EventBus.getDefault().post(currentPosition);
        syncRadioSelection();
    }

    final void openMainActivity() {
        Intent intent = new Intent(BaseWizardActivity.this, MainActivity.class);
        // Clears the task so the wizard is not left on the back stack under the main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("is_need_to_update", true);
        intent.putExtra("default_page", 1);
        startActivity(intent);
    }

    @Override
    public void goBack() {
        // Back from the first step closes the wizard; the event post and toolbar update below
        // still run.
        if (currentPosition == 0) {
            finish();
        } else {
            int lastPos = steps.size() - 1;

            // Leaving the last step restores the normal toolbar with both icons.
            if (currentPosition == lastPos) {
                Bundle bundle = configureToolbar(new Bundle());
                replaceFragment(R.id.flActionBar, ActionBarKeys.class, bundle, false);
            }

            currentPosition--;

            pager.setOnPageChangeListener(null);
            pager.setCurrentItem(currentPosition);
            pager.setOnPageChangeListener(pageChangeListener);

            syncRadioSelection();
        }
        EventBus.getDefault().post(currentPosition);
        updateActionBar();
    }

    @Override
    public void goForward() {
        // The last step never advances here; a step moves on only after validateStep passes.
        if (currentPosition < steps.size() - 1) {
            Step step = steps.get(currentPosition);
            if (step.isOptional()) {
                if (validateStep(step)) {
                    goToNextStep();
                }
            } else {
                if (validateStep(step)) {
                    goToNextStep();
                }
            }
        }
        updateActionBar();
    }

    final void updateActionBar() {

        Bundle bundle = new Bundle();
        bundle.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_wizard));
        // The last step shows the complete panel and a back-only toolbar; other steps get no
        // ACTION_TYPE key.
        if (currentPosition == steps.size() - 1) {
            findViewById(R.id.panel_complete_create).setVisibility(View.VISIBLE);
            bundle.putInt(ActionBarKeys.ACTION_TYPE, 2);
            bundle.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
            replaceFragment(R.id.flActionBar, ActionBarKeys.class, bundle, false);
        } else {
            findViewById(R.id.panel_complete_create).setVisibility(View.GONE);
            bundle.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
            bundle.putInt(ActionBarKeys.NEXT_ICON, R.drawable.btn_navigate_next_selector);
            replaceFragment(R.id.flActionBar, ActionBarKeys.class, bundle, false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                Log.i("TAG", "Cilck on cancel");
                // Opens the main screen with a cleared task; this handler itself does not call
                // finish().
                openMainActivity();
            }
            break;

            case R.id.btn_complete:
                // Validates only the current step before submitting.
                Step step = steps.get(currentPosition);
                if (validateStep(step))
                    submitCard();
                break;
        }
    }


    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes can only reach pages below the adapter count, so the position stays within
            // opened steps.
            currentPosition = position;
            syncRadioSelection();
            updateActionBar();
        }
    };

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton radioButton = (RadioButton) findViewById(checkedId);

            int selectedPos = group.indexOfChild(radioButton);

            // Tapping any button enables them all.
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton rb = (RadioButton) group.getChildAt(i);
                rb.setEnabled(true);
            }


            // steps cannot be skipped, restore the current selection
            if (selectedPos - currentPosition > 1) {
                syncRadioSelection();
                return;
            }

            currentPosition = selectedPos;
            pager.setOnPageChangeListener(null);
            pager.setCurrentItem(currentPosition);
            pager.setOnPageChangeListener(pageChangeListener);
            // Posts the position so fragments react as they do to toolbar navigation.
            EventBus.getDefault().post(currentPosition);
            updateActionBar();
        }
    };
}
