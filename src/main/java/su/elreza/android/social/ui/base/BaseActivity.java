/*
 * Builds each screen from the subclass's layout id and installs a custom action bar view during
 * onCreate. It also swaps fragments into a container view. Both insertFragment overloads take one
 * of two paths: a replace recorded on the back stack with a normal commit, or a remove-then-add
 * committed with state loss allowed.
 */
package su.elreza.android.social.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

public abstract class BaseActivity extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayout());
        // Runs after setContentView; a null action bar is skipped inside onCreateActionBar.
        this.onCreateActionBar(this.getSupportActionBar());
    }

    public void insertFragment(final int layoutResId, Class<? extends Fragment> fragmentClass, Bundle arguments, boolean addToBackStack) {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        // Recording the replace lets Back restore the previous fragment; commit() throws if called
        // after the activity state has been saved.
        if (addToBackStack) {
            transaction.addToBackStack(null);
            Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), arguments);
            transaction.replace(layoutResId, fragment);
            transaction.commit();
        } else {
            // Removes any fragment in the container before adding the new one.
            // commitAllowingStateLoss lets this run even after state saving, but the change may be
            // lost on restore.
            Fragment current = manager.findFragmentById(layoutResId);
            if (current != null) transaction.remove(current);
            Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), arguments);
            transaction.add(layoutResId, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Takes an already built fragment, so the caller must set its arguments.
     */
    protected void insertFragment(int layoutResId, Fragment fragment, boolean addToBackStack) {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
            transaction.replace(layoutResId, fragment);
            transaction.commit();
        } else {
            final Fragment current = manager.findFragmentById(layoutResId);
            if (current != null) transaction.remove(current);
            transaction.add(layoutResId, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides the logo, home icon and title, then shows only the custom view from
     * getActionBarLayout.
     */
    protected void onCreateActionBar (final ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(getActionBarLayout());
            actionBar.setDisplayShowCustomEnabled(true);
        }
    } // protected void onCreateActionBar (ActionBar actionBar)

    public abstract int getActionBarLayout ();

    public abstract int getLayout ();
}
