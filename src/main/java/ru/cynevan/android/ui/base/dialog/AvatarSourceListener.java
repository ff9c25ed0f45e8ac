/*
 * Callback that receives the avatar source chosen in the source dialog.
 */
package ru.cynevan.android.ui.base.dialog;

public interface AvatarSourceListener {
	public void onSourceSelected(final AvatarSource source);
}
