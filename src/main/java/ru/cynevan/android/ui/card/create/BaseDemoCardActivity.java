/*
 * Card-creation wizard for one club, whose id arrives in EXTRA_CLUB_ID. onCreate loads the club
 * and parses its "wizard_flow" JSON into steps. onPostCreate, which runs afterwards, builds the
 * ViewPager from those steps and wires the completion panel. Completing sends addClubInterests
 * through loadListener, a DemoRequestListener. Its runnable shows the completion panel, stores a
 * Handler in handler and posts openMainScreen three seconds later. Button clicks and release()
 * cancel that pending post, and the navigated flag keeps the main screen from being launched
 * twice.
 */
package ru.cynevan.android.ui.card.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;
import ru.cynevan.android.ui.card.create.wizard.fragment.ThemesStepFragment;
import ru.cynevan.android.ui.main.MainActivity;
import ru.cynevan.android.utils.flow.Flow;
import ru.cynevan.android.utils.flow.factory.CardInterestsStepFactory;
import su.elreza.android.util.ViewUtils;

public class BaseDemoCardActivity extends BaseActivity implements View.OnClickListener, ThemesStepFragment.ThemeStepFragmentCallackInterface {

    private static final String className = BaseDemoCardActivity.class.getCanonicalName();
    /**
     * Built from the class's canonical name, so the key is unique to this activity.
     * ClubItemClickListener sets it as an int.
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", className);
    public Club club;
    public int clubId = 0;
    private ViewPager pager;
    StepPagerAdapter pagerAdapter;
    int currentPage = 0;
    private boolean navigated = false;

    private List<Flow.Step> steps = new LinkedList<>();

    Handler handler;

    /**
     * Receives the addClubInterests result; its runnable sets handler and may call
     * showCompletePanel and openMainScreen.
     */
    ApiCallback<JSONObject> loadListener = new DemoRequestListener(BaseDemoCardActivity.this);

    private ApiCallback<JSONObject> clubListener = new CreateCardCallback(BaseDemoCardActivity.this);
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(BaseDemoCardActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wizard_card_create);
        navigated = false;
        if (getIntent() != null) {
            clubId = getIntent().getIntExtra(EXTRA_CLUB_ID, -1);
            if (clubId == -1) {
                // finish() does not end this method, so loadClubFlow and setupActionBar still run
                // afterwards.
                finish();
            }
        }

        loadClubFlow();
        setupActionBar();
    }

    private void loadClubFlow() {
        try {
            club = ClubDao.getById(clubId);
            // A missing or empty flow closes the screen. A flow that parses to no steps instead
            // starts loading the club's interests.
            String rawFlow = club.getString("wizard_flow");

            if (TextUtils.isEmpty(rawFlow)) {
                finish();
            } else {
                Flow flow = new Flow();
                flow.registerFactory("card_interests", new CardInterestsStepFactory());
                try {
                    // On a JSONException, steps keeps its earlier value, at first the empty list,
                    // so the size check below still triggers the interest load.
                    steps = flow.parseSteps(rawFlow);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (steps.size() == 0) {
                    ApiClient.getInstance().loadClubInterests(club, clubListener, true);
                }

            }
        } catch (Exception e) {
            // Any failure while reading the club, for example when no club has this id, closes the
            // wizard instead of showing a broken screen.
            finish();
        }
    }

    @Override
    public void callbackCompleteresponse() {
        // Only when the club has no interests stored yet does it show the completion panel and
        // send the completion request.
        int countInterestees = ClubInterestsDao.countByClub(club.getInt("_id"));
        if (countInterestees == 0) {
            showCompletePanel();
            ApiClient.getInstance().addClubInterests(club.getInt("_id"), loadListener);
        }
    }

    /**
     * Puts a different action bar into flActionBar (action type 3 and no back icon, unlike
     * setupActionBar). It hides the step panels and pager and shows the confirmation container,
     * whose visibility onClick later reads.
     */
    final void showCompletePanel() {

        Bundle arguments = new Bundle();

        arguments.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_wizard));
        arguments.putInt(ActionBarKeys.ACTION_TYPE, 3);
        replaceFragment(R.id.flActionBar, ActionBarKeys.class,
                arguments, false);

        //hide panels
        findViewById(R.id.container_panels).setVisibility(View.GONE);
        //show
        ((LinearLayout) findViewById(R.id.container_ok_add_card)).setVisibility(View.VISIBLE);
        //hide pager
        if (pager != null)
            pager.setVisibility(View.GONE);
    }

    private void setupActionBar() {

        Bundle arguments = new Bundle();

        arguments.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_wizard));
        arguments.putInt(ActionBarKeys.ACTION_TYPE, 1);
        arguments.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);

        replaceFragment(R.id.flActionBar, ActionBarKeys.class,
                arguments, false);
    }

    /**
     * Hides the step radio group and shows the cancel/complete bar with a zero bottom margin,
     * routing both buttons to onClick.
     */
    private void setupCompletePanel() {
        findViewById(R.id.radioGroupBottomPanel).setVisibility(View.GONE);

        LinearLayout container = (LinearLayout) findViewById(R.id.panel_complete_create);
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        containerParams.bottomMargin = 0;
        container.setLayoutParams(containerParams);
        container.setVisibility(View.VISIBLE);

        ((Button) container.findViewById(R.id.btn_cancel)).setOnClickListener(BaseDemoCardActivity.this);
        ((Button) container.findViewById(R.id.btn_complete)).setOnClickListener(BaseDemoCardActivity.this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_cancel:
                openMainScreen();
                break;
            case R.id.btn_complete:
                // Cancels a pending delayed return to the main screen, so it cannot fire in
                // addition to what this click does.
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);

                // Only the first step is validated. If the confirmation container is still hidden,
                // the completion request is sent; once it shows, a second press goes straight to
                // the main screen.
                if (steps.size() > 0 && isStepValid(steps.get(0))) {
                    LinearLayout container = (LinearLayout) findViewById(R.id.container_ok_add_card);
                    if (((LinearLayout) findViewById(R.id.container_ok_add_card)).getVisibility() == View.GONE) {
                        requestCompletion();
                    } else {
                        openMainScreen();
                    }
                } else {
                    Log.i("TAG", "Check is close");
                    // When validation fails or there are no steps, the press still leaves only if
                    // the confirmation is already visible; otherwise nothing happens.
                    if (((LinearLayout) findViewById(R.id.container_ok_add_card)).getVisibility() == View.VISIBLE) {
                        Log.i("TAG", "Visibility");
                        openMainScreen();
                    } else {
                        Log.i("TAG", "Gone");
                    }
                }
                break;
            case R.id.btnBack:
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                finish();
                break;
            case R.id.btnCompleteDemo:
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                break;
        }
    }

    @Override
    public void release() {
        // Also drops the delayed DemoFinishRunnable so it cannot open the main screen after
        // release.
        super.release();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    final void requestCompletion() {
        ApiClient.getInstance().addClubInterests(club.getInt("_id"), loadListener);
    }

    /**
     * Only a ThemesStepFragment step can fail, when the user has checked zero interests for this
     * club; every other step type passes. commitAllowingStateLoss lets the warning be added even
     * after the state is saved.
     */
    private boolean isStepValid(Flow.Step step) {
        boolean result = true;
        if (step.getFragmentClass().equals(ThemesStepFragment.class)) {
            int counterInterestees = ClubInterestsDao.countChecked(club.getInt("_id"), getUserManager().getUserId());
            if (counterInterestees == 0) {
                result = false;
                OkDialogFragment warning = OkDialogFragment.newInstance(getString(R.string.toast_create_error),
                        getString(R.string.dialog_btn_empty_themes_ok));
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.add(warning, "missing_themes");
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        return result;
    }

    Flow.Step getStep(int i) {
        // Returns null when i is at or beyond the step count, for example i = 2 with two steps.
        return steps.size() > i ? steps.get(i) : null;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The pager is built only for a non-empty flow, so pager can stay null and later code
        // checks for that.
        if (steps != null && steps.size() > 0) {
            pager = ViewUtils.findView(this, R.id.pager);
            pagerAdapter = new StepPagerAdapter(BaseDemoCardActivity.this);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(currentPage);
            pager.setOnPageChangeListener(pageChangeListener);
            // An optional first step makes the adapter jump its current position to 2 before the
            // pager redraws.
            if (currentPage == 0 && steps.get(currentPage).isOptional()) {
                pagerAdapter.setCurrentPosition(2);
                pagerAdapter.notifyDataSetChanged();
            }
        }
        setupCompletePanel();
        super.onPostCreate(savedInstanceState);
    }

    final void openMainScreen() {
        // The flag makes only the first call launch MainActivity, whether it comes from the button
        // or from the three-second timer.
        if (!navigated) {
            navigated = true;
            Intent intent = new Intent(BaseDemoCardActivity.this, MainActivity.class);
            // Clearing the task removes this wizard and everything below it, so Back from
            // MainActivity does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("is_need_to_update", true);
            intent.putExtra("default_page", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onBindListeners(View root) {
        // Re-attaches the page listener after views are rebound; skipped when the flow had no
        // steps and no pager was built.
        if (pager != null)
            pager.setOnPageChangeListener(pageChangeListener);
    }
}
