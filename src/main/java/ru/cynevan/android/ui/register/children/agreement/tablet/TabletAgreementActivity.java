/*
 * Tablet variant of the agreement screen; all behaviour comes from BaseAgreementActivity.
 */
package ru.cynevan.android.ui.register.children.agreement.tablet;

import ru.cynevan.android.ui.register.children.agreement.BaseAgreementActivity;

public class TabletAgreementActivity extends BaseAgreementActivity {

}
