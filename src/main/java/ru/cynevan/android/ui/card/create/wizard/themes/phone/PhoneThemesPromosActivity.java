package ru.cynevan.android.ui.card.create.wizard.themes.phone;

import ru.cynevan.android.ui.card.create.wizard.themes.BaseThemesPromosActivity;

/**
 * Class PhoneThemesPromosActivity.
 *
 */
public class PhoneThemesPromosActivity extends BaseThemesPromosActivity {

}
