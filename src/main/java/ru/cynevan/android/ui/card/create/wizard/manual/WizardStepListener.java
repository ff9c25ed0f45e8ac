/*
 * Implemented by whatever shows ManualFillDialog. It receives the code the user saved.
 */
package ru.cynevan.android.ui.card.create.wizard.manual;

public interface WizardStepListener {

    void onManualFill(String code);
}
