package ru.cynevan.android.ui.card.create.wizard;

import android.util.Log;
import android.widget.RadioGroup;

import ru.cynevan.android.R;
import ru.cynevan.android.utils.flow.Flow;

/**
 * Maps the label of the checked radio button to a step fragment name, then runs validateStep on
 * every step whose fragment class simple name equals that name.
 */
class StepRadioListener implements RadioGroup.OnCheckedChangeListener {

    final BaseWizardActivityNew wizard;

    StepRadioListener(BaseWizardActivityNew wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Имя фрагмента шага по тексту выбранной кнопки
        String StrBtnTxt = wizard.getCheckedButtonText();
        // Stays empty when the label matches none of the four strings, so no step matches in the
        // loop below.
        String fragmentName = "";

        if (StrBtnTxt.equals(wizard.getString(R.string.scan_barcode))){
            fragmentName = "FirstStepFragmentNew";
        } else if (StrBtnTxt.equals(wizard.getString(R.string.lb_wizard_select_interests))) {
            fragmentName = "ThemesStepFragment";
        } else if (StrBtnTxt.equals(wizard.getString(R.string.phone))) {
            fragmentName = "PhoneStepFragment";
        } else if (StrBtnTxt.equals(wizard.getString(R.string.foto_card))){
            fragmentName = "PhotoStepFragment";
        }
        Log.i("TAG", "Search: " + fragmentName);

        // The loop does not stop at the first match, so every matching step is validated.
        for (int i = 0; i < wizard.steps.size(); i++){
            Log.e("TAG", "Search: " + wizard.steps.get(i).getFragmentClass());
            if (wizard.steps.get(i).getFragmentClass().getSimpleName().equals(fragmentName)){
                Flow.Step StepLoad = wizard.steps.get(i);

                final boolean allowCurOnly = wizard.validateStep(StepLoad);
                if (allowCurOnly){
                    Log.i("TAG", "Load step: " + StepLoad);
                }
            }

        }
    }
}
