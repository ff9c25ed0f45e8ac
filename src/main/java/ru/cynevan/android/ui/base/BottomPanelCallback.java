package ru.cynevan.android.ui.base;

/**
 * <p>The {@link BottomPanelCallback} must be implemented by activity, where the
 * {@link BottomPanelFragment} has been inserted</p>
 */
public interface BottomPanelCallback {
	/**
	 * Position is 0 for profile, 1 for main, 2 for settings.
	 */
	public void onTabSelected(int position);
}
