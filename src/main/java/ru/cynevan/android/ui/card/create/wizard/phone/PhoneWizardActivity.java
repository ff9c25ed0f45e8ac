package ru.cynevan.android.ui.card.create.wizard.phone;

import ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity;

/**
 * Активность мастера создания карты для телефона
 *
 */
public class PhoneWizardActivity extends BaseWizardActivity {
}
