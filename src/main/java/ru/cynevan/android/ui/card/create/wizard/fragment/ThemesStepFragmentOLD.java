/*
 * Offers a single button that opens the interest selection screen for the current club.
 * onCreateView inflates the step layout, and onBindListeners sends the button's clicks to onClick.
 * doSelectInterests uses ViewUtils.resolveActivity to find the activity class to open for
 * BaseThemesPromosActivity. The club id comes from the hosting BaseWizardActivity and is passed to
 * the new activity as the EXTRA_CLUB_ID extra. PhoneEvent is a plain holder for a phone string.
 */
package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity;
import ru.cynevan.android.ui.card.create.wizard.themes.BaseThemesPromosActivity;
import su.elreza.android.util.ViewUtils;

/**
 * Wizard step for theme select
 */
public class ThemesStepFragmentOLD extends BaseStepFragment {

    private static final int IMAGE_READ = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_themes_wizard, null);

        return view;
    }
    
    @Override
    public void onResume() {
    	
    	super.onResume();
    }

    @Override
    public void onBindListeners(View view) {

        // The view passed in is the layout inflated in onCreateView, which must contain
        // btnSelectInterests or this lookup returns null.
        view.findViewById(R.id.btnSelectInterests).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Any other clicked id falls through and does nothing.
            case R.id.btnSelectInterests:

                doSelectInterests();

                break;
        }
    }

    private void doSelectInterests() {

        // resolveActivity may return null, and then the click does nothing. The host activity must be
        // a BaseWizardActivity to provide the club id.
        Class<?> cls = ViewUtils.resolveActivity(getActivity(), BaseThemesPromosActivity.class);

        if (cls != null && getActivity() != null) {
            int clubId = ((BaseWizardActivity) getActivity()).getClubId();
            Intent intent = new Intent(getActivity(), cls);
            // The extra key is BaseThemesPromosActivity's own constant, so the receiving screen
            // reads the id under the name it defines.
            intent.putExtra(BaseThemesPromosActivity.EXTRA_CLUB_ID, clubId);
            startActivity(intent);
        }
    }

    /**
     * Data Event used for phone processing
     */
    public static class PhoneEvent {

        /**
         * The phone string is set once in the constructor and only read afterwards.
         */
        private String phone;

        public PhoneEvent(String phone) {

            this.phone = phone;
        }

        public String getPhone() {

            return phone;
        }
    }

}
