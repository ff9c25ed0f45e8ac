package ru.cynevan.android.ui.base;

/**
 * Argument keys of the action bar fragment ({@link ActionBarKeys}). BaseActivity fills them in
 * configureToolbar; screens that change the bar later pass them to replaceFragment themselves.
 */
public interface ActionBarArgs {

	/**
	 * Title text (String).
	 */
	public static final String TITLE = String.format("%s.title", ActionBarArgs.class.getCanonicalName());

	/**
	 * Bar type (int): 0 shows the back and next icons that are given, 1 the back icon only (2 too: the
	 * wizard's last step, whose panel holds the next action), 3 the title only. Missing means 0.
	 */
	public static final String ACTION_TYPE = String.format("%s.action.type", ActionBarArgs.class.getCanonicalName());

	/**
	 * Drawable of the left icon (int); a tap calls BaseActivity.goBack().
	 */
	public static final String BACK_ICON = String.format("%s.back.icon", ActionBarArgs.class.getCanonicalName());

	/**
	 * Drawable of the right icon (int); a tap calls BaseActivity.goForward().
	 */
	public static final String NEXT_ICON = String.format("%s.next.icon", ActionBarArgs.class.getCanonicalName());
}
