/*
 * Stops the refresh spinner and shows the load error's message in an OK dialog tagged "error".
 * Both steps touch views and fragments, so this has to run on the main thread.
 */
package ru.cynevan.android.ui.categories;

import com.android.volley.VolleyError;

import ru.cynevan.android.ui.base.dialog.OkDialogFragment;

class ShowErrorRunnable implements Runnable {

    final CategoryListActivity activity;
    final VolleyError error;

    ShowErrorRunnable(CategoryListActivity activity, VolleyError error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(false);
        OkDialogFragment.newInstance(error.getMessage()).show(activity.getSupportFragmentManager(), "error");
    }
}
