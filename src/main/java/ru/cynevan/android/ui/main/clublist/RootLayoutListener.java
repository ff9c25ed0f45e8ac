/*
 * Waits for the root view's first layout, then restarts the fragment's ticker loader with that
 * fragment as the callback.
 */
package ru.cynevan.android.ui.main.clublist;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The ticker's spacing is one view-width of spaces, which is empty before layout. After the first
 * layout this reloads the ticker (210794) so the spacing is measured, then removes itself.
 */
class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ClubsFragment fragment;
    final View root;

    RootLayoutListener(ClubsFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override public void onGlobalLayout() {
        // The newer removal method exists from API 16 and older devices need the deprecated name.
        // Removing the listener first makes it run only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            //noinspection deprecation
            root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // A fragment that was detached before layout has no usable loader manager, so the reload
        // is skipped.
        if (fragment.isAdded()) {
            fragment.getLoaderManager().restartLoader(210794, null, fragment).forceLoad();
        }
    }
}
