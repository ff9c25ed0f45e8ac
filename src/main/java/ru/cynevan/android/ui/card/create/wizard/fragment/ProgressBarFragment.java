/*
 * Shows the wizard's step progress as a horizontal row, plus Create Card and Cancel buttons that
 * appear only on the last step. newInstance packs the steps into the arguments Bundle keyed by
 * position, and onCreate unpacks them in order. onViewCreated builds the row through setSteps and
 * initView, which give each step a passive view and an active view told apart by tags. Step
 * changes arrive as Integer events from the default EventBus while the fragment is resumed, and
 * onEvent switches the views and buttons. A Create Card tap is passed to the host activity through
 * OnDoneCallback.
 */
package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.IntentCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.main.MainActivity;
import ru.cynevan.android.utils.flow.Flow;
import su.elreza.android.util.ViewUtils;

/**
 * Fragment for work with wizard progress bar
 */
public class ProgressBarFragment extends BaseFragment {

    /**
     * Collection of wizard steps
     */
    private List<Flow.Step> steps;
    /**
     * Current step
     */
    private int currentStep = 0;

    /**
     * Interface for communication with parent activity
     */
    private OnDoneCallback mListener;
    /**
     * Button Create Card
     * Cancel button
     */
    private Button btnCreateCard, btnCancel;

    /**
     * Construction new fragment with set steps
     *
     * @param steps Collection of wizard steps
     * @return New fragment with progress bar
     */
    public static ProgressBarFragment newInstance(List<Flow.Step> steps) {

        // Each step is stored as a Parcelable under its position written as a string, e.g. the
        // third step under "2", and onCreate parses these keys back. The key comes from indexOf,
        // so a step equal to an earlier one gets that earlier key and replaces it, leaving the
        // Bundle with fewer entries than the list.
        ProgressBarFragment fragment = new ProgressBarFragment();
        Bundle arguments = new Bundle();
        for (Flow.Step step : steps) {
            arguments.putParcelable(String.valueOf(steps.indexOf(step)), step);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        try {
            // The host activity must implement OnDoneCallback. If it does not, the cast fails and
            // is rethrown with a message naming the activity, so the problem shows up at attach
            // time rather than on the first Create Card tap.
            mListener = (OnDoneCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(new StringBuilder(activity.toString()).append(" must impement ").append(OnDoneCallback.class.getSimpleName()).toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Bundle key order is not guaranteed. The list is first filled with one null per key, and
        // each step is then set at the index parsed from its key. With keys iterated as "1", "0",
        // "2" the list still ends as [step0, step1, step2]. Keys must be exactly 0 to n-1, as
        // newInstance writes them, or set throws.
        steps = new LinkedList<Flow.Step>();

        for (String key : arguments.keySet()) {
            steps.add(null);
        }

        for (String key : arguments.keySet()) {
            steps.set(Integer.parseInt(key), (Flow.Step) arguments.getParcelable(key));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedIstanceState) {

        View view = inflater.inflate(R.layout.fragment_progress_bar, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Both buttons must be assigned before setSteps runs, because initView ends with an
        // onEvent call that changes their visibility.
        btnCreateCard = ViewUtils.findView(view, R.id.btnCreateCard);
        btnCancel     = ViewUtils.findView(view, R.id.btnCancel);

        // setSteps builds the row only when getView() returns a view, which holds once
        // onCreateView has returned one.
        setSteps(steps);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onBindListeners(View view) {

        btnCreateCard.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Paired with the EventBus.getDefault().unregister(this) call in onPause; keep the two calls symmetric.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {

        super.onPause();

        // Once unregistered, the fragment gets no step events while paused, so onEvent does not
        // touch its views in that state.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnCreateCard:

                // The button is disabled before the host is notified and re-enabled 500 ms later
                // on the main thread, so a quick second tap cannot call onPreparingDone twice.
                view.setEnabled(false);
                mListener.onPreparingDone();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        view.setEnabled(true);
                    }
                }, 500l);

                break;
            case R.id.btnCancel:

                view.setEnabled(false);
                // The isAdded check keeps startActivity from running when the fragment has no host
                // activity.
                if (isAdded()) {
                    if (MainActivity.class != null) {
                        // makeRestartActivityTask starts MainActivity as the root of a new task
                        // and clears the activities on the back stack above it. The Cancel button
                        // is not re-enabled afterwards.
                        startActivity(IntentCompat.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent()));
                    }
                }

                break;
        }
    }

    /**
     * Public method for set wizard steps
     *
     * @param steps Collection of steps
     */
    public void setSteps(List<Flow.Step> steps) {

        // The row is built only when the fragment is attached and has a view, so a call before
        // onViewCreated does nothing. Each call that does build it adds another row to the
        // bottomProgress container.
        if (isAdded() && getView() != null) {
            initView(getView());
        }
    }

    /**
     * Event bus method handler
     *
     * @param position Fired step position
     */
    public void onEvent(Integer position) {

        // A position of -1 is ignored. For each step the active view is shown only at the given
        // position and the passive view everywhere else. With 3 steps and position 2, steps 0 and
        // 1 show passive, step 2 shows active, and since 2 == 3 - 1 both buttons become visible.
        // Every index needs its tagged views, as initView creates them, or findViewWithTag returns
        // null.
        if (isAdded() && position != -1) {
            View root = getView();
            for (int i = 0; i < steps.size(); i++) {
                root.findViewWithTag(tagBuilder(i, false)).setVisibility(i == position ? View.VISIBLE : View.GONE);
                root.findViewWithTag(tagBuilder(i, true)).setVisibility(i == position ? View.GONE : View.VISIBLE);
            }
            // currentStep is kept so that initView restores the same step when it runs again.
            currentStep = position;
            btnCreateCard.setVisibility(currentStep == steps.size() - 1 ? View.VISIBLE : View.GONE);
            btnCancel.setVisibility(currentStep == steps.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Main view inflater
     *
     * @param view fragment view
     */
    private void initView(View view) {

        LinearLayout progressRoot = createRoot();

        // Each step adds two children, passive then active, each with weight 1, while the root's
        // weight sum equals the step count. Only one view of each pair is visible at a time, and
        // GONE views take no space, so each step gets an equal share of the width. The index comes
        // from indexOf, so the tags follow the same first-match rule as newInstance.
        for (Flow.Step step : steps) {
            int index = steps.indexOf(step);
            LinearLayout passive = createPassive(index, step);
            LinearLayout active = createActive(index, step);
            progressRoot.addView(passive);
            progressRoot.addView(active);
        }
        LinearLayout progressContainer = (LinearLayout) view.findViewById(R.id.bottomProgress);
        progressContainer.addView(progressRoot);
        // Applies the visibility for currentStep, which is 0 on the first build, because every
        // step starts out with its passive view showing.
        onEvent(currentStep);
    }

    /**
     * Creating root progress view
     */
    private LinearLayout createRoot() {

        LinearLayout progressRoot = new LinearLayout(getActivity());
        progressRoot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        progressRoot.setOrientation(LinearLayout.HORIZONTAL);
        progressRoot.setWeightSum(steps.size());

        return progressRoot;
    }

    /**
     * Creating passive progress
     *
     * @param tag  Progress passive position, use for tag
     * @param step Step for get text
     * @return Passive progress view
     */
    private LinearLayout createPassive(int tag, Flow.Step step) {

        LinearLayout passiveRoot = new LinearLayout(getActivity());
        // Width 0 with weight 1 lets the root's weight sum split the row evenly among the visible
        // children.
        passiveRoot.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        passiveRoot.setOrientation(LinearLayout.VERTICAL);
        passiveRoot.setVisibility(View.VISIBLE);
        // The tag lets onEvent find this view, e.g. "wizard:passive:0" for the first step.
        passiveRoot.setTag(tagBuilder(tag, true));

        View background = new View(getActivity());
        LinearLayout.LayoutParams bgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bgLp.topMargin = (int) getResources().getDimension(R.dimen.progress_slave_margin_top);
        bgLp.height = (int) getResources().getDimension(R.dimen.progress_slave_height);
        background.setLayoutParams(bgLp);
        background.setBackgroundResource(R.drawable.ic_progress);
        passiveRoot.addView(background);

        TextView text = new TextView(getActivity());
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLp.topMargin = (int) getResources().getDimension(R.dimen.lb_wizard_margin_top);
        text.setLayoutParams(textLp);
        // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.lb_wizard_text));
        text.setTextColor(getResources().getColor(R.color.wizard_label_text));
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setText(step.getLabel());
        passiveRoot.addView(text);

        return passiveRoot;
    }

    /**
     * Creating active progress
     *
     * @param tag  Progress active position, use for tag
     * @param step Step for get text
     * @return Active progress view
     */
    private LinearLayout createActive(int tag, Flow.Step step) {

        LinearLayout activeRoot = new LinearLayout(getActivity());
        activeRoot.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        activeRoot.setOrientation(LinearLayout.VERTICAL);
        // The view starts hidden, and onEvent makes it visible for the current step only.
        activeRoot.setVisibility(View.GONE);
        activeRoot.setTag(tagBuilder(tag, false));

        TextView num = new TextView(getActivity());
        LinearLayout.LayoutParams numLp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.lb_wizard_bundle_side), (int) getResources().getDimension(R.dimen.lb_wizard_bundle_side));
        numLp.topMargin = (int) getResources().getDimension(R.dimen.lb_wizard_bundle_margin);
        numLp.bottomMargin = (int) getResources().getDimension(R.dimen.lb_wizard_bundle_margin);
        numLp.gravity = Gravity.CENTER;
        num.setLayoutParams(numLp);
        num.setGravity(Gravity.CENTER);
        num.setTextColor(getResources().getColor(android.R.color.white));
        num.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.lb_wizard_bundle_text));
        num.setBackgroundResource(R.drawable.bg_wizard_bundle);
        // The number is one-based, so index 0 displays "1".
        num.setText(String.valueOf(tag + 1));
        activeRoot.addView(num);

        View background = new View(getActivity());
        LinearLayout.LayoutParams bgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bgLp.height = (int) getResources().getDimension(R.dimen.progress_active_height);
        background.setLayoutParams(bgLp);
        background.setBackgroundResource(R.drawable.ic_current_progress);
        activeRoot.addView(background);

        TextView text = new TextView(getActivity());
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLp.topMargin = (int) getResources().getDimension(R.dimen.lb_wizard_margin_top);
        text.setLayoutParams(textLp);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.lb_wizard_text));
        text.setTextColor(getResources().getColor(R.color.wizard_label_text));
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setText(step.getLabel());
        activeRoot.addView(text);

        return activeRoot;
    }

    /**
     * Method for build tag for views manipulation
     *
     * @param position Step position
     * @param passive  Is progress passive
     * @return Ready tag
     */
    private String tagBuilder(int position, boolean passive) {

        // Builds tags such as "wizard:active:1" or "wizard:passive:1". The passive flag keeps the
        // two views of one step distinct.
        return new StringBuilder("wizard:").append(passive ? "passive:" : "active:").append(position).toString();
    }

    /**
     * The host activity's type is checked against this interface in onAttach, and onPreparingDone
     * runs when Create Card is tapped.
     */
    public interface OnDoneCallback {

        void onPreparingDone();
    }
}
