/*
 * Phone variant of the agreement screen; all behaviour comes from BaseAgreementActivity.
 */
package ru.cynevan.android.ui.register.children.agreement.phone;

import ru.cynevan.android.ui.register.children.agreement.BaseAgreementActivity;

public class PhoneAgreementActivity extends BaseAgreementActivity {

}
