package ru.cynevan.android.ui.card.create.wizard.scaner.phone;

import ru.cynevan.android.ui.card.create.wizard.scaner.BaseScannerActivity;

/**
 * Активность сканера для телефона
 *
 *
 */
public class PhoneScannerActivity extends BaseScannerActivity {
}
