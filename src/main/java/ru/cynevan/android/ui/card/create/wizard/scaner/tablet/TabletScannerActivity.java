package ru.cynevan.android.ui.card.create.wizard.scaner.tablet;

import ru.cynevan.android.ui.card.create.wizard.scaner.phone.PhoneScannerActivity;

/**
 * Активность сканера для планшета
 *
 *
 */
public class TabletScannerActivity extends PhoneScannerActivity {
}
