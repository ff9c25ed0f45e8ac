package ru.cynevan.android.ui.card.create.wizard.themes.tablet;

import ru.cynevan.android.ui.card.create.wizard.themes.phone.PhoneThemesPromosActivity;

/**
 * Class TabletThemesPromosActivity.
 *
 */
public class TabletThemesPromosActivity extends PhoneThemesPromosActivity {

}
