package ru.cynevan.android.ui.card.create.wizard.phone;

import ru.cynevan.android.ui.card.create.wizard.BaseWizardActivityNew;

/**
 * Активность мастера создания карты для телефона
 *
 */
public class PhoneWizardActivityNew extends BaseWizardActivityNew {
}
