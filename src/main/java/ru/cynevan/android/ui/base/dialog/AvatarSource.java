package ru.cynevan.android.ui.base.dialog;

/**
 * User avatar source
 */
public enum AvatarSource {
	/**
	 * Passed to AvatarSourceListener by the matching dialog button.
	 */
	GALLERY, CAMERA
}
