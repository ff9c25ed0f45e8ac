package ru.cynevan.android.ui.card.create.wizard.tablet;

import ru.cynevan.android.ui.card.create.wizard.phone.PhoneWizardActivityNew;

/**
 * Активность мастера создания карты для планшета
 *
 */
public class TabletWizardActivityNew extends PhoneWizardActivityNew {

}
