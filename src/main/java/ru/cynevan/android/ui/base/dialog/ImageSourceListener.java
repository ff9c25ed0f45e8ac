package ru.cynevan.android.ui.base.dialog;

/**
 * The listener of AvatarSourceDialogFragment under the name the profile screen uses: its own class
 * named AvatarSourceListener hides the simple name there.
 */
public interface ImageSourceListener extends AvatarSourceListener {
}
