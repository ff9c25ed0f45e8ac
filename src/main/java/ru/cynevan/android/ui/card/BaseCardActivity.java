/*
 * Empty subclass of BaseActivity that adds no members or behaviour.
 */
package ru.cynevan.android.ui.card;

import ru.cynevan.android.ui.base.BaseActivity;

public class BaseCardActivity extends BaseActivity{

}
