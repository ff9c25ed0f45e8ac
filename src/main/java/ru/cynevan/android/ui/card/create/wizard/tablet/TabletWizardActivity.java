package ru.cynevan.android.ui.card.create.wizard.tablet;

import ru.cynevan.android.ui.card.create.wizard.phone.PhoneWizardActivity;

/**
 * Активность мастера создания карты для планшета
 *
 */
public class TabletWizardActivity extends PhoneWizardActivity {

}
